/*
 * Edits one car's circular fence on a Baidu map. The state lives in center, radius and hasFence,
 * and showFence redraws the marker and circle from them whenever one changes. onCreate reads the
 * car id and login from the application, wires the controls and calls getFence. getFence loads the
 * stored fence or, when there is none or the request fails, falls back to getCarPosition for a
 * centre. Geocoding an address or pressing reset only moves the centre locally; putFence and
 * deleteFence send changes, and both end in getFence so the screen reflects what the back end then
 * holds.
 */
package com.quararia.mobile.bdplatform.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.customview.MSeekBar;
import com.quararia.mobile.customview.SwitchButton;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_fence_del;
import com.quararia.mobile.perfecthttp.request.Req_bd_fence_get;
import com.quararia.mobile.perfecthttp.request.Req_bd_fence_put;
import com.quararia.mobile.perfecthttp.request.Req_bd_location_last;
import com.quararia.mobile.perfecthttp.response.Bd_fence_del;
import com.quararia.mobile.perfecthttp.response.Bd_fence_get;
import com.quararia.mobile.perfecthttp.response.Bd_fence_put;
import com.quararia.mobile.perfecthttp.response.Bd_location_last;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The car's circular fence. It opens on the fence the back end holds (or on the car's position
 * when there is none); the centre moves to a searched address or back to the car, the radius
 * follows the seek bar, and commit, the switch and delete are sent to the back end at once.
 */
