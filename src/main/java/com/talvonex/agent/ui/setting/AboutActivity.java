package com.talvonex.agent.ui.setting;

import com.talvonex.agent.ui.BaseActivity;

public class AboutActivity extends BaseActivity {
}
