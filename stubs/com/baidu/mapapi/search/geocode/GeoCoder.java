// Stand-in for Baidu's com.baidu.mapapi.search.geocode.GeoCoder (the geocoding server). It answers
// from the named places in /places.json on the class path (BD-09 coordinates): a reverse geocode
// gives the nearest place within 50 km, a geocode the place matching the city and address. The
// listener is called later on the main looper, as the real service answers.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Each call reads /places.json again. A reverse geocode gives a tie in distance to the later place
 * and counts a place exactly 50 km away. A geocode takes the first place whose city and address
 * overlap either way, and an empty address finds nothing. After destroy, answers already posted
 * are dropped.
 */
public class GeoCoder {
    private static final double MAX_METRES = 50000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) throw new IllegalArgumentException("option or location can not be null");
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Place nearest = null;
        double best = MAX_METRES;
        for (Place p : places()) {
            double d = metres(option.location.latitude, option.location.longitude, p.lat, p.lng);
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = nearest.address;
            // The description is the place name, a fixed text, then the distance rounded to whole
            // metres and a unit, so 120.4 m gives 120.
            result.sematicDescription = nearest.name + "附近" + Math.round(best) + "米";
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) throw new IllegalArgumentException("option or address can not be null");
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        String city = option.city == null ? "" : option.city;
        String address = option.address.trim();
        for (Place p : places()) {
            boolean cityOk = city.isEmpty() || p.city.contains(city) || city.contains(p.city);
            boolean addressOk = !address.isEmpty() && (p.name.contains(address) || address.contains(p.name)
                    || p.address.contains(address) || address.contains(p.address));
            if (cityOk && addressOk) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = new LatLng(p.lat, p.lng);
                result.address = p.address;
                break;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static Place[] places() {
        try (InputStream in = GeoCoder.class.getResourceAsStream("/places.json")) {
            if (in == null) return new Place[0];
            Place[] places = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Place[].class);
            return places == null ? new Place[0] : places;
        } catch (Exception e) {
            return new Place[0];
        }
    }

    // Great-circle distance in metres.
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static class Place {
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }
}
