package com.quararia.mobile.perfecthttp.request;

/**
 * Body of mobile/plamform, h/login, h/login/group and bd/login.
 */
public class Req_login {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
