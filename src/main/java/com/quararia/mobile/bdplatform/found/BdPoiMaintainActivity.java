/*
 * Finds motorcycle repair points near the device and marks the ones this client has starred.
 * onCreate reads the client id and credentials from the application, asks the server for the
 * client's name, sets up the two spinners and starts a single AMap location fix. The fix stores
 * the coordinates and runs a keyword search bounded by range. The results go to dealPoiData, which
 * fetches the client's starred ids and builds the rows for PoiDetailAdapter. The spinners,
 * onRestart and the fix all read the shared longitude, latitude and range fields, and allstarCount
 * is set from the starred list and then moved by the star callbacks.
 */
package com.quararia.mobile.bdplatform.found;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.CheckPermissionsActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.PoiDetailAdapter;
import com.quararia.mobile.perfecthttp.request.Req_Bd_info_get;
import com.quararia.mobile.perfecthttp.request.Req_poi_get;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.MyPoiResult;
import com.quararia.mobile.perfecthttp.response.Poi_get;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers as the listener for the POI search and for the adapter's star and item callbacks, so
 * search results, star outcomes and row taps all come back to this activity.
 */
public class BdPoiMaintainActivity extends CheckPermissionsActivity implements PoiSearch.OnPoiSearchListener, PoiDetailAdapter.OnStarClickListener, PoiDetailAdapter.OnItemClickListener {
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.photo)
    SimpleDraweeView photo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.sp_distance)
    NiceSpinner spDistance;
    @BindView(R.id.sp_fiter)
    NiceSpinner spFiter;
    @BindView(R.id.tv_allstar)
    TextView tvAllstar;
    @BindView(R.id.rl)
    LinearLayout rl;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * Taken from the application's login in onCreate. It is sent as the object id of the
     * starred-id request and passed to every PoiDetailAdapter built here.
     */
    private String clientID;
    private static final int WRITE_COARSE_LOCATION_REQUEST_CODE = 1;
    /**
     * Search radius in metres. initSpinner and the distance spinner set it, and every search reads
     * it.
     */
    private int range;
    /**
     * Together with longitude, this stays 0.0 until the first successful fix, and poiSearch treats
     * both being zero as having no fix.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private LinkedList<String> data_distance;
    private LinkedList<String> data_filter;
    /**
     * Together with password, this is copied from the application in onCreate and sent only by
     * getClientData.
     */
    private String username;
    private String password;
    /**
     * The starred-id request of the latest search; an older one is cancelled so that it cannot
     * replace the list after a newer one, and the last one in onDestroy.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_poi_maintain);
        ButterKnife.bind(this);
        // These reads must come before getClientData, which sends username and password, and
        // before any search, whose starred-id request carries clientID.
        MapKeyApplication application= (MapKeyApplication) getApplication();
        clientID = application.getLoginBdSingle().getCid();
        username = application.getUsername();
        password = application.getPassword();
        getClientData();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdPoiMaintainActivity.this.finish();
            }
        });
        toolbarTitle.setText("维修点查询");
        // Sets range to 3000 before location starts, so the first fix searches with that radius
        // unless the spinner has changed it.
        initSpinner();
        //初始化定位
        initLocation();
        //开始定位
        startLocation();
        // A tap on this bound layout opens BdStarPoiActivity. On the way back, onRestart searches
        // again so the star flags reflect any changes made there.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(BdPoiMaintainActivity.this,BdStarPoiActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initSpinner() {
        // The default matches the first entry "附近", which the distance listener also maps to 3000.
        range=3000;
        spDistance.setTextSize(18f);
        spFiter.setTextSize(18f);
        data_distance = new LinkedList<>(Arrays.asList("附近", "1000米", "2000米", "3000米", "5公里", "10公里"));
        data_filter = new LinkedList<>(Arrays.asList("全部", "有优惠"));
        spDistance.attachDataSource(data_distance);
        spDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner index to metres. For example, index 4 ("5公里") gives 5000.
                // Indexes 0 and 3 both give 3000, and an index outside 0–5 keeps the previous
                // range.
                switch (position) {
                    case 0:
                        range = 3000;
                        break;
                    case 1:
                        range = 1000;
                        break;
                    case 2:
                        range = 2000;
                        break;
                    case 3:
                        range = 3000;
                        break;
                    case 4:
                        range = 5000;
                        break;
                    case 5:
                        range = 10000;
                        break;
                }
                // Uses whatever coordinates the fields hold. Before the first successful fix they
                // are still 0.0, and poiSearch leaves the search to that fix.
                poiSearch(longitude, latitude, range);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spFiter.attachDataSource(data_filter);
        spFiter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 runs the search again with the current coordinates and radius. Index 1
                // only detaches the adapter, which leaves the list empty and starts no search.
                switch (position) {
                    case 0:
                        poiSearch(longitude, latitude, range);
                        break;
                    case 1:
                        rv.setAdapter(null);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Each call builds a new keyword query with empty type and city and limits it to a circle of
     * range metres around the given point. The search runs asynchronously, and its result arrives
     * in onPoiSearched on this activity.
     */
    private void poiSearch(double longitude, double latitude,int range) {
        if (longitude == 0 && latitude == 0) {
            return;
        }
        String searchStr="摩托车维修";
        PoiSearch.Query query = new PoiSearch.Query(searchStr, "", "");
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // LatLonPoint takes latitude first, while this method's parameters put longitude first.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), range));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 is the search's success code; any other comes with no result.
        if (rCode != 1000) {
            Toast.makeText(BdPoiMaintainActivity.this, "搜索维修点失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list goes to dealPoiData unfiltered. An empty result still produces an adapter with
        // no rows.
        ArrayList<PoiItem> pois = poiResult.getPois();

        dealPoiData(pois);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }


    /**
     * Joins one search result list with the client's starred ids from the server. Both the success
     * path and the error path replace the RecyclerView's layout manager and adapter with new ones.
     */
    private void dealPoiData(ArrayList<PoiItem> pois) {
        //获取收藏的PoiId
        Req_poi_get req_poi_get=new Req_poi_get();
        req_poi_get.setObjectId(clientID);
        String param=new Gson().toJson(req_poi_get);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The request runs on the IO scheduler and its callbacks run on the main thread, where the
        // views are touched.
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
                        // On a network error every row is built with the star flag set to false.
                        // allstarCount and the header text keep their earlier values.
                        ArrayList<MyPoiResult> poiResults = new ArrayList<>();
                        for (PoiItem item : pois) {
                            MyPoiResult poiResult = new MyPoiResult(item.getPhotos(), item.getSnippet(), item.getTitle(), item.getDistance(), false,item.getPoiId());
                            poiResults.add(poiResult);
                        }
                        PoiDetailAdapter poiDetailAdapter = new PoiDetailAdapter(poiResults,BdPoiMaintainActivity.this,BdPoiMaintainActivity.this,clientID);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BdPoiMaintainActivity.this);
                        rv.setLayoutManager(linearLayoutManager);
                        rv.setAdapter(poiDetailAdapter);
                    }

                    @Override
                    public void onNext(Poi_get poi_get) {
                        // Starts empty so that a non-zero errcode still shows every result,
                        // unstarred, while the header count is updated only when errcode is 0.
                        List<Poi_get.PoiListBean> poiList=new ArrayList<>();
                        if (poi_get.getErrcode()==0) {
                            poiList=poi_get.getPoiList();
                            // Resets the count from the server on each successful response.
                            // updateAllstar then moves it by one per star change.
                            allstarCount=poiList.size();
                            tvAllstar.setText("我的收藏("+allstarCount+")");
                        }
                        ArrayList<MyPoiResult> poiResults = new ArrayList<>();
                        for (PoiItem item : pois) {
                            boolean istar=false;
                            // Checks each result against every starred id. For example, with
                            // results A, B and C and starred ids [B], only B's row is flagged.
                            // TextUtils.equals counts two null ids as equal.
                            for(Poi_get.PoiListBean bean:poiList){
                                if (TextUtils.equals(bean.getPoiId(),item.getPoiId())){
                                    istar=true;
                                }
                            }
                            MyPoiResult poiResult = new MyPoiResult(item.getPhotos(), item.getSnippet(), item.getTitle(), item.getDistance(), istar,item.getPoiId());
                            poiResults.add(poiResult);
                        }
                        PoiDetailAdapter poiDetailAdapter = new PoiDetailAdapter(poiResults,BdPoiMaintainActivity.this,BdPoiMaintainActivity.this,clientID);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BdPoiMaintainActivity.this);
                        rv.setLayoutManager(linearLayoutManager);
                        rv.setAdapter(poiDetailAdapter);
                    }
                });
    }
    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
                // Only error code 0 updates the coordinates and searches. A non-zero code leaves
                // the fields unchanged and shows a message.
                if (loc != null) {
                    if (loc.getErrorCode() == 0){
                        //可在其中解析loc获取相关定位信息
                        longitude=loc.getLongitude();
                        latitude=loc.getLatitude();
                        //获取地址
                        String address = loc.getAddress();
                        tvAddress.setText(address);
                        // Stopping before the search means no later fix can start another search;
                        // with the once-location option there is normally only one fix anyway.
                        stopLocation();
                        poiSearch(longitude, latitude, range);
                    } else {
                        Toast.makeText(BdPoiMaintainActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                    }

            } else {
                Toast.makeText(BdPoiMaintainActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;

    /**
     * Uses the application context rather than the activity. This must run before startLocation
     * and stopLocation, which call locationClient directly.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //获取默认option设置
        AMapLocationClientOption option = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(option);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
    }

    private void startLocation() {
            locationClient.startLocation();//启动定位
    }

    private void stopLocation(){
        locationClient.stopLocation();
    }

    /**
     * Setting the field to null makes a second call do nothing.
     */
    private void destroyLocation(){
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Once-location mode gives one fix per startLocation call, with the reverse-geocoded address
     * that onLocationChanged shows. setLocationProtocol is a static setter, so it applies beyond
     * this option object.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        option.setGpsFirst(false);//设置不优先使用gps
        option.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        option.setInterval(2000);//设置定位间隔为2秒
        option.setNeedAddress(true);//设置返回逆地理地址信息
        option.setOnceLocation(true);//设置单次定位
        option.setOnceLocationLatest(false);//设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        option.setSensorEnable(false);//设置不使用传感器
        option.setWifiScan(true); //设置开启wifi扫描
        option.setLocationCacheEnable(true); //设置使用缓存定位
        return option;
    }

    /**
     * Repeats the last search with the stored coordinates and radius, for example after returning
     * from BdStarPoiActivity. poiSearch returns early if there has been no fix yet.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        poiSearch(longitude,latitude,range);
    }

    /**
     * Releases the location client and cancels a pending starred-id request, so its callbacks no
     * longer rebuild the list of a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyLocation();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The adapter reports each star toggle here. Only a successful one changes the header count.
     */
    @Override
    public void onStarClick(boolean success,boolean star) {
        if (success) {
            if (star) {
                Toast.makeText(this,"收藏成功",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this,"取消收藏成功",Toast.LENGTH_SHORT).show();
            }
            updateAllstar(star);
        } else {
            Toast.makeText(this,"操作失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The number shown in the "我的收藏" header. It is 0 until a starred-id response with errcode 0
     * sets it. For example, 4 becomes 5 after a successful star and goes back to 4 after an
     * unstar.
     */
    private int allstarCount;
    private void updateAllstar(boolean isStar) {
        if (isStar) {
            allstarCount++;
            tvAllstar.setText("我的收藏("+allstarCount+")");
        } else {
            allstarCount--;
            tvAllstar.setText("我的收藏("+allstarCount+")");
        }
    }

    /**
     * Sends the login credentials through ExPerfectHttp. Only errcode 0 sets tvName, and errors
     * leave the name unchanged with no message.
     */
    private void getClientData() {
        Req_Bd_info_get req_bd_info_get=new Req_Bd_info_get();
        req_bd_info_get.setPassword(password);
        req_bd_info_get.setUsernum(username);
        String param=new Gson().toJson(req_bd_info_get);
        ExPerfectHttp.createService(ExSwzService.class).bd_info_get(param)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_info_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_info_get bd_info_get) {
                        if (bd_info_get.getErrcode()==0){
                            String car_owner_name=bd_info_get.getCname();
                            tvName.setText(car_owner_name);
                        }
                    }
                });
    }

    /**
     * An empty or null address does nothing. Any exception from parsing the address or starting
     * the view intent, such as having no activity that can handle it, is caught and ignored.
     */
    @Override
    public void itemClick(String htmlUrl) {
        if (!TextUtils.isEmpty(htmlUrl)){
            try {
                //把网址转换成Uri对象
                Uri uri = Uri.parse(htmlUrl);
                //通过隐式意图启动系统浏览器
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }catch (Exception e){
            }
        }
    }
}
