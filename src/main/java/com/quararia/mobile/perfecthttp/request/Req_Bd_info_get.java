/*
 * Setter-only holder of a user number and password; any field not set stays null.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Bd_info_get {
    private String usernum;
    private String password;

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
