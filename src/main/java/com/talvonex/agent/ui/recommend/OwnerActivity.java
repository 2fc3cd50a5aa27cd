package com.talvonex.agent.ui.recommend;

import com.talvonex.agent.ui.BaseActivity;

public class OwnerActivity extends BaseActivity {
}
