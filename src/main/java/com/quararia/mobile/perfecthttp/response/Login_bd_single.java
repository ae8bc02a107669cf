package com.quararia.mobile.perfecthttp.response;

/**
 * Reply of bd/login: the BD account's device (cid), plate, owner, and whether it is activated.
 */
public class Login_bd_single {
    private int errcode;
    private String msg;
    private String cid;
    private String ccarid;
    private String cowner;
    private boolean activated;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getCid() {
        return cid;
    }

    public String getCcarid() {
        return ccarid;
    }

    public String getCowner() {
        return cowner;
    }

    public boolean isActivated() {
        return activated;
    }
}
