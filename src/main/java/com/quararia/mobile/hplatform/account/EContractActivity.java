/*
 * Shows a fixed service contract under its own title and closes on the toolbar's back button. It
 * reads no intent extras and sends no requests.
 */
package com.quararia.mobile.hplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;

/**
 * Shows the fixed service contract that PayActivity asks the user to agree to before paying.
 */
public class EContractActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_econtract);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        TextView tvContent = findViewById(R.id.tv_content);
        toolbarTitle.setText("服务合同");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A single literal holds the title, a blank line and six numbered clauses, one per line.
        // The contract wording can only be changed by editing it here.
        tvContent.setText("电子服务合同\n\n" +
                "一、服务内容：服务商为用户车辆提供定位、轨迹回放、告警提醒、远程控制等服务，服务期限以所购套餐为准。\n" +
                "二、服务费用：用户按所选套餐通过支付宝或微信支付服务费，支付成功后服务期自动顺延。\n" +
                "三、已支付的服务费不予退还，因服务商原因导致服务无法提供的除外。\n" +
                "四、因车辆所处环境、网络信号、设备安装等原因造成的定位偏差或服务中断，服务商不承担责任。\n" +
                "五、用户应合法使用本服务，不得用于侵犯他人隐私等违法用途。\n" +
                "六、勾选同意并完成支付即表示本合同生效。\n");
    }
}
