/*
 * Reply listing areas: errcode, msg and area, a list of AreaBean entries that each pair a string
 * id with an areaName.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Hfence_get {
    private int errcode;
    private String msg;
    private List<AreaBean> area;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public static class AreaBean {
        /**
         * The id is a string, so matching an area by id needs equals rather than numeric
         * comparison.
         */
        private String id;
        private String areaName;

        public String getId() {
            return id;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
