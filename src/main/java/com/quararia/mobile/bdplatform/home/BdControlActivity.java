/*
 * Lists the remote control commands for the user's terminal and sends a chosen command once the
 * login password has been re-entered. onCreate shows a usage dialog, reads the credentials and
 * terminal number from the application, and calls initFunc. initFunc fetches the command list,
 * drops two button codes, and installs a fresh adapter. A command click comes back through
 * onCommandclick. Code HOBD opens ObdActivity directly; any other code opens a password dialog. On
 * a correct password, sendCommand is called first, because it uses the adapter, and startCount
 * then re-runs initFunc on a timer to refresh the list. funcSubscribe and countSubscribe hold the
 * running work so that it can be cancelled on repeat and in onDestroy.
 */
package com.quararia.mobile.bdplatform.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.hplatform.home.ObdActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.adapter.BdControlDetailAdapter;
import com.quararia.mobile.perfecthttp.request.Req_Bd_client_control;
import com.quararia.mobile.perfecthttp.request.Req_control_func;
import com.quararia.mobile.perfecthttp.response.Bd_Control_func;
import com.quararia.mobile.perfecthttp.response.Bd_client_control;
import com.quararia.mobile.perfecthttp.response.Operation_status_all;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is the adapter's click listener, so each row's send button ends up in
 * onCommandclick.
 */
