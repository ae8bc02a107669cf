/*
 * Lets the user set a new six-digit device password. onCreate takes the record passed under
 * "bdclient_info" only to show its id, and reads the cid and the current password from the
 * application. The activity watches both password fields, so Save is enabled only while both are
 * non-empty. On Save the input is checked for format and then for equality. The request is then
 * sent as JSON on an IO thread and its result is handled on the main thread. On success the
 * application's stored password is replaced and the screen closes.
 */
package com.quararia.mobile.bdplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Bd_password_put;
import com.quararia.mobile.perfecthttp.response.Bd_info_get;
import com.quararia.mobile.perfecthttp.response.Bd_password_put;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdChangepwdActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_sim)
    TextView tvSim;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_comfirmpwd)
    EditText etComfirmpwd;
    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * Describes six digits, which is the rule the failure toast states. How much of the input must
     * match depends on BaseUtils.isMatchered.
     */
    public static final String Pwd_PATTERN = "[0-9]{6}";
    private Bd_info_get bdInfoGet;
    /**
     * Shared application state: the source of the cid and old password, and the place where the
     * new password is written back.
     */
    private MapKeyApplication application;
    private String cid;
    private String username;
    /**
     * The cached login password, sent as the old password. It is read once here, so it reflects
     * the value at the moment the screen opened.
     */
    private String oldpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_changepwd);
        ButterKnife.bind(this);
        // The lowercase key matches what BdClientActivity puts for this screen. A missing record
        // makes the tvSim line below fail.
        bdInfoGet = getIntent().getExtras().getParcelable("bdclient_info");
        application = (MapKeyApplication) getApplication();
        // The request's cid comes from the logged-in record in the application, not from the
        // record passed in the Intent.
        cid = application.getLoginBdSingle().getCid();
        username = application.getUsername();
        oldpassword = application.getPassword();
        toolbarTitle.setText("修改密码");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSim.setText(bdInfoGet.getCid());
        // The activity itself is the watcher for both fields, so an edit to either one
        // re-evaluates the Save button. Before the first edit, the button keeps the state given by
        // the layout.
        etComfirmpwd.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comfrimpwd = etComfirmpwd.getText().toString();
                final String password = etPassword.getText().toString();
                // Format is checked before equality, so an entry of "12ab" reports the format
                // message even when both fields match.
                if(!BaseUtils.isMatchered(Pwd_PATTERN,password)){
                    Toast.makeText(BdChangepwdActivity.this, "密码只能为6位数字", Toast.LENGTH_LONG).show();
                    return;
                }
                // Content comparison; reached only with a six-digit password, so a different
                // confirmation is the only way to get the mismatch toast.
                if(TextUtils.equals(comfrimpwd,password)) {
                    Req_Bd_password_put req_bd_password_put = new Req_Bd_password_put();
                    req_bd_password_put.setCid(cid);
                    req_bd_password_put.setNewPassword(password);
                    req_bd_password_put.setOldPassword(oldpassword);
                    // The whole request object is serialized into one JSON string, which is the
                    // service's single parameter.
                    String param = new Gson().toJson(req_bd_password_put);
                    // Network work runs on the IO scheduler and the callbacks on the main thread,
                    // so the toasts, the application update and finish can touch the UI.
                    ExPerfectHttp.createService(ExSwzService.class).bd_password_put(param)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Bd_password_put>() {
                                @Override
                                public void onCompleted() {

                                }

                                // On a request failure the screen stays open.
                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(BdChangepwdActivity.this, "网络错误，修改密码失败", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(Bd_password_put bdPasswordPut) {
                                    // Errcode 0 means success. In both branches the server's msg
                                    // is shown.
                                    if(bdPasswordPut.getErrcode()==0){
                                        Toast.makeText(BdChangepwdActivity.this, bdPasswordPut.getMsg(), Toast.LENGTH_LONG).show();
                                        // Keeps the application password current:
                                        // BdClientActivity's password dialog compares against this
                                        // value, so the new password is required there afterwards.
                                        application.setPassword(password);
                                        finish();
                                    }else{
                                        Toast.makeText(BdChangepwdActivity.this, bdPasswordPut.getMsg(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                }else{
                    Toast.makeText(BdChangepwdActivity.this, "前后设置密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change in either field. For example, with a password of "123456" and an
        // empty confirmation, Save is disabled; typing one character into the confirmation enables
        // it.
        if(TextUtils.isEmpty(etPassword.getText().toString())||TextUtils.isEmpty(etComfirmpwd.getText().toString())){
            btSave.setEnabled(false);
        }else{
            btSave.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
