/*
 * Driving-statistics screen. onCreate binds the views and calls getDriverData, which posts object
 * id and plate. On a good reply it hands the day list to showDriving, which draws the chart and
 * fills the five summary rows. The evaluation button opens a dialog whose share button opens the
 * share panel. onActivityResult forwards every result to UMShareAPI so share outcomes reach
 * umShareListener.
 */
package com.quararia.mobile.hplatform.home;

import android.content.Intent;
import android.graphics.Color;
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
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_h_driving_get;
import com.quararia.mobile.perfecthttp.response.H_driving_get;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * H twin of BdDriverActivity: per-day mileage of the current car from h_driving_get as an animated
 * line chart, up to five date and mileage rows, and the evaluation dialog with sharing.
 */
public class DriverActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.chart)
    LineChartView chart;
    @BindView(R.id.bt_eva)
    Button btEva;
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

    /**
     * Rebuilt whole on each showDriving call.
     */
    private LineChartData lineData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        // Must follow setContentView so the bound ids resolve in the inflated layout.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("驾驶统计");
        getDriverData();
        btEva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library can complete a share that returned through another
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the share panel for three targets with a fixed web link, a drawable thumbnail, title
     * and description; the outcome arrives in umShareListener.
     */
    private void shareWeb() {
        UMImage image = new UMImage(this, R.drawable.swzloc);
        UMWeb web = new UMWeb("http://www.download.example/app/mobile.html");
        web.setThumb(image);
        web.setDescription("掌上侍卫长分享给你");
        web.setTitle("掌上侍卫长");
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Each outcome shows a toast naming the platform through its string form; onStart does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(DriverActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(DriverActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(DriverActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The chart stays INVISIBLE unless the reply has errcode 0.
     */
    private void getDriverData() {
        chart.setVisibility(View.INVISIBLE);
        MapKeyApplication application = (MapKeyApplication) getApplication();
        Req_h_driving_get req_h_driving_get = new Req_h_driving_get();
        req_h_driving_get.setObjectId(GetAppUtils.getObjectID(application));
        req_h_driving_get.setVehicleNum(GetAppUtils.getCarnum(application));
        String param = new Gson().toJson(req_h_driving_get);
        // The reply is handled on the main thread. Errors and a non-zero errcode leave the chart
        // hidden and the rows unfilled.
        NewPerfectHttp.createService(NewSwzService.class).h_driving_get(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_driving_get>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(H_driving_get h_driving_get) {
                        if (h_driving_get.getErrcode() == 0) {
                            showDriving(h_driving_get.getDirvingList());
                        }
                    }
                });
    }

    /**
     * Builds the chart with every point at 0, fills rows 0 to 4, then animates the points up to
     * their mileage. The Y range is 0 to the largest mileage plus 20.
     */
    private void showDriving(List<H_driving_get.DirvingListBean> dirvingList) {
        chart.setVisibility(View.VISIBLE);
        TextView[] dates = {tvdate0, tvdate1, tvdate2, tvdate3, tvdate4};
        TextView[] mils = {tvMil0, tvMil1, tvMil2, tvMil3, tvMil4};
        int maxMillage = 0;
        List<PointValue> driverDatas = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        // Each day becomes a point at x equal to its index with y 0, plus an X-axis label with its
        // date. Every day is charted, but only the first five reach the text rows.
        for (int i = 0; i < dirvingList.size(); i++) {
            H_driving_get.DirvingListBean dirvingListBean = dirvingList.get(i);
            // Running maximum for the Y range; mileages 35, 80 and 12 give 80.
            maxMillage = Math.max(maxMillage, dirvingListBean.getTotalMile());
            driverDatas.add(new PointValue(i, 0));
            axisValues.add(new AxisValue(i).setLabel(dirvingListBean.getDriveDate()));
            // With fewer than five days the remaining rows keep their layout text.
            if (i < dates.length) {
                dates[i].setText(dirvingListBean.getDriveDate());
                mils[i].setText(dirvingListBean.getTotalMile() + "km");
            }
        }
        Line line_drive = new Line(driverDatas);
        // setCubic draws a smoothed curve through the points.
        line_drive.setColor(getResources().getColor(R.color.lineblue)).setCubic(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line_drive);
        lineData = new LineChartData(lines);
        lineData.setAxisXBottom(new Axis(axisValues).setHasLines(true).setTextColor(Color.BLACK).setTextSize(8));
        // setMaxLabelChars(3) reserves width on the Y axis for labels up to three characters.
        lineData.setAxisYLeft(new Axis().setHasLines(true).setMaxLabelChars(3).setTextColor(Color.BLACK));
        chart.setLineChartData(lineData);

        // Turning off viewport calculation keeps the manual range set below instead of fitting it
        // to the data, which is still all zeros at this point.
        chart.setViewportCalculationEnabled(false);
        Viewport v = chart.getMaximumViewport();
        // Top becomes the largest mileage plus 20 and bottom 0, while left and right stay as
        // derived from the x points. With 80 as the maximum the axis spans 0 to 100.
        v.set(v.left, maxMillage + 20, v.right, 0);
        chart.setMaximumViewport(v);
        // Current viewport equals the maximum, so the whole range shows at first, and zoom works
        // only along X.
        chart.setCurrentViewport(v);
        chart.setZoomType(ZoomType.HORIZONTAL);

        // Stops any running animation before new targets are set.
        chart.cancelDataAnimation();
        for (PointValue value : line_drive.getValues()) {
            // x is the list index, so the cast recovers the day. Each point then moves from 0 to
            // its mileage over the 1000 ms animation.
            value.setTarget(value.getX(), dirvingList.get((int) value.getX()).getTotalMile());
        }
        chart.startDataAnimation(1000);
    }

    /**
     * Centered, cancelable evaluation dialog built with DialogPlus; the close icon dismisses it,
     * and the share button opens the share panel first, then dismisses.
     */
    private void showEvaDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_eva_result))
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
                shareWeb();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
