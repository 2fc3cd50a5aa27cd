/*
 * Shows two extras and passes a change request on to AliAccountActivity; the screen ends either
 * through iv_close and BaseActivity's leftClick or by finishing with RESULT_OK once
 * AliAccountActivity reports success.
 */
package com.talvonex.agent.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;

import butterknife.BindView;

/**
 * The bound Alipay account, from the extras "alipay_name" and "alipay_account". tv_submit changes
 * it through AliAccountActivity; a new binding is passed back as RESULT_OK.
 */
public class AliAccountInfoActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.iv_close)
    ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_account_info);

        // The fields are ButterKnife-bound and this onCreate calls neither initView nor initial,
        // so they must be bound before initData runs, or the setText calls hit null.
        initData();
        initListener();
    }

    @Override
    public void initData() {
        // A missing extra gives null, which TextView.setText shows as empty text.
        tv_name.setText(getIntent().getStringExtra("alipay_name"));
        tv_phone.setText(getIntent().getStringExtra("alipay_account"));
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, AliAccountActivity.class), 1);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftClick();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data is forwarded: only the result code tells the caller the binding changed. A
        // cancelled change leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
