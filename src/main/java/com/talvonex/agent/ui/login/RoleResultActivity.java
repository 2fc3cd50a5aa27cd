/*
 * Shows a review status screen whose text and icon come from the launching Intent's state and msg
 * extras. Both buttons simply close it.
 */
package com.talvonex.agent.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.common.StringUtils;

/**
 * 角色状态页面
 * */
public class RoleResultActivity extends BaseActivity {

    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.iv_state)
    ImageView iv_state;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.iv_close)
    ImageView iv_close;


    /**
     * Filled in init from the extras: state defaults to 0 when absent, and msg stays null.
     */
    String msg;
    int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_result);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        state = getIntent().getIntExtra("state", 0);
        msg = getIntent().getStringExtra("msg");
    }


    @Override
    public void initView() {
        // State 1 sets a pending-review message, and state 2 switches to the failure icon and
        // title and shows the submit button. Any other value keeps the layout's defaults.
        if (state == 1) {//审核中
            tv_msg.setText("您的资料正在审核，请稍后查看！");
        } else if (state == 2) {//审核失败
            iv_state.setImageResource(R.drawable.icon_fail_big);
            tv_submit.setVisibility(View.VISIBLE);
            tv_state.setText("审核失败");
        }

        // A non-empty msg extra replaces whatever text the state branch set.
        if(StringUtils.isNotEmpty(msg)){
            tv_msg.setText(msg);
        }


    }

    @Override
    public void initListener() {
        // Submit and close both just finish the activity.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
