/*
 * Returns errcode, msg and a data String; nothing here parses data, and it stays null when unset.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_sms_send_get {
    private int errcode;
    private String msg;
    private String data;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
