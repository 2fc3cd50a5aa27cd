/*
 * Loads a seller's report list in pages of 20 into a RecyclerView that has no refresh layout of
 * its own. Three fields carry the paging state: current, loading and hasMore. The request
 * callbacks write them, and the scroll listener reads them to decide whether to ask for page
 * current + 1. initData and the failure retry both restart at page 1 through the same initRequest.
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
import com.raldera.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * A lead list of the home page (argument "type": 1 to confirm, 2 to close). It sits in the home
 * page's scrolling layout, whose pull reloads it through initData; reaching the end of the rows
 * asks for the next page, one request at a time.
 */
public class CecommendMainFragment extends BaseFragment {

    RecyclerView rv_list;

    Activity activity;
    ReportAdapter adapter;

    private List<ReportEntity> list = new ArrayList<>();
    private int type;
    /**
     * 0 until the first response, then the page number the server reports, so the next scroll
     * request asks for current + 1.
     */
    private int current = 0;
    private int rowCount = 20;
    /**
     * loading: a page is on its way; hasMore: the last page came back full.
     */
    private boolean loading = false;
    private boolean hasMore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cecommend_main, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        isDataInitiated = false;
        // Passed unchanged to myReportList as the list's type filter.
        type = getArguments().getInt("type");

        final LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(manager);
        adapter = new ReportAdapter(activity, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per gesture, so the loading check is what stops a
                // second request for the same page. Example: with 20 rows, reaching position 19
                // requests page current + 1 only if the last page was full.
                if (!loading && hasMore && manager.findLastVisibleItemPosition() >= list.size() - 1) {
                    initRequest(current + 1);
                }
            }
        });
        return view;
    }

    @Override
    public void initData() {
        initRequest(1);
    }

    private void initRequest(int page) {
        // Page 1 on reload and the next page on scroll both go through this same tracked-request
        // list, which is cleared before the new request is added.
        clearHttpList();
        loading = true;
        addHttp(SellerReportUdp.get().myReportList(type, page, rowCount, new HttpCallBack<PageEntity<ReportEntity>>() {
            @Override
            public void onSuccess(PageEntity<ReportEntity> entity) {
                loading = false;
                current = entity.getCurrent();
                // A full page means more may follow; a short or null list stops further scroll
                // requests. Example: 20 rows sets hasMore true, 7 rows sets it false. If the last
                // page holds exactly 20, one more request comes back short and ends paging.
                hasMore = entity.getList() != null && entity.getList().size() >= rowCount;
                RequestUtitls.updateData(list, entity.getList(), current, rowCount, adapter, null, activity, rv_list);
            }

            @Override
            public void onFailure(String msg) {
                // Cleared on failure too, otherwise scrolling could never request again; hasMore
                // keeps its previous value.
                loading = false;
                RequestUtitls.requestFail(msg, list.size(), adapter, null, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // Retry restarts from page 1 rather than from the page that failed.
                        initRequest(1);
                    }
                });
            }
        }));
    }
}
