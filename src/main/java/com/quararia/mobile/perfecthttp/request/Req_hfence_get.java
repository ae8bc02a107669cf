package com.quararia.mobile.perfecthttp.request;

/**
 * The car whose areas (hfence_get) or bound area (hfence_getbind) are asked for.
 */
public class Req_hfence_get {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
