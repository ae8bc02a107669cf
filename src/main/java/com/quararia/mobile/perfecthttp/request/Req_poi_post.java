package com.quararia.mobile.perfecthttp.request;

/**
 * Stars ("1") or unstars ("0") one repair shop for a client.
 */
public class Req_poi_post {
    private String client_id;
    private String poi_id;
    private String star;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setPoi_id(String poi_id) {
        this.poi_id = poi_id;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
