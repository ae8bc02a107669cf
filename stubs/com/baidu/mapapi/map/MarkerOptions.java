// Stand-in for Baidu's com.baidu.mapapi.map.MarkerOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Anchor and flat are ignored here, unlike Baidu, which applies them; adding needs both a position
 * and an icon.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (position == null || icon == null) throw new IllegalArgumentException("when you add marker, you must set the icon and position");
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.rotate = rotate;
        return m;
    }
}
