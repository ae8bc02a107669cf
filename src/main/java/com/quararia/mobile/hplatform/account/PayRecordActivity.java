/*
 * Shows the current car's payment history as a plain text list. onCreate sets up the toolbar and
 * the list, then calls getPayHistory. That method sends the object id as JSON on an io thread and
 * handles the reply on the main thread, turning each payment into one two-line row.
 */
package com.quararia.mobile.hplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_h_pay_history;
import com.quararia.mobile.perfecthttp.response.H_pay_history;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the car's payments from h_pay_history, one line each: time, package, amount and state.
 */
public class PayRecordActivity extends BaseActivity {

    /**
     * Found once in onCreate; it gets an adapter only when a reply with errcode 0 arrives.
     */
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        lv = findViewById(R.id.lv);
        toolbarTitle.setText("缴费记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called after lv is found, because onNext sets the adapter on it.
        getPayHistory();
    }

    private void getPayHistory() {
        Req_h_pay_history req_h_pay_history = new Req_h_pay_history();
        req_h_pay_history.setObjectId(GetAppUtils.getObjectID((MapKeyApplication) getApplication()));
        String param = new Gson().toJson(req_h_pay_history);
        // The request runs on Schedulers.io(). observeOn(mainThread) moves onNext to the UI
        // thread, which setAdapter and Toast need.
        NewPerfectHttp.createService(NewSwzService.class).h_pay_history(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_pay_history>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Network or parse failures end here silently and leave the list empty.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(H_pay_history h_pay_history) {
                        // A non-zero errcode leaves the list as it was and shows no empty-list
                        // toast.
                        if (h_pay_history.getErrcode() != 0) {
                            return;
                        }
                        List<String> lines = new ArrayList<>();
                        for (H_pay_history.PayListBean pay : h_pay_history.getPayList()) {
                            // The first line of a row is the pay time. The second line holds the
                            // package name, the amount after a yuan sign, and the status, each
                            // separated by four spaces. For an amount of 30 it reads name, four
                            // spaces, ￥30, four spaces, status.
                            lines.add(pay.getPayTime() + "\n" + pay.getPackageName() + "    ￥" + pay.getAmount() + "    " + pay.getStatus());
                        }
                        // An empty list still gets an adapter below, so the ListView is cleared as
                        // well as the toast being shown.
                        if (lines.isEmpty()) {
                            Toast.makeText(PayRecordActivity.this, "暂无缴费记录", Toast.LENGTH_SHORT).show();
                        }
                        lv.setAdapter(new ArrayAdapter<>(PayRecordActivity.this, android.R.layout.simple_list_item_1, lines));
                    }
                });
    }
}
