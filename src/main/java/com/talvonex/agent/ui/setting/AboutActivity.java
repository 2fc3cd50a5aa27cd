/*
 * Sets the title and looks up the two text views, then fills them from the package manager's
 * application label and the application's version name.
 */
package com.talvonex.agent.ui.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;

/**
 * About: the app's name and version, both as the manifest declares them.
 */
public class AboutActivity extends BaseActivity {

    TextView tv_app_name;
    TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initial() has to reach initView before initData, because initData writes to the two
        // TextViews that initView looks up.
        initial();
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        tv_app_name = findViewById(R.id.tv_app_name);
        tv_version = findViewById(R.id.tv_version);
    }

    @Override
    public void initData() {
        tv_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Prefixes v: version name 2.3.1 shows as v2.3.1.
        tv_version.setText("v" + PhoneApplication.getInstance().getVersionName());
    }
}
