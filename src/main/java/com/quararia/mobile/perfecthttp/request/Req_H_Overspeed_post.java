/*
 * Carries terminalNum, carNo and an overspeed max and min as Strings; nothing here parses them or
 * checks that min is below max.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_Overspeed_post {
    private String terminalNum;
    private String carNo;
    private String max;
    private String min;

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
