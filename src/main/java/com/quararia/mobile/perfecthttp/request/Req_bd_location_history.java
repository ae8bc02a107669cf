/*
 * Carries cid and a date String for a location history query; neither value is validated.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_bd_location_history {
    private String cid;
    private String date;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