public class BdFenceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.myswitch)
    SwitchButton myswitch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.ll_forward)
    LinearLayout llForward;
    @BindView(R.id.bt_reset)
    Button btReset;
    @BindView(R.id.tv_radius)
    TextView tvRadius;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_backside)
    RelativeLayout rlBackside;
    @BindView(R.id.iv_reset)
    ImageView ivReset;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.city_search)
    EditText citySearch;
    @BindView(R.id.item_DeleteCity)
    ImageView itemDeleteCity;
    @BindView(R.id.add_search)
    AutoCompleteTextView addSearch;
    @BindView(R.id.item_DeleteAdd)
    ImageView itemDeleteAdd;
    @BindView(R.id.button_search)
    Button buttonSearch;
    @BindView(R.id.seekbar)
    MSeekBar seekbar;
    @BindView(R.id.linearLayout_se)
    LinearLayout linearLayoutSe;

    /**
     * Radius in metres = (progress + 1) * STEP, so 100 m to 5000 m.
     */
    private static final int STEP = 100;
    private BaiduMap mBaiduMap;
    /**
     * Geocoder for the address search; results arrive in the listener set in onCreate, not as a
     * return value.
     */
    private GeoCoder mSearch;
    /**
     * Set once in onCreate from the application: cid keys the fence requests, username and
     * password the car-position request.
     */
    private String cid, username, password;
    /**
     * Fence centre; null until a stored fence, the car position or a geocode hit arrives, and
     * putFence refuses to save while it is null.
     */
    private LatLng center;
    /**
     * Metres; the 500 default maps to seek-bar progress 4 until a stored fence replaces it.
     */
    private int radius = 500;
    /**
     * True only after getFence saw errcode 0 and an existing fence; commit uses it to choose the
     * saved switch state.
     */
    private boolean hasFence;

    /**
     * Each user toggle saves at once and sends the current centre and radius too, so unsaved map
     * edits are committed with it.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            putFence(isChecked);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 4 gives (4+1)*100 = 500 m. Dragging only changes the drawn circle; nothing
            // is sent until commit or a switch change.
            radius = (progress + 1) * STEP;
            showFence();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_fence);
        // Must run before any bound field below is used.
        ButterKnife.bind(this);
        toolbarTitle.setText("电子围栏");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MapKeyApplication application = (MapKeyApplication) getApplication();
        cid = application.getLoginBdSingle().getCid();
        username = application.getUsername();
        password = application.getPassword();
        mBaiduMap = mMapView.getMap();

        // With STEP 100, max 49 caps the radius at (49+1)*100 = 5000 m.
        seekbar.setMax(49);
        seekbar.setOnSeekBarChangeListener(seekListener);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // A missing result, an error code and a result without a location all count as not
                // found. A hit moves the centre locally; it is saved only on commit or a switch
                // change.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getLocation() == null) {
                    Toast.makeText(BdFenceActivity.this, "未找到该地址", Toast.LENGTH_SHORT).show();
                } else {
                    center = result.getLocation();
                    showFence();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            }
        });

        // Listeners are attached only after the map, geocoder and login data exist, because the
        // handlers use all of them.
        myswitch.setOnCheckedChangeListener(switchListener);
        buttonSearch.setOnClickListener(this);
        itemDeleteCity.setOnClickListener(this);
        itemDeleteAdd.setOnClickListener(this);
        ivReset.setOnClickListener(this);
        btReset.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        // Shows the default radius first; getFence replaces it if a fence is stored.
        showRadius();
        getFence();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_search:
                String city = citySearch.getText().toString().trim();
                String address = addSearch.getText().toString().trim();
                // Both fields must be non-empty after trimming; otherwise only a toast appears and
                // no search starts.
                if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
                    Toast.makeText(this, "请输入城市和地址", Toast.LENGTH_SHORT).show();
                } else {
                    mSearch.geocode(new GeoCodeOption().city(city).address(address));
                }
                break;
            case R.id.item_DeleteCity:
                citySearch.setText("");
                break;
            case R.id.item_DeleteAdd:
                addSearch.setText("");
                break;
            // Both reset controls recentre on the car without saving anything.
            case R.id.iv_reset:
            case R.id.bt_reset:
                getCarPosition();
                break;
            case R.id.iv_delete:
                deleteFence();
                break;
            case R.id.tv_commit:
                // A new fence is saved switched on; an existing one keeps the switch's state.
                putFence(!hasFence || myswitch.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Radius to seek bar and label; the listener is off so a radius from the back end is kept.
     */
    private void showRadius() {
        // For example, a stored 1250 m gives progress 1250/100-1 = 11; with the listener attached,
        // that would rewrite radius to (11+1)*100 = 1200. The clamp puts 50 m at progress 0 and
        // 8000 m at 49, while the label still shows the exact value.
        seekbar.setOnSeekBarChangeListener(null);
        seekbar.setProgress(Math.max(0, Math.min(49, radius / STEP - 1)));
        seekbar.setOnSeekBarChangeListener(seekListener);
        tvRadius.setText(radius + "米");
    }

    /**
     * Sets the switch without running switchListener, so a state read from the back end doesn't
     * trigger a save.
     */
    private void setSwitch(boolean on) {
        myswitch.setOnCheckedChangeListener(null);
        myswitch.setChecked(on);
        myswitch.setOnCheckedChangeListener(switchListener);
    }

    private void showFence() {
        tvRadius.setText(radius + "米");
        // The label updates even without a centre; drawing waits until one is known.
        if (center == null) {
            return;
        }
        // Removes every overlay, so only the current marker and circle remain.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(center).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)));
        // The circle radius is in metres, the same value putFence sends. Both colours are ARGB,
        // with a lower alpha on the fill than on the stroke.
        mBaiduMap.addOverlay(new CircleOptions().center(center).radius(radius)
                .fillColor(0x303F51B5).stroke(new Stroke(3, 0xAA3F51B5)));
        // Recentres at zoom 15 on every redraw, so dragging the seek bar keeps the fence centred.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(center).zoom(15).build()));
    }

    /**
     * Reads the stored fence and syncs the switch, radius and map to it; it is also the refresh
     * step after each save and delete.
     */
    private void getFence() {
        Req_bd_fence_get req = new Req_bd_fence_get();
        req.setCid(cid);
        ExPerfectHttp.createService(ExSwzService.class).bd_fence_get(new Gson().toJson(req))
                .unsubscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_fence_get>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdFenceActivity.this, "获取围栏失败", Toast.LENGTH_SHORT).show();
                        // With no stored fence to show, the car position serves as the starting
                        // centre.
                        getCarPosition();
                    }

                    @Override
                    public void onNext(Bd_fence_get fence) {
                        // A non-zero errcode is handled the same as no fence.
                        hasFence = fence.getErrcode() == 0 && fence.isExist();
                        if (hasFence) {
                            center = new LatLng(fence.getLat(), fence.getLng());
                            radius = fence.getRadius();
                            // Only the exact status "on" checks the switch; any other value leaves
                            // it off.
                            setSwitch(TextUtils.equals(fence.getStatus(), "on"));
                            showRadius();
                            showFence();
                        } else {
                            setSwitch(false);
                            Toast.makeText(BdFenceActivity.this, "尚未设置围栏", Toast.LENGTH_SHORT).show();
                            // Leaves the switch off with the centre at the car, ready for a first
                            // commit, which saves the fence switched on.
                            getCarPosition();
                        }
                    }
                });
    }

    /**
     * Moves the centre to the car's last position (blat/blng are Baidu coordinates).
     */
    private void getCarPosition() {
        // Asks by username and password rather than cid; the reply's blat and blng strings are
        // parsed into map coordinates.
        Req_bd_location_last req = new Req_bd_location_last();
        req.setUsernum(username);
        req.setPassword(password);
        ExPerfectHttp.createService(ExSwzService.class).bd_location_last(new Gson().toJson(req))
                .unsubscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_location_last>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdFenceActivity.this, "获取车辆位置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_location_last last) {
                        if (last.getErrcode() == 0) {
                            // Only the centre changes; the radius and switch stay as they are, and
                            // nothing is saved.
                            center = new LatLng(Double.parseDouble(last.getBlat()), Double.parseDouble(last.getBlng()));
                            showFence();
                        } else {
                            // On a non-zero errcode the centre stays where it was and the back
                            // end's message is shown.
                            Toast.makeText(BdFenceActivity.this, last.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void putFence(final boolean on) {
        // Reached when the switch is flipped or commit pressed before any centre has loaded.
        if (center == null) {
            Toast.makeText(this, "正在获取位置，请稍后", Toast.LENGTH_SHORT).show();
            // Puts the switch back to what the back end holds.
            getFence();
            return;
        }
        Req_bd_fence_put req = new Req_bd_fence_put();
        req.setCid(cid);
        // Coordinates, radius and status all go as strings; for example, radius 500 is sent as
        // "500".
        req.setLat(center.latitude + "");
        req.setLng(center.longitude + "");
        req.setRadius(radius + "");
        req.setStatus(on ? "on" : "off");
        ExPerfectHttp.createService(ExSwzService.class).bd_fence_put(new Gson().toJson(req))
                .unsubscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_fence_put>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdFenceActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        // After a failed save the switch may show a state the back end never took,
                        // so the fence is reloaded.
                        getFence();
                    }

                    @Override
                    public void onNext(Bd_fence_put put) {
                        // The message is shown whatever the errcode; the getFence that follows
                        // shows whether the save took effect.
                        Toast.makeText(BdFenceActivity.this, put.getMsg(), Toast.LENGTH_SHORT).show();
                        // The screen shows what the back end holds now.
                        getFence();
                    }
                });
    }

    /**
     * Removes the fence by cid alone; the local centre and radius are left until the reload.
     */
    private void deleteFence() {
        Req_bd_fence_del req = new Req_bd_fence_del();
        req.setCid(cid);
        ExPerfectHttp.createService(ExSwzService.class).bd_fence_del(new Gson().toJson(req))
                .unsubscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_fence_del>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete leaves the screen unchanged.
                        Toast.makeText(BdFenceActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_fence_del del) {
                        Toast.makeText(BdFenceActivity.this, del.getMsg(), Toast.LENGTH_SHORT).show();
                        // After a successful delete getFence finds no fence, so the switch goes
                        // off and the centre moves to the car.
                        getFence();
                    }
                });
    }

    /**
     * The map view has to receive the activity's resume, pause and destroy calls; these three
     * overrides pass them on.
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
        mMapView.onDestroy();
    }
}
