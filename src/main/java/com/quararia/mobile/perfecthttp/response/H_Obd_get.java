/*
 * Read-only holder for one reply that carries an errcode and msg plus a set of numeric readings:
 * vol, engineLoad, errorNum, instantOil, mil, totalMil, avgOil, speed, speedDown, speedUp, rpm,
 * throttle and temp. No constructor or setter assigns any field, so each keeps its Java default
 * (0, 0.0 or null) unless it is filled reflectively, as a JSON mapper does.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_Obd_get {
    /**
     * errcode is the status code that the other reply classes here also carry, and msg holds its
     * text.
     */
    private int errcode;
    private String msg;
    private double vol;
    private double engineLoad;
    private int errorNum;
    private double instantOil;
    private double mil;
    private double totalMil;
    private double avgOil;
    private int speed;
    private int speedDown;
    private int speedUp;
    private int rpm;
    private double throttle;
    private int temp;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public double getVol() {
        return vol;
    }

    public double getEngineLoad() {
        return engineLoad;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public double getInstantOil() {
        return instantOil;
    }

    public double getMil() {
        return mil;
    }

    public double getTotalMil() {
        return totalMil;
    }

    public double getAvgOil() {
        return avgOil;
    }

    public int getSpeed() {
        return speed;
    }

    public int getSpeedDown() {
        return speedDown;
    }

    public int getSpeedUp() {
        return speedUp;
    }

    public int getRpm() {
        return rpm;
    }

    public double getThrottle() {
        return throttle;
    }

    public int getTemp() {
        return temp;
    }
}
