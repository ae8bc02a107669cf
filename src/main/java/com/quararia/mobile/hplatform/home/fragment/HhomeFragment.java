/*
 * Drives the home screen for the logged-in vehicle: plate and group, mileage, voltage, street
 * address, online state and guard state, plus a single button that sends a guard command. When the
 * fragment is shown or resumed, startGetFunc fetches the terminal's function list, and its reply
 * starts startUpdateData, which polls the last location on an interval and runs getState on every
 * tick. sendCommand picks a command code from the last guard value, then continueRefresh switches
 * to fast polling and starts a 20-second timer. Each polling tick then declares success if the
 * guard value has moved away from recordGuard, or failure once isOutTime is set. The fields guard,
 * recordGuard, isCommandWaiting, isOutTime, isOffline and isHSETALARM carry this state between
 * callbacks, and hide, pause and view destruction cancel the running subscriptions.
 */
package com.quararia.mobile.hplatform.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseFragment;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.customview.TextSwitchView;
import com.quararia.mobile.hplatform.SelectCarActivity;
import com.quararia.mobile.hplatform.home.AlertActivity;
import com.quararia.mobile.hplatform.home.ControlActivity;
import com.quararia.mobile.hplatform.home.DriverActivity;
import com.quararia.mobile.hplatform.home.HFenceActivity;
import com.quararia.mobile.hplatform.home.HistoryShowActivity;
import com.quararia.mobile.hplatform.home.LocationActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_H_Location_last;
import com.quararia.mobile.perfecthttp.request.Req_H_client_control;
import com.quararia.mobile.perfecthttp.request.Req_H_mileage_put;
import com.quararia.mobile.perfecthttp.request.Req_control_func;
import com.quararia.mobile.perfecthttp.request.Req_h_status;
import com.quararia.mobile.perfecthttp.response.Control_func;
import com.quararia.mobile.perfecthttp.response.H_Client_control;
import com.quararia.mobile.perfecthttp.response.H_Location_last;
import com.quararia.mobile.perfecthttp.response.H_mileage_put;
import com.quararia.mobile.perfecthttp.response.H_status;
import com.quararia.mobile.perfecthttp.response.Login_h_single;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HhomeFragment extends BaseFragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_groupname)
    TextView tvGroupname;
    @BindView(R.id.tv_swz)
    ImageView tvSwz;
    @BindView(R.id.iv_swzcar)
    ImageView ivSwzcar;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;

    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_guardstatus)
    TextView tvGuardstatus;
    @BindView(R.id.tv_cmdstate)
    TextView tvCmdstate;
    @BindView(R.id.tv_controlinfo)
    TextView tvControlinfo;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.labelguardstatus)
    TextView labelguardstatus;
    @BindView(R.id.ll_alert)
    LinearLayout llAlert;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_driver)
    LinearLayout llDriver;
    @BindView(R.id.ll_eletric)
    LinearLayout llEletric;

    @BindView(R.id.fl_sendcommand)
    FrameLayout flSendcommand;
    @BindView(R.id.tsv_controlinfo)
    TextSwitchView tsvControlinfo;

    @BindView(R.id.ll_control)
    LinearLayout llControl;
    Unbinder unbinder;

    /**
     * Holds the location polling subscription. Each call to startUpdateData overwrites it, so
     * callers run stopUpdateData first; otherwise the earlier interval would keep running with no
     * reference left to cancel it.
     */
    private Subscription updatesubscribe;
    /**
     * Period in seconds for normal polling, and the first delay when normal polling resumes after
     * a command succeeds.
     */
    private long refreshTime = 15;
    /**
     * A zero initial delay, so the first location request goes out as soon as polling starts.
     */
    private long startDelay = 0;
    /**
     * Last guard code taken from a location reply. It is -1 whenever the guard is unknown or
     * unavailable, and sendCommand's switch has no case for -1, so no command goes out in that
     * state.
     */
    private int guard = -1;
    /**
     * Set by getState from the car status; the next location tick reads it to decide whether to
     * show the offline text instead of guard details.
     */
    private boolean isOffline = false;
    /**
     * One-shot 20-second timer whose only effect is to set isOutTime.
     */
    private Subscription countSubscribe;
    /**
     * The latest status request. getState cancels it before issuing a new one, so only the newest
     * reply updates the views.
     */
    private Subscription stateSubscribe;
    private Subscription mileageSubscribe;
    /**
     * True from the moment a command is sent until a polling tick sees the guard change or the
     * timeout pass.
     */
    private boolean isCommandWaiting = false;
    /**
     * Guard value captured when the command was sent; polling ticks compare against it to detect
     * that the command took effect.
     */
    private int recordGuard;
    /**
     * Dialog texts for the command outcome. continueRefresh replaces both with texts that match
     * the code just sent.
     */
    private String successContent = "指令执行成功";
    private String failContent = "指令执行失败";

    /**
     * Keys passed to changeCarStateShow.
     */
    private static final String STATIC = "static";
    private static final String OFFLINE = "offline";
    private static final String SPORT = "SPORT";
    /**
     * Reverse geocoder created in onCreateView and destroyed in onDestroyView.
     */
    private GeoCoder mSearch;

    private Subscription getFuncsubscribe;
    /**
     * Set by the count timer; the next polling tick with an unchanged guard treats it as command
     * failure.
     */
    private boolean isOutTime;
    /**
     * Raw mileage string from the last successful poll, or from a successful correction. It stays
     * null until then, so changeMillage opens no dialog before the first reply.
     */
    private String mileage;
    /**
     * Set to true by startGetFunc when the function list contains an HSETALARM entry; the guard
     * display and the command button are only active while it is true.
     */
    private boolean isHSETALARM = false;
    /**
     * Ensures the ticker's display interval is set only on the first non-empty function list;
     * later lists only swap the ticker's texts.
     */
    private boolean isControlInfoInTask = false;
    private String mParam1;
    private String mParam2;

    public HhomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HhomeFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static HhomeFragment newInstance(String param1, String param2) {
        // Arguments go into the Bundle so they survive fragment re-creation; onCreate reads them
        // back.
        HhomeFragment fragment = new HhomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, container, false);
        // Views must be bound before any listener below is attached; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Each tile below opens its own activity with no extras.
        llAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AlertActivity.class);
                startActivity(intent);
            }
        });
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LocationActivity.class);
                startActivity(intent);
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HistoryShowActivity.class);
                startActivity(intent);
            }
        });
        llDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DriverActivity.class);
                startActivity(intent);
            }
        });
        llEletric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, HFenceActivity.class);
                startActivity(intent);
            }
        });
        // The command button; its enabled state is switched by the polling and status callbacks.
        flSendcommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommand();
            }
        });

        // Needs the bound views, so it runs after the bind call.
        initUI();
        // Tapping the mileage label opens the correction dialog.
        tvMileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMillage();
            }
        });

        // The reverse geocode listener is attached on each successful poll, not here.
        mSearch = GeoCoder.newInstance();
        return view;
    }

    private void changeCarStateShow(String state) {
        if (TextUtils.equals(state, SPORT)) {

        }
        if (TextUtils.equals(state, STATIC)) {

        }
        if (TextUtils.equals(state, OFFLINE)) {

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopGetFunc();
            stopUpdateData();
            stopCount();
        } else {
            startGetFunc();
            if (isCommandWaiting) {
                startCount(20);
            }
        }
    }


    @Override
    public void onResume() {
        // Checks whether the fragment registered under the tag home is visible, so a resumed but
        // hidden fragment does not start polling.
        if (!getFragmentManager().findFragmentByTag("home").isHidden())

        {
            startGetFunc();
            if (isCommandWaiting) {
                startCount(20);
            }
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        stopGetFunc();
        stopUpdateData();
        stopCount();
    }

    private void initUI() {
        // Reads the login kept by the application for the plate and group name.
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        Login_h_single loginHSingle = application.getLoginHSingle();
        String carLicenseNum = loginHSingle.getCarLicenseNum();
        tvCarnum.setText(carLicenseNum);
        tvGroupname.setText(GetAppUtils.getGroupName(application));

        // Only when the vehicle group value is 1 does the switch icon open car selection; for
        // other values it gets no click listener.
        if (application.getVehiclegroup() == 1) {
            tvSwz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SelectCarActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * start and second are the initial delay and period in seconds. getState runs once right away
     * so the online state is known before the first location tick.
     */
    private void startUpdateData(long start, long second) {
        getState();
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        Login_h_single loginHSingle = application.getLoginHSingle();
        String objectId = loginHSingle.getObjectId();
        String carLicenseNum = loginHSingle.getCarLicenseNum();
        Req_H_Location_last req_H_location_last = new Req_H_Location_last();
        req_H_location_last.setVehicleNum(carLicenseNum);
        req_H_location_last.setObjectId(objectId);
        // The request body is built once, so every tick sends the same vehicle and object id.
        String param = new Gson().toJson(req_H_location_last);
        // Interval ticks go to the IO scheduler, and each tick is flat-mapped into one location
        // request whose reply returns to the main thread.
        updatesubscribe = Observable.interval(start, second, TimeUnit.SECONDS).observeOn(Schedulers.io()).flatMap(new Func1<Long, Observable<H_Location_last>>() {
            @Override
            public Observable<H_Location_last> call(Long aLong) {
                return NewPerfectHttp.createService(NewSwzService.class).h_location_last(param);
            }
        }).observeOn(AndroidSchedulers.mainThread()).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                // On any error the views fall back to placeholders and guard becomes -1. After 5
                // seconds the chain re-subscribes, which restarts the interval with its initial
                // delay. Example: with start 15, the next request goes out about 20 seconds after
                // the failure.
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        tvVoltage.setText("--v");
                        tvMileage.setText("--Km");
                        tvGuardstatus.setText("获取中");
                        tvCmdstate.setText("");
                        flSendcommand.setEnabled(false);
                        changeCarStateShow(OFFLINE);
                        guard = -1;
                        return Observable.timer(5, TimeUnit.SECONDS);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<H_Location_last>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(H_Location_last hLocation_last) {
                // Refreshes the online state on every tick; the isOffline value read below comes
                // from the previous status reply.
                getState();
                if (hLocation_last.getErrcode() == 0) {
                    mileage = hLocation_last.getMileage();
                    tvMileage.setText(hLocation_last.getMileage() + "km");
                    double lat = hLocation_last.getLat();
                    double lon = hLocation_last.getLon();
                    // Converts the device's GPS coordinates to Baidu coordinates before the
                    // reverse geocode. The address arrives later, in addresslistener.
                    LatLng baiduPoint = BaseUtils.gpsTranstoBaidu(lat, lon);
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(baiduPoint));
                    mSearch.setOnGetGeoCodeResultListener(addresslistener);
                    // A negative voltage is shown as the placeholder instead of a number.
                    if (hLocation_last.getVol() >= 0.0) {
                        tvVoltage.setText(hLocation_last.getVol() + "V");
                    } else {
                        tvVoltage.setText("--v");
                    }
                    // Without the HSETALARM function the guard is cleared to -1 and the button
                    // disabled, so sendCommand cannot send anything.
                    if (!isHSETALARM) {
                        changeCarStateShow(SPORT);
                        flSendcommand.setEnabled(false);
                        tvGuardstatus.setText("");
                        tvCmdstate.setText("");
                        guard = -1;
                    } else {
                        guard = hLocation_last.getGuard();
                        if (isOffline) {
                            tvGuardstatus.setText("离线");
                            tvCmdstate.setText("");
                        } else {
                            // While a command is pending, the guard text only changes once the
                            // value differs from recordGuard, which keeps the pending text set by
                            // continueRefresh on screen. When no command is pending, the button is
                            // re-enabled here.
                            if (isCommandWaiting) {
                                if (guard != recordGuard) {
                                    tvGuardstatus.setText(hLocation_last.getGuard_status());
                                }
                            } else {
                                flSendcommand.setEnabled(true);
                                tvGuardstatus.setText(hLocation_last.getGuard_status());
                            }
                            // tvCmdstate shows the action the button will send. Codes 1, 2, 4 and
                            // 5 share one label and the open background, and sendCommand maps them
                            // to SETALARMOFF. Codes 3 and 6 use the other label and the close
                            // background and map to SETALARMON. Code 0 and unknown codes show the
                            // fetching text.
                            switch (hLocation_last.getGuard()) {
                                case 0:
                                    tvGuardstatus.setText("获取中");
                                    flSendcommand.setEnabled(false);
                                    tvCmdstate.setText("");
                                    changeCarStateShow(OFFLINE);
                                    break;
                                case 1:
                                    tvCmdstate.setText("解防");
                                    flSendcommand.setBackgroundResource(R.drawable.bg_ll_sendcmm_open);
                                    changeCarStateShow(SPORT);
                                    break;
                                case 2:
                                    tvCmdstate.setText("解防");
                                    flSendcommand.setBackgroundResource(R.drawable.bg_ll_sendcmm_open);
                                    changeCarStateShow(SPORT);
                                    break;
                                case 3:
                                    tvCmdstate.setText("设防");
                                    flSendcommand.setBackgroundResource(R.drawable.bg_ll_sendcmm_close);
                                    changeCarStateShow(SPORT);
                                    break;
                                case 4:
                                    tvCmdstate.setText("解防");
                                    flSendcommand.setBackgroundResource(R.drawable.bg_ll_sendcmm_open);
                                    changeCarStateShow(STATIC);
                                    break;
                                case 5:
                                    tvCmdstate.setText("解防");
                                    flSendcommand.setBackgroundResource(R.drawable.bg_ll_sendcmm_open);
                                    changeCarStateShow(STATIC);
                                    break;
                                case 6:
                                    tvCmdstate.setText("设防");
                                    flSendcommand.setBackgroundResource(R.drawable.bg_ll_sendcmm_close);
                                    changeCarStateShow(STATIC);
                                    break;
                                default:
                                    tvGuardstatus.setText("获取中");
                                    tvCmdstate.setText("");
                                    changeCarStateShow(OFFLINE);
                                    break;
                            }
                        }

                        // Success test: recordGuard 3 and a reply of 1 means the command took
                        // effect. Fast polling and the timer stop, and normal polling resumes with
                        // its first request refreshTime seconds later.
                        if (isCommandWaiting) {
                            if (guard != recordGuard) {
                                stopCount();
                                // This cancels the subscription that is delivering the current
                                // reply; startUpdateData right after installs a new one in
                                // updatesubscribe.
                                stopUpdateData();
                                isCommandWaiting = false;
                                startUpdateData(refreshTime, refreshTime);
                                isOutTime = false;
                                flSendcommand.setEnabled(true);
                            } else {
                                // Command failure: the guard is unchanged after the count ran out.
                                // Polling restarts with startDelay so fresh data is fetched at
                                // once, and the failure text chosen in continueRefresh is shown.
                                if (isOutTime) {
                                    isCommandWaiting = false;
                                    isOutTime = false;
                                    flSendcommand.setEnabled(true);
                                    stopUpdateData();
                                    startUpdateData(startDelay, refreshTime);
                                    new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE).setTitleText("提示!").setContentText(failContent).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        }
                    }
                } else {
                    // A non-zero errcode resets the views the same way as a transport error, but
                    // without the 5-second retry delay, because the interval keeps running.
                    tvVoltage.setText("--v");
                    tvMileage.setText("--Km");
                    tvGuardstatus.setText("获取中");
                    flSendcommand.setEnabled(false);
                    tvCmdstate.setText("");
                    changeCarStateShow(OFFLINE);
                    guard = -1;
                }
            }
        });

    }

    private void stopUpdateData() {
        // Also cancels the status request, because startUpdateData and every tick start one.
        if (updatesubscribe != null && !updatesubscribe.isUnsubscribed()) {
            updatesubscribe.unsubscribe();
        }
        if (stateSubscribe != null && !stateSubscribe.isUnsubscribed()) {
            stateSubscribe.unsubscribe();
        }
    }

    /**
     * Geocoder callbacks; only the reverse result changes the screen.
     */
    OnGetGeoCoderResultListener addresslistener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址获取失败
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // An empty or failed lookup leaves the previous address on screen instead of blanking
            // it.
            String address = "";
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                address = reverseGeoCodeResult.getAddress();
            }
            if (!TextUtils.isEmpty(address))
                tvAddress.setText(address);
        }
    };


    /**
     * Cancels the function list request or its pending retry.
     */
    private void stopGetFunc() {
        if (getFuncsubscribe != null && !getFuncsubscribe.isUnsubscribed()) {
            getFuncsubscribe.unsubscribe();
        }
    }

    /**
     * Requests the control functions for the terminal once. On error the control tile loses its
     * click action and the request is retried every 5 seconds. Every successful reply, whatever
     * its errcode, ends by starting location polling.
     */
    private void startGetFunc() {
        String termanalNum = GetAppUtils.getTermanalNum((MapKeyApplication) mActivity.getApplication());
        Req_control_func req_control_func = new Req_control_func();
        req_control_func.setTerminalNum(termanalNum);
        String param = new Gson().toJson(req_control_func);

        getFuncsubscribe = NewPerfectHttp.createService(NewSwzService.class).control_func(param)

                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                llControl.setOnClickListener(null);
                                return Observable.timer(5, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .subscribe(new Subscriber<Control_func>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Control_func control_func) {
                        if (control_func.getErrcode() == 0) {
                            int total = control_func.getTotal();
                            // With at least one function, builds the ticker texts. HOBD and
                            // HSETALARM entries are skipped, and other entries become "result
                            // time", e.g. ret "A" and time "T" give "A T", but only when both
                            // parts are non-empty.
                            if (total > 0) {
                                List<Control_func.FuncListBean> func_list = control_func.getFuncList();
                                ArrayList<String> strings = new ArrayList<>();
                                for (int i = 0; i < func_list.size(); i++) {
                                    if (TextUtils.equals(func_list.get(i).getButtonCode(), "HOBD") || TextUtils.equals(func_list.get(i).getButtonCode(), "HSETALARM")) {
                                        continue;
                                    }
                                    String ret = func_list.get(i).getRet();
                                    String operationTime = func_list.get(i).getOperationTime();
                                    String desprition = ret + " " + operationTime;
                                    if (!TextUtils.isEmpty(ret) && !TextUtils.isEmpty(operationTime))
                                        strings.add(desprition);
                                }
                                // An empty list leaves the ticker's earlier texts in place.
                                if (strings.size() > 0) {
                                    String[] res = new String[strings.size()];
                                    strings.toArray(res);
                                    tsvControlinfo.setResources(res);
                                    if (!isControlInfoInTask) {
                                        // 3000 ms per text, applied only the first time.
                                        tsvControlinfo.setTextStillTime(3000);//设置停留时长间隔
                                    }
                                    isControlInfoInTask = true;
                                }

                                // The control tile opens the control screen only while at least
                                // one function exists.
                                llControl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, ControlActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                llControl.setOnClickListener(null);
                            }
                            // The HSETALARM scan covers the whole list, including the entries the
                            // ticker loop skipped.
                            List<Control_func.FuncListBean> funcList = control_func.getFuncList();
                            for (Control_func.FuncListBean fl : funcList) {
                                if (TextUtils.equals(fl.getButtonCode(), "HSETALARM")) {
                                    isHSETALARM = true;
                                }
                            }
                            // Hides the guard label and value and disables the button when the
                            // alarm function is absent.
                            if (!isHSETALARM) {
                                flSendcommand.setEnabled(false);
                                tvGuardstatus.setVisibility(View.GONE);
                                labelguardstatus.setVisibility(View.GONE);
                                tvGuardstatus.setText("");
                                tvCmdstate.setText("");
                                guard = -1;
                            }
                            // Both branches start polling with startDelay, so the first location
                            // request follows the function list at once.
                            startUpdateData(startDelay, refreshTime);
                        } else {
                            // An error code still starts polling, so location and status keep
                            // updating without the function list.
                            llControl.setOnClickListener(null);
                            startUpdateData(startDelay, refreshTime);
                        }
                    }
                });
    }

    /**
     * Command codes chosen by sendCommand from the current guard value.
     */
    private static final String SETALARMON = "SETALARMON";
    private static final String SETALARMOFF = "SETALARMOFF";

    /**
     * Maps guard to a code: 1, 2, 4 and 5 give SETALARMOFF, while 3 and 6 give SETALARMON. 0, -1
     * and any other value leave the code empty, and nothing is sent. The reply is not read;
     * continueRefresh starts at once, and the outcome is judged by later polling ticks.
     */
    private void sendCommand() {
        String code = "";
        switch (guard) {
            case 0:
                break;
            case 1:
                code = SETALARMOFF;
                break;
            case 2:
                code = SETALARMOFF;
                break;
            case 3:
                code = SETALARMON;
                break;
            case 4:
                code = SETALARMOFF;
                break;
            case 5:
                code = SETALARMOFF;
                break;
            case 6:
                code = SETALARMON;
                break;
        }
        if (!TextUtils.isEmpty(code)) {
            // Logs an analytics event before building the request.
            MobclickAgent.onEvent(mActivity, "jiefang");
            MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
            Req_H_client_control req_H_client_control = new Req_H_client_control();
            req_H_client_control.setTerminalNum(GetAppUtils.getTermanalNum(application));
            req_H_client_control.setCarNo(application.getLoginHSingle().getCarLicenseNum());
            req_H_client_control.setCode(code);
            String param = new Gson().toJson(req_H_client_control);
            NewPerfectHttp.createService(NewSwzService.class).h_client_control(param)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<H_Client_control>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(H_Client_control hClient_control) {

                        }
                    });
            continueRefresh(code);
        }
    }


    private void continueRefresh(String code) {
        // The pending flag and the recorded guard must be set before polling restarts, because the
        // first fast tick compares against recordGuard.
        isCommandWaiting = true;
        recordGuard = guard;
        stopUpdateData();
        // Fast polling: the first request goes out 2 seconds after sending, then every 2 seconds.
        startUpdateData(2, 2);
        // Cleared before the new timer starts, so a true value left from an earlier command cannot
        // end this wait on the first tick. Example: sent at t=0, polls at 2, 4, … seconds; the
        // timer fires at 20, and the next tick with an unchanged guard reports failure.
        isOutTime = false;
        startCount(20);
        // Disables the button during the wait and picks the pending text, toast and outcome texts
        // for the code that was sent.
        if (TextUtils.equals(code, SETALARMON)) {
            flSendcommand.setEnabled(false);
            tvGuardstatus.setText("设防中");
            Toast.makeText(mActivity, "设防指令发送成功，20秒内生效", Toast.LENGTH_SHORT).show();
            successContent = "设防成功";
            failContent = "设防失败";
        } else {
            flSendcommand.setEnabled(false);
            tvGuardstatus.setText("解防中");
            Toast.makeText(mActivity, "解防指令发送成功，20秒内生效", Toast.LENGTH_SHORT).show();
            successContent = "解防成功";
            failContent = "解防失败";
        }
    }

    /**
     * Cancels the command timeout timer without touching isOutTime.
     */
    private void stopCount() {
        if (countSubscribe != null && !countSubscribe.isUnsubscribed()) {
            countSubscribe.unsubscribe();
        }
    }

    /**
     * Fires once after second seconds and only sets isOutTime; the polling tick decides the
     * outcome. onResume and onHiddenChanged restart it with a full 20 seconds.
     */
    private void startCount(int second) {
        countSubscribe = Observable.timer(second, TimeUnit.SECONDS).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                isOutTime = true;
            }
        });
    }

    /**
     * Fetches the car's online status. The previous request is cancelled first so an older reply
     * cannot overwrite a newer one.
     */
    private void getState() {
        Req_h_status req_h_status = new Req_h_status();
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String objectId = application.getLoginHSingle().getObjectId();
        req_h_status.setObjectId(objectId);
        String param = new Gson().toJson(req_h_status);
        if (stateSubscribe != null && !stateSubscribe.isUnsubscribed()) {
            stateSubscribe.unsubscribe();
        }
        stateSubscribe = NewPerfectHttp.createService(NewSwzService.class).h_status(param)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_status>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(H_status h_status) {
                        if (h_status.getErrcode() == 0) {
                            String carStatus = h_status.getCarStatus();
                            // Offline: guard -1, the button and the control tile are disabled, and
                            // a fixed message replaces the ticker.
                            if (TextUtils.equals("未上线", carStatus)) {
                                isOffline = true;
                                changeCarStateShow(OFFLINE);
                                tvGuardstatus.setText("离线");
                                tvCmdstate.setText("");
                                guard = -1;
                                flSendcommand.setEnabled(false);
                                tvControlinfo.setVisibility(View.VISIBLE);
                                tvControlinfo.setText("设备离线");
                                tsvControlinfo.setVisibility(View.GONE);
                                llControl.setEnabled(false);
                            } else {
                                tvControlinfo.setVisibility(View.GONE);
                                tsvControlinfo.setVisibility(View.VISIBLE);
                                llControl.setEnabled(true);
                                isOffline = false;
                                if (!isCommandWaiting && isHSETALARM) {
                                    flSendcommand.setEnabled(true);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Opens a dialog to correct the mileage, pre-filled with the stored value cut to a whole
     * number, e.g. "1234.7" becomes 1234. A value that fails to parse raises an exception that the
     * catch absorbs, so no dialog is shown.
     */
    private void changeMillage() {
        if (mileage != null) {
            try {
                int imilleage = (int) Double.parseDouble(mileage);
                ViewHolder contentView = new ViewHolder(R.layout.dialog_change_pwd);
                final DialogPlus dialog = DialogPlus.newDialog(mActivity)
                        .setContentHolder(contentView)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(true)
                        .setContentBackgroundResource(R.drawable.dialog_background)
                        .create();
                View holderView = dialog.getHolderView();
                View cancel = holderView.findViewById(R.id.ll_cancel);
                View comfirm = holderView.findViewById(R.id.ll_comfirm);
                final EditText etmillage = holderView.findViewById(R.id.et_milleage);
                etmillage.setText(imilleage + "");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered text is sent exactly as typed. An empty entry only shows a
                        // toast, and the dialog is dismissed in both cases.
                        String millage = etmillage.getText().toString();
                        if (TextUtils.isEmpty(millage)) {
                            Toast.makeText(mActivity, "修正里程不能为空", Toast.LENGTH_LONG).show();
                        } else {
                            MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
                            final Login_h_single loginHSingle = application.getLoginHSingle();
                            String objectId = loginHSingle.getObjectId();
                            String carLicenseNum = loginHSingle.getCarLicenseNum();
                            Req_H_mileage_put req_H_mileage_put = new Req_H_mileage_put();
                            req_H_mileage_put.setVehicleNum(carLicenseNum);
                            req_H_mileage_put.setNewMileage(millage);
                            req_H_mileage_put.setObjectId(objectId);
                            String param = new Gson().toJson(req_H_mileage_put);
                            mileageSubscribe = NewPerfectHttp.createService(NewSwzService.class).h_mileage_put(param)
                                    .unsubscribeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<H_mileage_put>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(H_mileage_put h_mileage_put) {
                                            // Only a zero errcode shows the server message and
                                            // updates both the label and the stored mileage used
                                            // by the next dialog.
                                            if (h_mileage_put.getErrcode() == 0) {
                                                Toast.makeText(mActivity, h_mileage_put.getMsg(), Toast.LENGTH_LONG).show();
                                                tvMileage.setText(millage + "km");
                                                mileage = millage;
                                            }
                                        }
                                    });

                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * All subscriptions are stopped before the views are unbound, so no callback writes to views
     * that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopGetFunc();
        stopUpdateData();
        stopCount();
        // Cancels a mileage correction still in flight.
        if (mileageSubscribe != null && !mileageSubscribe.isUnsubscribed()) {
            mileageSubscribe.unsubscribe();
        }
        // Releases the geocoder; the next onCreateView creates a new one.
        mSearch.destroy();
        unbinder.unbind();

    }
}
