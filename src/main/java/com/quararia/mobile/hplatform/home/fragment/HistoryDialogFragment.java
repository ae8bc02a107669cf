/*
 * Shows a frameless dialog that lists one vehicle's location history for a single day, along with
 * the total mileage for that day. The first list comes from the arguments set by newInstance, and
 * the header starts at the current day. The previous-day and next-day buttons and the date picker
 * each change dateTime, redraw the header and call getHistoryDaily. That method cancels any
 * earlier request, posts the date, vehicle number and object id, and on success replaces the
 * adapter and mileage. Tapping a row hands that entry to the host activity through
 * OnReturnDataListener and closes the dialog, so the host must implement that interface.
 */
package com.quararia.mobile.hplatform.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.DatePicker;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseDialogFragment;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.HistoryDailyAdapter;
import com.quararia.mobile.perfecthttp.request.Req_h_location_history_daily;
import com.quararia.mobile.perfecthttp.response.H_location_history_daily;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One onClick handles this dialog's own date controls, and onItemClick receives row taps from
 * HistoryDailyAdapter.
 */
public class HistoryDialogFragment extends BaseDialogFragment implements View.OnClickListener, HistoryDailyAdapter.OnItemClicklistener {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvday)
    TextView tvday;
    @BindView(R.id.tvmonth)
    TextView tvmonth;
    @BindView(R.id.tvyear)
    TextView tvyear;
    @BindView(R.id.rl_selectdate)
    RelativeLayout rlSelectdate;
    @BindView(R.id.tv_preday)
    TextView tvPreday;
    @BindView(R.id.tv_behday)
    TextView tvBehday;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;

    /**
     * Bundle key under which newInstance stores the list and onCreate reads it back.
     */
    private static final String ARG_location = "location";

    private String mParam1;
    private String mParam2;
    /**
     * The day currently shown. Every date control replaces it, and getHistoryDaily formats it into
     * the request.
     */
    private DateTime dateTime;
    //地点数据
    private ArrayList<H_location_history_daily.LocationListBean> locationList;
    /**
     * Request date format: a four-digit year, then a two-digit month and a two-digit day, joined
     * by hyphens.
     */
    private static String pattern = "yyyy-MM-dd";
    /**
     * Set in onAttach and cleared in onDetach, so onItemClick checks it before use.
     */
    private OnReturnDataListener mListener;
    /**
     * A new progress dialog is created for each request, and that request's callbacks dismiss it.
     */
    private SweetAlertDialog pDialog;
    /**
     * objectID and carnum are read from the application in onCreateView and sent with every
     * history request.
     */
    private String objectID;

    private String carnum;
    /**
     * The request in flight, kept so that a newer request or onDestroy can cancel it.
     */
    private Subscription subscribe;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    public interface OnReturnDataListener {
        void onReturnData(H_location_history_daily.LocationListBean locationListBean);
    }

    /**
     * The host activity must implement OnReturnDataListener. Otherwise attaching throws
     * RuntimeException, so this dialog can only be shown from such an activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnReturnDataListener) {
            mListener = (OnReturnDataListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "懵佬，你无实现fragment接口啊");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, row taps no longer reach the old activity.
        mListener = null;
    }

    public HistoryDialogFragment() {
        // Required empty public constructor
    }


    /**
     * The list is stored in the arguments bundle rather than in a field, so it is still there if
     * the fragment is recreated from its arguments. A null list is stored as is and later shows
     * nothing.
     */
    public static HistoryDialogFragment newInstance(ArrayList<H_location_history_daily.LocationListBean> locationList) {
        HistoryDialogFragment fragment = new HistoryDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_location, locationList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built through the empty constructor, there are no arguments and
        // locationList stays null until a date change loads data.
        if (getArguments() != null) {
            locationList = getArguments().getParcelableArrayList(ARG_location);
        }
        // The style has to be set before the dialog is created, which is why it is set in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.style_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, and that happens
        // only after onCreateView returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_dialog, container, false);
        // Every bound field used below is null until this call fills it.
        unbinder = ButterKnife.bind(this, view);
        toolbarTitle.setText("历史轨迹");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The host's application must be a MapKeyApplication, or this cast throws.
        MapKeyApplication application = (MapKeyApplication) mActivity.getApplication();
        objectID = GetAppUtils.getObjectID(application);
        carnum = GetAppUtils.getCarnum(application);
        tvPreday.setOnClickListener(this);
        tvBehday.setOnClickListener(this);
        rlSelectdate.setOnClickListener(this);

        rvHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        // The header starts at the current day whatever day the passed-in list covers; the list is
        // not reloaded here.
        dateTime = new DateTime();
        showDate(dateTime);
        // Runs after the layout manager is set, because the RecyclerView needs one before it can
        // show an adapter's rows.
        initReciveData();
        return view;
    }

    /**
     * Shows the list passed in through the arguments without a network call. A null list leaves
     * the RecyclerView empty and the mileage label as it was.
     */
    private void initReciveData() {
        if (locationList != null) {
            HistoryDailyAdapter historyDailyAdapter = new HistoryDailyAdapter(locationList, this);
            rvHistory.setAdapter(historyDailyAdapter);
            showMileage(locationList);
        }
    }

    /**
     * Sums totalMile over all entries and appends "km"; for example, 12.5 and 3.0 give "15.5km",
     * and an empty list gives "0.0km". On a null list the label keeps its previous text.
     */
    private void showMileage(List<H_location_history_daily.LocationListBean> locationList) {
        double allTotalMile = 0;
        if (locationList != null) {
            for (H_location_history_daily.LocationListBean loc : locationList) {
                allTotalMile += loc.getTotalMile();
            }
            tvMileage.setText(allTotalMile + "km");
        }
    }

    /**
     * Splits the day into three labels. Joda months run from 1 to 12 while getMonth takes 0 to 11,
     * so March (3) becomes index 2, "三月".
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_selectdate:
                selectTime();
                break;
            case R.id.tv_preday://前一天
                // DateTime is immutable and minusDays returns a new instance, so the field must be
                // reassigned. Unlike the picker, these buttons apply no range limit.
                dateTime = dateTime.minusDays(1);
                showDate(dateTime);
                //请求历史数据
                getHistoryDaily();
                break;
            case R.id.tv_behday://后一天
                dateTime = dateTime.plusDays(1);
                showDate(dateTime);
                //请求历史数据
                getHistoryDaily();
                break;
        }
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        // Lets the user pick a day between the fixed start given here and today. The picker opens
        // on the day already shown.
        DatePicker picker = new DatePicker(mActivity);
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
                // The picker returns strings, which are parsed to ints. Joda months are 1-based,
                // so the month goes in unchanged, and the time is set to midnight.
                dateTime = new DateTime(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 0, 0);
                showDate(dateTime);
                //请求历史数据
                getHistoryDaily();
            }
        });

        picker.show();
    }

    /**
     * 返回中文月份名称（参数从0开始）
     */
    private String getMonth(int month) {
        // Index 0 is January. An index outside 0 to 11 throws, but showDate only passes 0 to 11.
        String[] months = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
        return months[month];
    }

    /**
     * 获取历史数据
     */
    private void getHistoryDaily() {
        // Cancelling first means a slow reply for an earlier day cannot arrive after, and
        // overwrite, the day now shown.
        stopHistoryDaily();
        pDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.dialogcolor));
        pDialog.setTitleText("请稍等...");
        // Closing the progress dialog does not cancel the request, so its result is still applied
        // when it arrives.
        pDialog.setCancelable(true);
        pDialog.show();

        //获取所选日期
        String currentDatetime = dateTime.toString(pattern);

        // The request body is this object serialized to a JSON string.
        Req_h_location_history_daily req_h_location_history_daily = new Req_h_location_history_daily();
        req_h_location_history_daily.setDate(currentDatetime);
        req_h_location_history_daily.setVehicleNum(carnum);
        req_h_location_history_daily.setObjectId(objectID);
        String param = new Gson().toJson(req_h_location_history_daily);
        // The network call runs on the io scheduler, and the results come back on the main thread
        // so the callbacks can update views.
        subscribe = NewPerfectHttp.createService(NewSwzService.class).h_location_history_daily(param)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_location_history_daily>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the progress dialog closes and a toast says so. The list and
                        // mileage keep showing the previous values.
                        e.printStackTrace();
                        pDialog.dismiss();
                        Toast.makeText(mActivity, "网络错误，获取轨迹失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_location_history_daily h_location_history_daily) {
                        pDialog.dismiss();
                        // An errcode of 0 means success. Any other code shows the server's msg and
                        // leaves the previous list and mileage on screen.
                        if (h_location_history_daily.getErrcode() == 0) {
                            locationList = (ArrayList<H_location_history_daily.LocationListBean>) h_location_history_daily.getLocationList();
                            // A success with no list also leaves the previous rows and mileage in
                            // place.
                            if (locationList != null) {
                                HistoryDailyAdapter historyDailyAdapter = new HistoryDailyAdapter(locationList, HistoryDialogFragment.this);
                                rvHistory.setAdapter(historyDailyAdapter);
                                showMileage(locationList);
                            }
                        } else {
                            Toast.makeText(mActivity, h_location_history_daily.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 结束数据请求
     */
    private void stopHistoryDaily() {
        // Unsubscribing stops this request's callbacks; there is nothing to do when no request
        // exists or it has already finished.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a pending request so its callbacks do not run after the fragment is destroyed.
        stopHistoryDaily();
    }


    @Override
    public void onItemClick(H_location_history_daily.LocationListBean locationListBean) {
        if (mListener != null) {
            mListener.onReturnData(locationListBean);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its attributes can be changed here. A dimAmount
        // of 0 leaves the screen behind it undimmed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every @BindView field back to null, so no view field may be used after this point.
        unbinder.unbind();
    }
}
