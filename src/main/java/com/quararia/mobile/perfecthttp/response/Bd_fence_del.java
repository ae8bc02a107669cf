/*
 * Status-only reply of errcode and msg, which stay 0 and null when unset.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_fence_del {
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }
}
