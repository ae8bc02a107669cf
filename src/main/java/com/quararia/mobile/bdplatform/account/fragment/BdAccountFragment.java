/*
 * Builds the account screen of the BD platform and fills it from two network requests.
 * onCreateView inflates the layout and binds its views through ButterKnife. It then wires each row
 * to open another activity, hides three rows and shows the app's version name. Last, it starts
 * initData, which fetches the account's car and service-end details, and checkOBD, which asks
 * which functions the terminal has and reveals the OBD row if one matches. Both requests run on
 * the IO scheduler and deliver on the main thread. Their subscriptions are cancelled in
 * onDestroyView before the views are unbound, because the callbacks write to bound view fields.
 */
package com.quararia.mobile.bdplatform.account.fragment;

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
import com.quararia.mobile.bdplatform.BdObdActivity;
import com.quararia.mobile.bdplatform.account.BdClientActivity;
import com.quararia.mobile.bdplatform.account.BdSettingActivity;
import com.quararia.mobile.hplatform.account.AboutActivity;
import com.quararia.mobile.hplatform.account.AdviceActivity;
import com.quararia.mobile.hplatform.account.AgreementActivity;
import com.quararia.mobile.hplatform.account.PayActivity;
import com.quararia.mobile.hplatform.account.PayRecordActivity;
import com.quararia.mobile.hplatform.account.QuestionActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Bd_info_get;
import com.quararia.mobile.perfecthttp.request.Req_control_func;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Control_func;

