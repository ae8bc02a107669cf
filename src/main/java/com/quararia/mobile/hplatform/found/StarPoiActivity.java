/*
 * Shows the logged-in user's saved points of interest. onCreate binds the views, reads the user's
 * object id and sets up an AMap PoiSearch that reports back to this activity, then calls initData.
 * initData fetches the saved ids from the server and starts one asynchronous id lookup per entry.
 * It also attaches the adapter over a list that onPoiItemSearched fills as answers arrive. The
 * adapter reports star toggles back through onStarClick.
 */
package com.quararia.mobile.hplatform.found;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.StarPoiDetailAdapter;
import com.quararia.mobile.perfecthttp.request.Req_poi_get;
import com.quararia.mobile.perfecthttp.response.Poi_get;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StarPoiActivity extends BaseActivity
     implements PoiSearch.OnPoiSearchListener,StarPoiDetailAdapter.OnStarClickListener{

    @BindView(R.id.toolbar)
    Toolbar tb;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    private String clientID;
    private StarPoiDetailAdapter starPoiDetailAdapter;
    private PoiSearch poiSearch;
    /**
     * List shown by the adapter; it stays null until a successful favorites response and gains one
     * item per successful lookup.
     */
    private ArrayList<PoiItem> poiItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_poi);
        ButterKnife.bind(this);
        tb.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("我的收藏");
        MapKeyApplication application = (MapKeyApplication) getApplication();
        clientID = application.getLoginHSingle().getObjectId();
        // The search has no query because only id lookups are made; their results arrive through
        // onPoiItemSearched.
        poiSearch = new PoiSearch(this,null);
        poiSearch.setOnPoiSearchListener(this);
        initData();
    }

    /**
     * Sends the user id as a JSON body on an IO thread and handles the reply on the main thread. A
     * nonzero errcode shows nothing at all, and a network error only shows a toast.
     */
    private void initData(){
        Req_poi_get req_poi_get = new Req_poi_get();
        req_poi_get.setObjectId(clientID);
        String body = new Gson().toJson(req_poi_get);
        NewPerfectHttp.createService(NewSwzService.class)
                .poi_get(body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Poi_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(StarPoiActivity.this, "网络错误，获取收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Poi_get poi_get) {
                        if (poi_get.getErrcode()==0){
                            List<Poi_get.PoiListBean> poiList = poi_get.getPoiList();
                            poiItems = new ArrayList<>();
                            for (Poi_get.PoiListBean poiListBean : poiList) {
                                // Answers come back in whatever order the lookups finish, not in
                                // the server's order. An empty poiList starts no lookups and
                                // leaves an empty list on screen.
                                poiSearch.searchPOIIdAsyn(poiListBean.getPoiId());
                            }
                            // The adapter wraps the same list object the lookups fill, so
                            // onPoiItemSearched only needs to add an item and notify.
                            starPoiDetailAdapter = new StarPoiDetailAdapter(poiItems, StarPoiActivity.this,clientID);
                            rv.setLayoutManager(new LinearLayoutManager(StarPoiActivity.this));
                            rv.setAdapter(starPoiDetailAdapter);
                        }
                    }
                });
    }


    /**
     * Keyword search results are not used here.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // Appends to the list the adapter shows. There is one call per id looked up in onNext; a
        // lookup that fails (1000 is AMap's success code) brings no item and is only reported.
        if (rCode != 1000) {
            Toast.makeText(this, "获取维修点信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        poiItems.add(poiItem);
        starPoiDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStarClick(boolean success,boolean star) {
        if (success) {
            if (star) {
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
        }
    }
}
