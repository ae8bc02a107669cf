/*
 * Shows the logged-in device's details and last known address, and is the entry point to the car,
 * phone-binding and change-password screens. onCreate reads the stored username and password and
 * starts two independent requests. A successful info response fills the owner, plate, phone and
 * SIM fields, keeps the record, and only then wires the car and phone rows. A successful location
 * response starts a reverse geocode whose callback writes the address. The phone and
 * change-password rows first ask for the current password in a dialog. onDestroy releases both
 * requests and the geocoder.
 */
package com.quararia.mobile.bdplatform.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.hplatform.account.BindPhoneActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Bd_info_get;
import com.quararia.mobile.perfecthttp.request.Req_bd_location_last;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Bd_location_last;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdClientActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_sim)
    TextView tvSim;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.isbind)
    TextView isbind;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.fl_changepassword)
    FrameLayout flChangepassword;
    @BindView(R.id.fl_car)
    FrameLayout flCar;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    /**
     * Copied from the application once in onCreate and sent with both requests.
     */
    private String password;
    private String username;
    /**
     * Dialog modes passed to showPassword; each selects which screen opens after the password is
     * confirmed.
     */
    private static final int clickPhone=1;
    private static final int clickPassword=2;
    /**
     * Set only by a successful info response. It is the record passed as a Parcelable extra to the
     * car, phone-binding and change-password screens.
     */
    private Bd_info_get clientInfo;
    /**
     * The two requests and the address lookup, released in onDestroy.
     */
    private Subscription infoSubscription;
    private Subscription locationSubscription;
    /**
     * Created only after a successful location response. It stays null otherwise, which onDestroy
     * checks for.
     */
    private GeoCoder mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_client);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("设备信息");
        MapKeyApplication application = (MapKeyApplication)getApplication();
        password = application.getPassword();
        username = application.getUsername();
        // Both requests are started back to back, and each one updates its own views, so the order
        // in which the responses arrive does not matter.
        getClientData();
        getLastLocation();
        // This row is wired right away, unlike the car and phone rows, which get listeners only
        // after the info response succeeds.
        flChangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword(clickPassword);
            }
        });
    }

/**
 * Shows a centred, cancelable password dialog. The stored password is read from the application at
 * click time rather than from the copy taken in onCreate, so a password changed on the
 * change-password screen is the one required. A wrong entry does nothing, and the dialog stays
 * open.
 */
