/*
 * Shows the client's starred repair points. onCreate reads clientID and prepares one PoiSearch,
 * with a null query and this activity as listener. initData fetches the starred ids, creates an
 * empty poiItems list, starts one id lookup per starred id and binds StarPoiDetailAdapter to that
 * list at once. Each successful lookup in onPoiItemSearched appends to the shared list and
 * notifies the adapter, so rows appear as the lookups return.
 */
package com.quararia.mobile.bdplatform.found;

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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdStarPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, StarPoiDetailAdapter.OnStarClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Shared with the adapter, which is built on this same list object. It stays null until a
     * starred-id response with errcode 0 arrives.
     */
    private ArrayList<PoiItem> poiItems;
    private PoiSearch poiSearch;
    private StarPoiDetailAdapter starPoiDetailAdapter;
    private String clientID;
    private Subscription subscription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_poi);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdStarPoiActivity.this.finish();
            }
        });
        toolbarTitle.setText("我的收藏");
        MapKeyApplication application = (MapKeyApplication) getApplication();
        clientID = application.getLoginBdSingle().getCid();
        // Only id lookups use this object, so it needs no keyword query.
        poiSearch = new PoiSearch(this, null);
        poiSearch.setOnPoiSearchListener(this);
        initData();
    }

    private void initData() {
        //获取收藏的PoiId
        Req_poi_get req_poi_get=new Req_poi_get();
        req_poi_get.setObjectId(clientID);
        String param=new Gson().toJson(req_poi_get);
        // Kept so that onDestroy can cancel the request. Id lookups that have already started are
        // not covered by this subscription.
        subscription = NewPerfectHttp.createService(NewSwzService.class).poi_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Poi_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdStarPoiActivity.this, "网络错误，获取收藏失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Poi_get poi_get) {
                        // A non-zero errcode creates no list and no adapter and shows no message,
                        // so the screen stays empty.
                        if (poi_get.getErrcode()==0){
                            List<Poi_get.PoiListBean> poiList=poi_get.getPoiList();
                            poiItems = new ArrayList<>();
                            for (Poi_get.PoiListBean bean:poiList){
                                // Starts one asynchronous lookup per starred id. An empty starred
                                // list binds an adapter with no rows.
                                poiSearch.searchPOIIdAsyn(bean.getPoiId());
                            }
                            starPoiDetailAdapter = new StarPoiDetailAdapter(poiItems,BdStarPoiActivity.this,clientID);
                            rv.setLayoutManager(new LinearLayoutManager(BdStarPoiActivity.this));
                            rv.setAdapter(starPoiDetailAdapter);
                        }
                    }
                });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // A lookup that fails (1000 is the search's success code) brings no item and is only
        // reported.
        if (rCode != 1000) {
            Toast.makeText(this, "获取维修点信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Rows follow the order in which the lookups return, which need not match the server's
        // order.
        poiItems.add(poiItem);
        starPoiDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Only shows the outcome of a toggle. Unlike the search screen, there is no starred count to
     * adjust here.
     */
    @Override
    public void onStarClick(boolean success, boolean star) {
        if (success) {
            if (star) {
                Toast.makeText(this,"收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this,"取消收藏成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this,"操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancels only the starred-id request. Per-id lookups started through poiSearch are not
     * stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
