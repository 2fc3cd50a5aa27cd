/*
 * One tab of billing records, filtered by its way argument and shown in a pull-to-refresh
 * RecyclerView. Rows come from SellerUdp.sellerIncomeExpendList in pages of rowCount rows.
 * Pull-to-refresh asks for page 1; load-more and scroll preloading ask for current + 1. Every
 * success goes through updateData, which stores the page number the server reports and has
 * RequestUtitls merge the rows into the list the adapter shares. isRequest holds back scroll
 * preloading while a request is pending and after a short page. The first fetch starts in
 * initData, an override from BaseFragment.
 */
package com.talvonex.agent.ui.withdraw;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.UserRewardEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.withdraw.adapter.BillingRecordsAdapter;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BillingRecordsFragment extends BaseFragment {


    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    /**
     * way: 1充值 2扣费
     */
    private int way;
    /**
     * Host Activity, set in onAttach and used as the Context for the layout manager, adapter and
     * RequestUtitls calls.
     */
    Activity activity;

    BillingRecordsAdapter adapter;
    /**
     * The same list object is handed to the adapter and to RequestUtitls, so rows merged there
     * show up in the adapter.
     */
    private List<UserRewardEntity> list = new ArrayList<>();
    /**
     * Last page number reported by the server; 0 until the first success, so load-more or preload
     * before then asks for page 0 + 1 = 1.
     */
    private int current = 0;
    /**
     * Page size sent with every request, also used in the scroll preload threshold.
     */
    private int rowCount = 20;
    /**
     * true means scrolling may start a preload; it is set false as a request starts.
     */
    boolean isRequest = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a Context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing_records, container, false);
        ButterKnife.bind(this, view);
        // Reset every time the view is inflated, so the BaseFragment flag starts false for each
        // new view.
        isDataInitiated = false;
        // way must be read before initView, which passes it to the adapter.
        way = getArguments().getInt("way");
        initView();
        initListener();
        return view;
    }


    @Override
    public void initData() {
        initRequest(1);
    }


    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        adapter = new BillingRecordsAdapter(way, activity, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        // current is still 0 at this point.
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);

    }


    private void initListener() {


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


        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in initView.
                int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 接近已加载末尾时预加载下一页
                if (list.size() > 0 && rowCount * current - lastItemPosition < rowCount / 2 && isRequest) {
                    // Example: with rowCount 20 and current 1, the test is 20 - lastItemPosition <
                    // 10 (integer division), true once the last visible position is 11 or more.
                    Timber.e("请求current:" + current);
                    initRequest(current + 1);
                }
            }
        });


    }


    private void initRequest(int current) {
        // Earlier requests are handled by clearHttpList before a new one starts.
        clearHttpList();
        // No scroll preload while a page is on its way, so no page is fetched twice.
        isRequest = false;
        // This parameter hides the field of the same name; the field changes only in updateData.
        SellerUdp.get().sellerIncomeExpendList(way, current, rowCount, new HttpCallBack<PageEntity<UserRewardEntity>>() {
            @Override
            public void onSuccess(PageEntity<UserRewardEntity> obj) {
                // Only a full page may have another after it; a short one was the last.
                isRequest = obj.getList() != null && obj.getList().size() >= rowCount;
                // The page number passed on is the one the response reports, not the one
                // requested. A null list leaves isRequest false.
                BillingRecordsFragment.this.updateData(obj.getList(), obj.getCurrent());
            }

            @Override
            public void onFailure(String errCode) {
                // Reset on failure so that scrolling can try the next page again.
                isRequest = true;
                RequestUtitls.requestFail(errCode, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {

                        // A retry always restarts from page 1, whichever page failed.
                        initRequest(1);
                    }
                });
            }
        });

    }

    public void updateData(List<UserRewardEntity> datas, int current) {
        // Stored first, because both the scroll check and load-more build the next page number
        // from it.
        this.current = current;
        RequestUtitls.updateData(list, datas, current, rowCount, adapter, refreshLayout, activity, rv_list);



    }

}
