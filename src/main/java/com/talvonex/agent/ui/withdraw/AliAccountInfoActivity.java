package com.talvonex.agent.ui.withdraw;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvonex.agent.ui.BaseActivity;

public class AliAccountInfoActivity extends BaseActivity {
    TextView tv_name;
    TextView tv_phone;
    TextView tv_submit;
    ImageView iv_close;
}
