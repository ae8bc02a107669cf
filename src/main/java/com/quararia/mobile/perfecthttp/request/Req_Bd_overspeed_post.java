/*
 * Setter-only holder of a user number, password, client type and speed. The speed is a string, so
 * no numeric check or range applies here.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Bd_overspeed_post {
    private String usernum;
    private String password;
    private String clientType;
    private String speed;

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
