/*
 * Manages a car's fence areas against the server, with every request sent as Gson JSON through
 * NewSwzService on an io thread and handled on the main thread. onCreate reads objectId and carNum
 * from the application, then calls loadFences, which fills the list and, through loadBind, the
 * bound-area label. Row taps go to changeBind, the add button to addFence, and the adapter's
 * delete result to onDeleteClick. Each success path ends in loadFences or loadBind, so the screen
 * is refreshed from the server rather than patched locally. boundAreaId is the shared state that
 * decides whether a tap binds or unbinds.
 */
package com.quararia.mobile.hplatform.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.HFenceDetailAdapter;
import com.quararia.mobile.perfecthttp.request.Req_H_Location_last;
import com.quararia.mobile.perfecthttp.request.Req_hfence_area;
import com.quararia.mobile.perfecthttp.request.Req_hfence_get;
import com.quararia.mobile.perfecthttp.request.Req_hfence_post;
import com.quararia.mobile.perfecthttp.response.H_Location_last;
import com.quararia.mobile.perfecthttp.response.Hfence_delbind;
import com.quararia.mobile.perfecthttp.response.Hfence_get;
import com.quararia.mobile.perfecthttp.response.Hfence_getbind;
import com.quararia.mobile.perfecthttp.response.Hfence_post;
import com.quararia.mobile.perfecthttp.response.Hfence_postbind;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The car's fence areas. A row's delete removes the area (in HFenceDetailAdapter); a row tap
 * binds the car to that area, or unbinds it when it is the bound one; the form at the bottom adds
 * a circular area centred on the car's last position.
 */
public class HFenceActivity extends BaseActivity implements HFenceDetailAdapter.OnFenceClickListener {

