/*
 * Shows a fixed FAQ screen: the toolbar gets a set title, its navigation icon closes the screen,
 * and one TextView shows hard-coded question-and-answer text.
 */
package com.quararia.mobile.hplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;

public class QuestionActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        toolbarTitle.setText("常见问题");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The content is one literal string using tabs and newlines for layout, not loaded from
        // resources or the network, so changing the FAQ means editing this text.
        tvContent.setText("一、	账号问题\n" +
                "1.	注册/激活时收不到手机验证码?\n" +
                "请确认手机能够正常接收短信(比如发送查询话费的短信，手机能够正常接收);短信收发有一定的时间延迟，请耐心等待或重新发送;\n" +
                "2.	如何修改密码?\n" +
                "登录后进入【我的】点击头像-【修改密码】，输入原始登录密码，依照提示输入新密码并确认一致，完成。\n" +
                "二、	支付问题\n" +
                "1.	服务期如何续费,入口在哪里?\n" +
                "服务期即将到期时会有提醒，可根据提示完成续费；也届在任意时候在【我的】页面点击”VIP续期业务”按步骤完成续费。\n" +
                "2 .支持的支付方式有哪些?\n" +
                "暂时支持支付宝和微信。\n\n");


    }
}
