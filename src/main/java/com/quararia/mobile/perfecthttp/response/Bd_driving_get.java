/*
 * Lists per-day driving records in dirvingList. Each DirvingListBean pairs a driveDate String with
 * an int totalMile, which stays 0 when unset, so an unset value and a zero-distance day look the
 * same.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Bd_driving_get {
    private int errcode;
    private String msg;
    private List<DirvingListBean> dirvingList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DirvingListBean> getDirvingList() {
        return dirvingList;
    }

    public static class DirvingListBean {
        private String driveDate;
        private int totalMile;

        public String getDriveDate() {
            return driveDate;
        }

        public int getTotalMile() {
            return totalMile;
        }
    }
}
