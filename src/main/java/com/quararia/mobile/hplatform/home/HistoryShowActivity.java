/*
 * Shows a vehicle's track on a Baidu map and replays it by stepping a marker along its points. On
 * create, either a segment passed in the intent goes to onReturnData, or today's history is
 * fetched by getHistoryDaily. Both paths end in initHistory, which draws start and end markers and
 * a red route. Playback is an Rx interval started by startHistory that shows the point at
 * recordIndex on each tick. The seek bar listener also writes recordIndex, so dragging the bar
 * moves the replay. The one subscribe field holds either the request or the timer, and both stop
 * methods cancel whatever it currently holds.
 */
package com.quararia.mobile.hplatform.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.hplatform.home.fragment.HistoryDialogFragment;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_h_location_history_daily;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily.LocationListBean;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily.LocationListBean.LocListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click and seek bar listener, and receives the segment picked in
 * HistoryDialogFragment through onReturnData.
 */
public class HistoryShowActivity extends AppCompatActivity implements OnClickListener,
        OnSeekBarChangeListener, HistoryDialogFragment.OnReturnDataListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_timeselect)
    TextView toolbarTimeselect;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.ivspeed)
    ImageView ivspeed;
    @BindView(R.id.fl_pull)
    FrameLayout flPull;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.iv_stop)
    ImageView ivStop;

    private BaiduMap mBaiduMap;

    //轨迹
    private List<LocListBean> locList;
    /**
     * All segments returned for the day, or only the segment last passed to onReturnData; it is
     * what the pull area hands to HistoryDialogFragment.
     */
    private ArrayList<LocationListBean> locationList;
    private Polyline mPolyline;
    private Marker mfirstMarker;
    private Marker mLastMarker;
    private Marker moveMarker;

    /**
     * Shared by the history request and the playback timer; whichever was assigned last is what
     * stopHistory and stopHistoryDaily cancel.
     */
    private Subscription subscribe;
    /**
     * Index into locList of the point the next tick will show; startHistory's ticks and the seek
     * bar listener both write it.
     */
    private int recordIndex = 0;

    private PopupWindow mPopWindow;
    //是否开始动画
    private boolean isStart;
    //动画速度控制1-10
    private int speedLevel;
    //动画初始速度
    private int initSpeed = 1200;
    /**
     * Milliseconds taken off the tick interval for each speed level above 1: level 1 gives 1200
     * ms, level 10 gives 1200 - 9 * 100 = 300 ms.
     */
    private int accSpeed = 100;
    /**
     * Current tick interval in milliseconds; it changes only when the speed popup's bar is
     * released.
     */
    private int speed = initSpeed;
    /**
     * Joda-Time pattern for the date string sent in the request: four-digit year, then two-digit
     * month and day.
     */
    private static String pattern = "yyyy-MM-dd";

    /**
     * Read from the application once in onCreate and sent with every history request to name the
     * vehicle.
     */
    private String objectID, carnum;

    /**
     * Progress dialog for the history request, dismissed on both success and error.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_show);
        // Binding must come before the listener setup below, because the annotated view fields
        // stay null until then.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryShowActivity.this.finish();
            }
        });
        toolbarTimeselect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryShowActivity.this, HistoryDailyActivity.class);
                startActivity(intent);
            }
        });
        toolbarTitle.setText("历史轨迹");
        // Level 1 matches the starting interval, since speed starts at initSpeed.
        speedLevel = 1;
        MapKeyApplication app = (MapKeyApplication) getApplication();
        objectID = GetAppUtils.getObjectID(app);
        carnum = GetAppUtils.getCarnum(app);
        mBaiduMap = mapview.getMap();
        mapview.showZoomControls(false);
        mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
            }
        });
        ivStart.setOnClickListener(this);
        ivStop.setOnClickListener(this);
        ivspeed.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Only ACTION_UP opens the segment list; returning true consumes the whole gesture, so the
        // down and move events go no further.
        flPull.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        HistoryDialogFragment dialogFragment = HistoryDialogFragment.newInstance(locationList);
                        dialogFragment.show(getSupportFragmentManager(), "HisDialog");
                        break;
                }
                return true;
            }
        });
        // A segment picked in HistoryDailyActivity is shown instead of today's history.
        LocationListBean picked = getIntent().getParcelableExtra("locationlist");
        if (picked != null)
            onReturnData(picked);
        else
            getHistoryDaily();
    }

    /**
     * 查询当天历史轨迹
     */

    private void getHistoryDaily() {
        // Cancelling this dialog only closes it; the request keeps running and its callbacks still
        // dismiss the dialog.
        pDialog = new SweetAlertDialog(HistoryShowActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.dialogcolor));
        pDialog.setTitleText("请稍等...");
        pDialog.setCancelable(true);
        pDialog.show();
