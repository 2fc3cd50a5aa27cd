package com.talvonex.agent.ui.brand;

import com.talvonex.agent.ui.BaseFragment;

public class BrandIntroduceFragment extends BaseFragment {

    @Override
    public void initData() {
    }
}
