/*
 * Shows a vehicle's alarm records for one chosen day, with the day picked from a tree of the last
 * six months. onCreate builds two parallel lists, months and days, through getDatedata and
 * calDatetime, then turns them into month nodes with day children. It selects today's node and
 * requests its alarms. Clicking a day node, or pulling to refresh, sets currentDatetime and calls
 * getData. getData replaces the RecyclerView adapter with one built from newAlarmBeenlist. That
 * list also feeds the show-all button and onLocation, both of which open MapActivity with the
 * alarms under the "location" extra.
 */
package com.quararia.mobile.bdplatform.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.hplatform.home.MapActivity;
import com.quararia.mobile.hplatform.home.fragment.bean.monthYear;
import com.quararia.mobile.hplatform.home.fragment.holder.DayHolder;
import com.quararia.mobile.hplatform.home.fragment.holder.MonthHolder;
import com.quararia.mobile.perfecthttp.ExPerfectHttp;
import com.quararia.mobile.perfecthttp.ExSwzService;
import com.quararia.mobile.perfecthttp.adapter.AlarmDetialAdapter;
import com.quararia.mobile.perfecthttp.request.Req_Bd_alarm_daily;
import com.quararia.mobile.perfecthttp.response.Bd_alarm_daily;
import com.quararia.mobile.perfecthttp.response.NewAlarmBean;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity registers itself as the adapter's location listener, so tapping one alarm row
 * reaches onLocation below.
 */
