/*
 * Carries only objectId; the setter stores it as given.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_Obd_get {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
