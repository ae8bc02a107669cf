/*
 * Runs a two-step SMS bind for the device passed in the intent: the user requests a code for a
 * phone number, then submits the number with that code. One click handler serves both buttons. It
 * checks the number against BdActivateActivity.PHONE_PATTERN before either request, so neither
 * request runs with a number that fails the pattern. sendCode calls bd_sms_send_get, and bind
 * calls bd_sms_bind_put with the cid read in onCreate. Both run on an IO thread and report on the
 * main thread.
 */
package com.quararia.mobile.hplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.bdplatform.BdActivateActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_sms_bind_put;
import com.quararia.mobile.perfecthttp.request.Req_bd_sms_send_get;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Bd_sms_bind_put;
import com.quararia.mobile.perfecthttp.response.Bd_sms_send_get;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds a phone number to the BD device passed as "bdclient_info", by SMS code, through the same
 * routes as BdActivateActivity. The password is kept: the login password is sent as both the old
 * and the new one.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvSendcode;
    /**
     * Device id read once from the intent extra and sent with every bind request.
     */
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvSendcode = findViewById(R.id.tv_sendcode);
        toolbarTitle.setText("绑定手机");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be present; without it getParcelableExtra returns null and the next line
        // throws.
        Bd_info_get clientInfo = getIntent().getParcelableExtra("bdclient_info");
        cid = clientInfo.getCid();
        tvSendcode.setOnClickListener(this);
        findViewById(R.id.bt_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String mobile = etPhone.getText().toString();
        if (!BaseUtils.isMatchered(BdActivateActivity.PHONE_PATTERN, mobile)) {
            Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // The send-code view stops here, and the only other registered view, bt_bind, goes on to
        // the code check.
        if (v.getId() == R.id.tv_sendcode) {
            sendCode(mobile);
            return;
        }
        String code = etCode.getText().toString();
        // Only emptiness is checked here; whether the code is correct is left to the server.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        bind(code, mobile);
    }

    private void sendCode(String mobile) {
        // Temporary label while the request runs; both onNext and onError reset it to the resend
        // label.
        tvSendcode.setText("发送中...");
        Req_bd_sms_send_get req_bd_sms_send_get = new Req_bd_sms_send_get();
        req_bd_sms_send_get.setMobile(mobile);
        String param = new Gson().toJson(req_bd_sms_send_get);
        ExPerfectHttp.createService(ExSwzService.class).bd_sms_send_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_sms_send_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        tvSendcode.setText("重新发送");
                    }

                    @Override
                    public void onNext(Bd_sms_send_get bd_sms_send_get) {
                        tvSendcode.setText("重新发送");
                        // On success the toast shows the data field; a non-zero errcode produces
                        // no message beyond the label change.
                        if (bd_sms_send_get.getErrcode() == 0) {
                            Toast.makeText(BindPhoneActivity.this, bd_sms_send_get.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * On errcode 0 the server's message is shown and the screen closes.
     */
    private void bind(String vercode, String mobile) {
        String password = ((MapKeyApplication) getApplication()).getPassword();
        Req_bd_sms_bind_put req_bd_sms_bind_put = new Req_bd_sms_bind_put();
        req_bd_sms_bind_put.setVercode(vercode);
        req_bd_sms_bind_put.setMobile(mobile);
        // Ties the binding to the device chosen on the previous screen.
        req_bd_sms_bind_put.setCid(cid);
        req_bd_sms_bind_put.setNewPassword(password);
        req_bd_sms_bind_put.setOldPassword(password);
        String param = new Gson().toJson(req_bd_sms_bind_put);
        ExPerfectHttp.createService(ExSwzService.class).bd_sms_bind_put(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_sms_bind_put>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed bind request is silent: the screen stays open and the typed number
                    // and code remain.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bd_sms_bind_put bd_sms_bind_put) {
                        Toast.makeText(BindPhoneActivity.this, bd_sms_bind_put.getMsg(), Toast.LENGTH_SHORT).show();
                        // A non-zero errcode keeps the screen open after the toast, so the code
                        // can be corrected and sent again.
                        if (bd_sms_bind_put.getErrcode() == 0) {
                            finish();
                        }
                    }
                });
    }
}