private void showPassword(final int type){

    ViewHolder contentView=new ViewHolder(R.layout.dialog_loginpassword);
    final DialogPlus dialog= DialogPlus.newDialog(this)
            .setContentHolder(contentView)
            .setGravity(Gravity.CENTER)
            .setCancelable(true)
            .setContentBackgroundResource(R.drawable.dialog_background)
            .create();

    View holderView = dialog.getHolderView();
    final EditText et_password= holderView.findViewById(R.id.et_password);
    final Button bt_comfirm= holderView.findViewById(R.id.bt_comfirm);
    bt_comfirm.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String enteredPassword=et_password.getText().toString();
            MapKeyApplication application=(MapKeyApplication) getApplication();
            String storedPassword = application.getPassword();
            // Only an exact match proceeds. Then the type picks the screen; an unknown type leaves
            // the dialog open.
            if(TextUtils.equals(enteredPassword,storedPassword)) {
                switch(type){
                    case clickPhone:
                        Intent intent=new Intent(BdClientActivity.this,BindPhoneActivity.class);
                        intent.putExtra("bdclient_info",clientInfo);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case clickPassword:
                        Intent intent2 = new Intent(BdClientActivity.this, BdChangepwdActivity.class);
                        intent2.putExtra("bdclient_info", clientInfo);
                        startActivity(intent2);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    });
    dialog.show();
}

    /**
     * Sends the credentials as one JSON string and fills the screen from the response on the main
     * thread.
     */
    private void getClientData(){
        Req_Bd_info_get req_bd_info_get = new Req_Bd_info_get();
        req_bd_info_get.setPassword(password);
        req_bd_info_get.setUsernum(username);
        String param = new Gson().toJson(req_bd_info_get);
        infoSubscription = ExPerfectHttp.createService(ExSwzService.class).bd_info_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_info_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdClientActivity.this, "网络错误，获取设备信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_info_get bdInfoGet) {
                        // A nonzero errcode is ignored without a message: the fields keep their
                        // layout text, and the car and phone rows stay without listeners.
                        if(bdInfoGet.getErrcode()==0){
                            clientInfo = bdInfoGet;
                            final String car_license_num = bdInfoGet.getCcarid();
                            String car_owner_name = bdInfoGet.getCowner();
                            String contact_num = bdInfoGet.getClink();
                            final String sim_num = bdInfoGet.getCid();
                            tvName.setText(car_owner_name);
                            tvCarnum.setText(car_license_num);
                            // A contact number that is null or empty is labelled not bound; any
                            // other value is labelled bound.
                            if(TextUtils.isEmpty(contact_num)){
                                isbind.setText("未绑定");
                            }else{
                                isbind.setText("已绑定");
                            }
                            tvPhone.setText(contact_num);
                            tvSim.setText(sim_num);
                            // These listeners are attached only here, so taps on the car and phone
                            // rows can reach the next screens only after clientInfo is set.
                            flCar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(BdClientActivity.this, BdCarInfoActivity.class);
                                    // The mixed-case key matches what BdCarInfoActivity reads; the
                                    // other two screens use "bdclient_info".
                                    intent.putExtra("bdClient_info",clientInfo);
                                    startActivity(intent);
                                }
                            });
                            rlPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MapKeyApplication application=(MapKeyApplication)getApplication();
                                    // The vehicle group is read at tap time. Only mode 2 opens the
                                    // password dialog; for any other value the tap does nothing.
                                    int group_mode = application.getVehiclegroup();
                                    if(group_mode==2){
                                        showPassword(clickPhone);
                                    }

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends the same credentials and turns the returned coordinates into an address shown in
     * tvAddress.
     */
    private void getLastLocation(){
        Req_bd_location_last req_bd_location_last = new Req_bd_location_last();
        req_bd_location_last.setPassword(password);
        req_bd_location_last.setUsernum(username);
        String param = new Gson().toJson(req_bd_location_last);
        locationSubscription = ExPerfectHttp.createService(ExSwzService.class).bd_location_last(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_location_last>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Also reached when onNext throws on a coordinate that is not a number.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdClientActivity.this, "网络错误，获取位置失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_location_last bd_location_last) {
                        if(bd_location_last.getErrcode()==0){
                            // Coordinates arrive as strings; "39.9" parses to 39.9. Latitude comes
                            // from getBlat and longitude from getBlng, in the order LatLng
                            // expects.
                            double lat = Double.parseDouble(bd_location_last.getBlat());
                            double lon = Double.parseDouble(bd_location_last.getBlng());
                            LatLng latLng = new LatLng(lat,lon);
                            // The geocoder is kept in mSearch so onDestroy can release it.
                            mSearch = GeoCoder.newInstance();
                            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(latLng));
                            OnGetGeoCoderResultListener addresslistener = new OnGetGeoCoderResultListener() {
                                // 反地理编码查询结果回调函数

                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult result) {
                                    // Forward geocoding is not used here, and its failure branch
                                    // does nothing.
                                    if (result == null
                                            || result.error != SearchResult.ERRORNO.NO_ERROR) {
                                        // 详细地址有问题时
                                    }
                                }

                                @Override
                                public void onGetReverseGeoCodeResult(
                                        ReverseGeoCodeResult result) {
                                    // On a null result or an error the address text is left
                                    // unchanged.
                                    if (result == null
                                            || result.error != SearchResult.ERRORNO.NO_ERROR) {
                                    } else {
                                        //附近信息
                                        String sematicDescription = result.getSematicDescription();
                                        String address = result.getAddress().toString();
                                        // Joins the address and the nearby description with one
                                        // space: address A and description B show as "A B".
                                        tvAddress.setText(address+" "+sematicDescription);
                                    }
                                }
                            };
                            mSearch.setOnGetGeoCodeResultListener(addresslistener);
                        }

                    }
                });
    }

    /**
     * Converts the point with BaseUtils.gd_gpsTranstoBaidu and then asks for page 1 of at most 2
     * POIs within 1000 metres of it. The results arrive asynchronously in onPoiSearched.
     */
    private void getPoiData(double Lat,double Lon){
        com.amap.api.maps.model.LatLng latLng = BaseUtils.gd_gpsTranstoBaidu(Lat, Lon,this);
        PoiSearch.Query query=new PoiSearch.Query("","","");
        query.setPageSize(2);
        query.setPageNum(1);
        PoiSearch poiSearch=new PoiSearch(this,query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude,latLng.longitude),1000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Appends each POI to the current address text rather than replacing it. A POI at 120
        // metres adds two spaces, its snippet and "(120米)", so every search lengthens the text.
        ArrayList<PoiItem> pois = poiResult.getPois();
        for (PoiItem poiItem : pois) {
            String address=tvAddress.getText().toString()+"  "+poiItem.getSnippet()+"("+poiItem.getDistance()+"米)";
            tvAddress.setText(address);
        }
    }

    /**
     * Single-item POI lookups are not requested here, so this callback is left empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the response callbacks from touching this activity's views after it
        // is destroyed. Requests that have already finished are skipped.
        if (infoSubscription != null && !infoSubscription.isUnsubscribed()) {
            infoSubscription.unsubscribe();
        }
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
        // Null when no location response has succeeded, since the geocoder is created only then.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
