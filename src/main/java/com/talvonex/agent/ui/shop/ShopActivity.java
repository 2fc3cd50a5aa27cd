/*
 * Paged store list: initRequest fetches one page through SellerUdp and passes it to
 * RequestUtitls.updateData together with list, adapter and refresh layout; current records the
 * last page that arrived. Pull-to-refresh, retry and a saved detail screen all restart at page 1,
 * while load-more asks for current + 1. The row tap and the add button both start
 * ShopDetailsActivity with request code 1, and onActivityResult reloads only on RESULT_OK.
 */
package com.talvonex.agent.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.shop.adapter.ShopAdapter;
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
 * The seller's stores, page by page. A row opens ShopDetailsActivity to edit that store, the
 * bottom button opens it empty to add one; the list reloads from page 1 when either saves.
 */
public class ShopActivity extends BaseActivity {

    PreRefreshLayout refreshLayout;
    RecyclerView rv_list;
    TextView tv_submit;

    private int current = 1; // 当前页
    private int rowCount = 20; // 请求每页的数量

    ShopAdapter adapter;
    /**
     * The click handler reads rows from this list by adapter position, so it must hold the items
     * the adapter shows, in the same order.
     */
    List<StoreInfoEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("我的门店");
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_list = findViewById(R.id.rv_list);
        tv_submit = findViewById(R.id.tv_submit);

        // Load-more starts disabled; the load-more listener set in initListener only fires once it
        // has been enabled.
        refreshLayout.setEnableLoadMore(false);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new ShopAdapter(activity, list);
        rv_list.setAdapter(adapter);

        RequestUtitls.requestLoading(adapter, activity);
        // current and rowCount are read here at their start values, 1 and 20.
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
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // current moves only when a page arrives: after pages 1 and 2 have loaded this
                // asks for 3, and if page 3 fails current stays 2, so the next load-more asks for
                // 3 again.
                initRequest(current + 1);
            }
        });
        // Row clicks are set on each attached row: BRVAH's own item click needs a newer
        // RecyclerView than the app's.
        rv_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adapter positions count header views, so they are subtracted: with one
                        // header, adapter position 3 is list index 2. A view no longer in the
                        // adapter gives -1 and fails the check, as do header rows and positions
                        // past the data, such as a footer.
                        int position = rv_list.getChildAdapterPosition(v) - adapter.getHeaderLayoutCount();
                        if (position >= 0 && position < list.size()) {
                            Intent intent = new Intent(activity, ShopDetailsActivity.class);
                            // The store travels as JSON under "store", which ShopDetailsActivity
                            // reads back with Gson to enter edit mode.
                            intent.putExtra("store", new Gson().toJson(list.get(position)));
                            startActivityForResult(intent, 1);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, ShopDetailsActivity.class), 1);
            }
        });
    }

    /**
     * 获取门店列表
     */
    public void initRequest(final int page) {
        // The base activity's request list is cleared before this request is added to it; doing it
        // the other way round would drop the new request too.
        clearHttpList();
        addHttp(SellerUdp.get().getStoreList(page, rowCount, new HttpCallBack<PageEntity<StoreInfoEntity>>() {
            @Override
            public void onSuccess(PageEntity<StoreInfoEntity> entity) {
                // page is final so the callback can record it; current is set only here, on
                // success.
                current = page;
                RequestUtitls.updateData(list, entity.getList(), page, rowCount, adapter, refreshLayout, activity, rv_list);
            }

            @Override
            public void onFailure(String errorMsg) {
                RequestUtitls.requestFail(errorMsg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // Retry restarts from page 1 even when it was a later page that failed.
                        initRequest(1);
                    }
                });
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both editing and adding; a cancelled detail screen returns without
        // RESULT_OK and leaves the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initRequest(1);
        }
    }
}
