// Stand-in for Baidu's com.baidu.mapapi.map.BaiduMap (the map controller of a MapView). It keeps
// the overlays, map status and info window it is given, reports the map loaded once its view is
// laid out, and turns a tap on the view into a marker click (a marker within 48 px) or a map click,
// using a Web-Mercator projection of its status. It draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overlays live in one list, and markers, circles and polylines remove themselves from it; clear
 * also detaches them and drops the single info window kept. A tap tests markers newest first, so a
 * later marker wins where two overlap. A bounds update takes the largest whole zoom from 3 to 21
 * at which the box fits the view, and keeps the old zoom while the view is unsized.
 */
public class BaiduMap {
    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus.Builder().build();
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).position)) markers.add((Marker) o);
        }
        return markers;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = apply(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public List<InfoWindow> getAllInfoWindows() {
        return infoWindow == null ? Collections.<InfoWindow>emptyList() : Collections.singletonList(infoWindow);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded) postLoaded();
    }

    void onViewReady() {
        if (loaded) return;
        loaded = true;
        postLoaded();
    }

    private void postLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback != null) handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    void onTap(float px, float py) {
        double s = Math.pow(2, status.zoom);
        double cx = x(status.target.longitude), cy = y(status.target.latitude);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker m = (Marker) overlays.get(i);
            double mx = view.getWidth() / 2.0 + (x(m.position.longitude) - cx) * s;
            double my = view.getHeight() / 2.0 + (y(m.position.latitude) - cy) * s;
            if (Math.hypot(mx - px, my - py) < 48) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(m);
                return;
            }
        }
        if (mapClickListener == null) return;
        double wx = cx + (px - view.getWidth() / 2.0) / s;
        double wy = cy + (py - view.getHeight() / 2.0) / s;
        // This inverts the projection: wy 128 gives latitude 0, and wx 128 gives longitude 0.
        mapClickListener.onMapClick(new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - wy / 128)))), wx / 256 * 360 - 180));
    }

    private MapStatus apply(MapStatusUpdate u) {
        if (u.bounds == null) {
            return new MapStatus(u.target != null ? u.target : status.target, u.zoom != null ? u.zoom : status.zoom);
        }
        LatLngBounds b = u.bounds;
        float zoom = status.zoom;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            double dx = Math.max(x(b.northeast.longitude) - x(b.southwest.longitude), 1e-9);
            double dy = Math.max(y(b.southwest.latitude) - y(b.northeast.latitude), 1e-9);
            double fit = Math.log(Math.min(view.getWidth() / dx, view.getHeight() / dy)) / Math.log(2);
            zoom = (float) Math.max(3, Math.min(21, Math.floor(fit)));
        }
        return new MapStatus(b.getCenter(), zoom);
    }

    // World pixel coordinates at zoom 0 (a 256-pixel world).
    private static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    private static double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
