/*
 * Carries only the mobile number whose SMS count is asked for; it is stored unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_bd_sms_count_get {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
