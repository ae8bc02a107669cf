/*
 * Reply of an errcode and msg pair with getters and nothing else.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_trial {
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
