/*
 * Holds cid with the old and new password for a password change; each setter stores its value as
 * given and nothing in the class reads them back.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Bd_password_put {
    private String cid;
    private String oldPassword;
    private String newPassword;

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
