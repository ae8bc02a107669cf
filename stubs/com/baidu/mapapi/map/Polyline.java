// Stand-in for Baidu's com.baidu.mapapi.map.Polyline: a line through points of the map.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    int width;
    int color;

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
