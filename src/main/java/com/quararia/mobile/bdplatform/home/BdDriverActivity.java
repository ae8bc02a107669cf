/*
 * Shows driving statistics: on creation it sends the user's credentials as JSON to the driving
 * endpoint, and when the reply has errcode 0 it plots each entry's total mileage as a cubic line
 * and fills up to five date and mileage rows. Points start at zero and are animated to their real
 * values by generateLineData, which reads the chart data that the reply handler stored in
 * lineData, so it must run after that data is set. The evaluation button opens a dialog whose
 * share button opens a link share panel, and results come back through umShareListener and
 * onActivityResult. The request's subscription is kept so that onDestroy can cancel it.
 */
package com.quararia.mobile.bdplatform.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.request.Req_bd_driving_get;
import com.quararia.mobile.perfecthttp.response.Bd_driving_get;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BdDriverActivity extends BaseActivity {


    /**
     * Views set by ButterKnife.bind in onCreate. The five tvdate and tvMil pairs are table rows
     * filled from indexes 0 to 4 of the reply list.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.chart)
    LineChartView chart;
    @BindView(R.id.tvdate0)
    TextView tvdate0;
    @BindView(R.id.tvMil0)
    TextView tvMil0;
    @BindView(R.id.tvdate1)
    TextView tvdate1;
    @BindView(R.id.tvMil1)
    TextView tvMil1;
    @BindView(R.id.tvdate2)
    TextView tvdate2;
    @BindView(R.id.tvMil2)
    TextView tvMil2;
    @BindView(R.id.tvdate3)
    TextView tvdate3;
    @BindView(R.id.tvMil3)
    TextView tvMil3;
    @BindView(R.id.tvdate4)
    TextView tvdate4;
    @BindView(R.id.tvMil4)
    TextView tvMil4;
    @BindView(R.id.bt_eva)
    Button btEva;

    protected Typeface mTfLight;
    protected Typeface mTfRegular;
    /**
     * Chart data built in the reply handler and read back by generateLineData to set animation
     * targets. It is null until the first reply with errcode 0.
     */
    private LineChartData lineData;
    /**
     * Held so that onDestroy can unsubscribe the driving-data request.
     */
    private Subscription subscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set and bound before any view field is used, since the toolbar and
        // getDriverData use them right away.
        setContentView(R.layout.activity_bd_driver);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("驾驶统计");
        // Only starts the request. The result arrives later on the main thread, so the screen
        // first shows with the chart hidden.
        getDriverData();
        btEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaResultDialog();

            }
        });
    }


    //分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so that it can finish a share that went through
        // another app and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a web link card with a drawable thumbnail, a title and a description, then opens the
     * share panel limited to the three listed platforms. The outcome is reported to
     * umShareListener.
     */
    private void ShareWeb() {
        UMImage image = new UMImage(this, R.drawable.swzloc);//资源文件
        UMWeb web = new UMWeb("http://www.download.example/app/mobile.html");
        web.setThumb(image);  //缩略图
        web.setDescription("掌上侍卫长分享给你");//描述
        web.setTitle("掌上侍卫长");//标题
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Reports each share outcome in a toast that names the platform. onStart does nothing, and
     * onError also logs the throwable's message when there is one.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(BdDriverActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BdDriverActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BdDriverActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * The chart stays INVISIBLE unless the reply has errcode 0. Any other errcode, or a request
     * that ends in onError (which is told by a toast), leaves it hidden and the rows unchanged.
     */
    private void getDriverData() {
        chart.setVisibility(View.INVISIBLE);
        // The username and password are read from the application object and placed into the
        // request, and Gson turns the request into the JSON string that is passed to the service.
        MapKeyApplication myApp = (MapKeyApplication) getApplication();
        String username = myApp.getUsername();
        String password = myApp.getPassword();

        Req_bd_driving_get req_bd_driving_get = new Req_bd_driving_get();
        req_bd_driving_get.setPassword(password);
        req_bd_driving_get.setUsernum(username);
        String json = new Gson().toJson(req_bd_driving_get);

        ExSwzService service = ExPerfectHttp.createService(ExSwzService.class);
        // The call runs, and is unsubscribed, on the io scheduler. Callbacks are delivered on the
        // main thread because onNext and onError touch views.
        subscription = service.bd_driving_get(json)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_driving_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BdDriverActivity.this, "网络错误，获取驾驶数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_driving_get bdDrivingGet) {
                        if (bdDrivingGet.getErrcode() == 0) {
                            chart.setVisibility(View.VISIBLE);
                            List<Bd_driving_get.DirvingListBean> dirvingList = bdDrivingGet.getDirvingList();

                            // Holds the largest totalMile seen and sets the top of the Y range.
                            // Because it starts at 0, the top stays at 20 or more even for an
                            // empty list or all-zero mileage.
                            int maxMillage = 0;
                            //填充定点数据
                            List<PointValue> driverDatas = new ArrayList<>();
                            //底部标签
                            List<AxisValue> axisValues = new ArrayList<>();
                            for (int i = 0; i < dirvingList.size(); i++) {
                                Bd_driving_get.DirvingListBean dirvingListBean = dirvingList.get(i);
                                int totalMile = dirvingListBean.getTotalMile();
                                // Keeps a running maximum: mileages 12, 35 and 8 leave maxMillage
                                // at 35.
                                if (maxMillage <= totalMile) {
                                    maxMillage = totalMile;
                                }
                                //数据初始化为0，后边由动画更改
                                PointValue pointValue = new PointValue(i, 0);
                                driverDatas.add(pointValue);
                                //底部标签
                                axisValues.add(new AxisValue(i).setLabel(dirvingListBean.getDriveDate()));
                                // Only indexes 0 to 4 have a table row. Later entries are still
                                // plotted but not listed, and rows with no matching entry keep
                                // their earlier text.
                                switch (i) {
                                    case 0:
                                        tvdate0.setText(dirvingList.get(i).getDriveDate());
                                        tvMil0.setText(dirvingList.get(i).getTotalMile() + "km");
                                        break;
                                    case 1:
                                        tvdate1.setText(dirvingList.get(i).getDriveDate());
                                        tvMil1.setText(dirvingList.get(i).getTotalMile() + "km");
                                        break;
                                    case 2:
                                        tvdate2.setText(dirvingList.get(i).getDriveDate());
                                        tvMil2.setText(dirvingList.get(i).getTotalMile() + "km");
                                        break;
                                    case 3:
                                        tvdate3.setText(dirvingList.get(i).getDriveDate());
                                        tvMil3.setText(dirvingList.get(i).getTotalMile() + "km");
                                        break;
                                    case 4:
                                        tvdate4.setText(dirvingList.get(i).getDriveDate());
                                        tvMil4.setText(dirvingList.get(i).getTotalMile() + "km");
                                        break;
                                }


                            }
                            Line line_drive = new Line(driverDatas);
                            line_drive.setColor(getResources().getColor(R.color.lineblue)).setCubic(true);
                            List<Line> lines = new ArrayList<>();
                            lines.add(line_drive);

                            lineData = new LineChartData(lines);

                            // The bottom axis shows the fixed date labels. Both Y axes generate
                            // their own labels, limited to three characters.
                            lineData.setAxisXBottom(new Axis(axisValues).setHasLines(true).setTextColor(Color.BLACK).setTextSize(8));
                            lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setTextColor(Color.BLACK));
                            lineData.setAxisYRight(new Axis().setHasLines(true).setMaxLabelChars(3).setTextColor(Color.BLACK).setTextColor(Color.WHITE));
                            chart.setLineChartData(lineData);

                            // Automatic viewport calculation is turned off because every point
                            // still sits at 0 and would give a flat range. The fixed viewport
                            // keeps the current left and right and spans 0 to maxMillage + 20, for
                            // example 0 to 55 for a maximum of 35. Zoom is horizontal only, so
                            // this Y range holds.
                            chart.setViewportCalculationEnabled(false);
                            Viewport v = chart.getMaximumViewport();
                            v.set(v.left, maxMillage + 20, v.right, 0);
                            chart.setMaximumViewport(v);
                            chart.setCurrentViewport(v);
                            chart.setZoomType(ZoomType.HORIZONTAL);

                            // Must come after setLineChartData, because it reads lineData to set
                            // the animation targets.
                            generateLineData(dirvingList);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so that its callbacks do not reach the views of a
        // destroyed screen.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Stops any running animation, then sets each point's target to its real totalMile while
     * keeping its X, and animates from the current values over 1000 ms. dirvingList is indexed by
     * point index, which lines up because getDriverData made one point per list entry, in the same
     * order.
     */
    private void generateLineData(List<Bd_driving_get.DirvingListBean> dirvingList) {

        chart.cancelDataAnimation();

        Line line = lineData.getLines().get(0);
        for (int i = 0; i < line.getValues().size(); i++) {
            PointValue value = line.getValues().get(i);
            value.setTarget((float) value.getX(), (float) dirvingList.get(i).getTotalMile());
        }
        chart.startDataAnimation(1000);
    }

    /**
     * Builds a centred, cancelable dialog from the evaluation-result layout. The close icon only
     * dismisses it, while the share button opens the share panel and then dismisses it.
     */
    private void showEvaResultDialog() {

        final ViewHolder holder = new ViewHolder(R.layout.dialog_eva_result);

        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setContentWidth(-97)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setContentBackgroundResource(R.drawable.dialog_background)
                .create();

        View holderView = dialog.getHolderView();

        holderView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holderView.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareWeb();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 按偏移量和比例换算坐标轴数值
     */
    private static class HeightValueFormatter extends SimpleAxisValueFormatter {

        private float scale;
        private float sub;
        private int decimalDigits;

        public HeightValueFormatter(float scale, float sub, int decimalDigits) {
            this.scale = scale;
            this.sub = sub;
            this.decimalDigits = decimalDigits;
        }

        @Override
        public int formatValueForAutoGeneratedAxis(char[] formattedValue, float value, int autoDecimalDigits) {
            // Maps the axis value to (sub + value) / scale before formatting: scale 2 and sub 10
            // turn 30 into 20. The fixed decimalDigits replaces the digit count the axis
            // suggested.
            value = (this.sub + value) / this.scale;
            return super.formatValueForAutoGeneratedAxis(formattedValue, value, decimalDigits);
        }
    }
}
