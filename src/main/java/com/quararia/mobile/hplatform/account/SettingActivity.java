/*
 * Settings screen for the current terminal. On open it fetches the overspeed limit and the alarm
 * mode from the server and shows them, and it lets the user change the alarm mode, set a maximum
 * speed or log out. Each server call builds a request object holding the terminal number from
 * GetAppUtils, turns it into JSON with Gson and sends it through NewSwzService on the io
 * scheduler; replies are handled on the main thread. The three mode rows share the check icons
 * ivIntelligent, ivSave and ivClose, and their visibility shows the selected mode. Logout goes
 * through a confirmation dialog and then mHandler, which asks JPush to set the alias; the JPush
 * callback either opens the login screen or posts the request again.
 */
package com.quararia.mobile.hplatform.account;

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
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_H_Overspeed_post;
import com.quararia.mobile.perfecthttp.request.Req_H_alarm_mode_get;
import com.quararia.mobile.perfecthttp.request.Req_H_alarm_mode_post;
import com.quararia.mobile.perfecthttp.request.Req_H_overspeed_get;
import com.quararia.mobile.perfecthttp.response.H_Alarm_mode_get;
import com.quararia.mobile.perfecthttp.response.H_Alarm_mode_post;
import com.quararia.mobile.perfecthttp.response.H_Overspeed_post;
import com.quararia.mobile.perfecthttp.response.H_overspeed_get;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity holding the settings views; every server reply updates these views on the main thread.
 */
