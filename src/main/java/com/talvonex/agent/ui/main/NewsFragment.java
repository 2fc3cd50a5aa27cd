package com.talvonex.agent.ui.main;

import com.talvonex.agent.ui.BaseFragment;

public class NewsFragment extends BaseFragment {

    @Override
    public void initData() {
    }

    public void updateNoticeFragment(long myUid, long fid, int type) {
    }
}
