/*
 * Collects a feedback text and posts it each time the commit button passes its check. The click
 * handler trims the input and stops with a toast when nothing is left. Otherwise sendAdvice builds
 * the request from the application's username, a terminal number from GetAppUtils and the text,
 * serialises it with Gson and sends it on an IO thread. The reply is handled on the main thread,
 * where the server's message is shown as a toast whatever the errcode.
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
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_h_advice_post;
import com.quararia.mobile.perfecthttp.response.H_advice_post;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Feedback: the typed text is sent with the account and terminal through h_advice_post. An empty
 * text is not sent.
 */
public class AdviceActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        etContent = findViewById(R.id.et_content);
        toolbarTitle.setText("意见反馈");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty: "  " becomes "" and is
                // refused.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(AdviceActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nothing disables the button here, so each tap that passes the check starts its
                // own request.
                sendAdvice(content);
            }
        });
    }

    /**
     * On errcode 0 the server's message is shown and the screen closes; otherwise the text stays
     * for another try.
     */
    private void sendAdvice(String content) {
        MapKeyApplication application = (MapKeyApplication) getApplication();
        Req_h_advice_post req_h_advice_post = new Req_h_advice_post();
        req_h_advice_post.setUsername(application.getUsername());
        req_h_advice_post.setTerminalNum(GetAppUtils.getTermanalNum(application));
        req_h_advice_post.setContent(content);
        // The whole request reaches the service as a single JSON string.
        String param = new Gson().toJson(req_h_advice_post);
        NewPerfectHttp.createService(NewSwzService.class).h_advice_post(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_advice_post>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures only show this generic toast; the screen and
                        // the typed text stay as they are.
                        Toast.makeText(AdviceActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_advice_post h_advice_post) {
                        // The toast comes before the errcode check, so the user sees the server's
                        // wording on success and on rejection alike.
                        Toast.makeText(AdviceActivity.this, h_advice_post.getMsg(), Toast.LENGTH_SHORT).show();
                        if (h_advice_post.getErrcode() == 0) {
                            finish();
                        }
                    }
                });
    }
}
