/*
 * Displays a fixed agreement text in a TextView under its own title, with no request or stored
 * data involved.
 */
package com.quararia.mobile.hplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;

/**
 * Shows the fixed user agreement text; the toolbar's back button closes it.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        TextView tvContent = findViewById(R.id.tv_content);
        toolbarTitle.setText("用户协议");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A single string literal holds the title, a blank line, then one numbered clause per
        // line. Changing the wording means editing this literal; no resource file is read.
        tvContent.setText("用户协议\n\n" +
                "一、本软件为车辆定位与管理服务的客户端，用户登录后可查看车辆位置、轨迹、告警等信息，并进行远程操作。\n" +
                "二、用户应妥善保管账号和密码，因账号密码泄露造成的损失由用户自行承担。\n" +
                "三、远程操作须输入登录密码，由手机端下发的一切远程操作责任均由用户自行承担。\n" +
                "四、定位数据受卫星信号、网络状况等影响，可能存在误差或延迟，仅供参考。\n" +
                "五、服务期到期后部分功能将停止使用，用户可在【我的】页面续费。\n" +
                "六、我们依法保护用户的个人信息，未经用户同意不向第三方提供，法律法规另有规定的除外。\n" +
                "七、使用本软件即表示您已阅读并同意本协议。\n");
    }
}
