/*
 * Reply with errcode and msg plus two integers, speedMax and speedMin; all four are reachable only
 * through getters.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_overspeed_get {
    private int errcode;
    private String msg;
    private int speedMax;
    private int speedMin;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getSpeedMax() {
        return speedMax;
    }

    public int getSpeedMin() {
        return speedMin;
    }
}
