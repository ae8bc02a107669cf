/*
 * Builds the H platform's account screen. onCreateView binds the views, wires each row to the
 * screen it opens, and starts two independent requests. initData fills the car and service-end
 * texts and keeps msg and vehTeam for the pay button. checkOBD reveals the OBD row if the terminal
 * reports that function. Replies are handled on the main thread and are dropped once onDestroyView
 * has unbound the views. Object id, plate and terminal number all come from the application
 * object.
 */
package com.quararia.mobile.hplatform.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseFragment;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.hplatform.account.AboutActivity;
import com.quararia.mobile.hplatform.account.AdviceActivity;
import com.quararia.mobile.hplatform.account.AgreementActivity;
import com.quararia.mobile.hplatform.account.PayActivity;
import com.quararia.mobile.hplatform.account.PayRecordActivity;
import com.quararia.mobile.hplatform.account.QuestionActivity;
import com.quararia.mobile.hplatform.account.SettingActivity;
import com.quararia.mobile.hplatform.home.ObdActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_H_Client_info;
import com.quararia.mobile.perfecthttp.request.Req_control_func;
import com.quararia.mobile.perfecthttp.response.Control_func;
import com.quararia.mobile.perfecthttp.response.H_Client_info;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心 of the H platform: the car's client info, pay, pay record, settings and the static pages.
 */
public class AccountFragment extends BaseFragment {
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_service_time)
    TextView tvServiceTime;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.payrecord)
    RelativeLayout payrecord;
    @BindView(R.id.rl_advice)
    RelativeLayout rlAdvice;
    @BindView(R.id.rl_question)
    RelativeLayout rlQuestion;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_versioncheck)
    RelativeLayout rlVersioncheck;
    @BindView(R.id.sos)
    Button sos;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.rl_mylovecar)
    RelativeLayout rlMylovecar;
    @BindView(R.id.iv_client)
    ImageView ivClient;
    @BindView(R.id.tv_versionname)
    TextView tvVersionname;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mycards)
    RelativeLayout mycards;
    Unbinder unbinder;

    /**
     * From h_client_info: the service state text and the fleet, both passed on to PayActivity.
     */
    private String msg;
    /**
     * Both stay null until initData gets a reply with errcode 0, so a tap on pay before then puts
     * null into the msg and veh_team extras.
     */
    private String vehTeam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Must run before any view field is used, since every line below reads the bound fields.
        unbinder = ButterKnife.bind(this, view);
        toolbarTitle.setText("个人中心");

        // Each call installs a listener that starts the given activity with no extras.
        open(rlAdvice, AdviceActivity.class);
        open(rlAbout, AboutActivity.class);
        open(payrecord, PayRecordActivity.class);
        open(rlSetting, SettingActivity.class);
        open(rlAccount, AgreementActivity.class);
        open(rlQuestion, QuestionActivity.class);
        /* 版本检测 */
        rlVersioncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true argument is passed through to BaseUtils.checkVersion unchanged.
                BaseUtils.checkVersion(mActivity, true);
            }
        });
        /* 缴费 */
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plate and object id are read from the application at tap time. msg and veh_team
                // come from the last successful initData reply.
                MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
                Intent intent = new Intent(mActivity, PayActivity.class);
                intent.putExtra("plam", "H");
                intent.putExtra("msg", msg);
                intent.putExtra("veh_team", vehTeam);
                intent.putExtra("car_license_num", GetAppUtils.getCarnum(application));
                intent.putExtra("object_id", GetAppUtils.getObjectID(application));
                startActivity(intent);
            }
        });

        tvVersionname.setText(BaseUtils.getVersionName(mActivity));
        // The two requests run in parallel and neither waits for the other's result.
        initData();
        checkOBD();
        return view;
    }

    /**
     * screen is final so the anonymous listener can capture it; each tap builds a fresh Intent.
     */
    private void open(View row, final Class<?> screen) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, screen));
            }
        });
    }

    /**
     * Shows the OBD row, opening ObdActivity, only when the terminal has the function "HOBD".
     */
    private void checkOBD() {
        Req_control_func req_control_func = new Req_control_func();
        // The terminal number, not the object id, selects which functions come back.
        req_control_func.setTerminalNum(GetAppUtils.getTermanalNum((MapKeyApplication) mActivity.getApplication()));
        NewPerfectHttp.createService(NewSwzService.class)
                .control_func(new Gson().toJson(req_control_func))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Control_func>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Control_func control_func) {
                        // rlMylovecar becomes null when onDestroyView unbinds the views. A reply
                        // that arrives after the view is gone is therefore dropped instead of
                        // throwing.
                        if (control_func.getErrcode() != 0 || rlMylovecar == null) {
                            return;
                        }
                        for (Control_func.FuncListBean cf : control_func.getFuncList()) {
                            // TextUtils.equals accepts a null button code. The loop breaks at the
                            // first HOBD, so the row is shown and its listener set only once.
                            if (TextUtils.equals(cf.getButtonCode(), "HOBD")) {
                                rlMylovecar.setVisibility(View.VISIBLE);
                                // Reuses open, so a tap starts ObdActivity exactly like the other
                                // rows.
                                open(rlMylovecar, ObdActivity.class);
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * 发送请求获取数据: plate, owner, terminal and service end of the current car.
     */
    private void initData() {
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        Req_H_Client_info req_H_client_info = new Req_H_Client_info();
        req_H_client_info.setObjectId(GetAppUtils.getObjectID(application));
        req_H_client_info.setVehicleNum(GetAppUtils.getCarnum(application));
        NewPerfectHttp.createService(NewSwzService.class)
                .h_client_info(new Gson().toJson(req_H_client_info))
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
                    public void onNext(H_Client_info hClientInfo) {
                        // Same guard as in checkOBD: tvCarInfo and tvServiceTime are bound and
                        // cleared together, so checking one covers both.
                        if (hClientInfo.getErrcode() != 0 || tvCarInfo == null) {
                            return;
                        }
                        msg = hClientInfo.getMsg();
                        vehTeam = hClientInfo.getVeh_team();
                        // Null fields become empty strings so the texts never read "null". For
                        // example, a null owner name leaves plate, two spaces, terminal.
                        String carLicenseNum = hClientInfo.getCar_license_num() == null ? "" : hClientInfo.getCar_license_num();
                        String carOwnerName = hClientInfo.getCar_owner_name() == null ? "" : hClientInfo.getCar_owner_name();
                        String terminalNum = hClientInfo.getTerminal_num() == null ? "" : hClientInfo.getTerminal_num();
                        String serviceEndTime = hClientInfo.getService_end_time() == null ? "" : hClientInfo.getService_end_time();
                        tvCarInfo.setText(carLicenseNum + " " + carOwnerName + " " + terminalNum);
                        tvServiceTime.setText("服务期止" + serviceEndTime);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the null checks in both onNext methods rely on the fields
        // being cleared here.
        unbinder.unbind();
    }
}
