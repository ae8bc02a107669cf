/*
 * Carries only objectId for a poi query; it is stored unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_poi_get {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
