package com.talvonex.agent.ui.recommend;

import com.talvonex.agent.ui.BaseFragment;

public class RecommendFragment extends BaseFragment {

    @Override
    public void initData() {
    }
}
