/*
 * Pairs terminalNum with the mode to set; mode is a free String, so any value reaches the request.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_alarm_mode_post {
    private String terminalNum;
    private String mode;

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
