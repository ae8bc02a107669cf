/*
 * Reply with errcode, msg and the current mode as a String; mode stays null when unset.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_alarm_mode_get {
    private int errcode;
    private String msg;
    private String mode;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getMode() {
        return mode;
    }
}
