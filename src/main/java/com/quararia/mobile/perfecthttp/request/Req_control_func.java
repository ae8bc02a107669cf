/*
 * Carries terminalNum and password for a control function query; both are stored as given.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_control_func {
    private String terminalNum;
    private String password;

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
