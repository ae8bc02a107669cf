/*
 * Carries usernum and password for a last-location query; both values are stored unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_bd_location_last {
    private String usernum;
    private String password;

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
