/*
 * Screen that activates a device using the cid and old password from the launching intent's
 * extras, plus a phone number, an SMS code and a new password. Tapping the send-code label checks
 * the phone number and requests a code. If that succeeds, a second request is chained whose reply
 * shows how many messages remain. Tapping activate runs the form checks in a fixed order, stops at
 * the first failure with a toast, and then sends one bind request. Each request is a Gson-built
 * JSON string passed to ExSwzService, run on the io scheduler, with results delivered on the main
 * thread.
 */
package com.quararia.mobile.bdplatform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_sms_bind_put;
import com.quararia.mobile.perfecthttp.request.Req_bd_sms_count_get;
import com.quararia.mobile.perfecthttp.request.Req_bd_sms_send_get;
import com.quararia.mobile.perfecthttp.response.Bd_sms_bind_put;
import com.quararia.mobile.perfecthttp.response.Bd_sms_count_get;
import com.quararia.mobile.perfecthttp.response.Bd_sms_send_get;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdActivateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_sendcode)
    TextView tvSendcode;
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.bt_activate)
    Button btActivate;
    /**
     * Taken from the extra "password" and sent unchanged as the bind request's old password.
     */
    private String oldpassword;
    /**
     * Taken from the extra "cid"; shown in tvcid and sent in the bind request.
     */
    private String cid;
    @BindView(R.id.tv_cid)
    TextView tvcid;
    @BindView(R.id.et_comformpassword)
    EditText etComformpassword;
    /**
     * Accepts 11 digits: 13 then any digit, 15 then any digit except 4, or 18 then 0 or 5 to 9,
     * then eight more digits; for example 13812345678 passes and 14012345678 fails.
     */
    public static final String PHONE_PATTERN= "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";
    /**
     * Six decimal digits; the new password is checked against this pattern before activation is
     * sent.
     */
    public static final String Pwd_PATTERN="[0-9]{6}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_activate);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both extras are read once here and kept in fields for the later activate call.
        cid = extras.getString("cid");
        oldpassword = extras.getString("password");
        tvcid.setText(cid);
        // The activity handles both taps itself, and onClick tells them apart by view id.
        tvSendcode.setOnClickListener(this);
        btActivate.setOnClickListener(this);
        toolbarTitle.setText("激活设备");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sendcode://发送验证码
                // Only the phone format is checked before sending; the code and password fields
                // are not looked at here.
                String mobile = etPhone.getText().toString();
                if (!BaseUtils.isMatchered(PHONE_PATTERN, mobile)) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                sendCode(mobile);
                break;
            case R.id.bt_activate:
                // Checks run in this order: phone format, code not empty, password not empty,
                // confirmation not empty, password pattern, then the two passwords being equal.
                // The first one that fails shows a toast and returns.
                String actmobile = etPhone.getText().toString();
                if (!BaseUtils.isMatchered(PHONE_PATTERN, actmobile)) {
                    Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String comformpassword = etComformpassword.getText().toString();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(comformpassword)){
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!BaseUtils.isMatchered(Pwd_PATTERN,password)){
                    Toast.makeText(this, "密码只能为6位数字", Toast.LENGTH_LONG).show();
                    return;
                }
                if(!TextUtils.equals(password,comformpassword)){
                    Toast.makeText(this, "前后密码设置不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Arguments follow activate's parameter order: code, new password, old password
                // from the intent, cid, phone.
                activate(code,password,oldpassword,cid,actmobile);
                break;
        }

    }

    /**
     * Sends the verification code. The label stays "发送中..." until the reply or an error changes
     * it.
     */
    private void sendCode(final String phonenum){
        tvSendcode.setText("发送中...");
        Req_bd_sms_send_get req_bd_sms_send_get = new Req_bd_sms_send_get();
        req_bd_sms_send_get.setMobile(phonenum);
        // The request object is serialised to a JSON string, which the service method takes as its
        // only argument.
        String param = new Gson().toJson(req_bd_sms_send_get);
        // The network call subscribes and unsubscribes on io, while the callbacks run on the main
        // thread, so they can update views directly.
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_sms_send_get(param)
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
                        Toast.makeText(BdActivateActivity.this, "网络错误，发送验证码失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_sms_send_get bd_sms_send_get) {
                        // Errcode 0 means the code was sent; the reply's data becomes the toast
                        // text.
                        if (bd_sms_send_get.getErrcode() == 0) {
                            tvSendcode.setText("重新发送");
                            Toast.makeText(BdActivateActivity.this, bd_sms_send_get.getData(), Toast.LENGTH_SHORT).show();

                            // The remaining-count request is made only after a successful send,
                            // and for the same phone number.
                            Req_bd_sms_count_get req_bd_sms_count_get = new Req_bd_sms_count_get();
                            req_bd_sms_count_get.setMobile(phonenum);
                            String param = new Gson().toJson(req_bd_sms_count_get);
                            ExPerfectHttp.createService(ExSwzService.class)
                                    .bd_sms_count_get(param)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Bd_sms_count_get>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        // A failed count request is ignored, which leaves the
                                        // label at the plain resend text set above.
                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Bd_sms_count_get bd_sms_count_get) {
                                            if(bd_sms_count_get.getErrcode()==0){
                                                // Example: data 4 turns the label into 重新发送剩余4条.
                                                tvSendcode.setText("重新发送"+"剩余"+bd_sms_count_get.getData()+"条");
                                            }
                                        }
                                    });
                        } else {
                            // A nonzero errcode restores the label and shows the server's msg
                            // instead of its data.
                            tvSendcode.setText("重新发送");
                            Toast.makeText(BdActivateActivity.this, bd_sms_send_get.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        }

    /**
     * Sends one bind request carrying all five values. The oldpassword and cid parameters hide the
     * fields of the same name, and onClick passes those field values in.
     */
    private void activate(String vercode,String newpassword,String oldpassword,String cid,String mobile) {
        Req_bd_sms_bind_put req_bd_sms_bind_put = new Req_bd_sms_bind_put();
        req_bd_sms_bind_put.setVercode(vercode);
        req_bd_sms_bind_put.setMobile(mobile);
        req_bd_sms_bind_put.setCid(cid);
        req_bd_sms_bind_put.setNewPassword(newpassword);
        req_bd_sms_bind_put.setOldPassword(oldpassword);
        String param = new Gson().toJson(req_bd_sms_bind_put);
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_sms_bind_put(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_sms_bind_put>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure only shows a toast; the screen stays open so the
                        // user can try again.
                        Toast.makeText(BdActivateActivity.this, "网络错误，激活失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_sms_bind_put bd_sms_bind_put) {
                        // Every reply shows the server message. Only errcode 0 closes the screen;
                        // any other reply leaves it open.
                        Toast.makeText(BdActivateActivity.this, bd_sms_bind_put.getMsg(), Toast.LENGTH_SHORT).show();
                        if (bd_sms_bind_put.getErrcode() == 0) {
                            finish();
                        }
                    }
                });
    }
}
