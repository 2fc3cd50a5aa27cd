package com.talvonex.agent.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.db.greendao.MsgViewEntityDao;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.main.adapter.NewsAdapter;
import com.raldera.frame.common.ValueUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The "消息" tab: the current user's message sessions (MsgViewEntity), pinned first, then newest
 * first. Keeps MainActivity's unread badge at the sessions' unread total.
 */
public class NewsFragment extends BaseFragment {

    /**
     * Set in onCreateView. The cast there fails if any activity other than MainActivity hosts this
     * fragment.
     */
    MainActivity activity;

    private RecyclerView rv_list;
    private List<MsgViewEntity> list = new ArrayList<>();
    private NewsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        activity = (MainActivity) getActivity();
        ImmersionBar.with(this).statusBarView(view.findViewById(R.id.statusBarView)).init();
        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter shares this list instance, so reloads must refill it in place rather than
        // replace it.
        adapter = new NewsAdapter(activity, list, this);
        rv_list.setAdapter(adapter);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // fid and type do not change the query; every call reloads all sessions of myUid.
        updateNoticeFragment(ValueUtils.getUid(), 0, 0);
    }

    /**
     * A session of myUid changed (fid, type): reloads the sessions and the unread badge.
     */
    public void updateNoticeFragment(long myUid, long fid, int type) {
        // Sort descending, then Time descending. For example, rows (sort 1, time 5), (0, 9), (0,
        // 3) come out in that order.
        List<MsgViewEntity> mlist = PhoneApplication.getInstance().getDaoSession().getMsgViewEntityDao().queryBuilder()
                .where(MsgViewEntityDao.Properties.Uid.eq(myUid))
                .orderDesc(MsgViewEntityDao.Properties.Sort, MsgViewEntityDao.Properties.Time).list();
        // Sum of each session's unread count. No sessions gives 0, which clears the badge.
        int unview = 0;
        for (MsgViewEntity entity : mlist) {
            unview += entity.getUnview();
        }
        list.clear();
        list.addAll(mlist);
        // Needs onCreateView to have run first, since adapter and activity are set there.
        adapter.notifyDataSetChanged();
        activity.updateMsginfoPage(unview);
    }
}
