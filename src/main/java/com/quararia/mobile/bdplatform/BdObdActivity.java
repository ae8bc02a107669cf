/*
 * Live vehicle-data screen. A dialog picks a polling interval in seconds and a monitoring length
 * in minutes, and its buttons step each value while holding it between 1 and 30. Confirming starts
 * two interval streams: one counts the monitoring time down in the toolbar label, and the other
 * requests OBD data every chosen number of seconds using the user's credentials from the
 * application. Each successful reply fills the text fields and the three dashboard gauges. The
 * countdown's last tick stops polling, a polling error stops the countdown, and onDestroy ends
 * both; the first two also make the toolbar label a clickable way back to the dialog.
 */
package com.quararia.mobile.bdplatform;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.quararia.mobile.R;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.customview.DashboardView;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_obd;
import com.quararia.mobile.perfecthttp.response.Bd_obd;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BdObdActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_count)
    TextView toolbarCount;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Countdown stream. It stays null until the first confirm, which is why stopCount checks for
     * null.
     */
    private Subscription countSubscribe;
    /**
     * Polling stream. It stays null until the first confirm, which is why stopgetData checks for
     * null.
     */
    private Subscription dataSubscribe;
    @BindView(R.id.tv_aveoil)
    TextView tvAveoil;
    @BindView(R.id.tv_minuspeed)
    TextView tvMinuspeed;
    @BindView(R.id.tv_addspeed)
    TextView tvAddspeed;
    @BindView(R.id.tv_rpm)
    TextView tvRpm;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_oil)
    TextView tvOil;
    @BindView(R.id.tv_engine)
    TextView tvEngine;
    @BindView(R.id.tv_throttle)
    TextView tvThrottle;
    @BindView(R.id.tv_temporate)
    TextView tvTemporate;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.dv)
    DashboardView dv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_obd);
        ButterKnife.bind(this);
        // The dialog opens straight away, so monitoring starts only after the user confirms it.
        showSelectDialog();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("我的爱车");
        toolbarCount.setClickable(false);
        toolbarCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });

    }

    /**
     * Builds a new dialog on every call. The stepper values live only in the dialog's text views
     * and are parsed back to ints on each tap.
     */
    private void showSelectDialog(){
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_select_time);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.drawable.dialog_background)
                .create();
        View holderView = dialog.getHolderView();
        final TextView tvSecond = holderView.findViewById(R.id.tv_second);

        final TextView tvMinute = holderView.findViewById(R.id.tv_minute);

        holderView.findViewById(R.id.secondadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping up past 30 holds the value at 30 and shows a toast; for example, 30
                // stays 30.
                int second = Integer.parseInt(tvSecond.getText().toString());
                second++;
                if(second>30){
                    second=30;
                    Toast.makeText(BdObdActivity.this, "最长间隔时间不能超过30秒", Toast.LENGTH_SHORT).show();
                }
                tvSecond.setText(second + "");
            }
        });
        holderView.findViewById(R.id.secondminus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int second = Integer.parseInt(tvSecond.getText().toString());
                second--;
                // The seconds value is kept at 1 or more. Decrementing from 1 puts it back to 1
                // with a toast.
                if(second==0){
                    Toast.makeText(BdObdActivity.this, "间隔时间必须大于0", Toast.LENGTH_SHORT).show();
                    second=1;
                }
                tvSecond.setText(second + "");
            }
        });

        holderView.findViewById(R.id.minuteadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same clamping as the seconds stepper, but for the monitoring length in
                // minutes.
                int minute = Integer.parseInt(tvMinute.getText().toString());
                minute++;
                if(minute>30){
                    minute=30;
                    Toast.makeText(BdObdActivity.this, "最长间隔时间不能超过30分钟", Toast.LENGTH_SHORT).show();
                }
                tvMinute.setText(minute + "");
            }
        });
        holderView.findViewById(R.id.minuteminus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minute = Integer.parseInt(tvMinute.getText().toString());
                minute--;
                if(minute==0){
                    Toast.makeText(BdObdActivity.this, "监控时间必须大于0", Toast.LENGTH_SHORT).show();
                    minute=1;
                }
                tvMinute.setText(minute + "");
            }
        });

        // The label gets its reset text and becomes clickable before the user confirms; startCount
        // turns clickability off again.
        toolbarCount.setText("重新设置");
        toolbarCount.setClickable(true);
        holderView.findViewById(R.id.bt_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 5 seconds and 2 minutes start a 120-second countdown and a poll every 5
                // seconds.
                int second = Integer.parseInt(tvSecond.getText().toString());
                int minute = Integer.parseInt(tvMinute.getText().toString());
                startCount(minute*60);
                startgetData(second);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing if no countdown was started or if it has already ended.
     */
    private void stopCount(){
        if (countSubscribe != null && !countSubscribe.isUnsubscribed()) {
            countSubscribe.unsubscribe();
        }
    }

    /**
     * lastTime is in seconds. interval emits 0, 1, 2, ... once a second starting now, and
     * take(lastTime) stops after lastTime ticks, so count runs from lastTime down to 1 and the
     * label never shows 0:00. Example: lastTime 60 shows 1:00, 0:59, ... 0:01, and the tick with
     * count 1 ends polling.
     */
    private void startCount(final int lastTime) {
        // The reset label stays unclickable while the countdown runs.
        toolbarCount.setClickable(false);
         countSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .take(lastTime)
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
                        int count = (int) (lastTime - aLong);
                        toolbarCount.setText(generateMinute(count));
                        // Cleanup happens on the last tick rather than in onCompleted: it stops
                        // polling, resets the label and announces that monitoring has ended.
                        if (count == 1) {
                            stopgetData();
                            toolbarCount.setText("重新设置");
                            toolbarCount.setClickable(true);
                            Toast.makeText(BdObdActivity.this, "实时监控结束", Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    private void stopgetData(){
        if (dataSubscribe != null && !dataSubscribe.isUnsubscribed()) {
            dataSubscribe.unsubscribe();
        }
    }

    /**
     * The request JSON is built once and reused on every tick. second must be at least 1, which
     * the dialog's steppers keep it.
     */
    private void startgetData(long second) {

        MapKeyApplication application = (MapKeyApplication) getApplication();
        String username = application.getUsername();
        String password = application.getPassword();
        Req_bd_obd req_bd_obd = new Req_bd_obd();
        req_bd_obd.setPassword(password);
        req_bd_obd.setUsernum(username);
        final String param = new Gson().toJson(req_bd_obd);
        // The first request fires at once because the initial delay is 0.
        dataSubscribe = Observable.interval(0, second, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<Bd_obd>>() {
                    @Override
                    public Observable<Bd_obd> call(Long aLong) {
                        return ExPerfectHttp.createService(ExSwzService.class).bd_obd(param);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_obd>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request or an unreadable reply ends the stream, so the
                        // monitoring ends here as on the last countdown tick.
                        stopCount();
                        toolbarCount.setText("重新设置");
                        toolbarCount.setClickable(true);
                        Toast.makeText(BdObdActivity.this, "获取OBD数据失败，实时监控结束", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Bd_obd bdObd) {
                        // A nonzero errcode only shows msg, and polling carries on with the next
                        // tick.
                        if (bdObd.getErrcode() == 0) {
                            double vol = bdObd.getC1();
                            double engineLoad = bdObd.getC5();
                            String errorNum = bdObd.getC13();
                            double instantOil = bdObd.getC7();
                            double mil = bdObd.getC9();
                            bdObd.getC10();
                            double avgOil = bdObd.getC8();
                            String speed = bdObd.getC3();
                            String speedDown = bdObd.getC15();
                            String speedUp = bdObd.getC14();
                            String rpm = bdObd.getC2();
                            double throttle = bdObd.getC4();
                            String temp = bdObd.getC6();
                            tvAddspeed.setText(speedUp);
                            tvMinuspeed.setText(speedDown);
                            tvAlert.setText(errorNum);
                            tvAveoil.setText(avgOil+"");
                            tvThrottle.setText(throttle+"");
                            tvEngine.setText(engineLoad+"");
                            tvMileage.setText("里程:"+mil);
                            tvTemporate.setText("温度:"+temp+"");
                            tvOil.setText(instantOil+"");
                            tvRpm.setText("转速:"+rpm+"");
                            tvVoltage.setText("电压:"+vol);
                            // Speed is scaled against 220 for the main gauge: speed 110 gives 0.5,
                            // so the gauge is set to 50.
                            float speedpercent = Float.parseFloat(speed) / 220;
                            dv.setPercent((int) (speedpercent*100));
                            // Rpm is scaled against 8000 for the left gauge: 4000 gives 50.
                            float rpmPercent = Float.parseFloat(rpm) / 8000;
                            dv.setLeftPercent((int) (rpmPercent*100));
                            dv.setRightpercent((int) (calRightPercent(instantOil) * 100));

                        }else{
                            Toast.makeText(BdObdActivity.this, bdObd.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Formats seconds as m:ss with the seconds part padded: 75 gives 1:15, 9 gives 0:09 and 600
     * gives 10:00.
     */
    private String generateMinute(int second) {
        int minuteUnit = second / 60;
        int secondUnit = second % 60;
        return minuteUnit + ":" + (secondUnit < 10 ? "0" + secondUnit : "" + secondUnit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both streams end here so no later tick touches views after destruction; each stop method
        // does nothing for a stream that was never started.
        stopgetData();
        stopCount();
    }

    /**
     * Maps instant fuel use to a 0..1 gauge fraction in two bands. Above 0 and up to 20, the
     * fraction falls from near 1 to 0.34; for example, 10 gives 1 - 0.5 * 0.66 = 0.67. Above 20
     * and up to 100, it rises from near 0 to 0.44; for example, 60 gives 40/80 * 0.44 = 0.22.
     * Zero, negatives and values above 100 give 1.
     */
    private float calRightPercent(double instantOil) {
        float rightpercent = 0;
        if(instantOil>0&&instantOil<=20){
            rightpercent= (float) (1.0-instantOil/20*0.66f);
        }else if(instantOil>20&&instantOil<=100){
            rightpercent= (float) ((instantOil-20)/80*0.44f);
        }else{
            rightpercent=1;
        }
        return rightpercent;
    }

}
