// Stand-in for AMap's com.amap.api.location.AMapLocationClient (the device's positioning). It
// reports the position Android's LocationManager last knows (GPS provider, then network), with the
// address of the nearest named place of /places.json on the class path (within 50 km), or error 12
// without a location permission and error 13 when no position is known. Answers come on the main
// looper, once or every interval until stopped, as the option says.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            if (option.onceLocation) started = false;
            else handler.postDelayed(this, option.interval);
            if (listener != null) listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return error(12);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last;
        try {
            // No fresh fix is requested, so each repeated answer gives the same cached position
            // until the system's last known fix changes, unlike AMap, which locates afresh at each
            // interval.
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return error(12);
        } catch (IllegalArgumentException e) {
            last = null;
        }
        if (last == null) return error(13);
        AMapLocation location = new AMapLocation(last);
        if (option.needAddress) location.address = nearestAddress(last.getLatitude(), last.getLongitude());
        return location;
    }

    private static AMapLocation error(int code) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        return location;
    }

    private static String nearestAddress(double lat, double lng) {
        String address = "";
        double best = 50000;
        try (InputStream in = AMapLocationClient.class.getResourceAsStream("/places.json")) {
            if (in == null) return address;
            Place[] places = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), Place[].class);
            for (Place p : places) {
                double dLat = Math.toRadians(p.lat - lat), dLng = Math.toRadians(p.lng - lng);
                double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                        * Math.cos(Math.toRadians(p.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
                double d = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
                if (d <= best) {
                    best = d;
                    address = p.address;
                }
            }
        } catch (Exception e) {
            return address;
        }
        return address;
    }

    private static class Place {
        String address;
        double lat;
        double lng;
    }
}
