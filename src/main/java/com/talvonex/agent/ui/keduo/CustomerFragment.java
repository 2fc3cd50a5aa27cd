/*
 * Shows a paged list of customers in a RecyclerView, with pull-to-refresh and paging driven by
 * scrolling. The "type" argument picks which of two SellerCustomerUdp list calls supplies the
 * pages, and it also tells CustomerAdapter how to draw each row. initData and refresh ask for page
 * 1, while load-more and the scroll listener ask for current + 1. Every successful page goes
 * through updateData, which builds each entity's info lines and then hands the merge to
 * RequestUtitls.updateData. The fields current and isRequest are shared by the scroll listener and
 * the request callbacks, and they keep paging in order.
 */
package com.talvonex.agent.ui.keduo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.CustomerEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.SellerCustomerUdp;
import com.talvonex.agent.ui.BaseFragment;
import com.talvonex.agent.ui.keduo.adapter.CustomerAdapter;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CustomerFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    public RecyclerView rv_list;

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so initView can
     * already use it for the layout managers and the adapter.
     */
    Activity activity;

    CustomerAdapter adapter;

    /**
     * The same list object is given to CustomerAdapter and is passed to RequestUtitls.updateData
     * as the target that new pages are merged into.
     */
    private List<CustomerEntity> list = new ArrayList<>();
    /**
     * Value 1 selects sellerHaveCustomerList and the owned-customer row layout; any other value,
     * including 0 when the key is absent, selects sellerCustomerShowList.
     */
    private int type;
    /**
     * The page number last reported by the server. It is 0 until the first page arrives.
     */
    private int current = 0;
    /**
     * The page size sent with every request; the scroll threshold also uses it.
     */
    private int rowCount = 20;

    /**
     * Gate for scroll-triggered paging: false while a page is on its way, so scrolling does not
     * ask for the same page again.
     */
    boolean isRequest = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        ButterKnife.bind(this, view);
        isDataInitiated = false;

        // getArguments() must be non-null here; Bundle.getInt returns 0 for a missing key.
        type = getArguments().getInt("type");
        // Both initView and initListener touch bound views, so they must run after
        // ButterKnife.bind.
        initView();
        initListener();
        return view;
    }

    @Override
    public void initData() {
        initRequest(1);
    }

    private void initView() {

        // Footer load-more starts disabled, so at first paging comes from the scroll listener.
        refreshLayout.setEnableLoadMore(false);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(manager);
        adapter = new CustomerAdapter(type, this, list);
        rv_list.setAdapter(adapter);
        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);

    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initRequest(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initRequest(current + 1);
            }
        });

        // Load the next page once the last visible row is within half a page of the loaded end
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Example with current 1 and rowCount 20: the threshold is 20 - last < 10, so page
                // 2 is requested once the last visible position reaches 11. The list.size() > 0
                // check keeps this from firing before the first page has loaded.
                if (list.size() > 0 && (rowCount * current - lastItemPosition < rowCount / 2) && isRequest) {
                    Timber.e("请求current:" + current);

                    initRequest( current + 1);
                }

            }
        });
    }

    /**
     * The parameter shadows the current field and is the page to ask for. isRequest is set to
     * false to block scroll paging until a success or failure callback sets it back.
     */
    private void initRequest(int current) {
        clearHttpList();
        isRequest = false;

        if (type == 1) {
            addHttp(SellerCustomerUdp.get().sellerHaveCustomerList(current, rowCount, new HttpCallBack<PageEntity<CustomerEntity>>() {
                @Override
                public void onSuccess(PageEntity<CustomerEntity> entity) {
                    // The page number the server returns, not the one that was requested, becomes
                    // the new current.
                    updateData(entity.getList(), entity.getCurrent());
                }

                @Override
                public void onFailure(String msg) {
                    // Reopens the gate so that further scrolling can ask again; the retry button
                    // restarts from page 1.
                    isRequest = true;
                    RequestUtitls.requestFail(msg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                        @Override
                        public void retry() {
                            initRequest(1);
                        }
                    });
                }
            }));
        } else {
            addHttp(SellerCustomerUdp.get().sellerCustomerShowList(current, rowCount, new HttpCallBack<PageEntity<CustomerEntity>>() {
                @Override
                public void onSuccess(PageEntity<CustomerEntity> entity) {
                    updateData(entity.getList(), entity.getCurrent());
                }

                @Override
                public void onFailure(String msg) {
                    isRequest = true;
                    RequestUtitls.requestFail(msg, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                        @Override
                        public void retry() {
                            initRequest(1);
                        }
                    });
                }
            }));
        }
    }

    /**
     * Public so that other code can feed a page in. The parameters shadow the fields: list is the
     * new page and this.list is the accumulated data. Each non-empty field appends one labelled
     * line to entity.infos, in this order: renovation progress, budget, house area, style
     * preference, start date.
     */
    public void updateData(List<CustomerEntity> list, int current) {
        this.current = current;
        isRequest = true;
        for (CustomerEntity entity : list) {

            if (StringUtils.isNotEmpty(entity.plan)) {
                entity.infos.add("装修进度：" + entity.plan);
            }

            if (StringUtils.isNotEmpty(entity.budget)) {
                entity.infos.add("装修预算：" + entity.budget);
            }

            if (StringUtils.isNotEmpty(entity.area)) {
                entity.infos.add("房屋面积：" + entity.area);
            }

            if (StringUtils.isNotEmpty(entity.style)) {
                entity.infos.add("风格喜好：" + entity.style);
            }

            // start_time is in seconds and is multiplied into milliseconds for DateUtil; a value
            // of 0 or less counts as unset and adds no line.
            if (entity.start_time > 0) {
                entity.infos.add("开工时间：" + DateUtil.longToString("yyyy.MM.dd", entity.start_time * 1000L));
            }

        }
        RequestUtitls.updateData(this.list, list, current, rowCount, adapter, refreshLayout, activity, rv_list);
    }

}
