/*
 * Names a vehicle by vehicleNum and objectId plus a date for a daily location history query; the
 * date is kept as the caller's String.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_h_location_history_daily {
    private String vehicleNum;
    private String objectId;
    private String date;

    public void setVehicleNum(String vehicleNum) {
        this.vehicleNum = vehicleNum;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