public class BdControlActivity extends BaseActivity implements BdControlDetailAdapter.onCommandClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String carNum;
    private String username;
    /**
     * Login password held by the application. It is sent in both requests and compared against
     * what the user types in the password dialog.
     */
    private String password;
    private List<Bd_Control_func.FuncListBean> funcList;
    private BdControlDetailAdapter controlDetailAdapter;
    private String terminalNum;
    private List<Operation_status_all.OperationListBean> operationList;
    /**
     * Kept as a field so that onKeyDown can close it on Back.
     */
    private DialogPlus permissionDialog;
    /**
     * Timer that re-runs initFunc after a command is sent; it is replaced on each send.
     */
    private Subscription countSubscribe;
    /**
     * Latest command-list request; it is cancelled before each new fetch and in onDestroy.
     */
    private Subscription funcSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_control);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("远程智能");
        // The usage dialog opens on every entry, before the command list is loaded.
        showDisclaimerDialog();

        MapKeyApplication application = (MapKeyApplication) getApplication();
        carNum = GetAppUtils.getCarnum(application);
        username = application.getUsername();
        password = application.getPassword();
        terminalNum = GetAppUtils.getTermanalNum(application);

        initFunc();
    }


    /**
     * Builds a centered, cancelable dialog with fixed usage text; the confirm area only dismisses
     * it.
     */
    private void showDisclaimerDialog() {
        ViewHolder contentView = new ViewHolder(R.layout.dialog_diaclaimer_content);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(contentView)
                .setHeader(R.layout.dialog_disclaimer_head)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.dialog_background)
                .create();
        View holderView = dialog.getHolderView();
        TextView tv_rulecontent = holderView.findViewById(R.id.tv_content);
        tv_rulecontent.setText("使用说明\n1、用户进行远程操作前必须输入操作密码，密码为登录密码。\n2、若指令状态长时间未显示“发送成功”，用户可重新发送指令。\n3、因个别车型导致无法实现远程操控功能的请谅解。\n4、请切勿将密码泄露给他人，以免发生意外。\n5、一切由手机端下发的远程操作功能责任均由用户自行承担。");

        View ll_confirm = holderView.findViewById(R.id.ll_confirm);
        ll_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called once from onCreate and then on each timer tick from startCount. It cancels any
     * earlier request so that refreshes do not overlap.
     */
    private void initFunc() {
        final Req_control_func req_control_func = new Req_control_func();
        req_control_func.setTerminalNum(terminalNum);
        req_control_func.setPassword(password);
        String param = new Gson().toJson(req_control_func);
        if (funcSubscribe != null) funcSubscribe.unsubscribe();
        funcSubscribe = ExPerfectHttp.createService(ExSwzService.class)
                .bd_control_func(param)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_Control_func>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdControlActivity.this, "网络错误，获取指令列表失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_Control_func control_func) {
                        // A nonzero errcode does nothing, so the list already on screen stays as
                        // it is.
                        if (control_func.getErrcode() == 0) {
                            funcList = control_func.getFuncList();
                            //remove the OBD and alarm-setting entries
                            for (int i = 0; i < funcList.size(); i++) {
                                if (TextUtils.equals(funcList.get(i).getButtonCode(), "BDOBD")) {
                                    funcList.remove(i);
                                    i--;
                                } else if (TextUtils.equals(funcList.get(i).getButtonCode(), "BDSETALARM")) {
                                    funcList.remove(i);
                                    i--;
                                }
                            }

                            // A new adapter and layout manager are made on every successful fetch,
                            // so each refresh rebuilds the rows from the returned list.
                            controlDetailAdapter = new BdControlDetailAdapter(funcList, BdControlActivity.this);
                            LinearLayoutManager llm = new LinearLayoutManager(BdControlActivity.this);
                            rv.setLayoutManager(llm);
                            rv.setAdapter(controlDetailAdapter);
                        }
                    }
                });
    }


    @Override
    public void onCommandclick(String code, int position) {
        showPermissonDialog(code, position);
    }

    /**
     * The code and position are final because the confirm listener below uses them later.
     */
    private void showPermissonDialog(final String code, final int position) {
        // HOBD skips the password step entirely and only opens ObdActivity.
        if (TextUtils.equals(code, "HOBD")) {
            Toast.makeText(this, "跳转到obd界面", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ObdActivity.class);
            startActivity(intent);
        } else {
            ViewHolder contentView = new ViewHolder(R.layout.layout_permisson_dialog);
            permissionDialog = DialogPlus.newDialog(this)
                    .setContentHolder(contentView)

                    .setGravity(Gravity.CENTER)
                    .setCancelable(true)
                    .setContentWidth(560)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.drawable.dialog_background)
                    .create();
            View holderView = permissionDialog.getHolderView();

            View cancel = holderView.findViewById(R.id.ll_cancel);
            View comfirm = holderView.findViewById(R.id.ll_comfirm);

            final EditText et_password = holderView.findViewById(R.id.et_password);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard so it is up when the password field gets focus.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    permissionDialog.dismiss();
                }
            });

            comfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comfirm_password = et_password.getText().toString();
                    // TextUtils.equals compares the exact text with the stored login password. On
                    // a mismatch only a toast is shown, and the dialog stays open for another try.
                    if (TextUtils.equals(comfirm_password, password)) {
                        // sendCommand runs before startCount, and the 10 gives five refreshes two
                        // seconds apart.
                        sendCommand(code, position);
                        startCount(10);
                        permissionDialog.dismiss();
                    } else {
                        Toast.makeText(BdControlActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            permissionDialog.show();
            // Focus is requested after show(), once the dialog's views are attached.
            et_password.setFocusableInTouchMode(true);
            et_password.setFocusable(true);
            et_password.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press of a key-down is handled, so held-key repeats are left to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                permissionDialog.dismiss();
                // Consuming the event closes just the dialog; without it, Back would also finish
                // the activity.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 下发命令之后，再请求数据并更新数据
     */
    private void startCount(int second) {

        // interval fires at 2 s, 4 s and so on, and take(second / 2) caps the count: 10 gives 5, 7
        // gives 3, and anything below 2 gives none. Each call cancels and replaces countSubscribe.
        if (countSubscribe != null) countSubscribe.unsubscribe();
        // The tick value is ignored, since each tick only triggers a fresh initFunc.
        countSubscribe = Observable.interval(2, 2, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .take(second / 2)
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
                        initFunc();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stored subscriptions are cancelled so that no timer tick or list response reaches
        // views after destroy.
        if (countSubscribe != null && !countSubscribe.isUnsubscribed()) {
            countSubscribe.unsubscribe();
        }
        if (funcSubscribe != null) funcSubscribe.unsubscribe();
    }

    /**
     * Disables the row's send button at once, then posts the command with the user number,
     * password, client type "Android" and code.
     */
    private void sendCommand(String code, final int position) {
        controlDetailAdapter.disableSendButton(position);
        Req_Bd_client_control req_bd_client_control = new Req_Bd_client_control();
        req_bd_client_control.setUsernum(username);
        req_bd_client_control.setPassword(password);
        req_bd_client_control.setClientType("Android");
        req_bd_client_control.setCode(code);

        String param = new Gson().toJson(req_bd_client_control);
        // The result of the command request is not read here; the screen is updated by the list
        // refreshes that startCount schedules.
        ExPerfectHttp.createService(ExSwzService.class).bd_client_control(param)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_client_control>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_client_control bd_client_control) {

                    }
                });


    }
}
