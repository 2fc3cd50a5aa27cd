/*
 * Shows a paged, searchable list of brands and passes the one the user taps on to the ratio
 * screen. onCreate reads the enterprise extra, sets up the list and adapter, attaches the
 * listeners and loads page 1 with an empty search term. Every text change, search key press,
 * pull-to-refresh, clear tap and retry reloads page 1, while load-more asks for current + 1. All
 * of these go through searchBrand, which records the term, calls clearHttpList and registers the
 * new request; results reach updateData, which stores the page and hands the merge to
 * RequestUtitls. A tap writes the brand fields into enterpriseEntity and opens
 * BrandMoneyRatioActivity with it.
 */
package com.talvonex.agent.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.EnterpriseEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.SellerUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.authentication.adapter.BrandSelectAdapter;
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

public class BrandSelectActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    // 分页参数
    private int current = 1;
    /**
     * Page size sent to the server and passed to the RequestUtitls helpers.
     */
    private int rowCount = 20;
    BrandSelectAdapter adapter;
    /**
     * Backing list of the adapter; the RequestUtitls helpers receive it together with the adapter.
     */
    List<BrandEntity> list = new ArrayList<>();
    /**
     * The last term requested, so refresh and load-more stay on the same query.
     */
    String searchTitle="";
    EnterpriseEntity enterpriseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_select);

        init();
        initView();
        initData();
        initListener();
        searchBrand(1,searchTitle);
    }

    @Override
    public void init() {
        enterpriseEntity = (EnterpriseEntity) getIntent().getSerializableExtra("enterpriseEntity");

    }

    @Override
    public void initView() {
        setTitle("选择经营品牌");

        // Load-more starts off, and searchBrand turns it off again for every page-1 request.
        refreshLayout.setEnableLoadMore(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        adapter = new BrandSelectAdapter(this,list);
        rv_list.setAdapter(adapter);

        RequestUtitls.requestLoading(adapter, activity);
        RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Choosing another brand after coming back overwrites these fields on the same
                // object before the next launch.
                BrandEntity entity = (BrandEntity)adapter.getItem(position);
                enterpriseEntity.brand_id = entity.brand_id;
                enterpriseEntity.brand_name = entity.brand_name;
                enterpriseEntity.brand_logo = entity.brand_logo;

                Intent intent = new Intent(activity, BrandMoneyRatioActivity.class);
                intent.putExtra("enterpriseEntity", enterpriseEntity);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                searchBrand(1, searchTitle);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                searchBrand(current + 1, searchTitle);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                // The clear icon is shown only while there is text.
                if(StringUtils.isNotEmpty(value)){
                    iv_search_clear.setVisibility(View.VISIBLE);
                }else{
                    iv_search_clear.setVisibility(View.GONE);
                }
                // Every edit, including each keystroke and clearing, starts a new page-1 search.
                searchBrand(1, value);
            }
        });
        iv_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting an empty string fires the text watcher, which hides the icon and reloads
                // the unfiltered first page.
                et_search.setText("");
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key reruns page 1 with the current text, which the text watcher
                    // has usually just requested too.
                    searchBrand(1, et_search.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * The current parameter hides the field. The field changes only in updateData after a success,
     * so if a request for page 3 fails, current stays 2 and the next load-more asks for page 3
     * again.
     */
    public void searchBrand(int current,final String search_title) {
        this.searchTitle = search_title;
        clearHttpList();
        // A fresh first page disables load-more and resets the loading state before the request
        // goes out.
        if (current == 1) {
            refreshLayout.setEnableLoadMore(false);
            RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
        }

        addHttp(SellerUdp.get().getBrandList(search_title,current,rowCount, new HttpCallBack<PageEntity<BrandEntity>>() {
            @Override
            public void onSuccess(PageEntity<BrandEntity> newsListEntity) {
                // The page number passed here is the one this request asked for, captured when the
                // request was made.
                updateData(newsListEntity.getList(),current);
            }

            @Override
            public void onFailure(String error) {
                // The failure is handled with the current list size, and the retry callback always
                // restarts from page 1 with the same term.
                RequestUtitls.requestFail(error, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                    @Override
                    public void retry() {
                        searchBrand(1,search_title);
                    }
                });
            }
        }));
    }

    public void updateData(List<BrandEntity> newslist,int current) {
        // current is recorded only once data for that page has arrived.
        this.current = current;
        RequestUtitls.updateData(list,newslist,current,rowCount,adapter,refreshLayout,activity,rv_list);
    }

    @Override
    public void leftClick() {
        // The keyboard is hidden before the base back handling runs.
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }
}