    private RecyclerView rv;
    private TextView tvBind;
    private EditText etAreaName;
    private EditText etRadius;
    /**
     * Read once in onCreate from the application. Every request built here carries objectId;
     * carNum is only needed for the last-position lookup in addFence.
     */
    private String objectId;
    private String carNum;
    /**
     * Id of the area the car is bound to, or null when none.
     */
    private String boundAreaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hfence);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        rv = findViewById(R.id.rv);
        tvBind = findViewById(R.id.tv_bind);
        etAreaName = findViewById(R.id.et_area_name);
        etRadius = findViewById(R.id.et_radius);
        rv.setLayoutManager(new LinearLayoutManager(this));
        toolbarTitle.setText("电子围栏");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MapKeyApplication application = (MapKeyApplication) getApplication();
        objectId = GetAppUtils.getObjectID(application);
        carNum = GetAppUtils.getCarnum(application);
        findViewById(R.id.bt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFence();
            }
        });
        loadFences();
    }

    /**
     * Builds the JSON body holding just objectId, which the list request and the bound-area
     * request share; a fresh string is made on each call.
     */
    private String objectParam() {
        Req_hfence_get req_hfence_get = new Req_hfence_get();
        req_hfence_get.setObjectId(objectId);
        return new Gson().toJson(req_hfence_get);
    }

    private void loadFences() {
        // A new service proxy is created per request. The list is replaced only when errcode is 0,
        // so a failed load leaves the previous adapter on screen.
        NewPerfectHttp.createService(NewSwzService.class).hfence_get(objectParam())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Hfence_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Hfence_get hfence_get) {
                        if (hfence_get.getErrcode() == 0) {
                            // The listener below captures this same list, so a row position
                            // indexes the list the adapter was built from, not a later one.
                            final List<Hfence_get.AreaBean> area = hfence_get.getArea();
                            HFenceDetailAdapter adapter = new HFenceDetailAdapter(area, HFenceActivity.this, objectId);
                            adapter.setOnItemClickListener(new HFenceDetailAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, View v, RecyclerView.ViewHolder holder) {
                                    // Negative positions are ignored, so area.get is only called
                                    // with a non-negative index.
                                    if (position >= 0) {
                                        changeBind(area.get(position).getId());
                                    }
                                }
                            });
                            rv.setAdapter(adapter);
                        }
                    }
                });
        // Started right after the list request rather than after it returns, so the two requests
        // run side by side and the label and list may update in either order.
        loadBind();
    }

    private void loadBind() {
        NewPerfectHttp.createService(NewSwzService.class).hfence_getbind(objectParam())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Hfence_getbind>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Hfence_getbind hfence_getbind) {
                        if (hfence_getbind.getErrcode() == 0) {
                            // An empty or null id shows the unbound text. The stored value is what
                            // changeBind compares a tapped id against.
                            boundAreaId = hfence_getbind.getAreaId();
                            tvBind.setText(TextUtils.isEmpty(boundAreaId) ? "未绑定区域（点击区域绑定或解绑）"
                                    : "已绑定：区域" + hfence_getbind.getAreaName() + "（点击区域绑定或解绑）");
                        }
                    }
                });
    }

    /**
     * Unbinds the car from the bound area, or binds it to another one; the server's message is
     * shown and the bound area re-read.
     */
    private void changeBind(String areaId) {
        Req_hfence_area req_hfence_area = new Req_hfence_area();
        req_hfence_area.setObjectId(objectId);
        req_hfence_area.setAreaId(areaId);
        String param = new Gson().toJson(req_hfence_area);
        NewSwzService service = NewPerfectHttp.createService(NewSwzService.class);
        // TextUtils.equals tolerates nulls. With boundAreaId "7", tapping area "7" unbinds and
        // tapping "9" binds; with nothing bound (null), any tap binds. Both branches are mapped to
        // the server's message, so one subscriber serves either.
        Observable<String> call = TextUtils.equals(areaId, boundAreaId)
                ? service.hfence_delbind(param).map(new Func1<Hfence_delbind, String>() {
                    @Override
                    public String call(Hfence_delbind hfence_delbind) {
                        return hfence_delbind.getMsg();
                    }
                })
                : service.hfence_postbind(param).map(new Func1<Hfence_postbind, String>() {
                    @Override
                    public String call(Hfence_postbind hfence_postbind) {
                        return hfence_postbind.getMsg();
                    }
                });
        // Network work runs on io and results are delivered on the main thread, where the Toast
        // and the label update must happen.
        call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(HFenceActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String msg) {
                        Toast.makeText(HFenceActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // Re-reading the binding refreshes boundAreaId, so the next tap on the
                        // same row takes the opposite branch.
                        loadBind();
                    }
                });
    }

    /**
     * Reads the car's last position, then posts the new area around it.
     */
    private void addFence() {
        // Both fields are trimmed before the check, so input made only of spaces counts as empty.
        // The radius is then sent as the trimmed text.
        final String areaName = etAreaName.getText().toString().trim();
        final String radius = etRadius.getText().toString().trim();
        if (TextUtils.isEmpty(areaName) || TextUtils.isEmpty(radius)) {
            Toast.makeText(this, "区域名称和半径不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Req_H_Location_last req_H_location_last = new Req_H_Location_last();
        req_H_location_last.setVehicleNum(carNum);
        req_H_location_last.setObjectId(objectId);
        final NewSwzService service = NewPerfectHttp.createService(NewSwzService.class);
        // The area is placed at the car's last reported position: the location request runs first
        // and its result feeds the post inside flatMap.
        service.h_location_last(new Gson().toJson(req_H_location_last))
                .flatMap(new Func1<H_Location_last, Observable<Hfence_post>>() {
                    @Override
                    public Observable<Hfence_post> call(H_Location_last hLocation_last) {
                        // A location reply with a nonzero errcode becomes a stream error. No area
                        // is posted, and the subscriber shows the add-failed toast instead.
                        if (hLocation_last.getErrcode() != 0) {
                            return Observable.error(new IllegalStateException(hLocation_last.getMsg()));
                        }
                        Req_hfence_post req_hfence_post = new Req_hfence_post();
                        req_hfence_post.setObjectId(objectId);
                        req_hfence_post.setAreaName(areaName);
                        // Latitude and longitude are turned into strings by concatenation with an
                        // empty string before being set on the request.
                        req_hfence_post.setLat(hLocation_last.getLat() + "");
                        req_hfence_post.setLon(hLocation_last.getLon() + "");
                        req_hfence_post.setRadius(radius);
                        return service.hfence_post(new Gson().toJson(req_hfence_post));
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Hfence_post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(HFenceActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Hfence_post hfence_post) {
                        Toast.makeText(HFenceActivity.this, hfence_post.getMsg(), Toast.LENGTH_SHORT).show();
                        // The server message is shown either way; only errcode 0 clears the form
                        // and reloads the list with the new area.
                        if (hfence_post.getErrcode() == 0) {
                            etAreaName.setText("");
                            etRadius.setText("");
                            loadFences();
                        }
                    }
                });
    }

    /**
     * Called by the adapter after its delete request. On success it calls loadFences, which
     * re-reads both the list and the bound area.
     */
    @Override
    public void onDeleteClick(boolean isdelete) {
        Toast.makeText(this, isdelete ? "删除成功" : "删除失败", Toast.LENGTH_SHORT).show();
        if (isdelete) {
            loadFences();
        }
    }
}
