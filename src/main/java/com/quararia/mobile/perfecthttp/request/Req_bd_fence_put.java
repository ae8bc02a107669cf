/*
 * Sets a fence for cid with centre lat and lng, a radius and a status, all as Strings. Nothing
 * here parses the values or checks their units or ranges.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_bd_fence_put {
    private String cid;
    private String lat;
    private String lng;
    private String radius;
    private String status;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
