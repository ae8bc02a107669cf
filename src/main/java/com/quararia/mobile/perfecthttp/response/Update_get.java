/*
 * Reply with errcode and msg plus version and url strings. Comparing versions is left to callers.
 */
package com.quararia.mobile.perfecthttp.response;

public class Update_get {
    private int errcode;
    private String msg;
    private String version;
    private String url;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
