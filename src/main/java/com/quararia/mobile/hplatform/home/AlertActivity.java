/*
 * Shows a day-by-day alarm history for the logged-in vehicle. onCreate builds a tree of months and
 * days, newest first, covering the current month up to today and the five months before it. It
 * selects today and loads that day through getData. Tapping a day or pulling to refresh reloads
 * for the day held in currentDatetime. getData cancels the previous request and refills
 * newAlarmBeenlist, which is read by the adapter and by both routes to MapActivity. Those routes
 * pass a parcelable list under "location": either the first ten alarms or the single alarm that
 * was tapped.
 */
package com.quararia.mobile.hplatform.home;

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
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.hplatform.home.fragment.bean.monthYear;
import com.quararia.mobile.hplatform.home.fragment.holder.DayHolder;
import com.quararia.mobile.hplatform.home.fragment.holder.MonthHolder;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.adapter.AlarmDetialAdapter;
import com.quararia.mobile.perfecthttp.request.Req_H_Alarm_daily;
import com.quararia.mobile.perfecthttp.response.H_Alarm_daily;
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

public class AlertActivity extends BaseActivity implements AlarmDetialAdapter.OnLocationLisentener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout layoutSwipeRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_allalarm)
    RelativeLayout rlAllalarm;
    /**
     * months and days are parallel lists filled by calDatetime, so months.get(i) is the month
     * whose day labels are days.get(i).
     */
    private ArrayList<monthYear> months;
    private ArrayList<ArrayList<String>> days;
    private LinearLayoutManager llm;
    private  AlarmDetialAdapter alarmDetialAdapter;
    /**
     * Shared by the adapter and the all-alarms button, and refilled by each getData call. After a
     * nonzero errcode it holds one placeholder entry.
     */
    private  ArrayList<NewAlarmBean> newAlarmBeenlist;
    private Subscription subscription;
    /**
     * Midnight of the selected day, in the form of pattern. It is set for today in onCreate and
     * changed by each day tap.
     */
    private String currentDatetime;
    /**
     * Format of the selected-day string that getData sends. The day key is always midnight
     * of the selected day in this format.
     */
    private static String pattern = "yyyy-MM-dd HH:mm";


    private String carNum;
    private String clientID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        ButterKnife.bind(this);
        MapKeyApplication application = (MapKeyApplication) getApplication();
        carNum = application.getLoginHSingle().getCarLicenseNum();
        clientID = application.getLoginHSingle().getObjectId();
        toolbarTitle.setText("告警记录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertActivity.this.finish();
            }
        });

        //现在的时间开始
        ArrayList<DateTime> datetimes = getDatedata();
        // Fills months and days from the six DateTimes; onCreate reads both right after.
        calDatetime(datetimes);
        TreeNode root = TreeNode.root();
        for (int i = 0; i < months.size(); i++) {
            String month = months.get(i).getMonth();//月份
            String year = months.get(i).getYear();//年份
            MonthHolder.MonthTreeItem monthTreeItem = new MonthHolder.MonthTreeItem();
            monthTreeItem.text = month;
            TreeNode monthnode = new TreeNode(monthTreeItem).setViewHolder(new MonthHolder(this));
            // Only the newest month starts open. The highlight step after the tree is built
            // depends on its day rows being drawn.
            if (i==0){//默认打开第一个
                monthnode.setExpanded(true);
            }

            for (int j = 0; j < days.get(i).size(); j++) {
                String day = days.get(i).get(j);
                DayHolder.DayTreeItem dayTreeItem = new DayHolder.DayTreeItem();
                dayTreeItem.day = day;
                dayTreeItem.month = month;
                dayTreeItem.year = year;
                TreeNode daynode = new TreeNode(dayTreeItem).setViewHolder(new DayHolder(this));
                // Days are listed in descending order, so the first day of the first month is
                // today. Its strings set the header, for example month "3" and day "7" give
                // "03-07", and its midnight becomes currentDatetime.
                if (i==0&&j==0){
                    daynode.setSelected(true);
                    tvYear.setText(year);
                    tvTime.setText(AddZero(month)+"-"+AddZero(day));
                    DateTime current = new DateTime(Integer.parseInt(year),Integer.parseInt(month), Integer.parseInt(day),0,0);
                    currentDatetime = current.toString(pattern);
                }
                daynode.setClickListener(nodeClickListener);
                monthnode.addChild(daynode);//新增显示的日期
            }
            root.addChildren(monthnode);//新增显示的月份
        }

        AndroidTreeView tView = new AndroidTreeView(this,root);
        // The tree view is added to the left-hand container, and then today's label is colored by
        // reaching into the first month's first day holder.
        ViewGroup containerView = findViewById(R.id.ll_left);//第一条条目高亮显示
        containerView.addView(tView.getView());
        TreeNode treenodeMonth = root.getChildren().get(0);
        TreeNode treenodeday = treenodeMonth.getChildren().get(0);
        DayHolder holder = (DayHolder) treenodeday.getViewHolder();
        holder.tvValue.setTextColor(getResources().getColor(R.color.colorPrimary));
        //rv
        llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // The list must exist before the first getData call, because getData clears it.
        newAlarmBeenlist = new ArrayList<>();
        getData(currentDatetime);

        layoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
           @Override
           public void onRefresh() {
               // The spinner is stopped straight away rather than when the response arrives.
               getData(currentDatetime);
               layoutSwipeRefresh.setRefreshing(false);
           }
        });

        rlAllalarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map opens only when there is at least one alarm and the first entry is not
                // the isEmpty placeholder left by a failed errcode.
                if (newAlarmBeenlist!=null&&newAlarmBeenlist.size()>0&&!newAlarmBeenlist.get(0).isEmpty()){
                    Intent intent = new Intent(AlertActivity.this, MapActivity.class);
                    ArrayList<NewAlarmBean> alarmBeenlist=new ArrayList<NewAlarmBean>();
                    // At most ten alarms go to the map. With 25 alarms, indices 0 through 9 are
                    // sent; with 4 alarms, all 4 are sent.
                    if (newAlarmBeenlist.size()>=10){
                        for (int i=0;i<=9;i++){
                            alarmBeenlist.add(newAlarmBeenlist.get(i));
                        }
                    }else {
                        alarmBeenlist.addAll(newAlarmBeenlist);
                    }
                    intent.putParcelableArrayListExtra("location",alarmBeenlist);
                    startActivity(intent);
                }
            }
        });

    }


    //月份日期补0
    private String AddZero(String value) {
        if (Integer.parseInt(value)<=9){
            value="0"+value;
        }
        return value;
    }

    /**
     * A day tap recolors every day label, highlights the tapped one, shows its date in the header
     * and reloads the alarms for that day.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object item) {
            // Only day nodes carry this listener, so their parent is a month and their grandparent
            // is the root.
            TreeNode root = node.getParent().getParent();
            List<TreeNode> monthNodes = root.getChildren();
            for (TreeNode monthNode : monthNodes) {
                List<TreeNode> children = monthNode.getChildren();
                for (TreeNode dayNode : children) {
                    DayHolder viewHolder = (DayHolder) dayNode.getViewHolder();
                    // Day holders whose label view has not been created have a null tvValue and
                    // are skipped.
                    if (viewHolder.tvValue != null) {
                        viewHolder.tvValue.setTextColor(getResources().getColor(R.color.dayfontcolor));
                    }
                }
            }
            DayHolder viewHolder  = (DayHolder) node.getViewHolder();
            viewHolder.tvValue.setTextColor(AlertActivity.this.getResources().getColor(R.color.colorPrimary));
            DayHolder.DayTreeItem dayTreeItem = (DayHolder.DayTreeItem) item;
            tvYear.setText(dayTreeItem.year);
            String month = AddZero(dayTreeItem.month) ;
            String day = AddZero(dayTreeItem.day ) ;
            String md = month+"-"+day;
            tvTime.setText(md);
            // The item's strings are unpadded numbers built in calDatetime, so parseInt parses them
            // directly.
            DateTime current = new DateTime(Integer.parseInt(dayTreeItem.year),Integer.parseInt(dayTreeItem.month), Integer.parseInt(dayTreeItem.day),0,0);
            currentDatetime = current.toString(pattern);
            getData(currentDatetime);
        }
    };


    //当前月份开始，level = 5
    private ArrayList<DateTime> getDatedata() {
        DateTime now = new DateTime();
        ArrayList<DateTime> dateTimes = new ArrayList<>();
        dateTimes.add(now);
        for (int i=1;i<=5;i++){
         DateTime newnow = now.minusMonths(i);
            dateTimes.add(newnow);
        }
        return dateTimes;//date集合。
    }
    /**
     * Turns each DateTime into a month/year pair plus a descending list of day strings, so the
     * year is right when the range crosses January. The current month lists only today down to 1,
     * so days still to come are left out. Earlier months list from dayOfMonth().getMaximumValue()
     * down to 1, for example 30 down to 1 for a 30-day month.
     */
    private void calDatetime(ArrayList<DateTime> datetimes) {
        months = new ArrayList<>();
        days = new ArrayList<>();
        for (int i = 0; i <datetimes.size() ; i++) {
            if (i==0){
                DateTime now = datetimes.get(i);
                int day = now.getDayOfMonth();
                int month = now.getMonthOfYear();
                int year = now.getYear();
                String monthstr = month+"";
                String yearstr = year+"";
                monthYear monthYearItem = new monthYear();
                monthYearItem.setMonth(monthstr);
                monthYearItem.setYear(yearstr);
                months.add(monthYearItem);
                ArrayList<String> monthDays = new ArrayList<>();
                for (int k=day;k>=1;k--){
                    monthDays.add(k+"");
                }
                days.add(monthDays);
            }else{
                DateTime minus = datetimes.get(i);
                int day = minus.getDayOfMonth();
                int month = minus.getMonthOfYear();
                int year = minus.getYear();
                String monthstr = month+"";
                String yearstr = year+"";
                monthYear monthYearItem = new monthYear();
                monthYearItem.setMonth(monthstr);
                monthYearItem.setYear(yearstr);
                months.add(monthYearItem);
                int maximumValue = minus.dayOfMonth().getMaximumValue();
                ArrayList<String> monthDays = new ArrayList<>();
                for (int k=maximumValue;k>=1;k--){
                    monthDays.add(k+"");
                }
                days.add(monthDays);
            }
        }
    }

    /**
     * Requests the alarms for the given day for this vehicle and client. The reply is handled on
     * the main thread.
     */
    private void getData(String currentDatetime) {
        // The previous day's alarms and any request still running for them are dropped before the
        // request is sent. Each response then builds a new adapter over this list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        newAlarmBeenlist.clear();
        Req_H_Alarm_daily req_h_alarm_daily = new Req_H_Alarm_daily();
        req_h_alarm_daily.setVehicleNum(carNum);
        req_h_alarm_daily.setDate(currentDatetime);
        req_h_alarm_daily.setObjectId(clientID);
        String body = new Gson().toJson(req_h_alarm_daily);
        subscription = NewPerfectHttp.createService(NewSwzService.class)
                .h_alarm_daily(body)
                .unsubscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<H_Alarm_daily>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AlertActivity.this, "网络错误，获取报警失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(H_Alarm_daily hAlarm_daily) {
                        // On success, each alarm becomes a NewAlarmBean with its longitude and
                        // latitude turned into strings. An empty alarm list gives an adapter with
                        // no rows.
                        if (hAlarm_daily.getErrcode()==0){
                            List<H_Alarm_daily.AlarmListBean> alarm_list = hAlarm_daily.getAlarm_list();
                            for (H_Alarm_daily.AlarmListBean albean : alarm_list) {
                                NewAlarmBean newAlarmBean = new NewAlarmBean(false,albean.getAlarm_type(),String.valueOf(albean.getLon()),String.valueOf(albean.getLat()),albean.getAlarm_time());
                                newAlarmBeenlist.add(newAlarmBean);
                            }
                            //rv--adapter
                            alarmDetialAdapter = new AlarmDetialAdapter(newAlarmBeenlist, AlertActivity.this);
                            rv.setAdapter(alarmDetialAdapter);
                        }else{
                            //错误码不为0
                            NewAlarmBean newAlarmBean = new NewAlarmBean(true,null,null,null,null);
                            newAlarmBeenlist.add(newAlarmBean);
                            alarmDetialAdapter = new AlarmDetialAdapter(newAlarmBeenlist, AlertActivity.this);
                            rv.setAdapter(alarmDetialAdapter);
                        }
                    }
                });
    }

    @Override
    public void onLocation(NewAlarmBean newAlarmBean) {
        Intent intent = new Intent(this,MapActivity.class);
        ArrayList<NewAlarmBean> alarmBeenlist=new ArrayList<NewAlarmBean>();
        alarmBeenlist.add(newAlarmBean);
        intent.putParcelableArrayListExtra("location",alarmBeenlist);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so its callbacks do not touch this activity's views
        // after it is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
