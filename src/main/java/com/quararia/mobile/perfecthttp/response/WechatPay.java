/*
 * Reply with errcode and msg plus the string fields appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign, all read-only.
 */
package com.quararia.mobile.perfecthttp.response;

import com.google.gson.annotations.SerializedName;

public class WechatPay {
    private int errcode;
    private String msg;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so the field is named packageX, and Gson's SerializedName maps
     * it to the JSON key "package" for both reading and writing.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
