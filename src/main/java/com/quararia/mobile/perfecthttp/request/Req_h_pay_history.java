/*
 * Carries only objectId for a payment history query; it is stored unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_h_pay_history {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
