/*
 * Shows one day's location history for the vehicle whose object id and number are read from the
 * application: a day, month and year header, a total-mileage line and a list of entries. The day
 * lives in dateTime. The previous and next buttons and a date picker change it, and each change
 * calls showDate to redraw the header and then getHistoryDaily to reload. getHistoryDaily cancels
 * any running request, shows a progress dialog and posts the date, number and id as JSON. On
 * success it sums the entries' mileage and installs a new adapter. onItemClick opens
 * HistoryShowActivity with the chosen entry.
 */
package com.quararia.mobile.hplatform.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.DatePicker;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.HistoryDailyAdapter;
import com.quararia.mobile.perfecthttp.request.Req_h_location_history_daily;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily;

import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryDailyActivity extends BaseActivity implements View.OnClickListener, HistoryDailyAdapter.OnItemClicklistener {
    /**
     * Zero-padded year-month-day text is the form in which the request carries the day.
     */
    private static String pattern = "yyyy-MM-dd";
    @BindView(R.id.tvday)
    TextView tvday;
    @BindView(R.id.tvmonth)
    TextView tvmonth;
    @BindView(R.id.tvyear)
    TextView tvyear;
    @BindView(R.id.tv_preday)
    TextView tvPreday;
    @BindView(R.id.tv_behday)
    TextView tvBehday;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String objectID;
    private String carnum;
    /**
     * The day on screen. It starts as the current moment, time of day included, and becomes
     * midnight only when a date is picked.
     */
    private DateTime dateTime;

    private SweetAlertDialog pDialog;
    /**
     * Subscription of the latest request; null until the first load. It is kept so the request can
     * be cancelled.
     */
    private Subscription subscribe;
    @BindView(R.id.rl_selectdate)
    RelativeLayout rlSelectdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_daily);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        toolbarTitle.setText("历史轨迹");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast requires the application class to be MapKeyApplication; the id and number read
        // here are sent with every request.
        MapKeyApplication app = (MapKeyApplication) getApplication();
        objectID = GetAppUtils.getObjectID(app);
        carnum = GetAppUtils.getCarnum(app);

        tvPreday.setOnClickListener(this);
        tvBehday.setOnClickListener(this);
        rlSelectdate.setOnClickListener(this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        dateTime = new DateTime();
        showDate(dateTime);
        // Loads today's history at once, so the screen is never shown without a request.
        getHistoryDaily();
    }

    /**
     * getMonthOfYear runs from 1 to 12, and getMonth wants an index from 0 to 11. For March, 3
     * becomes months[2].
     */
    private void showDate(DateTime dateTime) {
        int day = dateTime.getDayOfMonth();
        int month = dateTime.getMonthOfYear();
        int year = dateTime.getYear();
        tvday.setText(day + "");
        tvmonth.setText(getMonth(month - 1));
        tvyear.setText(year + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preday:
                // Stepping goes through DateTime arithmetic, so month and year boundaries roll
                // over correctly. The picker's range limits do not apply to these buttons.
                dateTime = dateTime.minusDays(1);
                showDate(dateTime);
                getHistoryDaily();
                break;
            case R.id.tv_behday:
                dateTime = dateTime.plusDays(1);
                showDate(dateTime);
                getHistoryDaily();
                break;
            case R.id.rl_selectdate:
                selectTime();
                break;
            default:
                break;
        }
    }

    /**
     * The picker opens on the day being shown. Choices run from the fixed start given to
     * setRangeStart up to today, read when the picker is built.
     */
    private void selectTime() {
        DatePicker picker = new DatePicker(HistoryDailyActivity.this);
        int year = dateTime.getYear();
        int monthOfYear = dateTime.getMonthOfYear();
        int dayOfMonth = dateTime.getDayOfMonth();
        DateTime now = new DateTime();
        picker.setRangeEnd(now.getYear(), now.getMonthOfYear(), now.getDayOfMonth());
        picker.setRangeStart(2015, 1, 1);
        picker.setSelectedItem(year, monthOfYear, dayOfMonth);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked strings become a DateTime at midnight in the default zone, which
                // replaces the one used by the buttons.
                dateTime = new DateTime(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 0, 0);
                showDate(dateTime);
                getHistoryDaily();
            }
        });
        picker.show();
    }

    /**
     * Takes a 0-based index. A value outside 0 to 11 throws ArrayIndexOutOfBoundsException.
     */
    private String getMonth(int month) {
        String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        return months[month];
    }

    private void getHistoryDaily() {
        // The previous request is cancelled first, so a slow answer for an older day cannot
        // overwrite the list for the newly chosen one.
        stopHistoryDaily();
        // A new dialog is made for every load. It can be cancelled, but closing it does not stop
        // the request.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.dialogcolor));
        pDialog.setTitleText("请稍等...");
        pDialog.setCancelable(true);
        pDialog.show();
        String currentDatetime = dateTime.toString(pattern);
        Req_h_location_history_daily req_h_location_history_daily = new Req_h_location_history_daily();
        req_h_location_history_daily.setDate(currentDatetime);
        req_h_location_history_daily.setVehicleNum(carnum);
        req_h_location_history_daily.setObjectId(objectID);

        // The whole request object travels as one JSON string parameter.
        String param = new Gson().toJson(req_h_location_history_daily);

        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // adapter may be set. The subscription is kept so the next load and onDestroy can cancel it.
        subscribe = NewPerfectHttp.createService(NewSwzService.class)
                .h_location_history_daily(param)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_location_history_daily>() {
                    // The dialog is closed in onNext or onError, so nothing is left to do here.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed and a toast says so; the list keeps
                        // whatever it showed before.
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(HistoryDailyActivity.this, "网络错误，获取轨迹失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_location_history_daily h_location_history_daily) {
                        pDialog.dismiss();
                        // An error code of 0 means success. Any other code shows the server's
                        // message and leaves the list and mileage unchanged.
                        if (h_location_history_daily.getErrcode() == 0) {
                            List<H_location_history_daily.LocationListBean> locationList = h_location_history_daily.getLocationList();
                            // Entry mileages are added as doubles: 12.5 and 3.0 give "15.5km", and
                            // an empty list gives "0.0km".
                            double allTotalMile = 0;
                            for (H_location_history_daily.LocationListBean loc : locationList) {
                                allTotalMile += loc.getTotalMile();
                            }
                            tvMileage.setText(allTotalMile + "km");
                            // A new adapter replaces the old one, so the list always shows only
                            // the latest day.
                            HistoryDailyAdapter historyDailyAdapter = new HistoryDailyAdapter(locationList,HistoryDailyActivity.this);
                            rvHistory.setAdapter(historyDailyAdapter);
                        } else {
                            Toast.makeText(HistoryDailyActivity.this, h_location_history_daily.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Does nothing before the first load or once the subscription is already unsubscribed.
     */
    private void stopHistoryDaily(){
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the callbacks from touching the dialog and views of a destroyed
        // activity.
        stopHistoryDaily();
    }

    @Override
    public void onItemClick(H_location_history_daily.LocationListBean locationListBean) {
        Intent intent = new Intent(HistoryDailyActivity.this, HistoryShowActivity.class);
        // The entry is passed whole as an extra, which Intent accepts only for a Serializable or
        // Parcelable value.
        intent.putExtra("locationlist", locationListBean);
        startActivity(intent);
    }
}