//        日期
        DateTime dateTime = new DateTime();
        // new DateTime() is the current moment in the device's default time zone, so the request
        // covers the local calendar day.
        final String date = dateTime.toString(pattern);
        Req_h_location_history_daily reqbean = new Req_h_location_history_daily();
        reqbean.setDate(date);
        reqbean.setVehicleNum(carnum);
        reqbean.setObjectId(objectID);
        // The request bean is serialized to a JSON string, which is the single argument
        // h_location_history_daily takes.
        String json = new Gson().toJson(reqbean);

        // The request runs on the io scheduler, and results come back on the main thread because
        // onNext and onError touch views.
        subscribe = NewPerfectHttp.createService(NewSwzService.class)
                .h_location_history_daily(json)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_location_history_daily>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(HistoryShowActivity.this, "网络错误，获取轨迹失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_location_history_daily history) {
                        pDialog.dismiss();
                        // A nonzero errcode draws nothing and shows the message.
                        if (history.getErrcode() == 0) {
                            // The cast needs the response list to be an ArrayList at runtime.
                            locationList = (ArrayList<LocationListBean>) history.getLocationList();
                            // Only the first segment is drawn. With an empty list, locList keeps
                            // its previous value, which is null on a first load, so initHistory
                            // returns without drawing.
                            if (locationList.size() > 0)
                                locList = locationList.get(0).getLocList();
                            initHistory(locList);
                        } else {
                            Toast.makeText(HistoryShowActivity.this, history.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void stopHistoryDaily() {
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    /**
     * Converts each point with BaseUtils.gpsTranstoBaidu, adds a start and an end marker, draws
     * the route when there are two or more points, and fits the view to the start and end markers.
     * With a single point, index 0 is both first and last, so both markers land on the same spot
     * and no line is drawn.
     */
    private void initHistory(List<LocListBean> locList) {
        // 没有轨迹点时不绘制
        if (locList == null || locList.size() == 0)
            return;
        // The bar runs from the first track point to the last.
        seekBar.setMax(locList.size() - 1);

        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < locList.size(); i++) {
            LocListBean point = locList.get(i);
            LatLng latlng = BaseUtils.gpsTranstoBaidu(point.getLat(), point.getLon());
            points.add(latlng);
            if (i == 0) {

                OverlayOptions ooMarker = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.startaddress))
                        .position(latlng)
                        .rotate(0f);
                mfirstMarker = (Marker) mBaiduMap.addOverlay(ooMarker);
            }

            if (i == locList.size() - 1) {

                OverlayOptions ooMarker = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.endaddress))
                        .position(latlng)
                        .rotate(0f);
                mLastMarker = (Marker) mBaiduMap.addOverlay(ooMarker);
            }
        }

        // A line needs at least two points.
        if (points.size() > 1) {
            PolylineOptions polylineOptions = new PolylineOptions().points(points).width(10).color(Color.RED);
            mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
        }

        // The bounds cover only the first and last points, so parts of the route outside that box
        // can fall off screen.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mfirstMarker.getPosition());
        builder.include(mLastMarker.getPosition());
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

    }

    /**
     * Swaps in a fresh moving marker at the start marker, then ticks at once and every speed ms.
     * The first tick jumps to recordIndex, so playback resumes from the seek bar position rather
     * than from point 0.
     */
    private void startHistory(int speed) {
        if (locList == null || locList.size() <= 0)
            return;

        // Set only after the empty-track check, so onClick can tell from isStart whether playback
        // actually began.
        isStart = true;
        if (moveMarker != null)
            moveMarker.remove();

        OverlayOptions ooMarker = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sshl_blue_motor))
                .position(mfirstMarker.getPosition())
                .rotate(0f);
        moveMarker = (Marker) mBaiduMap.addOverlay(ooMarker);

        // interval ticks off the main thread, and observeOn moves each tick to the main thread
        // because it changes markers and the seek bar.
        subscribe = Observable.interval(0, speed, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        // setProgress(index) calls onProgressChanged when the value changes, which
                        // sets recordIndex to index. The increment must come after it; otherwise
                        // the listener would undo it and the replay would stay on one point.
                        int index = recordIndex;
                        seekBar.setProgress(index);
                        recordIndex = index + 1;
                        // With 3 points, the ticks show indices 0, 1 and 2, and the tick at 2
                        // takes the reset branch below.
                        LocListBean point = locList.get(index);
                        LatLng latlng = BaseUtils.gpsTranstoBaidu(point.getLat(), point.getLon());

                        int direction = 0 - point.getDirect();
                        moveMarker.setRotate(direction);

                        moveMarker.setPosition(latlng);

                        // After the last point, the marker returns to the start and the controls
                        // reset. recordIndex is reset too, as setProgress(0) reaches the seek bar
                        // listener only when the progress actually changes (not on a one-point track).
                        if (index == locList.size() - 1) {
                            moveMarker.setPosition(mfirstMarker.getPosition());

                            ivStart.setVisibility(View.VISIBLE);
                            ivStop.setVisibility(View.GONE);
                            seekBar.setProgress(0);
                            recordIndex = 0;
                            stopHistory();
                        }
                        // This also runs on the last tick, after the reset, so the last point's
                        // speed and times are shown at the start marker's position.
                        showInfoWindow(moveMarker, point.getSpeed() + "", point.getRcvTime(), point.getGpsTime());
                    }
                });
    }

    /**
     * Clears isStart before cancelling, so the seek bar and speed popup no longer restart
     * playback.
     */
    private void stopHistory() {
        isStart = false;
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onSaveInstanceState(outState)
        mapview.onSaveInstanceState(outState);
    }

    /**
     * Cancels whichever subscription is held, so no tick or response is handled after the map is
     * torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        mBaiduMap.clear();
        stopHistory();
        stopHistoryDaily();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:
                startHistory(speed);
                // isStart stays false only when startHistory found no points, and then the buttons
                // are left as they were.
                if (!isStart)
                    break;
                ivStart.setVisibility(View.GONE);
                ivStop.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_stop:
                stopHistory();
                ivStart.setVisibility(View.VISIBLE);
                ivStop.setVisibility(View.GONE);
                break;
            case R.id.ivspeed:
                showPopupwindow(ivspeed);
                break;
        }
    }

    /**
     * Opens a vertical speed bar in a popup above the speed button. Moving the bar updates
     * speedLevel and its label live; releasing it recomputes speed and restarts a running replay.
     */
    private void showPopupwindow(View v) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_seekbar, null);
        mPopWindow = new PopupWindow(contentView);
        // 设置宽高
        mPopWindow.setWidth(LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
        //测量
        contentView.measure(0, 0);
        final int popupWidth = contentView.getMeasuredWidth();
        final int popupHeight = contentView.getMeasuredHeight();
        // 获取按钮的位置
        final int[] location = new int[2];
        // 设置背景,才能响应返回键
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        // 获取某某控件坐标
        v.getLocationOnScreen(location);

        // Centers the popup horizontally over the button and places it just above it: a button at
        // x 600 and 80 wide with a 120-wide popup gives x = 600 + 40 - 60 = 580.
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
        VerticalSeekBar speedSeekBar = contentView.findViewById(R.id.mySeekBar);
        final TextView tvSpeedLevel = contentView.findViewById(R.id.tv_speedlevel);
        tvSpeedLevel.setText(speedLevel + "");
        // Progress 0..9 maps to levels 1..10 through progress + 1.
        speedSeekBar.setMax(9);
        speedSeekBar.setProgress(speedLevel - 1);
        speedSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For example, level 4 gives 1200 - 3 * 100 = 900 ms. A running replay is
                // restarted because an interval's period cannot change after it starts.
                speed = initSpeed - (speedLevel - 1) * accSpeed;
                if (isStart) {
                    stopHistory();
                    startHistory(speed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                speedLevel = progress + 1;
                tvSpeedLevel.setText(speedLevel + "");
            }
        });
    }

    /**
     * Runs for drags and also for the timer's own setProgress calls; both move the next point to
     * be shown.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        recordIndex = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Restarting after a drag makes the first immediate tick jump to the dragged index.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isStart) {
            stopHistory();
            startHistory(speed);
        }
    }

    /**
     * Replaces everything on the map with the given segment and resets playback to a stopped state
     * at point 0. locationList is cut down to this one segment, so the pull-area dialog lists only
     * it afterwards.
     */
    @Override
    public void onReturnData(LocationListBean locationBean) {

        //清除地图
        mBaiduMap.clear();
        if (locationList != null)
            locationList.clear();
        else locationList = new ArrayList<>();

        locationList.add(locationBean);
        locList = locationBean.getLocList();

        initHistory(locList);
        ivStop.setVisibility(View.GONE);
        ivStart.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
        recordIndex = 0;
        stopHistory();
    }

    /**
     * Draws the layout from getLayout into a bitmap and shows it as an InfoWindow at the marker's
     * current position; tapping the window hides it.
     */
    private void showInfoWindow(Marker marker, String speed, final String rvctime, final String gpstime) {
        InfoWindow mInfoWindow;
        //创建InfoWindow的点击事件监听者
        OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };
        View view = getLayout(speed, rvctime, gpstime);
        LatLng ll = marker.getPosition();
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -24, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    private View getLayout(String speed, String rvctime, String gpstime) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popup_h_history, null);
        // Alpha 200 of 255 leaves the popup background partly see-through.
        view.getBackground().setAlpha(200);
        TextView tvspeed = view.findViewById(R.id.tv_speed);
        tvspeed.setText("速度:" + speed + "km/h");
        TextView tvGpsTime = view.findViewById(R.id.tv_time);
        TextView tvRvcTime = view.findViewById(R.id.tv_rvctime);
        tvGpsTime.setText("卫星时间:" + gpstime);
        tvRvcTime.setText("系统时间:" + rvctime);
        return view;
    }

}
