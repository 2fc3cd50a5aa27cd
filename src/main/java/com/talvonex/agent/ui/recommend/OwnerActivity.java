/*
 * Lists previously recommended owners page by page. It hands the chosen owner, or none, to
 * RecommendApplyActivity together with the brand, seller and title extras it received. onCreate
 * runs init, initView, initData and initListener in that order: the extras must be read before
 * apply forwards them, and the adapter must exist before initListener attaches the item click.
 * getOwnerList serves both pull-to-refresh (page 1) and load more (current + 1). The picker closes
 * when the form returns RESULT_OK for request code 1.
 */
package com.talvonex.agent.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.OwnerEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.ReportUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.recommend.adapter.OwnerAdapter;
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
 * Picks the owner to recommend to one brand's seller: an owner recommended before (prefilled) or
 * a new one. Finishes once the form reports the recommendation saved.
 */
public class OwnerActivity extends BaseActivity {

    @BindView(R.id.tv_new)
    TextView tv_new;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Last page loaded successfully; updated only on success, so after a failed load more it still
     * points at the last good page.
     */
    private int current = 1;
    private int rowCount = 20;
    private long brand_id;
    private long seller_id;
    private String title;
    OwnerAdapter adapter;
    List<OwnerEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        // Defaults to 0 when the extra is absent; the value is forwarded to the form as is.
        brand_id = getIntent().getLongExtra("brand_id", 0);
        seller_id = getIntent().getLongExtra("seller_id", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        setTitle("选择业主");
        // getOwnerList disables load more again before each page-1 load.
        refreshLayout.setEnableLoadMore(false);
        rv_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new OwnerAdapter(list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
    }

    @Override
    public void initData() {
        getOwnerList(1);
    }

    @Override
    public void initListener() {
        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(null);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked row's OwnerEntity goes into the intent through putExtra, which
                // requires it to be Parcelable or Serializable.
                apply((OwnerEntity) adapter.getItem(position));
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getOwnerList(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getOwnerList(current + 1);
            }
        });
    }

    /**
     * Opens the form; a null owner starts it blank.
     */
    private void apply(OwnerEntity ownerEntity) {
        Intent intent = new Intent(activity, RecommendApplyActivity.class);
        if (ownerEntity != null) {
            intent.putExtra("OwnerEntity", ownerEntity);
        }
        intent.putExtra("title", title);
        intent.putExtra("brand_id", brand_id);
        intent.putExtra("seller_id", seller_id);
        // Request code 1 is the one onActivityResult matches to close this picker.
        startActivityForResult(intent, 1);
    }

    /**
     * The parameter shadows the field; the field takes its value only after a successful response.
     */
    public void getOwnerList(final int current) {
        clearHttpList();
        // Only a fresh load resets load more and the preloading state; a next-page request leaves
        // the current rows in place.
        if (current == 1) {
            refreshLayout.setEnableLoadMore(false);
            RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
        }
        // Only the page number and row count are sent; brand_id and seller_id are used only by the
        // form.
        addHttp(ReportUdp.get().getOwnerList(current, rowCount, new HttpCallBack<PageEntity<OwnerEntity>>() {
            @Override
            public void onSuccess(PageEntity<OwnerEntity> page) {
                // Example: when page 1 succeeds, current becomes 1, so the next load more asks for
                // page 2.
                OwnerActivity.this.current = current;
                RequestUtitls.updateData(list, page.getList(), current, rowCount, adapter, refreshLayout, activity, rv_list);
            }

            @Override
            public void onFailure(String error) {
                RequestUtitls.requestFail(error, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        // Retry reloads from page 1, whichever page failed.
                        getOwnerList(1);
                    }
                });
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form sets RESULT_OK once the recommendation is saved; this picker is then done.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
