/*
 * Holds every field of a payment request as a String: objectId, password, palm, payType, carNum,
 * packageName, price, the service, card and insurance years, serviceEndDate, remark and appname.
 * Each setter only stores its argument, and nothing here validates, parses or reads the values
 * back. Numbers such as price or the year counts therefore arrive exactly as the caller formatted
 * them, and a field that is never set stays null.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_Pay {
    private String objectId;
    private String password;
    private String palm;
    private String payType;
    private String carNum;
    private String packageName;
    private String price;
    private String serviceYear;
    private String cardYear;
    private String insuranceYear;
    private String serviceEndDate;
    private String remark;
    private String appname;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPalm(String palm) {
        this.palm = palm;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServiceYear(String serviceYear) {
        this.serviceYear = serviceYear;
    }

    public void setCardYear(String cardYear) {
        this.cardYear = cardYear;
    }

    public void setInsuranceYear(String insuranceYear) {
        this.insuranceYear = insuranceYear;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }
}