public class SettingActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills the annotated views below, so they are null until that
     * call returns.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_intel)
    FrameLayout flIntel;
    @BindView(R.id.iv_intelligent)
    ImageView ivIntelligent;
    @BindView(R.id.fl_save)
    FrameLayout flSave;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.bt_logout)
    Button btLogout;
    @BindView(R.id.fl_overspeed)
    FrameLayout flOverspeed;
    @BindView(R.id.tv_overspeed)
    TextView tvOverspeed;

    /**
     * Key in the "login" preferences that the logout callback sets to false.
     */
    private static final String AUTOLOGIN = "autologin";
    /**
     * These values are compared with the mode the server returns, and the click handlers send
     * them as the mode to set.
     */
    private static final String SMART = "SMART";
    private static final String SAFE = "SAFE";
    private static final String CLOSE = "CLOSE";
    private static final String MAXSPEED = "max";
    private static final String MINSPEED = "min";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to run before any use of the annotated fields, including the listeners set
        // up next.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("设置");
        // Both fetches are in flight at once, and their replies may come back in either order;
        // each one touches different views, so the order does not matter.
        getOverSpeed();
        getAlertMode();
        flIntel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icons switch before the server replies. On success onNext sets the same
                // state again; on failure a toast appears and the earlier icons come back.
                setALertMode(SMART);
                ivClose.setVisibility(View.INVISIBLE);
                ivSave.setVisibility(View.INVISIBLE);
                ivIntelligent.setVisibility(View.VISIBLE);
            }
        });
        flSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setALertMode(SAFE);
                ivClose.setVisibility(View.INVISIBLE);
                ivSave.setVisibility(View.VISIBLE);
                ivIntelligent.setVisibility(View.INVISIBLE);
            }
        });
        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setALertMode(CLOSE);
                ivClose.setVisibility(View.VISIBLE);
                ivSave.setVisibility(View.INVISIBLE);
                ivIntelligent.setVisibility(View.INVISIBLE);
            }
        });
        // Logging out needs a confirmation; nothing is sent until the user presses the confirm
        // button.
        btLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("确定注销吗?")
                        .setContentText("注销将返回登录界面")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Cancel only closes the dialog, and the user stays on this
                                // screen.
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The alias callback resets the auto-login flag and opens the
                                // login screen.
                                setAlias();
                            }
                        });
                sweetAlertDialog.show();
            }
        });
        flOverspeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetAlertDialog();
            }
        });

    }

    /**
     * Reads the current limit. On errcode 0 the label shows speedMax with a km/h suffix, so 80
     * becomes "80km/h". A non-zero errcode leaves the label as it was and shows no message, while
     * a network error shows a toast.
     */
    private void getOverSpeed() {
        MapKeyApplication application = (MapKeyApplication) getApplication();
        String termanalNum = GetAppUtils.getTermanalNum(application);
        Req_H_overspeed_get req_h_overspeed_get = new Req_H_overspeed_get();
        req_h_overspeed_get.setTerminalNum(termanalNum);
        String param = new Gson().toJson(req_h_overspeed_get);
        NewPerfectHttp.createService(NewSwzService.class).h_overspeed_get(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_overspeed_get>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SettingActivity.this,"网络错误，获取超速设置失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(H_overspeed_get h_overspeed_get) {
                        // Only errcode 0 is treated as success here; any other code is ignored.
                        if (h_overspeed_get.getErrcode() == 0) {
                            int speedMax = h_overspeed_get.getSpeedMax();
                            tvOverspeed.setText(speedMax+"km/h");
                        }
                    }
                });
    }

    // 设置报警模式
    private void setALertMode(final String mode) {

        // Sends the chosen mode for this terminal. On errcode 0 the icon for that mode is shown.
        // On a non-zero errcode the server message appears and the icons saved before the call are
        // restored, the same as on a network error.
        MapKeyApplication application = (MapKeyApplication) getApplication();
        String termanalNum = GetAppUtils.getTermanalNum(application);
        Req_H_alarm_mode_post req_halarm_mode_post = new Req_H_alarm_mode_post();
        req_halarm_mode_post.setTerminalNum(termanalNum);
        req_halarm_mode_post.setMode(mode);
        String param = new Gson().toJson(req_halarm_mode_post);
        // The click handlers switch the icons after this call, so these are the icons shown before.
        final int intelligent = ivIntelligent.getVisibility(), save = ivSave.getVisibility(), close = ivClose.getVisibility();
        NewPerfectHttp.createService(NewSwzService.class).h_alarm_mode_post(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Alarm_mode_post>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SettingActivity.this,"网络错误，设置模式失败",Toast.LENGTH_LONG).show();
                        // These values were captured before the click handler changed the icons,
                        // so the selection returns to what it was before the tap.
                        ivIntelligent.setVisibility(intelligent);
                        ivSave.setVisibility(save);
                        ivClose.setVisibility(close);
                    }

                    @Override
                    public void onNext(H_Alarm_mode_post h_alarm_mode_post) {
                        // The reply carries no mode, so the icons are set from the mode argument
                        // that was sent.
                        if (h_alarm_mode_post.getErrcode() == 0) {
                            // mode is the constant passed by the click handlers, so these
                            // comparisons use the same constants.
                            if (TextUtils.equals(mode,SMART)) {
                                ivClose.setVisibility(View.INVISIBLE);
                                ivSave.setVisibility(View.INVISIBLE);
                                ivIntelligent.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(mode,SAFE)) {
                                ivClose.setVisibility(View.INVISIBLE);
                                ivSave.setVisibility(View.VISIBLE);
                                ivIntelligent.setVisibility(View.INVISIBLE);
                            } else if (TextUtils.equals(mode,CLOSE)) {
                                ivClose.setVisibility(View.VISIBLE);
                                ivSave.setVisibility(View.INVISIBLE);
                                ivIntelligent.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            // Server-side refusal: its own message is shown instead of the network
                            // error text.
                            Toast.makeText(SettingActivity.this, h_alarm_mode_post.getMsg(), Toast.LENGTH_LONG).show();
                            ivIntelligent.setVisibility(intelligent);
                            ivSave.setVisibility(save);
                            ivClose.setVisibility(close);
                        }
                    }
                });

    }
    // 获取设备当前报警模式
    private void getAlertMode() {
        // Only the icon that matches the returned mode is made visible. The other two keep
        // whatever visibility they already have, and an unknown mode or a non-zero errcode changes
        // nothing.
        MapKeyApplication application = (MapKeyApplication) getApplication();
        String termanalNum = GetAppUtils.getTermanalNum(application);
        Req_H_alarm_mode_get req_halarm_mode_get = new Req_H_alarm_mode_get();
        req_halarm_mode_get.setTerminalNum(termanalNum);
        String param = new Gson().toJson(req_halarm_mode_get);
        NewPerfectHttp.createService(NewSwzService.class).h_alarm_mode_get(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Alarm_mode_get>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SettingActivity.this,"网络错误，获取报警模式失败",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(H_Alarm_mode_get h_alarm_mode_get) {
                        // Any mode value other than the three constants leaves all the icons as
                        // they are.
                        if (h_alarm_mode_get.getErrcode() == 0) {
                            String mode = h_alarm_mode_get.getMode();
                            if (TextUtils.equals(mode,SMART)) {
                                ivIntelligent.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(mode,SAFE)) {
                                ivSave.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(mode,CLOSE)) {
                                ivClose.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Opens a centered, cancelable dialog with a speed field. Its confirm button posts the new
     * maximum, and its cancel button only closes the dialog.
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
        // The field is looked up in the dialog's holder view, since it belongs to the dialog
        // layout and not to the activity.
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
                // The text is read when confirm is pressed and sent as it is. The request always
                // carries "0" as the minimum and the car licence number from the login record held
                // by the application.
                final String maxspeed = et_maxspeed.getText().toString();
                Req_H_Overspeed_post req_H_overspeed_post = new Req_H_Overspeed_post();
                req_H_overspeed_post.setMax(maxspeed);
                req_H_overspeed_post.setMin("0");
                MapKeyApplication application = (MapKeyApplication) getApplication();
                req_H_overspeed_post.setTerminalNum(GetAppUtils.getTermanalNum(application));
                req_H_overspeed_post.setCarNo(application.getLoginHSingle().getCarLicenseNum());
                String param = new Gson().toJson(req_H_overspeed_post);

                // An empty field only shows a toast and keeps the dialog open, so the user can
                // type a value and press confirm again.
                if (TextUtils.isEmpty(maxspeed)) {
                    Toast.makeText(SettingActivity.this,"请设置报警车速",Toast.LENGTH_LONG).show();
                } else {

                    NewPerfectHttp.createService(NewSwzService.class).h_overspeed_post(param).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<H_Overspeed_post>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(SettingActivity.this,"网络错误，设置超速报警失败",Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(H_Overspeed_post HOverspeed_post) {
                                    // The server message appears on both success and failure. Only
                                    // errcode 0 updates the label; typing 90, for example, makes
                                    // it show "90km/h".
                                    Toast.makeText(SettingActivity.this, HOverspeed_post.getMsg(), Toast.LENGTH_LONG).show();
                                    if (HOverspeed_post.getErrcode() == 0) {
                                        // maxspeed is the final local captured at click time, so a
                                        // later edit to the field cannot change what the label
                                        // shows.
                                        tvOverspeed.setText(maxspeed+"km/h");
                                    }
                                }
                            });
                    // The dialog closes as soon as the request is sent, not when the reply
                    // arrives. A failed save leaves the label unchanged and shows a toast.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * What code used for alias requests; mHandler ignores messages with any other code.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * JPush reports the result of each alias request here, and the code decides whether the user
     * is logged out, the request is tried again or nothing happens.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Codes other than 0 and 6002 fall to default and do nothing, so the user stays on
            // this screen with no message.
            switch (code) {
                case 0:
                    // Ends the analytics profile session before the local login state is cleared.
                    MobclickAgent.onProfileSignOff();
                    SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor edit = login.edit();
                    edit.putBoolean(AUTOLOGIN, false);
                    // commit writes synchronously, so the flag is stored before the activity
                    // finishes and the login screen starts.
                    edit.commit();
                        finish();
                         Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the task, so pressing back on
                        // the login screen does not return to earlier screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    break;
                // The retry message carries the alias JPush reported back, so the next attempt
                // asks for the same alias.
                case 6002:
                    // Alias setting timed out; retry after 60s
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The handler is created on the main thread when the activity is built, so handleMessage runs
     * there. It is the only place that calls JPush, for the first request and for every delayed
     * retry alike.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The superclass handleMessage is called first; after it, only MSG_SET_ALIAS leads to
            // any work.
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // msg.obj carries the alias string, and tags are passed as null; the result
                    // comes back through mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };

    /**
     * Posts a message instead of calling JPush directly, so the first attempt and the retries take
     * the same path through mHandler.
     */
    private void setAlias() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
    }
}