import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Use the {@link BdAccountFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BdAccountFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two strings and from which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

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
    /**
     * Returned by ButterKnife.bind in onCreateView. Calling unbind in onDestroyView nulls every
     * bound view field, so any callback that runs after that point and touches a view would fail.
     */
    Unbinder unbinder;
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
    private String mParam1;
    private String mParam2;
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
    /**
     * The requests of initData and checkOBD; cancelled in onDestroyView, as their replies write to
     * the bound views.
     */
    private Subscription infoSubscription;
    private Subscription obdSubscription;

    public BdAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BdAccountFragment.
     */
    public static BdAccountFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than straight into fields because the
        // system restores a recreated fragment through the empty constructor and hands the saved
        // arguments back.
        BdAccountFragment fragment = new BdAccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the public constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bd_account, container, false);

        // Must come before the listener setup below, since every @BindView field is null until
        // BdAccountFragment_ViewBinding assigns it here.
        unbinder = ButterKnife.bind(this, view);

        toolbarTitle.setText("个人中心");
        rlAdvice.setVisibility(View.GONE);
        /* 意见反馈 */
        rlAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AdviceActivity.class);
                startActivity(intent);
            }
        });
        /* 关于我们 */
        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AboutActivity.class);
                startActivity(intent);
            }
        });
        /* 查看缴费记录 */
        payrecord.setVisibility(View.GONE);
        payrecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PayRecordActivity.class);
                startActivity(intent);
            }
        });
        /* 设置 */
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BdSettingActivity.class);
                startActivity(intent);
            }
        });
        /* 客户信息 */
        ivClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BdClientActivity.class);
                startActivity(intent);
            }
        });
        /* 用户协议 */
        rlAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AgreementActivity.class);
                startActivity(intent);
            }
        });
        /* 常见问题 */
        rlQuestion.setVisibility(View.GONE);
        rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, QuestionActivity.class);
                startActivity(intent);
            }
        });
        /* 版本检测 */
        rlVersioncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A failure thrown by the version check is caught and printed, so a tap on the
                    // row cannot crash the screen.
                    BaseUtils.checkVersion(mActivity, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /* 缴费 */
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "plam" extra marks the BD platform. Username and password are read from the
                // application at click time, so PayActivity gets whatever the application holds
                // when the tap happens.
                Intent intent = new Intent(mActivity, PayActivity.class);
                intent.putExtra("plam", "BD");
                MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
                String username = application.getUsername();
                String password = application.getPassword();
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                startActivity(intent);
            }
        });

        // initData and checkOBD start their requests at once; the replies arrive later on the main
        // thread, possibly after the view is gone, which is why each subscription is kept in a
        // field.
        tvVersionname.setText(BaseUtils.getVersionName(mActivity));
        initData();
        checkOBD();
        return view;

    }

    /**
     * Serialises the terminal number from GetAppUtils into a Req_control_func with Gson and posts
     * it to control_func. Only on errcode 0 does it scan the returned function list. A nonzero
     * errcode, a list without "BDOBD", or a failed request (onError is empty) leaves rlMylovecar
     * with the visibility the layout gave it.
     */
    private void checkOBD() {
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String terminalNum = GetAppUtils.getTermanalNum(application);
        Req_control_func req_control_func = new Req_control_func();
        req_control_func.setTerminalNum(terminalNum);
        String param = new Gson().toJson(req_control_func);

        obdSubscription = NewPerfectHttp.createService(NewSwzService.class)
                .control_func(param)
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
                        if (control_func.getErrcode() == 0) {
                            List<Control_func.FuncListBean> funcList = control_func.getFuncList();
                            // Show the OBD entry only when the terminal has the BDOBD function
                            for (Control_func.FuncListBean cf : funcList) {
                                // TextUtils.equals is null-tolerant: a null button code simply
                                // fails the comparison instead of throwing.
                                if (TextUtils.equals(cf.getButtonCode(), "BDOBD")) {
                                    rlMylovecar.setVisibility(View.VISIBLE);
                                    rlMylovecar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mActivity, BdObdActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    // Stops at the first "BDOBD" entry, so a repeated entry does
                                    // not set the listener again.
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    private void renew() {
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String username = application.getUsername();
        String password = application.getPassword();
        Req_Bd_info_get req_bd_info_get = new Req_Bd_info_get();
        req_bd_info_get.setUsernum(username);
        req_bd_info_get.setPassword(password);
        String param = new Gson().toJson(req_bd_info_get);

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
                        if (bdInfoGet.getErrcode() == 0) {
                            String service_end_time = bdInfoGet.getCendtime();

                            if(!TextUtils.isEmpty(service_end_time)) {
                                Intent intent = new Intent(mActivity, PayActivity.class);
                                intent.putExtra("service_end_time", service_end_time);
                                startActivity(intent);
                            }
                            tvServiceTime.setText("服务器止" + service_end_time);
                        }
                    }
                });
    }

    /**
     * 发送请求获取数据
     */
    private void initData() {
        // Sends the stored username and password as a Gson-serialised Req_Bd_info_get to
        // bd_info_get. The reply fills tvCarInfo and tvServiceTime only when errcode is 0. A
        // nonzero code or a failed request leaves both views as the layout set them.
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        String username = application.getUsername();
        String password = application.getPassword();
        Req_Bd_info_get req_bd_info_get = new Req_Bd_info_get();
        req_bd_info_get.setUsernum(username);
        req_bd_info_get.setPassword(password);
        String param = new Gson().toJson(req_bd_info_get);

        infoSubscription = ExPerfectHttp.createService(ExSwzService.class)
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
                        if (bdInfoGet.getErrcode() == 0) {

                            // Each null field becomes "" so that string concatenation never prints
                            // "null". Example: Ccarid "A123", Cowner null and Cid "7" give the car
                            // text "A123  7", with the empty owner leaving two spaces.
                            String car_owner_name = bdInfoGet.getCowner() == null ? "" : bdInfoGet.getCowner();
                            String car_license_num = bdInfoGet.getCcarid() == null ? "" : bdInfoGet.getCcarid();
                            String cid = bdInfoGet.getCid() == null ? "" : bdInfoGet.getCid();
                            String service_end_time = bdInfoGet.getCendtime() == null ? "" : bdInfoGet.getCendtime();

                            tvCarInfo.setText(car_license_num + " " + car_owner_name + " " + cid);
                            tvServiceTime.setText("服务期止" + service_end_time);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops delivery to onNext, so a late reply cannot write to views that
        // unbind is about to null. The isUnsubscribed check skips requests that have already
        // finished. The null check covers a view that was never created.
        if (infoSubscription != null && !infoSubscription.isUnsubscribed()) {
            infoSubscription.unsubscribe();
        }
        if (obdSubscription != null && !obdSubscription.isUnsubscribed()) {
            obdSubscription.unsubscribe();
        }
        // Runs after both subscriptions are cancelled. Calling unbind a second time on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }
}
