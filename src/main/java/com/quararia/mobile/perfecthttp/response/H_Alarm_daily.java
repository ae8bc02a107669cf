/*
 * Holds a day's alarms in alarm_list. Each AlarmListBean has alarm_type and alarm_time as Strings
 * and lat and lon as doubles, and only reflection fills them since there are no setters.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class H_Alarm_daily {
    private int errcode;
    private String msg;
    private List<AlarmListBean> alarm_list;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<AlarmListBean> getAlarm_list() {
        return alarm_list;
    }

    public static class AlarmListBean {
        private String alarm_type;
        private String alarm_time;
        /**
         * An unset lat or lon stays 0.0, so an alarm with no position reads as a point at 0,0
         * rather than failing.
         */
        private double lat;
        private double lon;

        public String getAlarm_type() {
            return alarm_type;
        }

        public String getAlarm_time() {
            return alarm_time;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
