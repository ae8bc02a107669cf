/*
 * Identifies one vehicle by vehicleNum and objectId for a client info query; both setters store
 * their values unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_H_Client_info {
    private String vehicleNum;
    private String objectId;

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
