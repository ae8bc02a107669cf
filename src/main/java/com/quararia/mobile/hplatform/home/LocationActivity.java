/*
 * Polls the server for the car's last position and shows it on a Baidu map. onCreate builds the
 * request body once, then an interval stream fires a request at once and every 15 seconds. Each
 * reply with errcode 0 goes to showCar, which redraws the marker, centres the map and starts a
 * reverse geocode whose answer reaches addresslistener. The activity forwards resume, pause and
 * destroy to the MapView and ends the polling in onDestroy.
 */
package com.quararia.mobile.hplatform.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_H_Location_last;
import com.quararia.mobile.perfecthttp.response.H_Location_last;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows the current car's last position as a marker on the map, centred, with its
 * reverse-geocoded address above the map. The position is read again every 15 seconds.
 */
public class LocationActivity extends BaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tvAddress;
    private GeoCoder mSearch;
    /**
     * Kept so onDestroy can stop the polling; it is the only handle to the interval stream.
     */
    private Subscription updatesubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        tvAddress = findViewById(R.id.tv_address);
        mMapView = findViewById(R.id.bmapView);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MapKeyApplication application = (MapKeyApplication) getApplication();
        toolbarTitle.setText("车辆位置");
        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        // addresslistener is a field initialiser, so it is already set when this runs.
        mSearch.setOnGetGeoCodeResultListener(addresslistener);

        Req_H_Location_last req_H_location_last = new Req_H_Location_last();
        req_H_location_last.setVehicleNum(GetAppUtils.getCarnum(application));
        req_H_location_last.setObjectId(GetAppUtils.getObjectID(application));
        // The body is serialised once and reused by every poll, so the car number and object id
        // stay fixed for the life of the activity.
        final String param = new Gson().toJson(req_H_location_last);
        // The first tick comes at 0 seconds. observeOn io moves the ticks off the timer thread
        // before the request is made. flatMap merges replies, so a request slower than 15 seconds
        // can overlap the next one. An error from any request ends the whole stream under Rx
        // rules; onError then shows the failure text and polling stops.
        updatesubscribe = Observable.interval(0, 15, TimeUnit.SECONDS).observeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<H_Location_last>>() {
                    @Override
                    public Observable<H_Location_last> call(Long aLong) {
                        return NewPerfectHttp.createService(NewSwzService.class).h_location_last(param);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Location_last>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        tvAddress.setText("位置获取失败");
                    }

                    @Override
                    public void onNext(H_Location_last hLocation_last) {
                        if (hLocation_last.getErrcode() == 0) {
                            // Replies with a nonzero errcode are skipped, leaving the last marker
                            // shown. Latitude and longitude pass through BaseUtils.gpsTranstoBaidu
                            // before use.
                            showCar(BaseUtils.gpsTranstoBaidu(hLocation_last.getLat(), hLocation_last.getLon()));
                        }
                    }
                });
    }

    private void showCar(LatLng latLng) {
        // Clearing first keeps a single marker on the map per update.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sshl_blue_motor))
                .anchor(0.5f, 0.5f));
        // Every update re-centres at zoom 18, replacing any pan or zoom the user made.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latLng).zoom(18).build()));
        // The lookup is asynchronous; its address arrives in addresslistener.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    private OnGetGeoCoderResultListener addresslistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed lookup keeps the previous address.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                    && !TextUtils.isEmpty(result.getAddress())) {
                tvAddress.setText(result.getAddress());
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs these lifecycle calls forwarded from its activity.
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
        // Stopping the subscription before the map is destroyed ends polling for this screen.
        if (updatesubscribe != null && !updatesubscribe.isUnsubscribed()) {
            updatesubscribe.unsubscribe();
        }
        mMapView.onDestroy();
    }
}
