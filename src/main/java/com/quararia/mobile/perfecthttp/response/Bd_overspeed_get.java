/*
 * Returns errcode, msg and a returnmsg String; nothing here parses returnmsg, and it stays null
 * when unset.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_overspeed_get {
    private int errcode;
    private String msg;
    private String returnmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getReturnmsg() {
        return returnmsg;
    }
}
