/*
 * Drives a vehicle home screen that polls a server for the tracked car's location, voltage,
 * mileage and guard state, and sends a two-way guard command. Showing the fragment (through
 * onResume, or onHiddenChanged with false) calls startGetFunc, which loads the function list, sets
 * isBDSETALARM and then starts the location loop in startUpdateData. Each location tick also calls
 * getState, and the online flag from that reply decides how the next tick paints the guard views.
 * sendCommand picks S12 or S13 from the current guard code, then continueRefresh switches polling
 * to 2 seconds and arms a 20-second timer; later ticks compare the guard code with recordGuard to
 * end the wait. Pausing, hiding or destroying the view cancels the loops through the stop methods.
 */
package com.quararia.mobile.bdplatform.home.fragment;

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
import com.quararia.mobile.bdplatform.home.BdAlertActivity;
import com.quararia.mobile.bdplatform.home.BdControlActivity;
import com.quararia.mobile.bdplatform.home.BdDriverActivity;
import com.quararia.mobile.bdplatform.home.BdFenceActivity;
import com.quararia.mobile.bdplatform.home.BdHistoryActivity;
import com.quararia.mobile.bdplatform.home.BdLocationActivity;
import com.quararia.mobile.customview.TextSwitchView;
import com.quararia.mobile.hplatform.SelectCarActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Bd_client_control;
import com.quararia.mobile.perfecthttp.request.Req_Bd_info_get;
import com.quararia.mobile.perfecthttp.request.Req_Bd_mileage_put;
import com.quararia.mobile.perfecthttp.request.Req_bd_location_last;
import com.quararia.mobile.perfecthttp.request.Req_control_func;
import com.quararia.mobile.perfecthttp.response.Bd_Control_func;
import com.quararia.mobile.perfecthttp.response.Bd_client_control;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Bd_location_last;
import com.quararia.mobile.perfecthttp.response.Bd_mileage_put;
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

/**
 * Credentials and the terminal number are cached in fields by onCreateView. The guard code, the
 * offline flag and the command-wait flags are shared between the polling, state, countdown and
 * command callbacks, and every subscriber here receives its onNext on the Android main thread.
 */
