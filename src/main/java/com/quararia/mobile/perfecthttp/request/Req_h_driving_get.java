/*
 * Names a vehicle by objectId and vehicleNum for a driving query; both values are stored
 * unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_h_driving_get {
    private String objectId;
    private String vehicleNum;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }
}
