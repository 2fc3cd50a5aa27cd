/*
 * Shows the browsing history as a paged list. initRequest loads a page of rowCount items through
 * BrandUdp.getBrowsingList. updateData records that page number and passes the rows, the shared
 * list and the views to RequestUtitls.updateData. Pull-to-refresh, a successful delete and the
 * retry after a failed load all reload page 1, while load-more asks for current + 1. Tapping a row
 * opens BrandActivity with its brand_id, and the delete button removes the record by its own id.
 */
package com.talvonex.agent.ui.browsing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.BrandUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.brand.BrandActivity;
import com.talvonex.agent.ui.browsing.adapter.BrowsingAdapter;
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
 * 我的浏览: the brands the user has opened, newest first; a row opens its brand, 删除 removes the
 * record on the server and reloads the list.
 */
public class BrowsingActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    public BrowsingAdapter adapter;

    /**
     * The last page that loaded, counting from 1. Only updateData changes it, so after a failed
     * load-more the next load-more asks for the same page again.
     */
    private int current = 1;
    /**
     * Page size, used for the request and also passed to the paging helpers.
     */
    private int rowCount = 20;

    /**
     * The list given to the adapter and to RequestUtitls.updateData; its size is also passed to
     * requestFail.
     */
    List<BrandEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("我的浏览");
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new BrowsingAdapter(activity, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    @Override
    public void initData() {
        // The first load always asks for page 1.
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
                // Asks for the page after the last one that loaded; current advances only when
                // that page arrives.
                initRequest(current + 1);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                BrandEntity brand = (BrandEntity) adapter.getItem(position);
                Intent intent = new Intent(activity, BrandActivity.class);
                // The brand is opened by brand_id, while deletion below uses the record's own id.
                intent.putExtra("brand_id", brand.brand_id);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                BrandEntity brand = (BrandEntity) adapter.getItem(position);
                // Deletes by the history record's id, then reloads from page 1 instead of removing
                // the row locally; a failed delete leaves the list as it is.
                BrandUdp.get().delBrowsing(brand.id, activity, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        initRequest(1);
                    }

                    @Override
                    public void onFailure(String errCode) {
                    }
                });
            }
        });
    }

    public void initRequest(final int current) {
        clearHttpList();
        addHttp(BrandUdp.get().getBrowsingList(current, rowCount, new HttpCallBack<PageEntity<BrandEntity>>() {
            @Override
            public void onSuccess(PageEntity<BrandEntity> obj) {
                // The parameter current shadows the field, so this is the page that was asked for,
                // not the last one loaded.
                updateData(obj.getList(), current);
            }

            @Override
            public void onFailure(String errCode) {
                RequestUtitls.requestFail(errCode, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // A retry always restarts at page 1, whichever page failed.
                        initRequest(1);
                    }
                });
            }
        }));
    }

    public void updateData(List<BrandEntity> data, int current) {
        // Stored before the helper runs; for example, a load-more for page 3 sets current to 3, so
        // the next load-more asks for page 4.
        this.current = current;
        RequestUtitls.updateData(list, data, current, rowCount, adapter, refreshLayout, activity, rv_list);
    }
}
