/*
 * Reply with errcode, msg and poiList, a list of PoiListBean items that each hold only a poiId
 * string.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Poi_get {
    private int errcode;
    private String msg;
    private List<PoiListBean> poiList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the held list itself rather than a copy.
     */
    public List<PoiListBean> getPoiList() {
        return poiList;
    }

    public static class PoiListBean {
        private String poiId;

        public String getPoiId() {
            return poiId;
        }
    }
}
