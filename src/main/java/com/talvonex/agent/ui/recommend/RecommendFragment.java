/*
 * Requests a seller's report list for one type in pages of 20 and shows it in a RecyclerView
 * inside a pull-to-refresh layout. Refresh and load more both go through initRequest: refresh
 * passes page 1, and load more passes current + 1. Here current is whatever page number the last
 * successful response reported. RequestUtitls prepares the layout before each request and merges
 * the rows after it, so this class keeps no loading flag of its own.
 */
package com.talvonex.agent.ui.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.ReportEntity;
import com.talvonex.agent.udp.SellerReportUdp;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.main.adapter.ReportAdapter;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the orders page: the seller's reports of one stage (argument "type": 1 to confirm,
 * 2 to close, 3 closed), paged; pull reloads page 1, load more asks for the next page.
 */
public class RecommendFragment extends BaseFragment {

    RecyclerView rv_list;
    PreRefreshLayout refreshLayout;

    Activity activity;
    ReportAdapter adapter;

    private List<ReportEntity> list = new ArrayList<>();
    /**
     * Read from the arguments in onCreateView and sent as the list filter with every request.
     */
    private int type;
    /**
     * Last page number the server reported; 0 before the first page.
     */
    private int current = 0;
    private int rowCount = 20;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        isDataInitiated = false;
        type = getArguments().getInt("type");

        // Load more starts disabled, and no code in this class turns it on.
        refreshLayout.setEnableLoadMore(false);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ReportAdapter(activity, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 2 has loaded, current is 2 and this asks for page 3.
                initRequest(current + 1);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        initRequest(1);
    }

    private void initRequest(int page) {
        // A newer request replaces the one still pending, so no older page lands after it.
        clearHttpList();
        RequestUtitls.preloading(page, rowCount, rv_list, refreshLayout);
        addHttp(SellerReportUdp.get().myReportList(type, page, rowCount, new HttpCallBack<PageEntity<ReportEntity>>() {
            @Override
            public void onSuccess(PageEntity<ReportEntity> entity) {
                // Taken from the response, not from the requested page, so if the server reports
                // another page number, the next load more follows the server's.
                current = entity.getCurrent();
                RequestUtitls.updateData(list, entity.getList(), current, rowCount, adapter, refreshLayout, activity, rv_list);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtitls.requestFail(msg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // Retry always restarts at page 1.
                        initRequest(1);
                    }
                });
            }
        }));
    }
}
