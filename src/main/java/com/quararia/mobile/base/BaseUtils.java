/*
 * Static helpers: a regex check, conversion of GPS coordinates into the offset systems the Baidu
 * and AMap maps draw in, an update check against the server, the app's version name and the
 * device's IPv4 address. Both conversions go through wgsToGcj, and the Baidu one adds a second
 * offset on top. checkVersion relies on isNewer and getVersionName to decide whether to offer an
 * update.
 */
package com.quararia.mobile.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.response.Update_get;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 工具类
 */
public class BaseUtils {
    /**
     * A and EE are used only in wgsToGcj, where they turn the raw offsets into degrees at the
     * point's latitude.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * Scales the coordinates inside the small sine and cosine terms of gpsTranstoBaidu.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * True when the whole of s matches regex; a null s never matches.
     */
    public static boolean isMatchered(String regex, String s) {
        // Pattern.matches needs the whole string to match, so regex "\\d+" accepts "123" but not
        // "a123".
        return s != null && Pattern.matches(regex, s);
    }

    /**
     * GPS (WGS-84) to Baidu (BD-09): first to GCJ-02, then the Baidu offset.
     */
    public static LatLng gpsTranstoBaidu(double lat, double lon) {
        // gcj holds {lat, lon}, so x is the longitude and y the latitude in the polar step below.
        double[] gcj = wgsToGcj(lat, lon);
        double x = gcj[1];
        double y = gcj[0];
        // The GCJ point is taken as a radius and an angle, each nudged by a small term, and turned
        // back; fixed shifts of 0.006 and 0.0065 are then added to latitude and longitude.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * GPS (WGS-84) to the AMap coordinate system (GCJ-02).
     */
    public static com.amap.api.maps.model.LatLng gd_gpsTranstoBaidu(double lat, double lon, Context context) {
        double[] gcj = wgsToGcj(lat, lon);
        // The AMap model takes GCJ-02 directly, so the first step alone gives its point.
        return new com.amap.api.maps.model.LatLng(gcj[0], gcj[1]);
    }

    private static double[] wgsToGcj(double lat, double lon) {
        // The offset formulas are centred on longitude 105, latitude 35, so x and y are degrees
        // away from that point; every input gets the offset, with no check of where it lies.
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        // dLat and dLon are divided by the length of one degree at this latitude, built from A and
        // EE; the longitude one also shrinks with cos(latitude).
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    /**
     * Asks the server for the latest version off the main thread. A newer one is offered in a
     * dialog with its download link; otherwise "已是最新版本" is shown only when tell is true.
     */
    public static void checkVersion(final Activity activity, final boolean tell) {
        Observable.fromCallable(new Callable<Update_get>() {
            @Override
            public Update_get call() throws Exception {
                // execute() blocks, which is why it runs inside fromCallable on the io scheduler;
                // an IOException reaches onError, and an HTTP error gives a null body that onNext
                // treats as no update.
                return NewPerfectHttp.createService(NewSwzService.class).update_get().execute().body();
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Update_get>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (tell) {
                            Toast.makeText(activity, "网络错误，检查更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(final Update_get update_get) {
                        // A null reply, a nonzero errcode or a version that is not newer all fall
                        // through to the "latest" toast when tell is true.
                        if (update_get != null && update_get.getErrcode() == 0
                                && isNewer(update_get.getVersion(), getVersionName(activity))) {
                            new AlertDialog.Builder(activity)
                                    .setTitle("发现新版本 " + update_get.getVersion())
                                    .setMessage("是否下载新版本？")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The URL is handed to ACTION_VIEW, so a browser or
                                            // another app performs the download.
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update_get.getUrl())));
                                        }
                                    })
                                    .show();
                        } else if (tell) {
                            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Compares dotted versions number by number, e.g. "1.10" is newer than "1.9".
     */
    private static boolean isNewer(String server, String local) {
        // An empty or null server version never counts as newer.
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        String[] s = server.split("\\.");
        // A null local version counts as "", whose single part reads as 0.
        String[] l = (local == null ? "" : local).split("\\.");
        // Runs to the longer of the two lists, reading missing parts as 0, so "1.0" and "1" are
        // equal and give false; the first part that differs decides.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = part(s, i);
            int b = part(l, i);
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        // Non-digits are dropped, so "2-beta" reads as 2 and a part with no digits reads as 0; a
        // part too long for an int makes parseInt throw NumberFormatException.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "", which isNewer reads as version 0.
            return "";
        }
    }

    /**
     * The first IPv4 address of the device that is not the loopback, or "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them and the first
            // match wins, so on a device with several networks the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
