/*
 * Lets a user choose a service package for a vehicle and pay for it with Alipay or WeChat Pay. The
 * "plam" extra picks the backend: "H" loads client info and packages by object id, plate and
 * vehicle team, while any other value loads them with a username and password. Both branches fill
 * the same header views and RecyclerView, and enable the pay button once client info arrives.
 * Tapping pay copies the checked package into shared fields and opens a channel dialog; alipay()
 * and wechatPay() build the same order from those fields and pass the server's reply to the
 * matching SDK. Alipay results return through mHandler, and WeChat results arrive as a local "pay"
 * broadcast caught by wechatPaystateReceiver, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.quararia.mobile.hplatform.account;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.PaySwzService;
import com.quararia.mobile.perfecthttp.PerfectHttpMethods;
import com.quararia.mobile.perfecthttp.adapter.BdPackageAdapter;
import com.quararia.mobile.perfecthttp.adapter.PackageAdapter;
import com.quararia.mobile.perfecthttp.request.Req_Bd_info_get;
import com.quararia.mobile.perfecthttp.request.Req_Bd_packages_get;
import com.quararia.mobile.perfecthttp.request.Req_H_Client_info;
import com.quararia.mobile.perfecthttp.request.Req_H_package_get;
import com.quararia.mobile.perfecthttp.request.Req_Pay;
import com.quararia.mobile.perfecthttp.response.Alipay;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Bd_packages_get;
import com.quararia.mobile.perfecthttp.response.H_Client_info;
import com.quararia.mobile.perfecthttp.response.H_package_get;
import com.quararia.mobile.perfecthttp.response.WechatPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity {
    /**
     * Message code for the Alipay result; handleMessage acts only on this value, and the payment
     * thread sets the literal 1, so the two must stay equal.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sim)
    TextView tvSim;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.bt_pay)
    Button btPay;
    /**
     * Packages for the "H" branch; null until getPackage succeeds, and selectPay returns at once
     * while it is null or empty. selectPay reads each item's checked flag from this list.
     */
    private List<H_package_get.PackageListBean> packageList;
    /**
     * Status text read from the extras in the "H" branch only; two exact strings switch payType to
     * "activepay".
     */
    private String msg;
    private String car_license_num;
    /**
     * Sent with every order; defaults to "normalpay", and only the "H" branch can change it.
     */
    private String payType;
    /**
     * Branch selector from the extras: "H" against every other value. It is also sent as the
     * order's palm field, and alipay() and wechatPay() compare it with "BD" to decide whether to
     * send credentials.
     */
    private String plam;
    private String veh_team;
    private String object_id;
    /**
     * Order fields from price to packageName are copied from the checked package in selectPay and
     * read by alipay() and wechatPay(); they stay null until a package has been selected.
     */
    private String price;
    private String insuranceyear;
    private String cardyear;
    private String serviceyear;
    private String remark;
    private String packageName;
    /**
     * Set by whichever client-info call succeeds and sent as the order's service end date; it is
     * null if that call failed.
     */
    private String service_end_time;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set only outside the "H" branch; username and password authenticate the info and package
     * calls and, for "BD", are also sent with the order.
     */
    private String username;
    private String password;
    /**
     * Packages for the non-"H" branch, filled by getBdPackage and read by selectPay in the same
     * way as packageList.
     */
    private List<Bd_packages_get.ItemsBean> bd_packageList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // Callers must start this screen with extras, because plam is read from them without a
        // null check.
        final Bundle extras = getIntent().getExtras();
        toolbarTitle.setText("选择套餐");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        plam = extras.getString("plam");
        payType = "normalpay";
        if (TextUtils.equals(plam, "H")) {
            msg = extras.getString("msg");
            veh_team = extras.getString("veh_team");
            car_license_num = extras.getString("car_license_num");
            object_id = extras.getString("object_id");
            //下单时判断是否为NormalPay 或者ActivePay
            if (TextUtils.equals("激活试用中", msg) || TextUtils.equals("激活试用期已到,请续费使用", msg)) {
                payType = "activepay";
            } else {
                // Any other msg, including null, keeps normalpay, because TextUtils.equals
                // compares null without throwing.
                payType = "normalpay";
            }
            //获取套餐信息和用户信息
            getPackage();
            // The two requests run concurrently and neither waits for the other, so the list and
            // the header can fill in either order.
            getPerson();
        } else {
            username = extras.getString("username");
            password = extras.getString("password");
            // Same pattern as the "H" branch: header and package list load independently from the
            // other backend.
            getBdPerson();
            getBdPackage();
        }

        // This runs before either response is handled, because results are observed on the main
        // thread, which is still running onCreate. Only a client-info response with errcode 0
        // enables the button again.
        btPay.setEnabled(false);
        // Registered before any payment can start, so a WeChat result broadcast is not missed;
        // onDestroy unregisters it.
        registerReceiver();

        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击支付按钮弹出对话框，用户选择使用支付宝还是微信
                selectPay();
            }
        });
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, EContractActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the account's vehicle details with the stored username and password and fills the
     * header; errors are dropped silently, so the pay button stays disabled.
     */
    private void getBdPerson() {
        Req_Bd_info_get req_bd_info_get = new Req_Bd_info_get();
        req_bd_info_get.setUsernum(username);
        req_bd_info_get.setPassword(password);
        String param = new Gson().toJson(req_bd_info_get);
        // The request goes out as one JSON string; the call runs on the io scheduler and delivers
        // to the main thread so the views can be updated directly.
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_info_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_info_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_info_get bdInfoGet) {
                        // Only errcode 0 updates anything; any other code leaves the header empty
                        // and the button disabled.
                        if (bdInfoGet.getErrcode()==0) {
                            service_end_time = bdInfoGet.getCendtime();
                            car_license_num = bdInfoGet.getCcarid();
                            String cname = bdInfoGet.getCname();
                            String cowner = bdInfoGet.getCowner();
                            tvCarnum.setText(car_license_num);
                            // The owner name goes into the tvSim view, where the "H" branch shows
                            // the terminal number.
                            tvSim.setText(cowner);
                            tvName.setText(cname);

                            btPay.setEnabled(true);
                            // Installed only in this branch and only after a successful response.
                            // The button is already enabled at this point; from then on, unticking
                            // the agreement box disables it and ticking enables it again.
                            cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    btPay.setEnabled(b);
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Loads the account's packages into the RecyclerView; errors are dropped, which leaves
     * bd_packageList null, so selectPay returns without showing a dialog.
     */
    private void getBdPackage() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        Req_Bd_packages_get req_bd_packages_get = new Req_Bd_packages_get();
        req_bd_packages_get.setPassword(password);
        req_bd_packages_get.setUsernum(username);
        String param = new Gson().toJson(req_bd_packages_get);
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_packages_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_packages_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_packages_get bd_packages_get) {
                        // The adapter receives the list that selectPay later scans for checked
                        // items; non-zero errcode leaves the list empty.
                        if (bd_packages_get.getErrcode()==0){
                            bd_packageList = bd_packages_get.getItems();
                            BdPackageAdapter bdPackageAdapter = new BdPackageAdapter(bd_packageList);
                            rv.addItemDecoration(
                                    new DividerItemDecoration(PayActivity.this, DividerItemDecoration.VERTICAL));
                            rv.setAdapter(bdPackageAdapter);
                        }


                    }
                });
    }

    /**
     * Fetches the owner name, plate and terminal number for object_id and car_license_num; a
     * network error shows a toast and leaves the pay button disabled.
     */
    private void getPerson() {
        Req_H_Client_info req_H_client_info = new Req_H_Client_info();
        req_H_client_info.setObjectId(object_id);
        req_H_client_info.setVehicleNum(car_license_num);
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
                        Toast.makeText(PayActivity.this, "获得用户信息错误，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_Client_info HClient_info) {
                        if (HClient_info.getErrcode()==0) {
                            String car_owner_name = HClient_info.getCar_owner_name();
                            // This local car_license_num only feeds the view; the field that
                            // orders send keeps the plate from the extras.
                            String car_license_num = HClient_info.getCar_license_num();
                            String terminal_num = HClient_info.getTerminal_num();
                            service_end_time = HClient_info.getService_end_time();
                            tvCarnum.setText(car_license_num);
                            tvSim.setText(terminal_num);
                            tvName.setText(car_owner_name);

                            // In this branch the agreement box has no listener, so it does not
                            // toggle the button.
                            btPay.setEnabled(true);
                        }

                    }
                });
    }

    /**
     * Loads packages for veh_team; errors are dropped, so packageList stays null and selectPay
     * returns at once.
     */
    private void getPackage() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        Req_H_package_get req_h_package_get = new Req_H_package_get();
        req_h_package_get.setVehTeam(veh_team);
        String param = new Gson().toJson(req_h_package_get);
        NewPerfectHttp.createService(NewSwzService.class)
                .h_package_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_package_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(H_package_get h_package_get) {
                        // Only errcode 0 fills the list; otherwise packageList stays null and
                        // nothing is shown.
                        if (h_package_get.getErrcode()==0){
                            packageList = h_package_get.getPackageList();
                            PackageAdapter packageAdapter = new PackageAdapter(packageList);
                            rv.addItemDecoration(
                                    new DividerItemDecoration(PayActivity.this, DividerItemDecoration.VERTICAL));
                            rv.setAdapter(packageAdapter);
                        }

                    }
                });

    }


    /**
     * 弹出一个对话框，选择微信支付或者支付宝支付
     */
    private void selectPay() {
        // Both branches do the same work with different item types: every checked item overwrites
        // the shared order fields and opens its own dialog.
        if (TextUtils.equals(plam, "H")) {
            if (packageList == null || packageList.size() == 0) {
                return;
            }
            // Loops over all items, so with two checked packages the fields end up holding the
            // second and two dialogs open; with none checked nothing happens.
            for (H_package_get.PackageListBean packageBean : packageList) {
                if (packageBean.isChecked()) {
                    insuranceyear = packageBean.getInsuranceyear();
                    cardyear = packageBean.getCardyear();
                    packageName = packageBean.getPackageName();
                    price = packageBean.getPrice();
                    serviceyear = packageBean.getServiceyear();
                    remark = packageBean.getRemark();
                    // A new dialog is built on each tap; its close, Alipay and WeChat rows all
                    // dismiss it, and the two payment rows start an order first.
                    final ViewHolder contentView = new ViewHolder(R.layout.dialog_select_pay);
                    final DialogPlus dialog = DialogPlus.newDialog(this)
                            .setContentHolder(contentView)
                            .setGravity(Gravity.CENTER)
                            .setCancelable(true)
                            .setContentBackgroundResource(R.drawable.dialog_background)
                            .create();
                    View holderView = dialog.getHolderView();
                    holderView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    holderView.findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // alipay() only starts an asynchronous request, so the dialog closes
                            // while the order is still being placed.
                            alipay();
                            dialog.dismiss();
                        }
                    });
                    holderView.findViewById(R.id.rl_wechat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wechatPay();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        } else {
            if (bd_packageList == null || bd_packageList.size() == 0) {
                return;
            }
            for (Bd_packages_get.ItemsBean bdPackage : bd_packageList) {
                if (bdPackage.isChecked()) {
                    // Concatenating with "" turns each value into its string form, for example 2
                    // becomes "2"; remark takes the equipment name.
                    insuranceyear = bdPackage.getInsurlimit() + "";
                    cardyear = bdPackage.getSimlimit() + "";
                    packageName = bdPackage.getPname()+"";
                    price = bdPackage.getPprice()+"";
                    serviceyear = bdPackage.getPclimit()+"";
                    remark = bdPackage.getEquname();
                    final ViewHolder contentView = new ViewHolder(R.layout.dialog_select_pay);
                    final DialogPlus dialog = DialogPlus.newDialog(this)
                            .setContentHolder(contentView)
                            .setGravity(Gravity.CENTER)
                            .setCancelable(true)
                            .setContentBackgroundResource(R.drawable.dialog_background)
                            .create();
                    View holderView = dialog.getHolderView();
                    holderView.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    holderView.findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alipay();
                            dialog.dismiss();
                        }
                    });
                    holderView.findViewById(R.id.rl_wechat).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wechatPay();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

            }
        }

    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        // Builds the order from the fields selectPay set plus the identity fields, so it depends
        // on a package having been checked first.
        Req_Pay req_Pay = new Req_Pay();
        req_Pay.setCardYear(cardyear);
        req_Pay.setCarNum(car_license_num);
        req_Pay.setInsuranceYear(insuranceyear);
        req_Pay.setPackageName(packageName);
        req_Pay.setRemark(remark);
        req_Pay.setPrice(price);
        req_Pay.setServiceEndDate(service_end_time);
        req_Pay.setServiceYear(serviceyear);
        req_Pay.setPayType(payType);
        req_Pay.setPalm(plam);
        // For "BD" the username is sent as the object id along with the password; every other plam
        // sends object_id, which stays null outside the "H" branch.
        if (TextUtils.equals(plam, "BD")) {
            req_Pay.setPassword(password);
            req_Pay.setObjectId(username);
        } else {
            req_Pay.setObjectId(object_id);
        }
        req_Pay.setAppname("大冶");
        String param = new Gson().toJson(req_Pay);
        // Order creation goes to a separate pay service; a network failure shows a toast, and
        // there is no retry.
        PerfectHttpMethods.createService(PaySwzService.class)
                .alipay(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Alipay>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PayActivity.this, "网络错误，下单失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Alipay alipay) {
                        // Any non-zero errcode ends the flow without a message.
                        if (alipay.getErrcode() == 0) {
                            // The server's result string is passed unchanged to the Alipay SDK as
                            // the order.
                            final String orderInfo = alipay.getResult();   // 订单信息
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    // payV2 blocks until the Alipay flow ends and returns a map of
                                    // result fields.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    // Must equal SDK_PAY_FLAG, or handleMessage ignores the
                                    // result.
                                    msg.what = 1;
                                    msg.obj = result;
                                    // Posting to mHandler moves the toast and finish() back to the
                                    // main thread.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    private void wechatPay() {
        // Sends the same order as alipay() to the WeChat endpoint; a network error only prints a
        // stack trace and shows no toast.
        Req_Pay req_Pay = new Req_Pay();
        req_Pay.setCardYear(cardyear);
        req_Pay.setCarNum(car_license_num);
        req_Pay.setInsuranceYear(insuranceyear);
        req_Pay.setPackageName(packageName);
        req_Pay.setRemark(remark);
        req_Pay.setPrice(price);
        req_Pay.setServiceEndDate(service_end_time);
        req_Pay.setServiceYear(serviceyear);
        req_Pay.setPayType(payType);
        req_Pay.setPalm(plam);
        if (TextUtils.equals(plam, "BD")) {
            req_Pay.setPassword(password);
            req_Pay.setObjectId(username);
        } else {
            req_Pay.setObjectId(object_id);
        }
        req_Pay.setAppname("大冶");
        String param = new Gson().toJson(req_Pay);
        PerfectHttpMethods.createService(PaySwzService.class)
                .wechatPay(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatPay>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(WechatPay wechatPay) {
                        if (wechatPay.getErrcode() == 0) {
                            // The app id comes from the server's response and is registered with
                            // WeChat before any request is sent.
                            IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, wechatPay.getAppid(), false);
                            api.registerApp(wechatPay.getAppid());

                            PayReq request = new PayReq();
                            // The PayReq is created before these checks but is only filled and
                            // sent when WeChat is installed and supports the pay API.
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(PayActivity.this, "请安装微信后再支付订单", Toast.LENGTH_LONG).show();
                                return;
                            }
                            //判断当前微信的版本是否支持微信支付
                            if (api.isWXAppSupportAPI()) {
                                request.appId = wechatPay.getAppid();
                                request.partnerId = wechatPay.getPartnerid();
                                request.prepayId = wechatPay.getPrepayid();
                                request.packageValue = wechatPay.getPackageX();
                                request.nonceStr = wechatPay.getNoncestr();
                                request.timeStamp = wechatPay.getTimestamp();
                                request.sign = wechatPay.getSign();
                                // sendReq hands control to WeChat; the outcome comes back later as
                                // the "pay" broadcast handled by wechatPaystateReceiver.
                                api.sendReq(request);
                            } else {
                                Toast.makeText(PayActivity.this, "微信版本不支持", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });

    }

    /**
     * LocalBroadcastManager delivers only in-process broadcasts sent through it, so the result
     * must be posted from inside this app.
     */
    private void registerReceiver() {
        //注册广播接收器
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // The sender must use this exact action string, or the receiver never fires.
        intentFilter.addAction("pay");
        broadcastManager.registerReceiver(wechatPaystateReceiver, intentFilter);
    }

    /**
     * Reacts only to state "success" or "fail". Each shows the result as a toast, closes this
     * screen and starts a new PayActivity with this one's extras and "type" 2 or 1; any other
     * state is ignored.
     */
    private BroadcastReceiver wechatPaystateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            if ("success".equals(state)) {
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                // finish() only schedules the close, so the startActivity call below still runs
                // with this activity as its context.
                finish();
                Intent intent1 = new Intent(getIntent());
                intent1.putExtra("type", 2);
                startActivity(intent1);
            }
            if ("fail".equals(state)) {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
                Intent intent1 = new Intent(getIntent());
                intent1.putExtra("type", 1);
                startActivity(intent1);
            }


        }
    };

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there and
     * can show toasts and call finish().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    //9000 表示订单支付成功
                    String resultInfo = result.get("resultStatus");
                    // Any other status, including a missing one, shows the failure toast and keeps
                    // this screen open.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success closes the screen without restarting it, unlike the WeChat path,
                        // which reopens it with a type extra.
                        finish();
                    } else {
                        //支付失败
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; broadcastManager is set there before any
        // destroy can happen.
        broadcastManager.unregisterReceiver(wechatPaystateReceiver);
    }
}
