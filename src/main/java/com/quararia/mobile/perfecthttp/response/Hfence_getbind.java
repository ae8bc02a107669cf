/*
 * Reply naming one area by areaId and areaName alongside errcode and msg. Both area fields are
 * strings that stay null when unset.
 */
package com.quararia.mobile.perfecthttp.response;

public class Hfence_getbind {
    private int errcode;
    private String msg;
    private String areaId;
    private String areaName;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
