/*
 * Shows one day's track of the car on a Baidu map. onCreate finds the views, takes the car id from
 * the application and loads today; picking another day in the date picker replaces dateTime and
 * calls getHistory again. getHistory cancels any request still running, clears the map and info
 * text, shows a progress dialog and asks the back end for that day's locations. drawTrack then
 * draws the points and fits the map to them. The subscription field holds the running request, so
 * a newer date or destroying the activity can cancel it.
 */
package com.quararia.mobile.bdplatform.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.DatePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_location_history;
import com.quararia.mobile.perfecthttp.response.Bd_location_history;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One day's track (today first, another day from the date picker) drawn as a line with start and
 * end markers.
 */
public class BdHistoryActivity extends BaseActivity {
    /**
     * Joda pattern with a four-digit year and two-digit month and day, used both for the toolbar
     * label and for the date sent in the request.
     */
    private static String pattern = "yyyy-MM-dd";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tvDate;
    private TextView tvInfo;
    private String cid;
    /**
     * The day being shown; only its formatted date matters, the time part is never sent.
     */
    private DateTime dateTime;
    private SweetAlertDialog pDialog;
    /**
     * The running history request, kept so stopHistory can cancel it before a new one starts or on
     * destroy.
     */
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("历史轨迹");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDate = findViewById(R.id.toolbar_timeselect);
        tvInfo = findViewById(R.id.tv_info);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        cid = ((MapKeyApplication) getApplication()).getLoginBdSingle().getCid();
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
        dateTime = new DateTime();
        getHistory();
    }

    private void selectTime() {
        DatePicker picker = new DatePicker(this);
        DateTime now = new DateTime();
        // The range runs from the start of 2015 up to today, so no future day can be picked.
        picker.setRangeStart(2015, 1, 1);
        picker.setRangeEnd(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        // The picker opens on the day currently shown.
        picker.setSelectedItem(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Midnight of the picked day; the picker hands over year, month and day as numeric
                // strings.
                dateTime = new DateTime(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 0, 0);
                getHistory();
            }
        });
        picker.show();
    }

    private void getHistory() {
        // Cancels the previous request first, so a slow reply for an earlier day can't draw over
        // this one.
        stopHistory();
        String date = dateTime.toString(pattern);
        tvDate.setText(date);
        // The old track and info are wiped before the request, so a failure leaves an empty map
        // with only the message.
        mBaiduMap.clear();
        tvInfo.setText("");
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.dialogcolor));
        pDialog.setTitleText("请稍等...");
        // Dismissing the dialog doesn't stop the request; the reply still arrives and draws.
        pDialog.setCancelable(true);
        pDialog.show();
        Req_bd_location_history req = new Req_bd_location_history();
        req.setCid(cid);
        req.setDate(date);
        String param = new Gson().toJson(req);
        subscribe = ExPerfectHttp.createService(ExSwzService.class)
                .bd_location_history(param)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_location_history>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                        tvInfo.setText("获取轨迹失败");
                    }

                    @Override
                    public void onNext(Bd_location_history history) {
                        pDialog.dismiss();
                        // There are three outcomes: the back end's error message, no points for
                        // the day, or a drawn track. drawTrack is only reached with at least one
                        // point.
                        if (history.getErrcode() != 0) {
                            tvInfo.setText(history.getMsg());
                        } else if (history.getLocList() == null || history.getLocList().size() == 0) {
                            tvInfo.setText("当天没有轨迹");
                        } else {
                            drawTrack(history.getLocList());
                        }
                    }
                });
    }

    /**
     * Expects a non-empty list, which getHistory ensures. The points keep the list's order, so the
     * first is the start and the last is the end.
     */
    private void drawTrack(List<Bd_location_history.LocListBean> locList) {
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int maxSpeed = 0;
        for (Bd_location_history.LocListBean loc : locList) {
            LatLng latLng = new LatLng(loc.getBlat(), loc.getBlng());
            points.add(latLng);
            builder.include(latLng);
            // Tracks the highest speed value in the list, which is shown with a km/h label.
            maxSpeed = Math.max(maxSpeed, loc.getSpeed());
        }
        // A line needs at least two points.
        if (points.size() > 1) {
            mBaiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(Color.RED));
        }
        // With a single point, the start and end markers sit on the same spot.
        mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f).position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.startaddress)));
        mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f).position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.endaddress)));
        // Fits the map to the box around every point.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        // The start and end times come from the first and last entries as the back end sent them.
        tvInfo.setText("起点:" + locList.get(0).getTime() + "\n终点:" + locList.get(locList.size() - 1).getTime()
                + "\n最高速度:" + maxSpeed + "km/h");
    }

    /**
     * Does nothing when no request has started or the last one has already ended.
     */
    private void stopHistory() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    /**
     * The map view is given the activity's resume, pause and destroy calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // Cancels a pending request so its reply doesn't touch the views of a destroyed activity.
        stopHistory();
        mMapView.onDestroy();
    }
}
