/*
 * Holds a day's alarms in alarmList, where each AlarmListBean gives atype, a position and
 * createtime. The fields have no setters, so only reflection fills them, and an unset alarmList is
 * null rather than empty; check it before iterating.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Bd_alarm_daily {
    private int errcode;
    private String msg;
    private List<AlarmListBean> alarmList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<AlarmListBean> getAlarmList() {
        return alarmList;
    }

    public static class AlarmListBean {
        private String atype;
        /**
         * lng and lat are Strings, listed lng first, so callers must parse them and handle null.
         */
        private String lng;
        private String lat;
        private String createtime;

        public String getAtype() {
            return atype;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
