/*
 * Places alarm locations from the intent as markers on a Baidu map, and on tap shows an info
 * window with the alarm type, GPS time and street address. Markers are created only once the map
 * has loaded. They are added in list order, so a marker's index in markers is its alarm's index in
 * alarmBeenlist, and showInfoWindow relies on this pairing. After loading, the map centers on the
 * first alarm at zoom 18 and opens its window; tapping bare map hides it. The address comes from a
 * reverse geocode, so each window appears only when that answer arrives.
 */
package com.quararia.mobile.hplatform.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.perfecthttp.response.NewAlarmBean;

import java.util.ArrayList;

public class MapActivity extends BaseActivity {
    /**
     * Alarms from the intent, in the order that pairs them with markers.
     */
    private ArrayList<NewAlarmBean> alarmBeenlist;
    /**
     * Parallel to alarmBeenlist: the marker at index i belongs to alarm i.
     */
    private ArrayList<Marker> markers;
    private BaiduMap mBaiduMap;
    /**
     * One MarkerOptions is reused for every addOverlay call; each marker's own position is set
     * afterwards with setPosition.
     */
    private OverlayOptions option;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * The single icon shared by every alarm marker.
     */
    BitmapDescriptor swz = BitmapDescriptorFactory
            .fromResource(R.mipmap.ic_launcher);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        toolbarTitle.setText("告警记录");
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        // The caller must put the alarms in the intent under "location" as a parcelable ArrayList.
        alarmBeenlist = intent.getExtras().getParcelableArrayList("location");
        mBaiduMap = mMapView.getMap();
        markers = new ArrayList<Marker>();

        option = new MarkerOptions().position(BaseUtils.gpsTranstoBaidu(0, 0))
                .icon(swz).anchor(0.5f, 0.5f)
                .rotate(0f);

        // All markers and click listeners are set up here, so taps before the map has loaded do
        // nothing.
        mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                for (NewAlarmBean alarmBean : alarmBeenlist) {
                    // Coordinates arrive as strings; a value that is not a number makes
                    // parseDouble throw NumberFormatException, which ends the loop.
                    double lat = Double.parseDouble(alarmBean.getLat());
                    double lon = Double.parseDouble(alarmBean.getLon());
                    LatLng latlng = BaseUtils.gpsTranstoBaidu(lat, lon);
                    Marker mMarker = (Marker) (mBaiduMap.addOverlay(option));
                    mMarker.setIcon(swz);
                    mMarker.setPosition(latlng);
                    mMarker.setRotate(0f);
                    markers.add(mMarker);
                    // The first alarm gets the camera at zoom 18 and its window opened straight
                    // away.
                    if(alarmBeenlist.indexOf(alarmBean) == 0) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(latlng);
                        builder.zoom(18);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                                .build()));
                        showInfoWindow(mMarker);
                    }
                }

                mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

                    @Override
                    public boolean onMapPoiClick(MapPoi arg0) {
                        // Returning false leaves POI taps to the map's default handling.
                        return false;
                    }

                    @Override
                    public void onMapClick(LatLng arg0) {
                        mBaiduMap.hideInfoWindow();
                    }
                });
                mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
                    /**
                     * 马克点击事件监听
                     */
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        showInfoWindow(marker);
                        // Returning true consumes the tap, so the map takes no further action on
                        // it.
                        return true;
                    }
                });
            }
        });
    }

    private void showInfoWindow(final Marker marker) {
        //创建InfoWindow的点击事件监听者
        final OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };
        // Looks up the alarm by the marker's position in markers, which matches alarmBeenlist
        // because both were filled in the same loop.
        int i = markers.indexOf(marker);
        NewAlarmBean newalarm = alarmBeenlist.get(i);
        final String alarmtype = newalarm.getAlarmtype();
        final String gpsTime = newalarm.getGPSTime();
        // A new GeoCoder is created for each tap and destroyed once it has answered. The info
        // window appears only when the reverse-geocode result arrives.
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(marker.getPosition()));
        //创建Geo检索监听者
        OnGetGeoCoderResultListener addresslistener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a failed or missing result the address stays empty, and the window still
                // appears with a blank address line.
                String address = "";
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {

                } else {
                    address = result.getAddress().toString();
                }
                // Each GeoCoder is used for a single search, so it is destroyed inside its own
                // callback once the answer arrives.
                mSearch.destroy();
                // A Button serves only as a styled view, turned into a bitmap by
                // BitmapDescriptorFactory.fromView; it never receives clicks itself.
                Button button = new Button(getApplicationContext());
                button.setText("告警：   " + alarmtype + "\n" + "时间：   " + gpsTime + "\n" + "地址：   " + address + "\n");
                button.setTextColor(Color.parseColor("#000000"));
                button.setTextSize(13);
                button.setGravity(Gravity.LEFT);
                button.setBackgroundResource(R.drawable.popup);
                LatLng ll = marker.getPosition();
                //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                //显示InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        };
        //设置检索结果监听者
        mSearch.setOnGetGeoCodeResultListener(addresslistener);
    }

    @Override
    public void onDestroy() {
        // The MapView is told about each lifecycle step so it can release or restore its map
        // alongside the activity.
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }
}
