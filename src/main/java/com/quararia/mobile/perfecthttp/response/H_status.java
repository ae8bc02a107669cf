/*
 * Reply with errcode, msg and a carStatus string. The class puts no rule on which values carStatus
 * can hold.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_status {
    private int errcode;
    private String msg;
    private String carStatus;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getCarStatus() {
        return carStatus;
    }
}
