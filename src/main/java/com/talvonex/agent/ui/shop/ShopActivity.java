package com.talvonex.agent.ui.shop;

import com.talvonex.agent.ui.BaseActivity;

public class ShopActivity extends BaseActivity {
}
