/*
 * Lists the logged-in account's vehicle groups as a tree and, when a vehicle is chosen, stores it
 * as the current vehicle, posts a login log and, on success, restarts into the main screen.
 * onCreate sets up the toolbar and builds the tree from group data held by the application object.
 * Only vehicle nodes get the click listener, which records the choice in the application, sends
 * the log request off the main thread and reacts to the reply on it.
 */
package com.quararia.mobile.hplatform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.quararia.mobile.R;
import com.quararia.mobile.application.GetAppUtils;
import com.quararia.mobile.application.MapKeyApplication;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.hplatform.account.holder.GroupHeadHolder;
import com.quararia.mobile.hplatform.account.holder.GroupItemHolder;
import com.quararia.mobile.perfecthttp.NewPerfectHttp;
import com.quararia.mobile.perfecthttp.NewSwzService;
import com.quararia.mobile.perfecthttp.request.Req_Login_log_post;
import com.quararia.mobile.perfecthttp.response.Login_h_group;
import com.quararia.mobile.perfecthttp.response.Login_h_single;
import com.quararia.mobile.perfecthttp.response.Login_log_post;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for choosing one vehicle from the account's groups.
 */
public class SelectCarActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the toolbar title to "Device list".
        toolbarTitle.setText("设备列表");
        initGroupList();
    }

    private void initGroupList(){
        MapKeyApplication application = (MapKeyApplication) getApplication();
        Login_h_group loginhgroup = application.getLoginhgroup();
        List<Login_h_group.GroupListBean> groupList = loginhgroup.getGroupList();

        TreeNode root = TreeNode.root();
        // Each group becomes a header node, and each car in it becomes a child node whose holder
        // data carries the licence number, owner name and object id.
        for (Login_h_group.GroupListBean group : groupList) {
            String groupName = group.getGroupName();
            GroupHeadHolder.HeadTreeItem headTreeItem = new GroupHeadHolder.HeadTreeItem();
            headTreeItem.groupname = groupName;
            // setViewHolder returns the node itself, so the node and its header view are created
            // in one expression.
            TreeNode parent = new TreeNode(headTreeItem).setViewHolder(new GroupHeadHolder(this));

            List<Login_h_group.GroupListBean.CarListBean> carList =
                    group.getCarList();
            for (Login_h_group.GroupListBean.CarListBean car : carList) {
                GroupItemHolder.ItemTreeItem itemTreeItem = new GroupItemHolder.ItemTreeItem();
                itemTreeItem.carnum = car.getCarLicenseNum();
                itemTreeItem.carowner = car.getCarOwnerName();
                itemTreeItem.objectid = car.getObjectId();

                TreeNode child = new TreeNode(itemTreeItem).setViewHolder(new GroupItemHolder(this));
                // Only vehicle nodes get this listener, so the clicked value it receives is always
                // an ItemTreeItem.
                child.setClickListener(nodeClickListener);
                parent.addChild(child);
            }
            // The group node is attached to the root only after all its cars are added under it.
            root.addChildren(parent);
        }
        // AndroidTreeView renders the whole node tree into one view, which is then placed in the
        // layout's container.
        View view = new AndroidTreeView(this, root).getView();
        ViewGroup containerView = findViewById(R.id.container);
        containerView.addView(view);
    }

    /**
     * Initialised with the activity object, before onCreate runs initGroupList, so the listener
     * already exists when the child nodes are given it.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            GroupItemHolder.ItemTreeItem item = (GroupItemHolder.ItemTreeItem) value;
            String objectid = item.objectid;
            String carnum = item.carnum;
            String carowner = item.carowner;

            //保存所选车辆信息
            MapKeyApplication application = (MapKeyApplication) getApplication();
            Login_h_single login_h_single = new Login_h_single();
            login_h_single.setVehiclegroup(1);
            login_h_single.setCarLicenseNum(carnum);
            login_h_single.setCarOwnerName(carowner);
            login_h_single.setObjectId(objectid);
            // The selection is stored before the network call, so it stays in the application even
            // if the log upload fails.
            application.setLoginHSingle(login_h_single);

            //请求日志上传
            Req_Login_log_post req_Login_log_post = new Req_Login_log_post();
            String ipAddress = BaseUtils.getIPAddress(SelectCarActivity.this);
            String termanalNum = GetAppUtils.getTermanalNum(application);
            req_Login_log_post.setIp(ipAddress);
            req_Login_log_post.setPhoneType("ANDROID");
            req_Login_log_post.setTerminalNum(termanalNum);
            // The request carries the device IP, a fixed ANDROID phone type and the terminal
            // number, and is sent as a JSON string.
            String param = new Gson().toJson(req_Login_log_post);
            NewSwzService newSwzService = NewPerfectHttp.createService(NewSwzService.class);
            // The request runs on the io scheduler and results are delivered on the main thread,
            // so the toast and startActivity in the callbacks touch the UI safely.
            newSwzService.login_log_post(param)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Login_log_post>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a network failure the user stays on this screen and sees "Network
                            // error, failed to record the login log".
                            Toast.makeText(SelectCarActivity.this, "网络错误，录入登录日志失败", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(Login_log_post login_log_post) {
                            // Errcode 0 counts as success; any other code leaves the user here and
                            // shows the server's message.
                            if (login_log_post.getErrcode() == 0){
                                finish();
                                Intent intent = new Intent(SelectCarActivity.this, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK starts the main screen in a fresh task,
                                // so back does not return to this list or earlier screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }else {
                                Toast.makeText(SelectCarActivity.this, login_log_post.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    };
}
