// Stand-in for AMap's com.amap.api.services.poisearch.Photo: a picture of a POI.
package com.amap.api.services.poisearch;

public class Photo {
    private String title;
    private String url;

    public Photo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
