/*
 * Reply describing one vehicle: errcode, msg, an integer vehiclegroup, and the carLicenseNum,
 * carOwnerName and objectId strings.
 */
package com.quararia.mobile.perfecthttp.response;

public class Login_h_single {
    private int errcode;
    private String msg;
    private int vehiclegroup;
    private String carLicenseNum;
    private String carOwnerName;
    private String objectId;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getVehiclegroup() {
        return vehiclegroup;
    }

    /**
     * Unlike most reply classes here, the four vehicle fields have setters, so an instance can be
     * filled in or changed after it is read; errcode and msg stay read-only.
     */
    public void setVehiclegroup(int vehiclegroup) {
        this.vehiclegroup = vehiclegroup;
    }

    public String getCarLicenseNum() {
        return carLicenseNum;
    }

    public void setCarLicenseNum(String carLicenseNum) {
        this.carLicenseNum = carLicenseNum;
    }

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
