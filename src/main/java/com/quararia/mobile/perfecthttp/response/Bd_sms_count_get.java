/*
 * Returns errcode, msg and data as an int; data stays 0 when unset, which looks the same as a real
 * zero.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_sms_count_get {
    private int errcode;
    private String msg;
    private int data;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
