/*
 * Drives the home dashboard for the logged-in vehicle: it shows plate, group, voltage, mileage and
 * guard state, opens the other vehicle screens, sends arm or disarm commands and corrects the
 * mileage. When the fragment becomes visible, startGetFunc asks which control functions the
 * terminal supports, and its reply starts startUpdateData. startUpdateData polls the last location
 * on a timer and calls getState for the online status on each reply. Sending a command records the
 * current guard value, speeds polling to every 2 s and starts a 20 s timer, and the poll ends the
 * wait when the guard changes or the timer has fired. The flags guard, isOffline,
 * isCommandWaiting, isOutTime and isHSETALARM are shared by these callbacks, and hiding, pausing
 * or destroying the view unsubscribes the running streams.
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

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseFragment;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Views below are bound by ButterKnife in onCreateView and are released by unbind in
     * onDestroyView, so no callback may touch them outside that window.
     */
    @BindView(R.id.ll_alert)
    LinearLayout llAlert;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_driver)
    LinearLayout llDriver;
    @BindView(R.id.eletric)
    LinearLayout eletric;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_state)
    TextView tvComState;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_guardstatus)
    TextView tvGuardstatus;
    /**
     * Arm/disarm button, enabled and disabled from several callbacks (function check, status
     * reply, location reply, wait handling); a click when guard holds no mapped value sends
     * nothing.
     */
    @BindView(R.id.fl_sendcommand)
    FrameLayout flSendcommand;
    /**
     * Gets a click handler only when the function check reports a total above zero; otherwise the
     * handler is cleared.
     */
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.iv_control)
    ImageView ivControl;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_groupname)
    TextView tvGroupname;
    /**
     * Only receives a click handler in initUI when the application's vehicle group equals 1;
     * otherwise tapping it does nothing.
     */
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.ll_mileage)
    LinearLayout llMileage;

    /**
     * Normal poll period in seconds, also used as the first delay when polling restarts after a
     * detected guard change.
     */
    private long refreshTime = 15;
    /**
     * First-poll delay used when polling starts fresh or restarts after a timeout; 0 makes the
     * first location request immediate.
     */
    private long startDelay = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Command codes sent in the control request; sendCommand picks one from the current guard
     * value.
     */
    private static final String SETALARMON = "SETALARMON";
    private static final String SETALARMOFF = "SETALARMOFF";
    /**
     * One handle per stream so each can be cancelled: location poll, function lookup, 20 s command
     * timer, pending status request and mileage update.
     */
    private Subscription updatesubscribe;
    private Subscription getFuncsubscribe;
    private Subscription countSubscribe;
    private Subscription stateSubscribe;
    private Subscription mileageSubscribe;

    private String mParam1;
    private String mParam2;
    Unbinder unbinder;
    /**
     * -1 marks no usable value (outage, offline, unsupported); sendCommand maps only 1 to 6 to a
     * code, so -1 or 0 make the button click do nothing.
     */
    private int guard = -1;// 1已经撤防  2部分撤防   3设防中
    /**
     * The poll compares each new guard value against this to decide whether the sent command took
     * effect.
     */
    private int recordGuard;//点击那一刻记录的防区值
    private boolean isOffline = false;//是否离线
    /**
     * True from continueRefresh until the poll sees a guard change or a timeout; while set,
     * getState does not re-enable the button and showing the screen again restarts the 20 s count.
     */
    private boolean isCommandWaiting = false;
    private String successContent = "指令执行成功";
    private String failContent = "指令执行失败";
    /**
     * Set only by the count timer and read by the next location reply, which then ends the wait
     * and shows the failure dialog.
     */
    private boolean isOutTime;
    /**
     * Set when the function list contains HSETALARM; without it the guard UI is blanked and guard
     * is held at -1.
     */
    private boolean isHSETALARM = false;//是否是支持电子围栏与撤设防
    /**
     * Last mileage string from a successful poll or mileage update; null until then, which makes
     * changeMillage do nothing.
     */
    private String mileage;

    /**
     * Packs both strings into the arguments bundle so they survive fragment recreation; onCreate
     * reads them back.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before the listener setup below, because the view fields are null
        // until bound.
        unbinder = ButterKnife.bind(this, view);
        llAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AlertActivity.class);
                startActivity(intent);
            }
        });
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, LocationActivity.class);
                startActivity(intent);
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, HistoryShowActivity.class);
                startActivity(intent);
            }
        });
        llDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, DriverActivity.class);
                startActivity(intent);
            }
        });
        eletric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, HFenceActivity.class);
                startActivity(intent);
            }
        });
        flSendcommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCommand();
            }
        });
        // initUI needs the bound plate, group and switch views, so it runs after binding.
        initUI();
        llMileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMillage();
            }
        });

        return view;
    }

    /**
     * Hiding stops all three subscriptions. Showing again calls startGetFunc, which restarts
     * location polling from its reply, and starts the count again for a command still waiting.
     */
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
        // Relies on this fragment having been added with the tag "home"; when hidden, startup is
        // left to onHiddenChanged so polling does not begin behind another tab.
        if (!getFragmentManager().findFragmentByTag("home").isHidden()) {
            startGetFunc();
            if (isCommandWaiting) {
                // The count restarts at a full 20 s rather than the time left: a command sent 15 s
                // before pausing gets a fresh 20 s window after resuming.
                startCount(20);
            }
        }
        super.onResume();
    }

    /**
     * All polling and the countdown stop while paused. onResume restarts from startGetFunc, and
     * starts the count again for a command still waiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopGetFunc();
        stopUpdateData();
        stopCount();
    }

    /**
     * Fills plate and group name from the login data held by the application, and wires the
     * switch-car row only for vehicle group 1.
     */
    private void initUI() {
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        Login_h_single loginHSingle = application.getLoginHSingle();
        tvCarnum.setText(loginHSingle.getCarLicenseNum());
        tvGroupname.setText(GetAppUtils.getGroupName(application));

        if (application.getVehiclegroup() == 1) {
            llSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, SelectCarActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Starts the location poll for the logged-in vehicle; start is the first delay and second the
     * period, both in seconds. Each reply refreshes mileage and voltage, derives guard state and
     * the button label, and, while a command is waiting, checks whether the guard changed or the
     * timeout passed. The previous chain is not cancelled here, so callers stop it first with
     * stopUpdateData.
     */
    private void startUpdateData(long start, long second) {
        // Immediate status request so an offline vehicle is marked before the first location
        // reply; later requests come from each reply.
        getState();//获取车辆状态

        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        Login_h_single loginHSingle = application.getLoginHSingle();
        String objectId = loginHSingle.getObjectId();
        String carLicenseNum = loginHSingle.getCarLicenseNum();
        final Req_H_Location_last req_H_location_last = new Req_H_Location_last();
        req_H_location_last.setVehicleNum(carLicenseNum);
        req_H_location_last.setObjectId(objectId);
        // The request body is serialized once, so every tick of this chain asks for the same
        // vehicle and object.
        final String param = new Gson().toJson(req_H_location_last);
        // Polls the last location every `second` seconds, with the first poll after `start`
        // seconds. With startDelay 0 and refreshTime 15 the first poll is immediate, then one every
        // 15 s. A retry restarts the whole chain, so the first delay applies again after each
        // retry.
        updatesubscribe = Observable.interval(start, second, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<H_Location_last>>() {
                    @Override
                    public Observable<H_Location_last> call(Long aLong) {
                        // flatMap issues one request per tick on the io scheduler and merges the
                        // replies into the stream.
                        return NewPerfectHttp.createService(NewSwzService.class)
                                .h_location_last(param);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    // Every error becomes a 5 s timer that resubscribes the whole chain, so
                    // request failures are retried after the UI is reset to the unknown state
                    // rather than being passed to onError.
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {
                        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                tvVoltage.setText("--v");
                                tvMileage.setText("--Km");
                                tvGuardstatus.setText("获取中");
                                tvComState.setText("");
                                flSendcommand.setEnabled(false);
                                ivState.setBackgroundResource(R.drawable.carstate_offline);
                                // With guard at -1 a tap on the button during the outage sends
                                // nothing.
                                guard = -1;
                                return Observable.timer(5, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Location_last>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, "服务器错误", Toast.LENGTH_SHORT).show();
                        tvVoltage.setText("--v");
                        tvMileage.setText("--Km");
                        tvGuardstatus.setText("获取中");
                        tvComState.setText("");
                        flSendcommand.setEnabled(false);
                        ivState.setBackgroundResource(R.drawable.carstate_offline);
                        guard = -1;
                    }

                    @Override
                    public void onNext(H_Location_last hLocation_last) {
                        // getState cancels any pending status request, so at most one is in flight
                        // and its reply comes after this handler has run.
                        getState();

                        // Errcode 0 is the only success path; any other code shows the same
                        // placeholders as a failed request.
                        if (hLocation_last.getErrcode() == 0) {
                            mileage = hLocation_last.getMileage();

                            tvMileage.setText(hLocation_last.getMileage() + "km");
                            // A negative voltage is treated as unavailable and shown as the
                            // placeholder.
                            if (hLocation_last.getVol() >= 0) {
                                tvVoltage.setText(hLocation_last.getVol() + "V");
                            } else {
                                tvVoltage.setText("--v");
                            }


                            if (!isHSETALARM) {//不支持电子围栏和撤设防
                                ivState.setBackgroundResource(R.drawable.carstate_sport);
                                flSendcommand.setEnabled(false);
                                tvGuardstatus.setText("");
                                tvComState.setText("");
                                guard = -1;
                            } else {
                                // Guard is taken from the server even when offline, but the status
                                // reply requested above arrives later and resets it to -1 if the
                                // vehicle is not online. For example, an offline vehicle reporting
                                // guard 3 still ends with guard -1 and a disabled button.
                                guard = hLocation_last.getGuard();
                                if (isOffline) {
                                    tvGuardstatus.setText("离线");
                                    tvComState.setText("");
                                } else {
                                    // While waiting, the server's status text replaces the
                                    // in-progress text only once the guard differs from the value
                                    // recorded at the click.
                                    if (isCommandWaiting) {

                                        // 如果检测到防区变化
                                        if (guard != recordGuard) {
                                            tvGuardstatus.setText(hLocation_last.getGuard_status());
                                        }
                                    } else {
                                        flSendcommand.setEnabled(true);
                                        tvGuardstatus.setText(hLocation_last.getGuard_status());
                                    }

                                    // The label shows the action the button will send, matching
                                    // sendCommand: 3 and 6 show the arm label and send SETALARMON,
                                    // 1, 2, 4 and 5 show the disarm label and send SETALARMOFF.
                                    // Values 1 to 3 use the moving image, 4 to 6 the static one,
                                    // and 0 or anything else is treated as unknown and disables
                                    // the button.
                                    switch (hLocation_last.getGuard()) {
                                        case 0: //当0，表示防区未知时(及无法获取时）改为获取中状态
                                            tvGuardstatus.setText("获取中");
                                            flSendcommand.setEnabled(false);
                                            tvComState.setText("");
                                            ivState.setBackgroundResource(R.drawable.carstate_offline);
                                            break;
                                        case 1:
                                            tvComState.setText("解防");
                                            ivState.setBackgroundResource(R.drawable.carstate_sport);
                                            break;
                                        case 2:
                                            tvComState.setText("解防");
                                            ivState.setBackgroundResource(R.drawable.carstate_sport);
                                            break;
                                        case 3:
                                            tvComState.setText("设防");
                                            ivState.setBackgroundResource(R.drawable.carstate_sport);
                                            break;
                                        case 4:
                                            tvComState.setText("解防");
                                            ivState.setBackgroundResource(R.drawable.carstate_static);
                                            break;
                                        case 5:
                                            tvComState.setText("解防");
                                            ivState.setBackgroundResource(R.drawable.carstate_static);
                                            break;
                                        case 6:
                                            tvComState.setText("设防");
                                            ivState.setBackgroundResource(R.drawable.carstate_static);
                                            break;
                                        default://无法获取时
                                            tvGuardstatus.setText("获取中");
                                            flSendcommand.setEnabled(false);
                                            tvComState.setText("");
                                            ivState.setBackgroundResource(R.drawable.carstate_offline);
                                            break;
                                    }
                                }

                                //对话框等待的判断
                                if (isCommandWaiting) {
                                    // A change means the command took effect: the 2 s poll and the
                                    // count stop, and polling returns to the normal rate with the
                                    // first request after refreshTime, because fresh data has just
                                    // arrived. isCommandWaiting is cleared before the restart so
                                    // the status reply from the new chain may re-enable the
                                    // button. No dialog is shown in this case.
                                    if (guard != recordGuard) {
                                        stopCount();
                                        stopUpdateData();
                                        //设置成发送前的刷新速率
                                        isCommandWaiting = false;
                                        startUpdateData(refreshTime, refreshTime);
                                        isOutTime = false;
                                        flSendcommand.setEnabled(true);
                                    } else if (isOutTime) {//时间到
                                        isCommandWaiting = false;
                                        isOutTime = false;
                                        flSendcommand.setEnabled(true);

                                        stopUpdateData();
                                        // After a timeout, poll again right away (startDelay is 0)
                                        // so the screen catches up before the failure dialog is
                                        // read.
                                        startUpdateData(startDelay, refreshTime);

                                        new SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("提示!")
                                                .setContentText(failContent)
                                                .setConfirmText("确定")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    }
                                }
                            }
                        } else {
                            // Non-zero errcode: the same unknown state as an outage, with guard -1
                            // so clicks send nothing.
                            tvVoltage.setText("--v");
                            tvMileage.setText("--Km");
                            tvGuardstatus.setText("获取中");
                            flSendcommand.setEnabled(false);
                            tvComState.setText("");
                            ivState.setBackgroundResource(R.drawable.carstate_offline);
                            guard = -1;
                        }
                    }
                });

    }


    /**
     * Cancels the poll and any pending status request together; the null and state checks make
     * repeated calls harmless.
     */
    private void stopUpdateData() {
        if (updatesubscribe != null && !updatesubscribe.isUnsubscribed()) {
            updatesubscribe.unsubscribe();
        }
        if (stateSubscribe != null && !stateSubscribe.isUnsubscribed()) {
            stateSubscribe.unsubscribe();
        }
    }


    private void stopGetFunc() {
        if (getFuncsubscribe != null && !getFuncsubscribe.isUnsubscribed()) {
            getFuncsubscribe.unsubscribe();
        }
    }

    /**
     * Sends one request for the terminal's control functions; a failure clears the remote-control
     * handler and retries every 5 s while subscribed. Any reply starts the location poll, whether
     * or not errcode is 0, so polling only begins once support for arming is known.
     */
    private void startGetFunc() {
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String termanalNum = GetAppUtils.getTermanalNum(application);
        Req_control_func req_control_func = new Req_control_func();
        req_control_func.setTerminalNum(termanalNum);
        String param = new Gson().toJson(req_control_func);
        getFuncsubscribe = NewPerfectHttp.createService(NewSwzService.class)
                .control_func(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {

                        return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // While the function list is unknown the remote-control screen
                                // cannot be opened.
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
                            // A total above zero enables the remote-control entry; zero or less
                            // shows the disabled image and removes the handler.
                            if (total > 0) {
                                ivControl.setBackgroundResource(R.drawable.distantcontrol);
                                llControl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mActivity, ControlActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                ivControl.setBackgroundResource(R.drawable.distantcontrol_false);
                                llControl.setOnClickListener(null);
                            }


                            List<Control_func.FuncListBean> funcList = control_func.getFuncList();
                            // Any entry with button code HSETALARM turns on arm/disarm support;
                            // the other entries are ignored.
                            for (Control_func.FuncListBean fl : funcList) {
                                if (TextUtils.equals(fl.getButtonCode(), "HSETALARM")) {
                                    isHSETALARM = true;
                                }
                            }
                            if (!isHSETALARM) {
                                flSendcommand.setEnabled(false);
                                tvGuardstatus.setText("");
                                tvComState.setText("");
                                guard = -1;
                            }
                            // Polling starts here so the first location reply already sees the
                            // isHSETALARM value set above.
                            startUpdateData(startDelay, refreshTime);
                        } else {
                            ivControl.setBackgroundResource(R.drawable.distantcontrol_false);
                            llControl.setOnClickListener(null);
                            startUpdateData(startDelay, refreshTime);
                        }
                    }
                });
    }

    /**
     * 判断当前防区，发送对应的指令
     */
    private void sendCommand() {
        // An empty code means guard was outside 1 to 6 (unknown, offline or unsupported), and the
        // click is ignored below.
        String code = "";

        switch (guard) {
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
            default:

                break;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }

        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        Req_H_client_control req_H_client_control = new Req_H_client_control();
        req_H_client_control.setTerminalNum(GetAppUtils.getTermanalNum(application));
        req_H_client_control.setCarNo(application.getLoginHSingle().getCarLicenseNum());
        req_H_client_control.setCode(code);
        String param = new Gson().toJson(req_H_client_control);

        // The control reply is not inspected; success is judged by the poll seeing the guard
        // change. continueRefresh runs right after subscribing, so the waiting state and toast
        // appear regardless of how this request ends.
        NewPerfectHttp.createService(NewSwzService.class)
                .h_client_control(param)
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

    /**
     * 修改刷新频率
     * @param code
     */
    private void continueRefresh(String code) {
        // Marks the wait, records the guard before the command, switches polling to every 2 s
        // (first after 2 s) and starts the 20 s timeout. For example, with guard 3 recorded, a
        // reply at 6 s reporting guard 1 ends the wait.
        isCommandWaiting = true;
        // Must be taken before the poll restarts, or the comparison in the location reply would
        // use a value that already reflects the command.
        recordGuard = guard;
        stopUpdateData();
        startUpdateData(2, 2);
        // Cleared before the count starts so a flag left over from an earlier timeout does not end
        // this wait on the first reply.
        isOutTime = false;
        startCount(20);
        if (TextUtils.equals(code, SETALARMON)) {
            flSendcommand.setEnabled(false);
            tvGuardstatus.setText("设防中");
            Toast.makeText(mActivity, "设防指令发送成功，20秒内生效", Toast.LENGTH_SHORT).show();
            // failContent is shown in the timeout dialog raised from the location poll.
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


    private void stopCount() {
        if (countSubscribe != null && !countSubscribe.isUnsubscribed()) {
            countSubscribe.unsubscribe();
        }
    }

    /**
     * One-shot timer of the given seconds that only sets isOutTime on the main thread; the
     * location poll acts on the flag.
     */
    private void startCount(int second) {
        countSubscribe = Observable.timer(second, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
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
     * Requests the vehicle's online status for the logged-in object. An offline reply shows the
     * offline state, sets guard to -1 and disables the button; an online reply clears isOffline
     * and enables the button only when arming is supported and no command is waiting.
     */
    private void getState() {
        Req_h_status req_h_status = new Req_h_status();
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String objectId = application.getLoginHSingle().getObjectId();
        req_h_status.setObjectId(objectId);
        String param = new Gson().toJson(req_h_status);
        // Cancels a status request still pending so an older reply cannot overwrite a newer one.
        if (stateSubscribe != null && !stateSubscribe.isUnsubscribed()) {
            stateSubscribe.unsubscribe();
        }
        stateSubscribe = NewPerfectHttp.createService(NewSwzService.class)
                .h_status(param)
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
                        // A non-zero errcode leaves the offline flag and the button as they were.
                        if (h_status.getErrcode() == 0) {
                            String carStatus = h_status.getCarStatus();
                            if (TextUtils.equals("未上线", carStatus)) {
                                isOffline = true;
                                ivState.setBackgroundResource(R.drawable.carstate_offline);
                                tvGuardstatus.setText("离线");
                                tvComState.setText("");
                                guard = -1;
                                flSendcommand.setEnabled(false);
                            } else {
                                isOffline = false;

                                //如果不在等待，那就可以点击
                                if (!isCommandWaiting) {
                                    if (isHSETALARM) {//支持电子围栏和撤设防
                                        flSendcommand.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 点击修改里程
     */
    private void changeMillage() {
        // Works only after a poll has stored a mileage; the dialog is prefilled with it truncated
        // to an integer, and any parse failure is caught so no dialog appears.
        if (mileage != null) {
            int imilleage = 0;
            try {
                // Truncation, not rounding: "12345.7" is prefilled as 12345.
                imilleage = (int) Double.parseDouble(mileage);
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
                etmillage.setText("" + imilleage);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                comfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entered text is sent as the new mileage string without parsing; an
                        // empty entry only shows a toast, and the dialog still closes below.
                        final String millage = etmillage.getText().toString();
                        if (TextUtils.isEmpty(millage)) {
                            Toast.makeText(mActivity, "修正里程不能为空", Toast.LENGTH_LONG).show();
                        } else {
                            MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
                            Login_h_single loginHSingle = application.getLoginHSingle();
                            String objectId = loginHSingle.getObjectId();
                            String carLicenseNum = loginHSingle.getCarLicenseNum();
                            Req_H_mileage_put req_H_mileage_put = new Req_H_mileage_put();
                            req_H_mileage_put.setVehicleNum(carLicenseNum);
                            req_H_mileage_put.setNewMileage(millage);
                            req_H_mileage_put.setObjectId(objectId);
                            String param = new Gson().toJson(req_H_mileage_put);
                            mileageSubscribe = NewPerfectHttp.createService(NewSwzService.class)
                                    .h_mileage_put(param)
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
                                            // On success the label and stored mileage take the new
                                            // value, so the next dialog opens with it until a
                                            // later poll replaces it from the server.
                                            if (h_mileage_put.getErrcode() == 0) {
                                                Toast.makeText(mActivity, h_mileage_put.getMsg(), Toast.LENGTH_LONG).show();
                                                tvMileage.setText(millage + "km");
                                                mileage = millage;
                                            }
                                        }
                                    });
                        }
                        // Runs for both the empty and the submitted case, so a rejected entry also
                        // closes the dialog.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        // Every stream, including a pending mileage update, is cancelled before unbind, since
        // their callbacks write to views that become null once unbound.
        super.onDestroyView();
        stopGetFunc();
        stopUpdateData();
        stopCount();
        if (mileageSubscribe != null && !mileageSubscribe.isUnsubscribed()) {
            mileageSubscribe.unsubscribe();
        }
        unbinder.unbind();
    }
}
