/*
 * Shows the alarm and overspeed settings for the logged-in account and lets the user change them
 * or log out. onCreate copies the username and password from the application object, then fires
 * two requests whose replies fill the overspeed label and the mode indicator. All four network
 * calls share one RxJava shape: a Gson-serialized request object, work on the io scheduler, and
 * callbacks on the main thread that touch the bound views. Logout goes through a Handler message
 * that sets the push alias, and only the alias callback clears the saved auto-login flag and opens
 * the login screen.
 */
package com.quararia.mobile.bdplatform.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.LoginActivity;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Bd_alarm_mode_get;
import com.quararia.mobile.perfecthttp.request.Req_Bd_alarm_mode_put;
import com.quararia.mobile.perfecthttp.request.Req_Bd_overspeed_get;
import com.quararia.mobile.perfecthttp.request.Req_Bd_overspeed_post;
import com.quararia.mobile.perfecthttp.response.Bd_alarm_mode_get;
import com.quararia.mobile.perfecthttp.response.Bd_alarm_mode_put;
import com.quararia.mobile.perfecthttp.response.Bd_overspeed_get;
import com.quararia.mobile.perfecthttp.response.Bd_overspeed_post;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * ivIntelligent, ivSave and ivClose mark the alarm mode; the click handlers and setALertMode
     * leave exactly one of them VISIBLE, while getAlertMode only ever makes one VISIBLE and never
     * hides the others.
     */
    @BindView(R.id.iv_intelligent)
    ImageView ivIntelligent;
    @BindView(R.id.fl_intel)
    FrameLayout flIntel;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.fl_save)
    FrameLayout flSave;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.fl_overspeed)
    FrameLayout flOverspeed;
    @BindView(R.id.bt_logout)
    Button btLogout;
    /**
     * Holds the threshold with "km/h" appended, taken from getOverSpeed's returnmsg or from the
     * value just confirmed in the dialog.
     */
    @BindView(R.id.tv_overspeed)
    TextView tvOverspeed;

    /**
     * Copied once in onCreate and put into every request body, so a later change in the
     * application object is not seen by this screen.
     */
    private String username;
    private String password;

    private static final String MAXSPEED = "max";
    private static final String MINSPEED = "min";

    /**
     * Mode strings sent to the server and compared with its mode field through TextUtils.equals,
     * so spelling and case must match exactly and a null or unknown mode matches none of them.
     */
    private static final String SMART = "SMART";
    private static final String SAFE = "SAFE";
    private static final String CLOSE = "CLOSE";
    /**
     * Key of the boolean in the "login" SharedPreferences that the alias callback sets to false on
     * logout.
     */
    private static final String AUTOLOGIN = "autologin";
    /**
     * The only message kind mHandler handles; its obj carries the alias string to register.
     */
    private final static int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_setting);
        // Must run after setContentView and before the listeners and requests below, since all of
        // them dereference the bound fields.
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarTitle.setText("设置");

        // The cast throws ClassCastException unless the running application object is a
        // MapKeyApplication.
        MapKeyApplication mapKeyApplication = (MapKeyApplication) getApplication();
        this.username = mapKeyApplication.getUsername();
        this.password = mapKeyApplication.getPassword();

        // The two fetches run concurrently and may finish in either order; each touches only its
        // own views, so the order does not matter.
        getOverSpeed();

        //查看当前报警
        getAlertMode();

        //设置智能模式
        flIntel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator changes at once, without waiting for the reply. onNext applies the
                // same state again when errcode is 0; a failure puts the previous one back.
                setALertMode(SMART);
                ivClose.setVisibility(View.INVISIBLE);
                ivSave.setVisibility(View.INVISIBLE);
                ivIntelligent.setVisibility(View.VISIBLE);
            }
        });

        //设置安全模式
        flSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setALertMode(SAFE);
                ivClose.setVisibility(View.INVISIBLE);
                ivSave.setVisibility(View.VISIBLE);
                ivIntelligent.setVisibility(View.INVISIBLE);
            }
        });

        //设置关闭模式
        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setALertMode(CLOSE);
                ivClose.setVisibility(View.VISIBLE);
                ivSave.setVisibility(View.INVISIBLE);
                ivIntelligent.setVisibility(View.INVISIBLE);
            }
        });

        //注销
        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing changes until the user confirms.
                new SweetAlertDialog(BdSettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定注销吗?")
                        .setContentText("注销将返回登录界面")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The alias callback resets the auto-login flag and opens the
                                // login screen.
                                setAlias();
                            }
                        }).show();
            }
        });

        flOverspeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出速度对话框
                showSetAlertDialog();
            }
        });

    }

    /**
     * Fetches the stored overspeed threshold, reading it from returnmsg rather than from a
     * dedicated field. A nonzero errcode or a transport error leaves the label unchanged and tells
     * the user nothing.
     */
    private void getOverSpeed() {
        Req_Bd_overspeed_get request = new Req_Bd_overspeed_get();
        request.setPassword(password);
        request.setUsernum(username);
        String param = new Gson().toJson(request);
        ExPerfectHttp.createService(ExSwzService.class).bd_overspeed_get(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_overspeed_get>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_overspeed_get bdOverspeedGet) {
                        if (bdOverspeedGet.getErrcode() == 0) {
                            // For example, returnmsg "80" becomes "80km/h"; no space is inserted
                            // and the text is not checked to be numeric.
                            String speedMax = bdOverspeedGet.getReturnmsg();
                            tvOverspeed.setText(speedMax + "km/h");
                        }
                    }
                });
    }

    /**
     * mode is final so the callback can compare it. Success redraws the indicator for that mode, a
     * nonzero errcode shows the server's msg, and a transport error shows a fixed toast; both
     * failures put back the indicator as it was before the tap.
     */
    private void setALertMode(final String mode) {
        // The click handlers call this method before changing visibility, so this snapshot holds
        // the state from before the tap, which both failure paths restore.
        final int intelligent = ivIntelligent.getVisibility(), save = ivSave.getVisibility(), close = ivClose.getVisibility();
        Req_Bd_alarm_mode_put request = new Req_Bd_alarm_mode_put();
        request.setPassword(password);
        request.setUsernum(username);
        request.setMode(mode);

        String param = new Gson().toJson(request);
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_alarm_mode_put(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_alarm_mode_put>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdSettingActivity.this, "网络错误，设置模式失败", Toast.LENGTH_LONG).show();
                        ivIntelligent.setVisibility(intelligent);
                        ivSave.setVisibility(save);
                        ivClose.setVisibility(close);
                    }

                    @Override
                    public void onNext(Bd_alarm_mode_put bd_alarm_mode_put) {
                        // Success redraws from this request's own mode, so with two taps in flight
                        // the reply that arrives last decides which indicator is shown.
                        if (bd_alarm_mode_put.getErrcode() == 0) {
                            if (TextUtils.equals(mode, SMART)) {
                                ivClose.setVisibility(View.INVISIBLE);
                                ivSave.setVisibility(View.INVISIBLE);
                                ivIntelligent.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(mode, SAFE)) {
                                ivClose.setVisibility(View.INVISIBLE);
                                ivSave.setVisibility(View.VISIBLE);
                                ivIntelligent.setVisibility(View.INVISIBLE);
                            } else if (TextUtils.equals(mode, CLOSE)) {
                                ivClose.setVisibility(View.VISIBLE);
                                ivSave.setVisibility(View.INVISIBLE);
                                ivIntelligent.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            Toast.makeText(BdSettingActivity.this, bd_alarm_mode_put.getMsg(), Toast.LENGTH_LONG).show();
                            ivIntelligent.setVisibility(intelligent);
                            ivSave.setVisibility(save);
                            ivClose.setVisibility(close);
                        }
                    }
                });
    }

    /**
     * Reads the current mode and makes the matching indicator VISIBLE. A nonzero errcode, an
     * unrecognized mode or a transport error changes nothing, and the other two indicators are
     * never hidden here.
     */
    private void getAlertMode() {
        Req_Bd_alarm_mode_get request = new Req_Bd_alarm_mode_get();
        request.setUsernum(username);
        request.setPassword(password);
        String param = new Gson().toJson(request);
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_alarm_mode_get(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_alarm_mode_get>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_alarm_mode_get bdalarm_mode_get) {
                        if (bdalarm_mode_get.getErrcode() == 0) {
                            String mode = bdalarm_mode_get.getMode();
                            if (TextUtils.equals(mode, SMART)) {
                                ivIntelligent.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(mode, SAFE)) {
                                ivSave.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(mode, CLOSE)) {
                                ivClose.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Builds a cancelable, centered DialogPlus from bd_dialog_set_alert and wires its cancel and
     * confirm rows. et_maxspeed is final so the confirm listener reads the text when tapped, not
     * when the dialog is built.
     */
    private void showSetAlertDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.bd_dialog_set_alert);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.dialog_background)
                .create();
        View holderView = dialog.getHolderView();
        View cancel = holderView.findViewById(R.id.ll_cancel);
        View comfirm = holderView.findViewById(R.id.ll_comfirm);
        final EditText et_maxspeed = holderView.findViewById(R.id.et_maxspeed);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time and final so onNext can put the same text on the label once
                // errcode is 0.
                final String maxspeed = et_maxspeed.getText().toString();
                Req_Bd_overspeed_post request = new Req_Bd_overspeed_post();
                request.setPassword(password);
                request.setUsernum(username);
                request.setClientType("android");
                request.setSpeed(maxspeed);
                String param = new Gson().toJson(request);
                // Empty input shows a toast and returns before any request is sent, and the dialog
                // stays open so the user can type a value.
                if (TextUtils.isEmpty(maxspeed)) {
                    Toast.makeText(BdSettingActivity.this, "请设置报警速度", Toast.LENGTH_LONG).show();
                    return;
                }
                ExPerfectHttp.createService(ExSwzService.class).bd_overspeed_post(param)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Bd_overspeed_post>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(BdSettingActivity.this, "网络错误，设置超速报警失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onNext(Bd_overspeed_post bd_overspeed_post) {
                                // The server's msg is shown on success and on failure alike; only
                                // errcode 0 updates the label, so typing 90 gives "90km/h".
                                Toast.makeText(BdSettingActivity.this, bd_overspeed_post.getMsg(), Toast.LENGTH_LONG).show();
                                if (bd_overspeed_post.getErrcode() == 0) {
                                    tvOverspeed.setText(maxspeed + "km/h");
                                }
                            }
                        });
                // Dismissed right after the request starts. The result appears later as a toast,
                // with the label changed only on errcode 0.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Receives the outcome of JPushInterface.setAliasAndTags. Code 0 signs the analytics profile
     * off, stores autologin false with commit, which writes synchronously, finishes this activity
     * and opens LoginActivity. Code 6002 resends the same alias through mHandler after 60000 ms,
     * one minute, and may repeat each time that code returns; every other code is ignored and the
     * user stays on this screen.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    //成功
                    MobclickAgent.onProfileSignOff();
                    //退出登录状态
                    SharedPreferences sp = BdSettingActivity.this.getSharedPreferences("login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putBoolean(AUTOLOGIN, false);
                    ed.commit();
                    BdSettingActivity.this.finish();
                    Intent intent = new Intent(BdSettingActivity.this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                    // Back from the login screen cannot return to this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
                case 6002:
                    //失败
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60000);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Built with the default constructor while the activity is created on the main thread, so it
     * uses that thread's Looper and every alias attempt, first or delayed retry, runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // obj is the alias string; tags are passed as null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Posts the first attempt through mHandler so it takes the same path as the retries; the
     * logout itself happens only in mAliasCallback.
     */
    private void setAlias() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
    }

}
