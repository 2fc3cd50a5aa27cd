/*
 * Bonus record screen: a summary header above a pull-to-refresh list of reward rows fetched
 * through UserDataUdp.getUserRewardList, rowCount at a time. onCreate calls initView, initData and
 * initListener in that order, so the adapter and list exist before initData asks for page 1. Each
 * success makes the header visible, passes the rows to updateData, and, for page 1 only, fills the
 * three summary texts from the response's info map. Refresh and retry both restart from page 1.
 */
package com.talvonex.agent.ui.withdraw;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.UserRewardEntity;
import com.talvonex.agent.udp.UserDataUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.withdraw.adapter.BonusRecordAdapter;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 奖金记录
 */
public class BonusRecordActivity extends BaseActivity {


    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    /**
     * Shares the list field with RequestUtitls.updateData, which merges each page into it.
     */
    BonusRecordAdapter adapter;

    /**
     * Page last loaded; starts at 1 and is replaced by the requested page number on each success.
     */
    private int current = 1;
    private int rowCount = 20;
    @BindView(R.id.ll_bouns_head)
    LinearLayout ll_bouns_head;
    @BindView(R.id.tv_brokerage)
    TextView tv_brokerage;
    @BindView(R.id.tv_brokerage_grant)
    TextView tv_brokerage_grant;
    @BindView(R.id.tv_overage)
    TextView tv_overage;

    /**
     * Rows shown by the adapter; the adapter and updateData share this one instance.
     */
    List<UserRewardEntity> list = new ArrayList<>();
    boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_record);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("奖金记录");
        // Load-more is switched off here, before any data arrives.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        adapter = new BonusRecordAdapter(activity, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    @Override
    public void initData() {
        initRequest(1);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initRequest(current + 1);
            }
        });
    }


    public void initRequest(int current) {
        clearHttpList();
        // The returned request is registered through addHttp after clearHttpList has run for
        // earlier ones.
        addHttp(UserDataUdp.get().getUserRewardList( current, rowCount, new HttpCallBack<PageEntity<UserRewardEntity>>() {
            @Override
            public void onSuccess(PageEntity<UserRewardEntity> obj) {
                // Made visible only on success; a failure leaves the header's visibility
                // unchanged.
                ll_bouns_head.setVisibility(View.VISIBLE);
                // current is initRequest's parameter captured by the callback, so the stored page
                // is the page asked for.
                updateData(obj.getList(), current);
                // Later pages leave the summary texts as they were. A key absent from the map
                // gives null, which setText shows as empty text.
                if (current == 1) {
                    Map<String, String> info = obj.getInfo();
                    tv_brokerage.setText(info.get("brokerage"));
                    tv_brokerage_grant.setText(info.get("brokerage_grant"));
                    tv_overage.setText(info.get("overage"));
                }
            }

            @Override
            public void onFailure(String errCode) {
                // On failure the list and current stay as they were; only page 1 is retried.
                RequestUtitls.requestFail(errCode, list.size(), adapter, refreshLayout,400, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        initRequest(1);
                    }
                });
            }
        }));
    }

    public void updateData(List<UserRewardEntity> data, int current) {
        // Set before the merge so that the next load asks for current + 1.
        this.current = current;
        RequestUtitls.updateData(list, data, current, rowCount, adapter, refreshLayout, activity, rv_list,400);

    }


}
