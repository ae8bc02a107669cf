/*
 * Setter-only holder of a user number, password and alarm mode string; a reflective serializer
 * such as Gson takes its keys from these field names.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Bd_alarm_mode_put {
    private String usernum;
    private String password;
    private String mode;

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
