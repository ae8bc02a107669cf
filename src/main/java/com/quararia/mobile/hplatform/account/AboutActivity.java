/*
 * Fills the about screen from the running package itself, so no request or stored setting is
 * involved. The title is fixed, and the toolbar's back button closes the screen.
 */
package com.quararia.mobile.hplatform.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quararia.mobile.R;
import com.quararia.mobile.base.BaseActivity;
import com.quararia.mobile.base.BaseUtils;

/**
 * Shows the app's name and installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        TextView tvAppname = findViewById(R.id.tv_appname);
        TextView tvVersion = findViewById(R.id.tv_version);
        toolbarTitle.setText("关于我们");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // loadLabel returns the application's declared label, or the package name when none is
        // set.
        tvAppname.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Shown after the fixed prefix, for example 版本号： followed by the version name.
        tvVersion.setText("版本号：" + BaseUtils.getVersionName(this));
    }
}
