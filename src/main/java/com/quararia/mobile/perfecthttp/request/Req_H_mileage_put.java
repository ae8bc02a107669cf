/*
 * Names a vehicle by vehicleNum and objectId and carries newMileage as a String; no numeric
 * parsing or range check happens in this class.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_mileage_put {
    private String vehicleNum;
    private String objectId;
    private String newMileage;

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setNewMileage(String newMileage) {
        this.newMileage = newMileage;
    }
}
