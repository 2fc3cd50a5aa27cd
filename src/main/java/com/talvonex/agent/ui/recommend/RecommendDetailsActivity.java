package com.talvonex.agent.ui.recommend;

import com.talvonex.agent.ui.BaseActivity;

public class RecommendDetailsActivity extends BaseActivity {
}
