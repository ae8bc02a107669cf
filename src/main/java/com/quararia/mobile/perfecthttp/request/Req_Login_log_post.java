/*
 * Records a login with terminalNum, the client ip and phoneType; all three are Strings stored as
 * given, with no format check on ip.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Login_log_post {
    private String terminalNum;
    private String ip;
    private String phoneType;

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
