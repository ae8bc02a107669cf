/*
 * Shows a car's last reported position on a Baidu map and refreshes it for as long as the screen
 * lives. onCreate builds the request once from the application's stored username and password. An
 * Rx interval then fires immediately and every 15 seconds; each tick calls bd_location_last on an
 * IO thread and hands the result to the main thread. A good result redraws the single marker,
 * recentres the map and starts a reverse geocode, whose listener writes the address text. The map
 * view follows the activity's resume, pause and destroy calls, and onDestroy stops the polling.
 */
package com.quararia.mobile.bdplatform.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_location_last;
import com.quararia.mobile.perfecthttp.response.Bd_location_last;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The car's last position (bd_location_last, polled every 15 s) as a marker, with its
 * reverse-geocoded address below the map.
 */
public class BdLocationActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tvAddress;
    /**
     * One geocoder serves every poll, and its single listener handles all reverse-geocode replies,
     * writing each one to tvAddress as it arrives.
     */
    private GeoCoder mSearch;
    /**
     * Kept so onDestroy can unsubscribe, which stops the 15-second timer.
     */
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("车辆位置");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = findViewById(R.id.bmapView);
        tvAddress = findViewById(R.id.tv_address);
        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code other than NO_ERROR shows the failure text
                // instead of an address.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    tvAddress.setText("地址解析失败");
                } else {
                    tvAddress.setText(result.getAddress() + " " + result.getSematicDescription());
                }
            }
        });

        MapKeyApplication application = (MapKeyApplication) getApplication();
        Req_bd_location_last req = new Req_bd_location_last();
        req.setUsernum(application.getUsername());
        req.setPassword(application.getPassword());
        // Serialised once, so every tick resends this same JSON with the credentials read when the
        // screen was created.
        final String param = new Gson().toJson(req);
        // Ticks at 0 s, 15 s, 30 s and so on; the tick number itself is ignored.
        subscribe = Observable.interval(0, 15, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<Bd_location_last>>() {
                    @Override
                    public Observable<Bd_location_last> call(Long aLong) {
                        // A failed poll is skipped; the next tick tries again.
                        return ExPerfectHttp.createService(ExSwzService.class).bd_location_last(param)
                                .onErrorResumeNext(Observable.<Bd_location_last>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_location_last>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Bd_location_last last) {
                        // A non-zero errcode shows the server's msg in the address line and leaves
                        // the previous marker and map position as they were.
                        if (last.getErrcode() != 0) {
                            tvAddress.setText(last.getMsg());
                            return;
                        }
                        // blat/blng are already Baidu coordinates.
                        LatLng latLng = new LatLng(Double.parseDouble(last.getBlat()), Double.parseDouble(last.getBlng()));
                        // Removes all overlays first so exactly one marker remains; otherwise each
                        // poll would add another.
                        mBaiduMap.clear();
                        // Anchor (0.5, 0.5) puts the icon's centre on the coordinate.
                        mBaiduMap.addOverlay(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)));
                        // Each successful poll recentres at zoom 17, so a user's pan or zoom lasts
                        // only until the next tick.
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                                new MapStatus.Builder().target(latLng).zoom(17).build()));
                        // Asynchronous: the address arrives later in the listener set above.
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive the activity's lifecycle calls to resume and pause its
        // rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unsubscribing, no further results are delivered, so no poll touches the views once
        // they are destroyed.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        mMapView.onDestroy();
    }
}