public class BdAlertActivity extends BaseActivity implements AlarmDetialAdapter.OnLocationLisentener {
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout layoutSwipeRefresh;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_allalarm)
    RelativeLayout rlAllalarm;

    private String carNum;
    private String cid;
    /**
     * Shared between getData, which clears and refills it, the adapter built from it, and the
     * show-all button, which reads its first ten entries.
     */
    private ArrayList<NewAlarmBean> newAlarmBeenlist;
    private AlarmDetialAdapter alarmDetialAdapter;
    private String clientID;
    private LinearLayoutManager llm;
    /**
     * Day being shown, as written by pattern at midnight; set by the initial selection and by each
     * day click, and reused by pull-to-refresh.
     */
    private String currentDatetime;
    /**
     * Because the day is built at hour 0 and minute 0, the formatted value always ends in "00:00".
     */
    private static String pattern = "yyyy-MM-dd HH:mm";

    /**
     * Index i here matches index i in days, and both run newest month first.
     */
    private ArrayList<monthYear> months;
    /**
     * Day numbers of months.get(i) as strings, listed from the highest day down to 1.
     */
    private ArrayList<ArrayList<String>> days;
    private Subscription subscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        ButterKnife.bind(this);
        MapKeyApplication application = (MapKeyApplication) getApplication();
        carNum = GetAppUtils.getCarnum(application);
        cid = application.getLoginBdSingle().getCid();

        toolbarTitle.setText("告警记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getDatedata and calDatetime must run before the loop, since it reads the months and days
        // they fill.
        ArrayList<DateTime> datetimes = getDatedata();
        calDatetime(datetimes);
        //这个for循环来创建根节点
        TreeNode root = TreeNode.root();
        for (int i = 0; i < months.size(); i++) {
            String month = months.get(i).getMonth();
            String year = months.get(i).getYear();

            MonthHolder.MonthTreeItem monthTreeItem = new MonthHolder.MonthTreeItem();
            monthTreeItem.text = month;
            TreeNode parent = new TreeNode(monthTreeItem).setViewHolder(new MonthHolder(this));

            // Only the newest month starts expanded; the older five start collapsed.
            if (i == 0) {
                parent.setExpanded(true);
            }
            //这个for循环来构建子节点
            for (int j = 0; j < days.get(i).size(); j++) {
                String day = days.get(i).get(j);

                DayHolder.DayTreeItem dayTreeItem = new DayHolder.DayTreeItem();
                dayTreeItem.day = day;
                dayTreeItem.month = month;
                dayTreeItem.year = year;
                TreeNode treeNode = new TreeNode(dayTreeItem).setViewHolder(new DayHolder(this));

                // The first day of the first month is today, because calDatetime lists the current
                // month from today downward. It becomes the initial selection, header text and
                // request date.
                if (i == 0 && j == 0) {
                    treeNode.setSelected(true);
                    tvYear.setText(year);
                    tvTime.setText(AddZero(month) + "-" + AddZero(day));
                    // month and day come from calDatetime as plain integer strings, so parseInt
                    // cannot fail on them.
                    DateTime dateTime = new DateTime(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day), 0, 0);
                    currentDatetime = dateTime.toString(pattern);
                }
                treeNode.setClickListener(nodeClickListener);
                parent.addChild(treeNode);
            }
            root.addChildren(parent);
        }

        AndroidTreeView tView = new AndroidTreeView(this, root);
        ViewGroup containerView = findViewById(R.id.ll_left);
        containerView.addView(tView.getView());
        //select the first child of the first month
        ((DayHolder) root.getChildren().get(0).getChildren().get(0).getViewHolder()).tvValue
                .setTextColor(getResources().getColor(R.color.colorPrimary));

        llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);

        newAlarmBeenlist = new ArrayList<>();


        //request http by multithread
        getData(currentDatetime);

        //swiprefresh Listener
        layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(currentDatetime);
                // The spinner is stopped as soon as the request starts, not when the response
                // arrives.
                layoutSwipeRefresh.setRefreshing(false);
            }
        });


        rlAllalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when there is nothing to map: no list, an empty list, or a first
                // entry that reports isEmpty.
                if (newAlarmBeenlist == null || newAlarmBeenlist.size() <= 0 || newAlarmBeenlist.get(0).isEmpty()) {
                    return;
                }
                Intent intent = new Intent(BdAlertActivity.this, MapActivity.class);
                ArrayList<NewAlarmBean> alarmBeenlist = new ArrayList<>();
                // Caps the map at the first ten alarms: with 25 entries, indices 0 to 9 are sent;
                // with 4, all 4 are sent.
                if (newAlarmBeenlist.size() >= 10) {
                    for (int i = 0; i <= 9; i++) {
                        alarmBeenlist.add(newAlarmBeenlist.get(i));
                    }
                } else {
                    alarmBeenlist.addAll(newAlarmBeenlist);
                }
                intent.putParcelableArrayListExtra("location", alarmBeenlist);
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by every day node; it moves the highlight, updates the header and reloads alarms for
     * the clicked day.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            // Day nodes sit under month nodes, which sit under the root, so two getParent calls
            // reach the root.
            TreeNode root = node.getParent().getParent();

            List<TreeNode> monthNodes = root.getChildren();
            for (TreeNode monthNode : monthNodes) {
                List<TreeNode> children = monthNode.getChildren();
                for (TreeNode dayNode : children) {

                    DayHolder viewHolder = (DayHolder) dayNode.getViewHolder();
                    // Day nodes whose holder has no text view yet are skipped, so only views that
                    // exist get reset.
                    if (viewHolder.tvValue != null) {
                        viewHolder.tvValue.setTextColor(getResources().getColor(R.color.dayfontcolor));
                    }
                }
            }
            ((DayHolder) node.getViewHolder()).tvValue.setTextColor(getResources().getColor(R.color.colorPrimary));

            DayHolder.DayTreeItem item = (DayHolder.DayTreeItem) value;
            tvYear.setText(item.year);
            String time = AddZero(item.month) + "-" + AddZero(item.day);
            tvTime.setText(time);

            DateTime dateTime = new DateTime(Integer.parseInt(item.year), Integer.parseInt(item.month)
                    , Integer.parseInt(item.day), 0, 0);
            currentDatetime = dateTime.toString(pattern);
            getData(currentDatetime);
        }
    };


    /**
     * Pads single-digit numbers for the header: "7" becomes "07" and "12" stays "12". The input
     * must be an integer string, or parseInt throws.
     */
    private String AddZero(String value) {
        if (Integer.parseInt(value) <= 9) {
            return "0" + value;
        } else {
            return value;
        }
    }


    /**
     * Returns six DateTimes: now first, then now minus 1 to 5 months, so the tree covers the
     * current month and five before it. Only month, year and month length are read later, so
     * Joda's clamping of the day on shorter months does not matter.
     */
    private ArrayList<DateTime> getDatedata() {
        DateTime dateTime = new DateTime();
        //获取当前日期
        ArrayList<DateTime> dateTimes = new ArrayList<>();
        dateTimes.add(dateTime);
        //再加入前五个月
        for (int i = 1; i <= 5; i++) {
            DateTime lastDatetime = dateTime.minusMonths(i);
            dateTimes.add(lastDatetime);
        }
        return dateTimes;
    }


    /**
     * Rebuilds months and days from scratch, taking one entry per DateTime in the order given.
     */
    private void calDatetime(ArrayList<DateTime> dateTimes) {

        months = new ArrayList<>();
        days = new ArrayList<>();

        int day;
        int month;
        int year;

        for (int i = 0; i < dateTimes.size(); i++) {
            // The current month is cut at today: if today is the 15th, its list is "15" down to
            // "1".
            if (i == 0) {
                DateTime dateTime = dateTimes.get(i);
                //本月只列到今天
                day = dateTime.getDayOfMonth();

                month = dateTime.getMonthOfYear();
                year = dateTime.getYear();
                String ms = month + "";
                String ys = year + "";

                monthYear monthYearItem = new monthYear();
                monthYearItem.setMonth(ms);
                monthYearItem.setYear(ys);
                months.add(monthYearItem);

                ArrayList<String> month_day = new ArrayList<>();
                for (int j = day; j >= 1; j--) {
                    month_day.add(j + "");
                }
                days.add(month_day);
            } else {
                DateTime dateTime = dateTimes.get(i);
                day = dateTime.getDayOfMonth();
                month = dateTime.getMonthOfYear();
                year = dateTime.getYear();

                String ms = month + "";
                String ys = year + "";
                monthYear monthYearItem = new monthYear();
                monthYearItem.setMonth(ms);
                monthYearItem.setYear(ys);
                months.add(monthYearItem);

                // Older months list every day, using Joda's maximum for that month, so a leap-year
                // February gives "29" down to "1".
                int daysInMonth = dateTime.dayOfMonth().getMaximumValue();
                ArrayList<String> month_day = new ArrayList<>();
                for (int j = daysInMonth; j >= 1; j--) {
                    month_day.add(j + "");
                }
                days.add(month_day);
            }
        }
    }


    /**
     * Clears the shared list first, so rows from the previous day are never shown with the new
     * day's.
     */
    private void getData(String currentDatetime) {
        newAlarmBeenlist.clear();

        Req_Bd_alarm_daily req_bd_alarm_daily = new Req_Bd_alarm_daily();
        req_bd_alarm_daily.setCid(cid);
        req_bd_alarm_daily.setDate(currentDatetime);
        // The request body is the JSON form of the cid and date pair.
        String param = new Gson().toJson(req_bd_alarm_daily);
        // The previous day's request is dropped, so its rows cannot join the new day's.
        if (subscription != null) subscription.unsubscribe();
        subscription = ExPerfectHttp.createService(ExSwzService.class)
                .bd_alarm_daily(param)
                .unsubscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bd_alarm_daily>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error only a toast is shown, and no new adapter is set.
                        Toast.makeText(BdAlertActivity.this, "网络错误，获取报警失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Bd_alarm_daily bdAlarmDaily) {

                        // Errcode 0 means success: each returned alarm becomes a NewAlarmBean with
                        // false as its first argument, and a fresh adapter is attached.
                        if (bdAlarmDaily.getErrcode() == 0) {
                            List<Bd_alarm_daily.AlarmListBean> alarmList = bdAlarmDaily.getAlarmList();
                            for (Bd_alarm_daily.AlarmListBean albean : alarmList) {
                                NewAlarmBean newAlarmBean = new NewAlarmBean(false, albean.getAtype(), albean.getLng(), albean.getLat(), albean.getCreatetime());
                                newAlarmBeenlist.add(newAlarmBean);
                            }

                            alarmDetialAdapter = new AlarmDetialAdapter(newAlarmBeenlist, BdAlertActivity.this);

                            rv.setAdapter(alarmDetialAdapter);
                        } else {
                            // Any other errcode leaves a single entry built with true and null
                            // fields, and the show-all guard above checks for that entry.
                            NewAlarmBean newAlarmBean = new NewAlarmBean(true, null, null, null, null);
                            newAlarmBeenlist.add(newAlarmBean);
                            alarmDetialAdapter = new AlarmDetialAdapter(newAlarmBeenlist, BdAlertActivity.this);
                            rv.setAdapter(alarmDetialAdapter);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight, so its onNext cannot touch views after the activity
        // is gone.
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onLocation(NewAlarmBean alarmBean) {
        Intent intent = new Intent(this, MapActivity.class);
        ArrayList<NewAlarmBean> alarmBeenlist = new ArrayList<>();
        alarmBeenlist.add(alarmBean);
        intent.putParcelableArrayListExtra("location", alarmBeenlist);
        startActivity(intent);
    }
}
