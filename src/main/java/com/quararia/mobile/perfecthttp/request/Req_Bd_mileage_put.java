/*
 * Setter-only holder of a user number, password and new mileage. The mileage is kept as a string,
 * so its format is up to the caller.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Bd_mileage_put {
    private String usernum;
    private String password;
    private String newMileage;

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewMileage(String newMileage) {
        this.newMileage = newMileage;
    }
}
