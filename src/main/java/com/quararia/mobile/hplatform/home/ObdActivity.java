/*
 * Shows live OBD readings for the logged-in vehicle over a time window the user picks. On entry,
 * and whenever the toolbar's right-hand text is tapped, a dialog asks for a polling interval in
 * seconds and a monitoring length in minutes, each held to 1–30. Confirming starts two RxJava
 * streams: a per-second countdown shown in the toolbar, and a server poll that fills the text
 * views and the three dashboard gauges. The two Subscription fields let the countdown's last tick
 * end the poll, a poll error end the countdown, and onDestroy end both.
 */
package com.quararia.mobile.hplatform.home;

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
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_H_Obd_get;
import com.quararia.mobile.perfecthttp.response.H_Obd_get;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ObdActivity extends BaseActivity {


    @BindView(R.id.dv)
    DashboardView dv;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_rpm)
    TextView tvRpm;
    @BindView(R.id.tv_temporate)
    TextView tvTemporate;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_throttle)
    TextView tvThrottle;
    @BindView(R.id.tv_engine)
    TextView tvEngine;
    @BindView(R.id.tv_oil)
    TextView tvOil;
    @BindView(R.id.tv_aveoil)
    TextView tvAveoil;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.tv_addspeed)
    TextView tvAddspeed;
    @BindView(R.id.tv_minuspeed)
    TextView tvMinuspeed;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_count)
    TextView toolbarCount;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Polling stream from startgetData, kept so that stopgetData and the countdown's final tick
     * can cancel it.
     */
    private Subscription subscribe;
    /**
     * Countdown stream from startCount, kept so that a polling error and onDestroy can cancel it.
     */
    private Subscription countSubscribe;
    /**
     * Set when the engine-off toast is shown for an rpm of zero or less, and cleared once rpm is
     * positive again, so that toast appears once per stop rather than on every poll.
     */
    private boolean isShowTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obd);
        ButterKnife.bind(this);
        // Nothing is polled until this dialog is confirmed.
        showSelectDialog();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("我的爱车");
        toolbarCount.setClickable(false);//进入时不可点击
        toolbarCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
    }

    //弹出选择时间的对话框
    private void showSelectDialog() {
        // Each call builds a new dialog with new listeners, so the pickers start from the values
        // in the dialog layout.
        ViewHolder contentView = new ViewHolder(R.layout.dialog_select_time);
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(contentView)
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
                // The text view itself holds the current value: each tap parses it, changes it by
                // one and writes it back. For example, 30 plus one shows the warning and stays 30.
                int second = Integer.parseInt(tvSecond.getText().toString());
                second++;
                if (second > 30) {
                    Toast.makeText(ObdActivity.this, "最长间隔时间不能超过30秒", Toast.LENGTH_SHORT).show();
                    second = 30;
                }
                tvSecond.setText(second + "");
            }
        });
        holderView.findViewById(R.id.secondminus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int second = Integer.parseInt(tvSecond.getText().toString());
                second--;
                // Going down to zero is turned back into 1 with a warning, so the lowest value
                // kept is 1.
                if (second == 0) {
                    Toast.makeText(ObdActivity.this, "间隔时间必须大于0", Toast.LENGTH_SHORT).show();
                    second = 1;
                }
                tvSecond.setText(second + "");
            }
        });
        holderView.findViewById(R.id.minuteadd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minute = Integer.parseInt(tvMinute.getText().toString());
                minute++;
                if (minute > 30) {
                    Toast.makeText(ObdActivity.this, "最长间隔时间不能超过30分钟", Toast.LENGTH_SHORT).show();
                    minute = 30;
                }
                tvMinute.setText(minute + "");
            }
        });
        holderView.findViewById(R.id.minuteminus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minute = Integer.parseInt(tvMinute.getText().toString());
                minute--;
                if (minute == 0) {
                    Toast.makeText(ObdActivity.this, "监控时间必须大于0", Toast.LENGTH_SHORT).show();
                    minute = 1;
                }
                tvMinute.setText(minute + "");
            }
        });
        // The reset label and tap target come back each time the dialog opens, and startCount
        // disables tapping again once a run begins.
        toolbarCount.setText("重新设置");
        toolbarCount.setClickable(true);
        holderView.findViewById(R.id.bt_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int second = Integer.parseInt(tvSecond.getText().toString());
                int minute = Integer.parseInt(tvMinute.getText().toString());
                // Minutes become the countdown length in seconds (5 minutes gives 300 ticks),
                // while the seconds value becomes the polling period.
                startCount(minute * 60);
                startgetData(second);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //停止倒计时
    private void stopCount() {
        // The null check covers calls made before any run has started, for example onDestroy when
        // the dialog was never confirmed.
        if (countSubscribe != null && !countSubscribe.isUnsubscribed()) {
            countSubscribe.unsubscribe();
        }
    }

    //开始倒计时
    private void startCount(final int second) {
        toolbarCount.setClickable(false);//开始后不可以点击
        // interval(0, 1s) emits 0, 1, 2, … starting at once, take(second) keeps exactly that many,
        // and the last observeOn delivers on the main thread so onNext can update views.
        countSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .take(second)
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
                        // Remaining seconds: with second = 60 the first tick (0) shows 60 as 1:00,
                        // and the last tick (59) shows 1 as 0:01.
                        int count = (int) (second - aLong);
                        String time = generateMinute(count);
                        //设置左上角的文字
                        toolbarCount.setText(time);
                        // The last tick, where count is 1, ends the run: polling stops and the
                        // reset label returns. take completes the stream right after.
                        if (count == 1) {
                            stopgetData();
                            toolbarCount.setText("重新设置");
                            toolbarCount.setClickable(true);
                            Toast.makeText(ObdActivity.this, "实时监控结束", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //停止查询服务器
    private void stopgetData() {
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    //开始查询服务器
    private void startgetData(long second) {
        // The object id is read, and the request serialized to JSON, once per run, and every poll
        // reuses the same request body.
        MapKeyApplication application = (MapKeyApplication) getApplication();
        String objectId = application.getLoginHSingle().getObjectId();
        Req_H_Obd_get req_H_Obd_get = new Req_H_Obd_get();
        req_H_Obd_get.setObjectId(objectId);
        final String param = new Gson().toJson(req_H_Obd_get);
        // The first request goes out at once, then one every `second` seconds. flatMap subscribes
        // to each response as it is produced, so a slow reply does not hold back the next tick.
        subscribe = Observable.interval(0, second, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<H_Obd_get>>() {
                    @Override
                    public Observable<H_Obd_get> call(Long aLong) {
                        // A service instance is created on each tick, on the io scheduler chosen
                        // above.
                        NewSwzService newSwzService = NewPerfectHttp.createService(NewSwzService.class);
                        return newSwzService.h_obd_get(param);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Obd_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Under RxJava's rules, an error from any single request ends the whole
                    // interval stream, so polling stays stopped until the dialog is confirmed
                    // again.
                    @Override
                    public void onError(Throwable e) {
                        // The countdown ends with the polling, as on its final tick.
                        stopCount();
                        toolbarCount.setText("重新设置");
                        toolbarCount.setClickable(true);
                        Toast.makeText(ObdActivity.this, "网络错误，实时监控结束", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(H_Obd_get hObd_get) {
                        // A non-zero errcode shows the server message but leaves polling running,
                        // so the next tick tries again.
                        if (hObd_get.getErrcode() == 0) {
                            double vol = hObd_get.getVol();//电压
                            double engineLoad = hObd_get.getEngineLoad();//引擎负载百分比
                            int errorNum = hObd_get.getErrorNum();//故障码数量
                            double instantOil = hObd_get.getInstantOil();//瞬时油耗
                            double mil = hObd_get.getMil();//里程
                            double totalMil = hObd_get.getTotalMil();//总里程
                            double avgOil = hObd_get.getAvgOil();//平均油耗
                            int speed = hObd_get.getSpeed();//速度
                            int speedDown = hObd_get.getSpeedDown();//急减速
                            int speedUp = hObd_get.getSpeedUp();//急加速
                            int rpm = hObd_get.getRpm();//转速
                            double throttle = hObd_get.getThrottle();//油门
                            int temp = hObd_get.getTemp();//温度
                            tvAddspeed.setText(speedUp + "");
                            tvMinuspeed.setText(speedDown + "");
                            tvAlert.setText(errorNum + "");
                            tvAveoil.setText(avgOil + "");
                            tvThrottle.setText(throttle + "");
                            tvEngine.setText(engineLoad + "");
                            tvMileage.setText("里程:" + mil);
                            tvTemporate.setText("温度:" + temp + "");
                            tvOil.setText(instantOil + "");
                            tvRpm.setText("转速:" + rpm + "");
                            tvVoltage.setText("电压:" + vol);
                            if (rpm <= 0 && !isShowTips) {
                                isShowTips = true;
                                Toast.makeText(ObdActivity.this, "车辆熄火,没有OBD数据", Toast.LENGTH_LONG).show();
                            } else if (rpm > 0) {
                                isShowTips = false;
                            }
                            //速度比值(满格220码)
                            final float speedpercent = (float) speed / 220f;
                            // Integer percent of a 220 full scale: a speed of 110 gives 0.5 and so
                            // 50, and speeds above 220 give more than 100.
                            dv.setPercent((int) (speedpercent * 100));
                            //转速比值(满格8000转)
                            final float rpmPercent = (float) rpm / 8000f;
                            // Same scheme with 8000 as full scale: an rpm of 4000 gives 50.
                            dv.setLeftPercent((int) (rpmPercent * 100));
                            //瞬时油耗比值
                            final float oilPercent = calRightPercent(instantOil);
                            // The fuel gauge uses the piecewise mapping in calRightPercent rather
                            // than a single full-scale value.
                            dv.setRightpercent((int) (oilPercent * 100));
                        } else {
                            Toast.makeText(ObdActivity.this, hObd_get.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //秒转换成分钟
    private String generateMinute(int second) {
        // 125 seconds gives 2 and 5, returned as "2:05". Seconds under 10 get a leading zero,
        // minutes do not.
        int minuteUnit = second / 60;        //分钟位
        int secondUnit = second % 60;        //秒位
        return minuteUnit + ":" + (secondUnit < 10 ? "0" + secondUnit : secondUnit + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both streams are cancelled so that no timer tick or response tries to update this
        // activity's views after it is gone.
        stopgetData();
        stopCount();
    }

    //瞬时油耗换算成仪表盘右侧的比值
    private float calRightPercent(double instantOil) {
        // Values in (0, 20] fall linearly from 1 toward 0.34 (10 gives 0.67). Values in (20, 100]
        // rise from 0 to 0.44 (60 gives 0.22). Zero or less, above 100, or NaN returns 1, which is
        // shown as 100.
        if (instantOil > 0 && instantOil <= 20) {
            return (float) (1 - (instantOil / 20) * 0.66f);
        } else if (instantOil > 20 && instantOil <= 100) {
            return (float) ((instantOil - 20) / 80 * 0.44f);
        } else {
            return 1;
        }
    }


}
