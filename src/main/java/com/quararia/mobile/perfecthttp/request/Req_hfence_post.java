/*
 * Describes a new named area for objectId. lat, lon and radius are kept as the Strings the caller
 * passes, so nothing here parses them, checks that radius is positive or checks that the
 * coordinates are in range.
 */
package com.quararia.mobile.perfecthttp.request;

/**
 * A new circular area: centre in GPS coordinates, radius in metres.
 */
public class Req_hfence_post {
    private String objectId;
    private String areaName;
    private String lat;
    private String lon;
    private String radius;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
