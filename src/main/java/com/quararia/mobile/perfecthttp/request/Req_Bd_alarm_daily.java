/*
 * Setter-only holder for a client id and a date; nothing here reads the fields back.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Bd_alarm_daily {
    private String cid;
    private String date;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
