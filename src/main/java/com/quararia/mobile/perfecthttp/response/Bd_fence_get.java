package com.quararia.mobile.perfecthttp.response;

/**
 * The car's fence; exist is false when none is set. lat/lng are Baidu (BD-09) coordinates,
 * radius is in metres, status is "on" or "off".
 */
public class Bd_fence_get {
    private int errcode;
    private String msg;
    private boolean exist;
    private double lat;
    private double lng;
    private int radius;
    private String status;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isExist() {
        return exist;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getRadius() {
        return radius;
    }

    public String getStatus() {
        return status;
    }
}
