/*
 * Logs a user in through a chain of server calls and sends them to the screen for their platform.
 * login() checks the fields and asks mobile_palm for the platform: "BD" goes to bdLogin, and
 * anything else goes to hLogin, which may go on to hLoginGroup. Every request sends the same JSON
 * body from param(), built from the username and password fields that login() last read. A
 * successful reply first goes through loggedIn(), which saves the account and resets the
 * application's login objects. Only then does the caller store its own reply and open the next
 * screen.
 */
package com.quararia.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.bdplatform.BdActivateActivity;
import com.quararia.mobile.bdplatform.BdMainActivity;
import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.SelectCarActivity;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_login;
import com.quararia.mobile.perfecthttp.response.Login_bd_single;
import com.quararia.mobile.perfecthttp.response.Login_h_group;
import com.quararia.mobile.perfecthttp.response.Login_h_single;
import com.quararia.mobile.perfecthttp.response.Mobile_palm;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher. mobile_palm tells the account's platform, then h_login (and h_login_group for a
 * group account) or bd_login fills MapKeyApplication. The account is kept in the preferences
 * "login" (username, password, autologin); while autologin is true it logs in by itself.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Preference key shared by the read in onCreate and the write in loggedIn; both must use the
     * same key for autologin to survive a restart.
     */
    private static final String AUTOLOGIN = "autologin";
    private EditText etUsername;
    private EditText etPassword;
    private CheckBox cbAutologin;
    /**
     * Trimmed values from the latest login(); param() and loggedIn() read them later in the reply
     * callbacks, so a second tap before a reply arrives replaces them for that reply too.
     */
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        cbAutologin = findViewById(R.id.cb_autologin);
        Button btLogin = findViewById(R.id.bt_login);

        // Restores the last saved account; an empty store gives empty fields and an unchecked box,
        // so nothing logs in by itself.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        etUsername.setText(sp.getString("username", ""));
        etPassword.setText(sp.getString("password", ""));
        cbAutologin.setChecked(sp.getBoolean(AUTOLOGIN, false));
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // Autologin runs at once with the fields just restored; login() still checks them, so an
        // empty saved password stops here with a toast.
        if (sp.getBoolean(AUTOLOGIN, false)) {
            login();
        }
    }

    private void login() {
        // Trimming makes "  " count as empty and be refused below; the trimmed values are what the
        // server and the preferences receive.
        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // This first request only finds the platform; work runs on io and results come back on the
        // main thread so onNext can show toasts and start screens.
        NewPerfectHttp.createService(NewSwzService.class)
                .mobile_palm(param())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber<Mobile_palm>() {
                    @Override
                    public void onNext(Mobile_palm mobile_palm) {
                        // A nonzero errcode means the server refused; its msg is shown and the
                        // chain stops with no further request.
                        if (mobile_palm.getErrcode() != 0) {
                            Toast.makeText(LoginActivity.this, mobile_palm.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(mobile_palm.getPlamform(), "BD")) {
                            bdLogin();
                        } else {
                            hLogin();
                        }
                    }
                });
    }

    private void hLogin() {
        NewPerfectHttp.createService(NewSwzService.class)
                .h_login(param())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber<Login_h_single>() {
                    @Override
                    public void onNext(Login_h_single login_h_single) {
                        if (login_h_single.getErrcode() != 0) {
                            Toast.makeText(LoginActivity.this, login_h_single.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (login_h_single.getVehiclegroup() == 1) {
                            hLoginGroup();
                        } else {
                            // loggedIn must run before setLoginHSingle because it clears all three
                            // login objects; in the other order the reply just stored would be
                            // wiped.
                            MapKeyApplication application = loggedIn(login_h_single.getVehiclegroup());
                            application.setLoginHSingle(login_h_single);
                            // open finishes this screen, so Back from MainActivity does not come
                            // back to the login form.
                            open(MainActivity.class);
                        }
                    }
                });
    }

    private void hLoginGroup() {
        NewPerfectHttp.createService(NewSwzService.class)
                .h_login_group(param())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber<Login_h_group>() {
                    @Override
                    public void onNext(Login_h_group login_h_group) {
                        if (login_h_group.getErrcode() != 0) {
                            Toast.makeText(LoginActivity.this, login_h_group.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The group account is recorded with vehiclegroup 1 and only the group
                        // reply set; the H single car stays null after this call.
                        loggedIn(1).setLoginhgroup(login_h_group);
                        // This screen stays below the car list, so Back from the list returns here.
                        startActivity(new Intent(LoginActivity.this, SelectCarActivity.class));
                    }
                });
    }

    private void bdLogin() {
        // The BD login uses the other service, ExPerfectHttp with ExSwzService, but sends the same
        // body as the H requests.
        ExPerfectHttp.createService(ExSwzService.class)
                .bd_login(param())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber<Login_bd_single>() {
                    @Override
                    public void onNext(Login_bd_single login_bd_single) {
                        if (login_bd_single.getErrcode() != 0) {
                            Toast.makeText(LoginActivity.this, login_bd_single.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (!login_bd_single.isActivated()) {
                            // Activation sets a new password; the user logs in with it afterwards.
                            Intent intent = new Intent(LoginActivity.this, BdActivateActivity.class);
                            // The activation screen gets the cid and the password as typed;
                            // loggedIn is not called, so nothing is saved and autologin keeps its
                            // old value.
                            intent.putExtra("cid", login_bd_single.getCid());
                            intent.putExtra("password", password);
                            startActivity(intent);
                        } else {
                            // 2 marks a BD account in the application, with the same
                            // clear-then-set order as in hLogin.
                            loggedIn(2).setLoginBdSingle(login_bd_single);
                            open(BdMainActivity.class);
                        }
                    }
                });
    }

    /**
     * Builds the body shared by all four requests from the current fields, serialized by Gson.
     */
    private String param() {
        Req_login req_login = new Req_login();
        req_login.setUsername(username);
        req_login.setPassword(password);
        return new Gson().toJson(req_login);
    }

    /**
     * Keeps the account in the preferences and in the application, dropping any earlier account.
     */
    private MapKeyApplication loggedIn(int vehiclegroup) {
        // commit() writes synchronously before the next screen starts; the autologin flag comes
        // from the checkbox at this moment, so logging in with it unchecked turns autologin off.
        getSharedPreferences("login", MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("password", password)
                .putBoolean(AUTOLOGIN, cbAutologin.isChecked())
                .commit();
        // The application object is where every later screen reads the account from.
        MapKeyApplication application = (MapKeyApplication) getApplication();
        application.setUsername(username);
        application.setPassword(password);
        application.setVehiclegroup(vehiclegroup);
        // All three replies are cleared so no earlier account or platform is left behind;
        // GetAppUtils prefers the H single reply, so a leftover one would shadow a new BD login.
        application.setLoginHSingle(null);
        application.setLoginhgroup(null);
        application.setLoginBdSingle(null);
        return application;
    }

    private void open(Class<?> screen) {
        // finish() only marks this screen to close; startActivity still runs, and the new screen
        // takes its place in the back stack.
        finish();
        startActivity(new Intent(this, screen));
    }

    /**
     * Gives every request the same error handling: any failure that reaches onError, such as a
     * network error, shows one toast; onCompleted does nothing and each request supplies its own
     * onNext.
     */
    private abstract class LoginSubscriber<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Toast.makeText(LoginActivity.this, "网络错误，登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
