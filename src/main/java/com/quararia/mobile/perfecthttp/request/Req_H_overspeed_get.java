/*
 * Carries only terminalNum for an overspeed query; the setter stores it unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_overspeed_get {
    private String terminalNum;

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }
}