public class BdHomeFragment extends BaseFragment
{

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BdHomeFragment.
     */
    @SuppressWarnings("unused")
    public static BdHomeFragment newInstance(String param1, String param2)
    {
        // The arguments go into a Bundle so they are kept when the system re-creates the fragment;
        // onCreate reads them back into mParam1 and mParam2.
        BdHomeFragment fragment = new BdHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.tv_swz)
    ImageView tvSwz;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_groupname)
    TextView tvGroupname;
    @BindView(R.id.iv_swzcar)
    ImageView ivSwzcar;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_guardstatus)
    TextView tvGuardstatus;
    @BindView(R.id.tv_cmdstate)
    TextView tvCmdstate;
    @BindView(R.id.labelguardstatus)
    TextView labelguardstatus;
    @BindView(R.id.ll_driver)
    LinearLayout llDriver;
    @BindView(R.id.ll_eletric)
    LinearLayout llEletric;
    @BindView(R.id.ll_alert)
    LinearLayout llAlert;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.tsv_controlinfo)
    TextSwitchView tsvControlinfo;
    @BindView(R.id.tv_controlinfo)
    TextView tvControlinfo;
    Unbinder unbinder;
    @BindView(R.id.fl_sendcommand)
    FrameLayout flSendcommand;
    private String mParam1;
    private String mParam2;

    /**
     * Polling period in seconds for the normal location loop. It is also the first delay after a
     * successful command, so the next read comes 15 seconds after the change is seen.
     */
    private long refreshTime = 15;
    /**
     * Zero initial delay, used when polling should read at once: after the function list loads and
     * after a command wait times out.
     */
    private long startDelay = 0;
    /**
     * Three-character guard code from the last location reply. Empty means unknown or not
     * applicable, and sendCommand does nothing while it is empty.
     */
    private String guard = "";
    /**
     * Written by getState's reply and read by the next location tick, which then shows the offline
     * label instead of the guard state.
     */
    private boolean isOffline = false;
    private Subscription updatesubscribe;
    /**
     * True from continueRefresh until a later tick sees the guard code change, or sees it
     * unchanged after the 20-second timer has fired. While it is true, the send button stays
     * disabled and polling runs every 2 seconds.
     */
    private boolean isCommandWaiting = false;
    /**
     * Snapshot of guard taken when the command is sent. The wait ends as a success when a tick's
     * guard code differs from it.
     */
    private String recordGuard;
    /**
     * Dialog texts replaced by continueRefresh for each command; failContent is the text shown
     * when a wait times out.
     */
    private String successContent = "指令执行成功";
    private String failContent = "指令执行失败";
    private Subscription countSubscribe;
    private String password;
    private String username;
    /**
     * Set only by the countdown in startCount and cleared by stopCount and the tick that ends a
     * wait. It is read on the next location tick to end a wait as a failure.
     */
    private boolean isOutTime;
    private Subscription getFuncsubscribe;
    private Subscription stateSubscribe;
    private Subscription mileageSubscribe;
    private GeoCoder mSearch;
    /**
     * Becomes true once any function-list reply contains the BDSETALARM button. No code in this
     * class sets it back to false.
     */
    private boolean isBDSETALARM = false;
    private String termanalNum;
    /**
     * Last mileage from the server, or the value the user just saved; changeMillage pre-fills its
     * dialog from it.
     */
    private double mileage;
    /**
     * State keys passed to changeCarStateShow by the polling, retry and state callbacks.
     */
    private static final String OFFLINE = "offline";
    private static final String STATIC = "static";
    private static final String SPORT = "SPORT";
    private static final String S12 = "S12";
    private static final String S13 = "S13";

    public BdHomeFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the empty constructor instead of
        // newInstance, which leaves both params null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bd_home, container, false);
        // Views must be bound before any listener below is attached; unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        llAlert.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, BdAlertActivity.class);
                startActivity(intent);
            }
        });
        llLocation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, BdLocationActivity.class);
                startActivity(intent);
            }
        });

        llHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, BdHistoryActivity.class);
                startActivity(intent);
            }
        });

        llDriver.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, BdDriverActivity.class);
                startActivity(intent);
            }
        });

        llEletric.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mActivity, BdFenceActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the mileage value opens the correction dialog, pre-filled from the mileage
        // field.
        tvMileage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeMillage();
            }
        });

        // The command area sends S12 or S13 depending on guard. It is enabled only by location
        // ticks and getState, and only when a command may be sent.
        flSendcommand.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendCommand();
            }
        });

        // Username and password are read once here and reused by the location, command and mileage
        // requests. startGetFunc reads the password again, and getState reads both again from the
        // application.
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        username = application.getUsername();
        password = application.getPassword();
        // The terminal number is used only by the function-list request in startGetFunc.
        termanalNum = GetAppUtils.getTermanalNum(application);
        initUI();
        // The geocoder is created here, before onResume can start polling, because every
        // successful location tick calls reverseGeoCode on it.
        mSearch = GeoCoder.newInstance();
        return view;
    }

    private void changeCarStateShow(String state)
    {
        if (TextUtils.equals(state, SPORT))
        {
        }
        if (TextUtils.equals(state, STATIC))
        {
        }
        if (TextUtils.equals(state, OFFLINE))
        {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            // Stops every request loop when the fragment is hidden. Showing it again restarts them
            // through startGetFunc, which also restarts polling, and restarts a command's countdown.
            stopGetFunc();
            stopUpdateData();
            stopCount();
        } else
        {
            startGetFunc();
            if (isCommandWaiting) startCount(20);
        }

    }

    @Override
    public void onResume()
    {
        // The loops start only when the fragment registered under the tag "home" is visible; a
        // hidden fragment is restarted by onHiddenChanged instead. A fragment with that tag must
        // exist in this FragmentManager.
        if (!getFragmentManager().findFragmentByTag("home").isHidden())
        {
            startGetFunc();
            // The countdown restarts from a full 20 seconds, not from the time left before the
            // pause, because onPause cancelled the earlier timer.
            if (isCommandWaiting) startCount(20);
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any command wait in progress is paused here. stopCount clears isOutTime, and
        // isCommandWaiting is left as it was, so onResume starts the countdown again.
        stopGetFunc();
        stopUpdateData();
        stopCount();
    }

    private void initUI()
    {

        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        tvCarnum.setText(GetAppUtils.getCarnum(application));
        tvGroupname.setText(GetAppUtils.getGroupName(application));
        // Only vehicle group 1 gets a tap handler on the logo that opens car selection; for other
        // groups the logo has no handler.
        if (application.getVehiclegroup() == 1)
        {
            tvSwz.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mActivity, SelectCarActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /*************************
     * 刷新定位地址
     **********************/
    private void startUpdateData(long start, long second)
    {
        // getState runs once when the loop starts and again on each tick, so the offline flag is
        // refreshed about as often as the location.
        getState();
        Req_bd_location_last req_bd_location_last = new Req_bd_location_last();
        req_bd_location_last.setPassword(password);
        req_bd_location_last.setUsernum(username);
        // The JSON is built once per loop, so a password changed in the application is only picked
        // up when the loop is restarted.
        final String param = new Gson().toJson(req_bd_location_last);
        // interval(start, second) emits first after start seconds and then every second seconds,
        // and each tick is mapped to one bd_location_last request. With start 0 and second 15,
        // requests go out at 0, 15, 30 seconds and so on.
        updatesubscribe = Observable.interval(start, second
                , TimeUnit.SECONDS).observeOn(Schedulers.io()).flatMap(new
                                                                               Func1<Long
                                                                                       , Observable<Bd_location_last>>()
        {
            @Override
            public Observable<Bd_location_last> call(Long
                                                             aLong)
            {
                return ExPerfectHttp.
                        createService(ExSwzService.class).
                        bd_location_last(param);
            }
        }).observeOn(AndroidSchedulers.mainThread()).retryWhen(new
                                                                       Func1<Observable<? extends Throwable>, Observable<?>>()
        {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable)
            {
                // On any error the screen falls back to placeholders, guard is cleared so no
                // command can be sent, and the chain is subscribed again after 5 seconds.
                // Resubscribing restarts the interval, so its initial delay applies again before
                // the next request.
                return observable.flatMap(new
                                                  Func1<Throwable, Observable<?>>()
                {
                    @Override
                    public Observable<?> call(Throwable throwable)
                    {
                        //跟踪数据异常
                        tvVoltage.setText("--v");
                        tvMileage.setText("--Km");
                        tvGuardstatus.setText("获取中");
                        tvCmdstate.setText("");
                        flSendcommand.setEnabled(false);
                        changeCarStateShow(OFFLINE);
                        guard = "";
                        return Observable.timer(5, TimeUnit.SECONDS);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                       Subscriber<Bd_location_last>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(Bd_location_last
                                       bdLocationlast)
            {
                // Refreshes the online flag for a later tick. This tick still uses the isOffline
                // value from the previous state reply, because the new reply arrives
                // asynchronously.
                getState();
                if (bdLocationlast.getErrcode() == 0)
                {
                    mileage = bdLocationlast.getMileage();
                    tvMileage.setText(bdLocationlast.getMileage() + "km");
                    tvVoltage.setText(bdLocationlast.getVol() + "V");
                    String lat = bdLocationlast.getLat();
                    String lng = bdLocationlast.getLng();
                    // Coordinates arrive as strings and are converted from GPS to Baidu
                    // coordinates before the reverse geocode. The address label is updated later
                    // by addresslistener when the lookup answers.
                    LatLng baiduPoint = BaseUtils.gpsTranstoBaidu(Double.parseDouble(lat), Double.parseDouble(lng));
                    mSearch.reverseGeoCode(new
                                                   ReverseGeoCodeOption().location(baiduPoint));
                    mSearch.setOnGetGeoCodeResultListener(addresslistener);
                    // Without the BDSETALARM function the guard views stay empty and guard is
                    // cleared, so sendCommand finds no code to send.
                    if (!isBDSETALARM)
                    {
                        changeCarStateShow(SPORT);
                        flSendcommand.setEnabled(false);
                        tvGuardstatus.setText("");
                        tvCmdstate.setText("");
                        guard = "";
                    } else
                    {
                        // A null guard code becomes empty and then falls into the default case of
                        // the switch below.
                        guard = bdLocationlast.getGuardCode() == null ? "" : bdLocationlast.getGuardCode();
                        // An offline terminal shows the offline label and no action text, while
                        // guard still holds the code just received.
                        if (isOffline)
                        {
                            tvGuardstatus.setText("离线");
                            tvCmdstate.setText("");
                        } else
                        {

                            // While a command is pending, the status label keeps the in-progress
                            // text set by continueRefresh until the guard code differs from
                            // recordGuard, and the send button is not re-enabled.
                            if (isCommandWaiting)
                            {
                                if (!(TextUtils.equals(guard, recordGuard)))
                                { //指令正在改变的状态
                                    tvGuardstatus.setText(bdLocationlast.getGuardStatus());
                                }
                            } else
                            {
                                flSendcommand.setEnabled(true);
                                tvGuardstatus.setText(bdLocationlast.getGuardStatus());
                            }
                            // Codes 000 and 100 share one action label and map to S12 in
                            // sendCommand; 010, 011, 110 and 111 share the other label and map to
                            // S13. Any other code, including empty, shows the loading text and
                            // disables sending.
                            switch (guard)
                            {
                                case "000":
                                    tvCmdstate.setText("设防");
                                    changeCarStateShow(STATIC);
                                    break;
                                case "100":
                                    tvCmdstate.setText("设防");
                                    changeCarStateShow(SPORT);
                                    break;
                                case "010":
                                    tvCmdstate.setText("解防");
                                    changeCarStateShow(STATIC);
                                    break;
                                case "011":
                                    tvCmdstate.setText("解防");
                                    changeCarStateShow(STATIC);
                                    break;
                                case "110":
                                    tvCmdstate.setText("解防");
                                    changeCarStateShow(SPORT);
                                    break;
                                case "111":
                                    tvCmdstate.setText("解防");
                                    changeCarStateShow(SPORT);
                                    break;
                                default:
                                    tvGuardstatus.setText("获取中");
                                    flSendcommand.setEnabled(false);
                                    tvCmdstate.setText("");
                                    changeCarStateShow(OFFLINE);
                                    break;
                            }
                        }
                        // 根据防护情况判断按钮内容
                        if (isCommandWaiting)
                        {  //不在等待声明 guard不会变化去除右边表达式影响
                            // A changed guard code ends the wait as a success. For example, with
                            // recordGuard 000 and this tick reading 010, the countdown and the
                            // 2-second loop are cancelled and polling returns to every 15 seconds.
                            // This runs inside the current loop's own onNext, so stopUpdateData
                            // cancels that loop before the new one replaces updatesubscribe.
                            if (!TextUtils.equals(guard, recordGuard))
                            { //指令正在改变的状态
                                stopCount();
                                stopUpdateData();
                                isCommandWaiting = false;
                                startUpdateData(refreshTime, refreshTime);
                                isOutTime = false;
                                flSendcommand.setEnabled(true);
                            } else
                            {
                                // An unchanged code after the timer fired ends the wait as a
                                // failure. For example, with the command sent at 0 s and the timer
                                // firing at 20 s, the first 2-second tick after that which still
                                // sees the old code shows failContent.
                                if (isOutTime)
                                {
                                    isCommandWaiting = false;
                                    isOutTime = false;
                                    flSendcommand.setEnabled(true);
                                    stopUpdateData();
                                    // Restart with startDelay (0), so the real state is fetched
                                    // again at once after a failure, then every refreshTime
                                    // seconds.
                                    startUpdateData(startDelay, refreshTime);
                                    new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("提示!")
                                            .setContentText(failContent)
                                            .setConfirmText("确定")
                                            .setConfirmClickListener(new
                                                                             SweetAlertDialog
                                                                                     .OnSweetClickListener()
                                            {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                                {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }
                    }

                } else
                {
                    //数据异常
                    tvVoltage.setText("--v");
                    // A non-zero errcode clears the readings the same way as the retry path, but
                    // the loop keeps its schedule without the 5-second pause.
                    tvMileage.setText("--Km");
                    tvGuardstatus.setText("获取中");
                    flSendcommand.setEnabled(false);
                    tvCmdstate.setText("");
                    changeCarStateShow(OFFLINE);
                    guard = "";
                }

            }
        });
    }

    /**
     * Registered on mSearch by each location tick; only the reverse-geocode callback changes the
     * screen.
     */
    OnGetGeoCoderResultListener addresslistener = new
            OnGetGeoCoderResultListener()
            {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result)
                {
                    if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR)
                    {
                        // 详细地址获取失败
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
                {
                    String address = "";
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
                    {
                        address = result.getAddress();
                    }
                    // An empty or failed lookup leaves the previous address on screen.
                    if (!TextUtils.isEmpty(address))
                        tvAddress.setText(address);
                }
            };

    /**
     * Cancels the location loop and any pending getState request. It does nothing for a
     * subscription that was never started.
     */
    private void stopUpdateData()
    {
        if (!(updatesubscribe ==
                null))
        {
            if (!updatesubscribe.isUnsubscribed())
            {
                updatesubscribe.unsubscribe();
            }
        }
        if (stateSubscribe != null) stateSubscribe.unsubscribe();
    }

    /**
     * Cancels the function-list request, including a pending 5-second retry wait.
     */
    private void stopGetFunc()
    {
        if (!(getFuncsubscribe == null))
        {
            if (!getFuncsubscribe.isUnsubscribed())
            {
                getFuncsubscribe.unsubscribe();
            }
        }
    }

    /**
     * Set after the first non-empty description list, so the 3-second display time is applied to
     * the text switcher only once.
     */
    private boolean isControlInfoInTask;

    private void startGetFunc()
    {
        // The password is re-read on each show, so this request and the location loop it starts
        // both use the application's current value.
        password = ((MapKeyApplication) mActivity.getApplication()).getPassword();
        Req_control_func req_control_func = new Req_control_func();
        req_control_func.setTerminalNum(termanalNum);
        req_control_func.setPassword(password);
        String param = new Gson().toJson(req_control_func);
        getFuncsubscribe = ExPerfectHttp.createService(ExSwzService.class)
                .bd_control_func(param).subscribeOn(Schedulers.io()).
                        unsubscribeOn(Schedulers.io())
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>()
                {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable)
                    {
                        // On failure the control entry loses its tap handler and the request is
                        // retried every 5 seconds. The location loop is not started until a reply
                        // arrives.
                        return observable.flatMap(new Func1<Throwable, Observable<?>>()
                        {
                            @Override
                            public Observable<?> call(Throwable throwable)
                            {
                                llControl.setOnClickListener(null);
                                return Observable.timer(5, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers
                        .mainThread()).
                        subscribe(new Subscriber<Bd_Control_func>()
                        {
                            @Override
                            public void onCompleted()
                            {

                            }

                            @Override
                            public void onError(Throwable e)
                            {

                            }

                            @Override
                            public void onNext(Bd_Control_func
                                                       control_func)
                            {
                                if (control_func.getErrcode() == 0)
                                {
                                    int total = control_func.getTotal();
                                    if (total > 0)
                                    {
                                        List<Bd_Control_func.FuncListBean> func_list = control_func.getFuncList();
                                        ArrayList<String> strings = new
                                                ArrayList<String>();
                                        for (int i = 0; i <
                                                func_list.size(); i++)
                                        {
                                            // BDOBD and BDSETALARM entries are left out of the
                                            // ticker. Other entries with a non-empty ret become
                                            // "ret operationTime"; for example, ret A and time T
                                            // give "A T".
                                            if (!(TextUtils.equals(func_list.get(i)
                                                            .getButtonCode()
                                                    , "BDOBD") ||
                                                    TextUtils.equals(func_list.get(i).getButtonCode(), "BDSETALARM")))
                                            {
                                                String ret = func_list.get(i).getRet();
                                                String operationTime =
                                                        func_list.get(i).getOperationTime();
                                                String desprition = ret +
                                                        " " + operationTime;
                                                if (!TextUtils.isEmpty(ret))
                                                    strings.add(desprition);
                                            }
                                        }
                                        // An empty description list leaves the switcher showing
                                        // its earlier texts.
                                        if (strings.size() >
                                                0)
                                        {
                                            String[] res = new
                                                    String[strings
                                                    .size()];
                                            strings.toArray(res);
                                            tsvControlinfo.setResources(res);
                                            if (!(isControlInfoInTask))
                                                tsvControlinfo.setTextStillTime(3000);
                                            isControlInfoInTask =
                                                    true;
                                        }
                                        // The control page opens only while the last reply listed
                                        // at least one function.
                                        llControl.setOnClickListener(new
                                                                             View
                                                                                     .OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View v)
                                            {
                                                Intent intent = new
                                                        Intent(mActivity,
                                                        BdControlActivity
                                                                .class);
                                                startActivity(intent);
                                            }
                                        });
                                    } else
                                    {
                                        llControl.setOnClickListener(null);
                                    }
                                    // The whole list is scanned again, whatever total is, to look
                                    // for the BDSETALARM button.
                                    List<Bd_Control_func.FuncListBean> funcList = control_func.getFuncList();
                                    for (Bd_Control_func.FuncListBean fl : funcList)
                                    {
                                        if (TextUtils.equals(fl.getButtonCode(), "BDSETALARM"))
                                        {
                                            isBDSETALARM = true;
                                        }
                                    }
                                    // Without that function the guard label and its caption are
                                    // hidden, and guard is cleared so no command can be chosen.
                                    if (!isBDSETALARM)
                                    {
                                        tvGuardstatus.setVisibility(View.GONE);
                                        labelguardstatus.setVisibility(View.GONE);
                                        tvGuardstatus.setText("");
                                        tvCmdstate.setText("");
                                        guard = "";
                                    }
                                    // Polling starts with no delay (startDelay 0) once the function
                                    // list is known. The error branch below does the same, so
                                    // polling runs even if the list request reports an error.
                                    startUpdateData(startDelay, refreshTime);
                                } else
                                {
                                    // An error reply removes the control entry's tap handler but
                                    // still starts polling.
                                    llControl.setOnClickListener(null);
                                    startUpdateData(startDelay, refreshTime);
                                }
                            }
                        });
    }



    private void sendCommand()
    {
        String code = "";
        // An empty code means the guard state is unknown, and the tap then does nothing.
        switch (guard)
        {
            case "000":
                code = S12;
                break;
            case "100":
                code = S12;
                break;
            case "010":
                code = S13;
                break;
            case "011":
                code = S13;
                break;
            case "110":
                code = S13;
                break;
            case "111":
                code = S13;
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(code))
        {
            // The analytics event is logged for both S12 and S13.
            MobclickAgent.onEvent(mActivity, "jiefang");
            Req_Bd_client_control req_bd_client_control = new Req_Bd_client_control();
            req_bd_client_control.setUsernum(username);
            req_bd_client_control.setPassword(password);
            req_bd_client_control.setClientType("Android");
            req_bd_client_control.setCode(code);
            String param = new Gson().toJson(req_bd_client_control);
            // The reply is not read. The outcome of the wait depends on the guard code seen by
            // later location ticks, not on this response.
            ExPerfectHttp.createService(ExSwzService.class)
                    .bd_client_control(param)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bd_client_control>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {

                }

                @Override
                public void onNext(Bd_client_control bd_client_control)
                {

                }
            });
            // continueRefresh runs right after the request is queued, without waiting for its
            // reply.
            continueRefresh(code);
        }
    }

    private void continueRefresh(String code)
    {
        isCommandWaiting = true;
        // recordGuard must be captured before polling restarts, because the new loop's ticks
        // compare against it.
        recordGuard = guard;
        // Stopping first keeps updatesubscribe tracking a single loop. The new loop polls every 2
        // seconds, with the first request after 2 seconds.
        stopUpdateData();
        startUpdateData(2, 2);
        isOutTime = false;
        // After 20 seconds startCount sets isOutTime, and the next location tick decides the
        // outcome.
        startCount(20);
        // Only S12 and S13 reach this point, so the else branch is the S13 case.
        if (TextUtils.equals(code, S12))
        {
            flSendcommand.setEnabled(false);
            tvGuardstatus.setText("设防中");
            Toast.makeText(mActivity, "设防指令发送成功，20秒内生效", Toast.LENGTH_SHORT).show();
            successContent = "设防成功";
            failContent = "设防失败";
        } else
        {
            flSendcommand.setEnabled(false);
            tvGuardstatus.setText("解防中");
            Toast.makeText(mActivity, "解防指令发送成功，20秒内生效", Toast.LENGTH_SHORT).show();
            successContent = "解防成功";
            failContent = "解防失败";
        }

    }

    private void startCount(int second)
    {
        // Fires once after the given number of seconds and only sets a flag; the location tick
        // that follows reads it.
        countSubscribe =
                Observable.timer(second, TimeUnit.SECONDS).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onNext(Long aLong)
                    {
                        isOutTime = true;
                    }
                });
    }


    private void stopCount()
    {
        // isOutTime is cleared even when no timer exists, so a timer that fired before a pause
        // does not count after resume.
        isOutTime = false;
        if (!(countSubscribe == null))
        {
            if (!countSubscribe.isUnsubscribed())
            {
                countSubscribe.unsubscribe();
            }
        }
    }

    private void getState()
    {
        // Credentials are read from the application on each call rather than taken from the
        // fields.
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String username = application.getUsername();
        String password = application.getPassword();
        Req_Bd_info_get req_bd_info_get = new Req_Bd_info_get();
        req_bd_info_get.setUsernum(username);
        req_bd_info_get.setPassword(password);
        String param = new Gson().toJson(req_bd_info_get);
        // A still-pending state request is cancelled first, so at most one is in flight.
        if (stateSubscribe != null) stateSubscribe.unsubscribe();
        stateSubscribe = ExPerfectHttp.createService(ExSwzService.class).bd_info_get(param)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bd_info_get>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onNext(Bd_info_get bdInfoGet)
            {
                if (bdInfoGet.getErrcode() == 0)
                {
                    int czhuangtai = bdInfoGet.getCzhuangtai();
                    // A czhuangtai value of 0 is treated as offline: sending is disabled, the
                    // ticker is replaced by a fixed label and the control entry is disabled.
                    if (czhuangtai == 0)
                    {
                        isOffline = true;
                        changeCarStateShow(OFFLINE);
                        tvGuardstatus.setText("离线");
                        tvCmdstate.setText("");
                        guard = "";
                        flSendcommand.setEnabled(false);
                        tvControlinfo.setVisibility(View.VISIBLE);
                        tvControlinfo.setText("设备离线");
                        tsvControlinfo.setVisibility(View.GONE);
                        llControl.setEnabled(false);
                    } else
                    {
                        tvControlinfo.setVisibility(View.GONE);
                        tsvControlinfo.setVisibility(View.VISIBLE);
                        llControl.setEnabled(true);
                        isOffline = false;
                        // Sending is re-enabled only when no command is pending and the guard
                        // function exists.
                        if (!(isCommandWaiting) &&
                                isBDSETALARM)
                        {
                            flSendcommand.setEnabled(true);
                        }
                    }
                }
            }
        });

    }

    private void changeMillage()
    {
        // Dialog setup runs inside the try. An exception while building or showing it leaves no
        // dialog and no message.
        try
        {
            // Reuses the dialog_change_pwd layout, which must contain ll_cancel, ll_comfirm and
            // et_milleage.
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
            // The cast truncates, so a mileage of 1234.7 pre-fills 1234.
            etmillage.setText((int) mileage + "");
            cancel.setOnClickListener(new
                                              View
                                                      .OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            comfirm.setOnClickListener(new
                                               View
                                                       .OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The text is final so that the reply callback can show and store exactly the
                    // value that was sent.
                    final String millage = etmillage.getText().toString();
                    if (TextUtils.isEmpty(millage))
                    {
                        Toast.makeText(mActivity, "修正里程不能为空", Toast.LENGTH_LONG).show();
                    } else
                    {
                        Req_Bd_mileage_put req_bd_mileage_put = new Req_Bd_mileage_put();
                        req_bd_mileage_put.setPassword(password);
                        req_bd_mileage_put.setUsernum(username);
                        req_bd_mileage_put.setNewMileage(millage);
                        String param = new Gson().toJson(req_bd_mileage_put);
                        mileageSubscribe = ExPerfectHttp.createService(ExSwzService.class).bd_mileage_put(param)
                                .unsubscribeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bd_mileage_put>()
                        {
                            @Override
                            public void onCompleted()
                            {

                            }

                            @Override
                            public void onError(Throwable e)
                            {

                            }

                            @Override
                            public void onNext(Bd_mileage_put bdMileagePut)
                            {
                                if (bdMileagePut.getErrcode() == 0)
                                {
                                    Toast.makeText(mActivity, bdMileagePut.getMsg(), Toast.LENGTH_LONG).show();
                                    tvMileage.setText(millage + "km");
                                    // parseDouble reads the same text the server accepted. The
                                    // next location tick overwrites mileage again with the
                                    // server's value.
                                    mileage = Double.parseDouble(millage);
                                }
                            }
                        });
                    }
                    // The dialog closes in both branches, so an empty entry shows the toast and
                    // also closes the dialog.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e)
        {

        }


    }

    /**
     * this is called when the fragment is destroying the view
     */
    @Override
    public void onDestroyView()
    {
        // Loops and pending requests are cancelled before unbind, so no later main-thread callback
        // writes to views ButterKnife has released. The geocoder is destroyed here because
        // onCreateView creates a new one each time the view is built.
        super.onDestroyView();
        stopGetFunc();
        stopCount();
        stopUpdateData();
        if (mileageSubscribe != null) mileageSubscribe.unsubscribe();
        mSearch.destroy();
        unbinder.unbind();
    }
}
