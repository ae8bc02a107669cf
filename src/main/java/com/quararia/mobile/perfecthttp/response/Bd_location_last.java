/*
 * Holds the latest position as two coordinate pairs, lat/lng and blat/blng, all as Strings, plus a
 * numeric mileage and vol and a guardCode with guardStatus. Because the coordinates are Strings,
 * callers must parse them and handle null or non-numeric text, while mileage and vol stay 0.0 when
 * unset.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_location_last {
    private int errcode;
    private String msg;
    private String lat;
    private String lng;
    private String blat;
    private String blng;
    private double mileage;
    private double vol;
    private String guardCode;
    private String guardStatus;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getBlat() {
        return blat;
    }

    public String getBlng() {
        return blng;
    }

    public double getMileage() {
        return mileage;
    }

    public double getVol() {
        return vol;
    }

    public String getGuardCode() {
        return guardCode;
    }

    public String getGuardStatus() {
        return guardStatus;
    }
}
