package com.quararia.mobile.perfecthttp.request;

/**
 * One area of one car: the request of hfence_del, hfence_postbind and hfence_delbind.
 */
public class Req_hfence_area {
    private String objectId;
    private String areaId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
