/*
 * Plain reply: an errcode and a msg string, each behind a getter.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_obd_interval_post {
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
