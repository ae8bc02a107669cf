/*
 * Carries terminalNum, carNo and a control code; the code is a String stored as given, so nothing
 * here checks which codes are accepted.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_client_control {
    private String terminalNum;
    private String carNo;
    private String code;

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
