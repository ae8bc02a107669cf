/*
 * Reply holding errcode, msg and a result String. The fields are private with no setters, so only
 * reflection fills them, and any unset field stays 0 or null.
 */
package com.quararia.mobile.perfecthttp.response;

public class Alipay {
    private int errcode;
    private String msg;
    private String result;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
