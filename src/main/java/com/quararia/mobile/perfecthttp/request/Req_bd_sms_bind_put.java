/*
 * Combines mobile and vercode with cid and an old and new password. Each setter stores its value
 * as given, and nothing here checks vercode or compares the two passwords.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_bd_sms_bind_put {
    private String mobile;
    private String vercode;
    private String cid;
    private String oldPassword;
    private String newPassword;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
