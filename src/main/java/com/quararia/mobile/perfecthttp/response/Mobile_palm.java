/*
 * Reply with errcode, msg and one string field spelled plamform, which is read through
 * getPlamform.
 */
package com.quararia.mobile.perfecthttp.response;

public class Mobile_palm {
    private int errcode;
    private String msg;
    private String plamform;

    public String getPlamform() {
        return plamform;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
