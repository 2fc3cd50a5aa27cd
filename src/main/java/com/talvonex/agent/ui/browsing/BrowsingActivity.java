package com.talvonex.agent.ui.browsing;

import com.talvonex.agent.ui.BaseActivity;

public class BrowsingActivity extends BaseActivity {
}
