/*
 * Holds a track as locList, an ordered List of LocListBean points, each with coordinates, an int
 * speed and a time String. The fields are private with no setters, so only reflection fills them.
 * An unset list stays null, and unset coordinates stay 0.0, which reads as a point at 0,0.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Bd_location_history {
    private int errcode;
    private String msg;
    private List<LocListBean> locList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<LocListBean> getLocList() {
        return locList;
    }

    /**
     * One track point; blat/blng are already Baidu (BD-09) coordinates.
     */
    public static class LocListBean {
        private double blat;
        private double blng;
        private int speed;
        private String time;

        public double getBlat() {
            return blat;
        }

        public double getBlng() {
            return blng;
        }

        public int getSpeed() {
            return speed;
        }

        public String getTime() {
            return time;
        }
    }
}
