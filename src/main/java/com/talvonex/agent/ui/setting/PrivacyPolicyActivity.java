/*
 * Shows two rows that each open WebActivity on a page whose address comes from a string resource:
 * R.string.agreement for the agreement row and R.string.privacy for the privacy row. onCreate sets
 * the layout and then runs initView for the title, initData, which does nothing, and initListener
 * to wire both rows.
 */
package com.talvonex.agent.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.web.WebActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.ll_agreement) LinearLayout ll_agreement;
    @BindView(R.id.ll_privacy) LinearLayout ll_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("账号服务与隐私协议");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity,WebActivity.class);
                // The address is passed under the extra key "url"; the receiving activity must
                // read that same key to find it.
                intent.putExtra("url",activity.getString(R.string.agreement));
                startActivity(intent);
            }
        });
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity,WebActivity.class);
                // Identical to the agreement row except for the resource, so the two listeners
                // differ only in this string.
                intent.putExtra("url",activity.getString(R.string.privacy));
                startActivity(intent);
            }
        });
    }
}
