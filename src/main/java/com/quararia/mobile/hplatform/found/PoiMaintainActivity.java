/*
 * Gets one location fix, then searches for nearby POIs matching a fixed keyword within a chosen
 * radius and lists them, marking those the client has starred. onCreate requests the owner's name,
 * reads the client id, sets up both spinners and starts single-shot locating. The location
 * callback stores the coordinates, stops locating and calls poiSearch. onPoiSearched hands the
 * results to dealPoiData, which fetches the client's starred POIs before building the list
 * adapter. Spinner changes and onRestart rerun the search with the stored coordinates and range,
 * and star toggles reported by the adapter adjust the favourites counter.
 */
package com.quararia.mobile.hplatform.found;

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
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.CheckPermissionsActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.PoiDetailAdapter;
import com.quararia.mobile.perfecthttp.request.Req_H_Client_info;
import com.quararia.mobile.perfecthttp.request.Req_poi_get;
import com.quararia.mobile.perfecthttp.response.H_Client_info;
import com.quararia.mobile.perfecthttp.response.MyPoiResult;
import com.quararia.mobile.perfecthttp.response.Poi_get;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PoiMaintainActivity extends CheckPermissionsActivity implements PoiSearch.OnPoiSearchListener, PoiDetailAdapter.OnStarClickListener, PoiDetailAdapter.OnItemClickListener {

  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.sp_distance) NiceSpinner spDistance;
  @BindView(R.id.sp_fiter) NiceSpinner spFiter;
  @BindView(R.id.rv) RecyclerView rv;
  /**
   * Search radius in metres passed to SearchBound; initSpinner sets it to 3000 and the distance
   * spinner changes it.
   */
  private int range;
  private LinkedList<String> data_distance;
  private LinkedList<String> data_filter;
  /**
   * Set only by a successful location fix; until then both coordinates are 0.0, which is what any
   * earlier search uses.
   */
  private double longitude;
  private double latitude;
  private static final int WRITE_COARSE_LOCATION_REQUEST_CODE = 1;
  @BindView(R.id.photo) SimpleDraweeView photo;
  @BindView(R.id.tv_name) TextView tvName;
  @BindView(R.id.tv_address) TextView tvAddress;
  @BindView(R.id.tv_allstar) TextView tvAllstar;
  @BindView(R.id.rl) LinearLayout rl;
  /**
   * Shown in tvAllstar; replaced by the server's count in dealPoiData and moved by one in
   * updateAllstar.
   */
  private int allstarCount;//收藏的维修点数量
  /**
   * Object id of the logged-in client, used as the key for the starred-POI request and passed to
   * each adapter.
   */
  private String clientID;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_poi_maintain);
    ButterKnife.bind(this);

    // Asynchronous; tvName is filled only if the response arrives with errcode 0.
    getClientData();

    MapKeyApplication application = (MapKeyApplication) getApplication();
    // Read here, before locating starts, so it is already set when search results reach
    // dealPoiData.
    clientID = application.getLoginHSingle().getObjectId();

    //返回
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    toolbarTitle.setText("维修点查询");


    // Runs before startLocation so range already holds 3000 m when the first fix triggers a
    // search.
    initSpinner();

    // initLocation must come first because startLocation uses locationClient without a null check.
    initLocation();
    startLocation();

    // Opens the favourites screen; on return, onRestart reruns the search, so star marks and the
    // count reflect changes made there.
    rl.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(PoiMaintainActivity.this, StarPoiActivity.class);
        startActivity(intent);
      }
    });
  }

  private void initSpinner() {
    //初始化数据，设置默认范围3公里以内
    range = 3000;
    spDistance.setTextSize(18);
    spFiter.setTextSize(18);
    data_distance = new LinkedList<>(Arrays.asList("附近", "1000米", "2000米", "3000米",
        "5公里", "10公里"));
    data_filter = new LinkedList<>(Arrays.asList("全部", "有优惠"));

    spDistance.attachDataSource(data_distance);
    spDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the spinner position to metres. "附近" (position 0) and "3000米" (position 3) both
        // give 3000; picking "5公里" at position 4 sets 5000.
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
        // Every selection starts a new search around the last stored coordinates.
        poiSearch(longitude, latitude, range);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    spFiter.attachDataSource(data_filter);
    spFiter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 reruns the search; position 1 empties the list by removing its adapter,
        // without any query.
        switch (position) {
          case 0: //全部
            poiSearch(longitude, latitude, range);
            break;
          case 1: //有优惠
            rv.setAdapter(null);//静态处理
            break;
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  private void poiSearch(double longitude, double latitude, int range) {
    // Fixed keyword; the empty type and city arguments leave the circular bound below as the only
    // limit.
    String searchStr = "摩托车维修";
    PoiSearch.Query query = new PoiSearch.Query(searchStr, "", "");
    PoiSearch poiSearch = new PoiSearch(this, query);
    poiSearch.setOnPoiSearchListener(this);
    // LatLonPoint takes latitude first; the bound is a circle of range metres around that point.
    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), range));
    // Results arrive later in onPoiSearched, because this activity is registered as the listener.
    poiSearch.searchPOIAsyn();
  }

  @Override
  public void onPoiSearched(PoiResult poiResult, int rCode) {
    // 1000 is AMap's success code; on any other code there is no result.
    if (rCode != 1000) {
      Toast.makeText(this, "搜索维修点失败", Toast.LENGTH_SHORT).show();
      return;
    }
    // Every successful search rebuilds the whole list through dealPoiData.
    ArrayList<PoiItem> pois = poiResult.getPois();
    dealPoiData(pois);
  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  /**
   * The search results are kept and marked only once the client's starred POIs have been fetched;
   * pois is final because both callbacks read it.
   */
  private void dealPoiData(final ArrayList<PoiItem> pois) {
    //先获取个人收藏的维修点
    Req_poi_get req_poi_get = new Req_poi_get();
    req_poi_get.setObjectId(clientID);
    String param = new Gson().toJson(req_poi_get);
    NewPerfectHttp.createService(NewSwzService.class)
        .poi_get(param)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Poi_get>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // If the favourites request fails, the list is still shown, with every item unstarred,
            // and the counter keeps its old value.
            ArrayList<MyPoiResult> poiResults = new ArrayList<>();
            for (PoiItem item : pois) {
              MyPoiResult poiResult = new MyPoiResult(item.getPhotos(), item.getSnippet(), item.getTitle(), item.getDistance(), false, item.getPoiId());
              poiResults.add(poiResult);
            }
            PoiDetailAdapter poiDetailAdapter = new PoiDetailAdapter(poiResults, PoiMaintainActivity.this,
                PoiMaintainActivity.this, clientID);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PoiMaintainActivity.this);
            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(poiDetailAdapter);
          }

          @Override
          public void onNext(Poi_get poi_get) {
            List<Poi_get.PoiListBean> poiList = new ArrayList<>();
            // Only errcode 0 replaces the empty list; otherwise no item is starred and the counter
            // is left as it was.
            if (poi_get.getErrcode() == 0) {
              //获得该客户所有收藏的维修点
              poiList = poi_get.getPoiList();

              //显示所有收藏的维修点数量
              allstarCount = poiList.size();
              tvAllstar.setText("我的收藏(" + allstarCount + ")");
            }

            ArrayList<MyPoiResult> poiResults = new ArrayList<>();
            //遍历搜索到的所有维修点信息
            for (PoiItem item : pois) {
              boolean istar = false;

              // An item is starred when any favourite has the same POI id; for example, 20 results
              // checked against 5 favourites take 100 comparisons.
              for (Poi_get.PoiListBean bean : poiList) {
                if (TextUtils.equals(bean.getPoiId(), item.getPoiId())) {
                  istar = true;
                }
              }

              MyPoiResult poiResult = new MyPoiResult(item.getPhotos(), item.getSnippet(), item.getTitle(), item.getDistance(), istar, item.getPoiId());
              poiResults.add(poiResult);
            }
            PoiDetailAdapter poiDetailAdapter = new PoiDetailAdapter(poiResults, PoiMaintainActivity.this,
                PoiMaintainActivity.this, clientID);
            // A fresh adapter and layout manager replace the previous list each time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PoiMaintainActivity.this);
            rv.setLayoutManager(linearLayoutManager);
            rv.setAdapter(poiDetailAdapter);
          }
        });
  }

  //-------------------高德地图定位相关--------------------------------
  //声明AMapLocationClient类对象
  private AMapLocationClient locationClient = null;
  //声明定位回调监听器
  AMapLocationListener locationListener = new AMapLocationListener() {
    // A null location or a non-zero error code shows a failure toast and starts no search.
    @Override
    public void onLocationChanged(AMapLocation loc) {
      if (null != loc) {
        //解析定位结果
        if (loc.getErrorCode() == 0) {
          // Stored in fields so later spinner changes and onRestart can search around the same
          // point.
          longitude = loc.getLongitude();
          latitude = loc.getLatitude();
          String address = loc.getAddress();
          tvAddress.setText(address);

          //当获取到定位结果后，立即停止定位服务
          stopLocation();

          // The first search runs only here, once a successful fix has arrived.
          poiSearch(longitude, latitude, range);
        } else {
          Toast.makeText(PoiMaintainActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(PoiMaintainActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
      }
    }
  };

  /**
   * 初始化定位
   */
  private void initLocation() {
    //初始化client
    locationClient = new AMapLocationClient(this.getApplicationContext());
    //设置定位参数
    locationClient.setLocationOption(getDefaultOption());
    //设置定位监听
    locationClient.setLocationListener(locationListener);
  }

  //启动定位
  private void startLocation() {
    // Its single result, or an error, is delivered to locationListener.
    locationClient.startLocation();
  }

  private void stopLocation() {
    // Called from the location callback once a fix has been received.
    locationClient.stopLocation();
  }

  /**
   * Nulls the client after destroying it, so a repeated call does nothing.
   */
  private void destroyLocation() {
    if (null != locationClient) {
      /**
       * 如果AMapLocationClient是在当前Activity实例化的，
       * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
       */
      locationClient.onDestroy();
      locationClient = null;
    }
  }

  /**
   * 默认的定位参数
   *
   */
  private AMapLocationClientOption getDefaultOption() {
    // setNeedAddress(true) is what makes loc.getAddress() return text for tvAddress, and
    // setOnceLocation(true) makes the client deliver a single fix.
    AMapLocationClientOption option = new AMapLocationClientOption();
    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
    option.setGpsFirst(false);//不优先使用gps
    option.setHttpTimeOut(30000);//网络请求超时时间30秒
    option.setInterval(2000);//定位间隔2秒
    option.setNeedAddress(true);//返回逆地址信息
    option.setOnceLocation(true);//单次定位
    option.setOnceLocationLatest(false);//不等待wifi刷新
    // This setter is static, so it sets the protocol for every AMapLocationClientOption in the
    // process, not just this option.
    AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求使用HTTP协议
    option.setSensorEnable(false);//不使用传感器
    option.setWifiScan(true);//开启wifi扫描
    option.setLocationCacheEnable(true); //使用缓存定位
    return option;
  }

  /**
   * Reruns the search with the stored coordinates and range, refreshing star marks and the counter
   * after returning from another screen.
   */
  @Override protected void onRestart() {
    super.onRestart();
    poiSearch(longitude, latitude, range);
  }

  /**
   * Releases the location client created in initLocation.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    destroyLocation();
  }

  /**
   * Called by the adapter with whether the star request succeeded and the item's new state; the
   * counter changes only on success.
   */
  @Override public void onStarClick(boolean success, boolean star) {
    if (success) {
      if (star) {
        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
      }
      updateAllstar(star);
    } else {
      Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Moves the local count by one, so 4 becomes 5 after starring or 3 after unstarring; the next
   * dealPoiData replaces it with the server's count.
   */
  private void updateAllstar(boolean isStar) {
    if (isStar) {
      allstarCount++;
      tvAllstar.setText("我的收藏(" + allstarCount + ")");
    } else {
      allstarCount--;
      tvAllstar.setText("我的收藏(" + allstarCount + ")");
    }
  }

  /**
   * 获取车主信息
   */
  private void getClientData() {
    // The request is keyed by the car number and object id held by the application; errors are
    // ignored and tvName is left unchanged.
    Req_H_Client_info req_H_client_info = new Req_H_Client_info();
    MapKeyApplication application = (MapKeyApplication) getApplication();
    String carLicenseNum = GetAppUtils.getCarnum(application);
    String objectId = GetAppUtils.getObjectID(application);
    req_H_client_info.setObjectId(objectId);
    req_H_client_info.setVehicleNum(carLicenseNum);
    String param = new Gson().toJson(req_H_client_info);
    NewPerfectHttp.createService(NewSwzService.class)
        .h_client_info(param)
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<H_Client_info>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(H_Client_info HClient_info) {
            if (HClient_info.getErrcode() == 0) {
              tvName.setText(HClient_info.getCar_owner_name());
            }
          }
        });
  }

  /**
   * 用浏览器打开维修点的htmlUrl
   */
  @Override public void itemClick(String htmlUrl) {

    // A null or empty URL is ignored; any exception from parsing or starting the activity, for
    // example when no app can handle the URL, is caught and dropped.
    if (!TextUtils.isEmpty(htmlUrl)) {
      try {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUrl));
        startActivity(browserIntent);
      } catch (Exception e) {

      }
    }
  }
}
