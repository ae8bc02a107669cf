/*
 * Holds the latest position as double lat and lon, a mileage String, a double vol, an int guard
 * and a guard_status String. An unset lat or lon stays 0.0. Unlike vol, mileage must be parsed
 * before any arithmetic and may be null.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_Location_last {
    private int errcode;
    private String msg;
    private double lat;
    private double lon;
    private String mileage;
    private double vol;
    private int guard;
    private String guard_status;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getMileage() {
        return mileage;
    }

    public double getVol() {
        return vol;
    }

    public int getGuard() {
        return guard;
    }

    public String getGuard_status() {
        return guard_status;
    }
}
