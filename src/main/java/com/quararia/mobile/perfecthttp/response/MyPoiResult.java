/*
 * Holds one search result whose six fields are all set by the constructor. Only star has a setter,
 * so toggling a star edits this object in place.
 */
package com.quararia.mobile.perfecthttp.response;

import com.amap.api.services.poisearch.Photo;

import java.util.List;

/**
 * One repair shop found by the AMap POI search, with whether the client has starred it.
 */
public class MyPoiResult {
    private List<Photo> photos;
    private String snippet;
    private String title;
    private int distance;
    private boolean star;
    private String poiId;

    /**
     * The constructor stores photos as the very list passed in, so later changes to that list show
     * up here. It performs no checks, so null photos, title or poiId pass through unchanged.
     */
    public MyPoiResult(List<Photo> photos, String snippet, String title, int distance, boolean star, String poiId) {
        this.photos = photos;
        this.snippet = snippet;
        this.title = title;
        this.distance = distance;
        this.star = star;
        this.poiId = poiId;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public int getDistance() {
        return distance;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public String getPoiId() {
        return poiId;
    }
}
