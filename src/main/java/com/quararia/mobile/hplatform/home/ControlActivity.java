/*
 * Remote-control screen for the current car's terminal. onCreate caches terminal number, plate and
 * login password from the application, then loads the command list. Tapping a command either opens
 * ObdActivity or asks for the password in a dialog. A correct password disables that row's send
 * button, posts the command, and starts a timer that reloads the list. Each reload builds a new
 * adapter and stores it in controlDetailAdapter, which sendCommand uses.
 */
package com.quararia.mobile.hplatform.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.BdControlDetailAdapter;
import com.quararia.mobile.perfecthttp.request.Req_H_client_control;
import com.quararia.mobile.perfecthttp.request.Req_control_func;
import com.quararia.mobile.perfecthttp.response.Bd_Control_func;
import com.quararia.mobile.perfecthttp.response.Control_func;
import com.quararia.mobile.perfecthttp.response.H_Client_control;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * H twin of BdControlActivity: lists the terminal's commands from control_func and sends one with
 * h_client_control after the login password is confirmed, then re-reads the list for 10 seconds.
 * HOBD opens ObdActivity; HSETALARM (arm/disarm) stays on the home screen.
 */
public class ControlActivity extends BaseActivity implements BdControlDetailAdapter.onCommandClickListener {

    private RecyclerView rv;
    /**
     * Replaced on every successful initFunc. Commands are clicked through an adapter, so one has
     * already been set when sendCommand runs.
     */
    private BdControlDetailAdapter controlDetailAdapter;
    private String terminalNum;
    private String carNum;
    /**
     * Read once in onCreate and compared as plain text with the dialog input.
     */
    private String password;
    /**
     * Handle of the running refresh timer, or null before the first command; stopCount cancels it.
     */
    private Subscription countSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("远程智能");
        MapKeyApplication application = (MapKeyApplication) getApplication();
        terminalNum = GetAppUtils.getTermanalNum(application);
        carNum = GetAppUtils.getCarnum(application);
        password = application.getPassword();
        initFunc();
    }

    private void initFunc() {
        Req_control_func req_control_func = new Req_control_func();
        req_control_func.setTerminalNum(terminalNum);
        String param = new Gson().toJson(req_control_func);
        NewPerfectHttp.createService(NewSwzService.class).control_func(param)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Control_func>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Control_func control_func) {
                        // A non-zero errcode keeps the previous list on screen.
                        if (control_func.getErrcode() == 0) {
                            // Control_func has Bd_Control_func's JSON shape; re-read as one so
                            // BdControlDetailAdapter can show it.
                            List<Bd_Control_func.FuncListBean> funcList = new Gson().fromJson(
                                    new Gson().toJson(control_func), Bd_Control_func.class).getFuncList();
                            // Walking from the end means remove(i) only shifts items already
                            // checked. A forward loop would skip the item right after each
                            // removal.
                            for (int i = funcList.size() - 1; i >= 0; i--) {
                                if (TextUtils.equals(funcList.get(i).getButtonCode(), "HSETALARM")) {
                                    funcList.remove(i);
                                }
                            }
                            controlDetailAdapter = new BdControlDetailAdapter(funcList, ControlActivity.this);
                            rv.setAdapter(controlDetailAdapter);
                        }
                    }
                });
    }

    @Override
    public void onCommandclick(final String code, final int position) {
        if (TextUtils.equals(code, "HOBD")) {
            startActivity(new Intent(this, ObdActivity.class));
            return;
        }
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.layout_permisson_dialog))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setContentWidth(560)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.dialog_background)
                .create();
        View holderView = dialog.getHolderView();
        final EditText et_password = holderView.findViewById(R.id.et_password);
        holderView.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holderView.findViewById(R.id.ll_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact match sends the command; wrong input shows a toast and keeps the
                // dialog open for another try.
                if (TextUtils.equals(et_password.getText().toString(), password)) {
                    // The command is sent first and the refresh timer started after, so the first
                    // reload comes 2 seconds after sending.
                    sendCommand(code, position);
                    startCount(10);
                    dialog.dismiss();
                } else {
                    Toast.makeText(ControlActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Re-reads the command list every 2 seconds, second / 2 times, so the sent command's result
     * appears.
     */
    private void startCount(int second) {
        // Cancelling first means a second command restarts the refresh window instead of running
        // two timers.
        stopCount();
        // The first tick comes after 2 seconds and then one every 2 seconds, on a background
        // scheduler, moved to the main thread before initFunc. take(second / 2) with
        // startCount(10) gives 5 reloads at 2, 4, 6, 8 and 10 seconds. An odd value rounds down,
        // so 5 would give 2 reloads.
        countSubscribe = Observable.interval(2, 2, TimeUnit.SECONDS)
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

    private void stopCount() {
        if (countSubscribe != null && !countSubscribe.isUnsubscribed()) {
            countSubscribe.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it cannot call initFunc after the activity is destroyed.
        stopCount();
    }

    private void sendCommand(String code, int position) {
        // The row's button is disabled before the request goes out; the reloads that follow
        // replace the adapter and its rows.
        controlDetailAdapter.disableSendButton(position);
        Req_H_client_control req_H_client_control = new Req_H_client_control();
        req_H_client_control.setTerminalNum(terminalNum);
        req_H_client_control.setCarNo(carNum);
        req_H_client_control.setCode(code);
        String param = new Gson().toJson(req_H_client_control);
        NewPerfectHttp.createService(NewSwzService.class).h_client_control(param)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Client_control>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on transport or parse failures.
                        Toast.makeText(ControlActivity.this, "指令发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_Client_control h_client_control) {
                        // Shown for any reply that arrives, whatever its errcode.
                        Toast.makeText(ControlActivity.this, "指令已发送", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
