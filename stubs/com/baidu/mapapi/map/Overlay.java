// Stand-in for Baidu's com.baidu.mapapi.map.Overlay: something drawn on the map (marker, line, circle).
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
