/*
 * Reply made of errcode and msg only, with nothing else stored.
 */
package com.quararia.mobile.perfecthttp.response;

public class Update_sshl_get {
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
