/*
 * Drives a brand search screen: the user types a keyword, picks a past search from a tag list, or
 * falls back to the hint passed in the launching intent. Each new search is saved to a local
 * history table with newest entries first, and results are fetched page by page through
 * IndexBrandUdp. The loaded brands fill a refreshable list. onCreate must run init, initView,
 * initData and initListener in that order, because listeners use the adapter and tag data that the
 * earlier steps create. The keyword and the last loaded page are kept in fields so refresh,
 * load-more and retry can repeat the query.
 */
package com.talvonex.agent.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.db.entity.SearchRecordEntity;
import com.talvonex.agent.db.greendao.DaoSession;
import com.talvonex.agent.db.greendao.SearchRecordEntityDao;
import com.talvonex.agent.db.model.BrandEntity;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.udp.IndexBrandUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.brand.BrandActivity;
import com.talvonex.agent.ui.main.adapter.BrandAdapter;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.RequestUtitls;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.raldera.listener.HttpCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_record_clear)
    ImageView iv_record_clear;

    @BindView(R.id.tfl_history)
    TagFlowLayout tfl_history;
    @BindView(R.id.refreshLayout)
    PreRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    private TagAdapter tagAdapter;
    private LayoutInflater mInflater;
    BrandAdapter adapter;
    /**
     * Last page that loaded successfully, 0 before any search; load-more asks for this value plus
     * one.
     */
    private int current = 0;
    /**
     * Page size sent with every search request and used for paging decisions.
     */
    private int rowCount = 20;
    /**
     * searchTitle holds the keyword of the last search issued and is reused by refresh, load-more
     * and retry; hint comes from the intent and is both the placeholder and the fallback keyword.
     */
    public String searchTitle, hint;
    /**
     * Backing list handed to BrandAdapter, so changes to it are what the result list shows.
     */
    private List<BrandEntity> list = new ArrayList<>();
    /**
     * History currently shown in tfl_history; its indexes match tag positions, which the tag click
     * handler relies on.
     */
    List<SearchRecordEntity> searchRecordEntities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        // The hint may be null when the extra is absent; searchBrand then treats it as empty.
        hint = getIntent().getStringExtra("search_title");
        et_search.setHint(hint);
    }

    @Override
    public void initView() {
        mInflater = LayoutInflater.from(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        adapter = new BrandAdapter(activity, list);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Focus is requested first and the keyboard is shown 500 ms later, once the screen is laid
        // out.
        et_search.requestFocus();
        PhoneApplication.getInstance().runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                StringUtils.showSystemKeyBoard(activity);
            }
        }, 500);
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // Ordering by Id descending keeps the ten most recent searches, since newer rows get
        // higher ids.
        searchRecordEntities = daoSession.getSearchRecordEntityDao().queryBuilder().limit(10).orderDesc(SearchRecordEntityDao.Properties.Id).limit(10).list();
        // The clear-history icon only appears when there is something to clear.
        if (searchRecordEntities.size()>0){
            iv_record_clear.setVisibility(View.VISIBLE);
        }else {
            iv_record_clear.setVisibility(View.GONE);
        }
        tagAdapter = new TagAdapter<SearchRecordEntity>(searchRecordEntities) {
            @Override
            public View getView(FlowLayout parent, int position, SearchRecordEntity searchEntity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv,
                        tfl_history, false);
                tv.setText(searchEntity.content);
                return tv;
            }
        };
        tfl_history.setAdapter(tagAdapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (StringUtils.isLogin(activity)) {
                    BrandEntity brand = (BrandEntity) adapter.getItem(position);
                    Intent intent = new Intent(activity, BrandActivity.class);
                    intent.putExtra("brand_id",brand.brand_id);
                    startActivity(intent);
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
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
            public void afterTextChanged(Editable s) {
                // Emptying the field hides both the clear icon and the previous results.
                if (StringUtils.isNotEmpty(s.toString())) {
                    iv_search_clear.setVisibility(View.VISIBLE);
                }else {
                    refreshLayout.setVisibility(View.GONE);
                    iv_search_clear.setVisibility(View.GONE);
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBrand(1,et_search.getText().toString());
                }
                // Returning false leaves the editor action unconsumed, so default IME handling
                // still runs.
                return false;
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBrand(1,et_search.getText().toString());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh repeats the last keyword from page 1, not the text currently in
                // the field.
                searchBrand(1, searchTitle);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 1 succeeds current is 1, so this requests page 2; a failed
                // page leaves current unchanged.
                searchBrand(current + 1, searchTitle);
            }
        });
        iv_record_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneApplication.getInstance().getDaoSession().getSearchRecordEntityDao().deleteAll();
                // Reloading after deleteAll gives an empty list, which also hides the clear icon.
                updateAdapter();
            }
        });
        iv_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        tfl_history.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The record is read before searchBrand runs, because searchBrand replaces
                // searchRecordEntities through insertSearch.
                SearchRecordEntity searchEntity = searchRecordEntities.get(position);
                // Setting text fires afterTextChanged, which shows the clear icon for a non-empty
                // record.
                et_search.setText(searchEntity.content);
                et_search.setSelection(et_search.length());
                searchBrand(1, searchEntity.content);
                tfl_history.onChanged();
                return false;
            }
        });
    }

    /**
     * Empty keywords fall back to hint; with no hint either, a toast is shown and nothing is
     * requested. Page 1 starts a new search: load-more is turned off, the keyword goes to the
     * history and the preloading state is set before the request. The parameter current shadows
     * the field, which changes only on success.
     */
    public void searchBrand(int current, String keyWord) {
        if (!StringUtils.isNotEmpty(keyWord)) {
            if (!StringUtils.isNotEmpty(hint)) {
                UIUtils.toastByText("请输入搜索内容");
                return;
            } else {
                keyWord = hint;
                // Putting the hint into the field shows the user what was actually searched.
                et_search.setText(keyWord);
                et_search.setSelection(et_search.length());
            }
        }
        if (StringUtils.isNotEmpty(keyWord)) {
            refreshLayout.setVisibility(View.VISIBLE);
            searchTitle = keyWord;
            clearHttpList();
            if (current == 1) {
                refreshLayout.setEnableLoadMore(false);
                insertSearch(keyWord);
                RequestUtitls.preloading(current, rowCount, rv_list, refreshLayout);
            }
            IndexBrandUdp.get().searchBrand(keyWord, current, rowCount, new HttpCallBack<PageEntity<BrandEntity>>() {
                @Override
                public void onSuccess(PageEntity<BrandEntity> bean) {
                    updateData(bean.getList(), current);
                }

                @Override
                public void onFailure(String message) {
                    RequestUtitls.requestFail(message, list.size(), adapter, refreshLayout, activity, new RecyclerUtils.RecyclerCallbackInterFace() {
                        @Override
                        public void retry() {
                            // Retry always restarts at page 1 with the stored keyword.
                            searchBrand(1, searchTitle);
                        }
                    });
                }
            });
        }
    }

    public void updateData(List<BrandEntity> list, int current) {
        // Storing the page only here means a failed load-more does not advance paging.
        this.current = current;
        RequestUtitls.updateData(this.list, list, current, rowCount, adapter, refreshLayout, activity, rv_list);
    }

    public void insertSearch(String content) {
        DaoSession daoSession = PhoneApplication.getInstance().getDaoSession();
        // A matching record is deleted and reinserted so it gets a new, higher id and moves to the
        // front of the newest-first history rather than appearing twice.
        SearchRecordEntity recordEntity = daoSession.getSearchRecordEntityDao().queryBuilder().where(SearchRecordEntityDao.Properties.Content.eq(content)).unique();
        if (recordEntity != null) {
            daoSession.getSearchRecordEntityDao().delete(recordEntity);
        }
        SearchRecordEntity searchEntity = new SearchRecordEntity();
        searchEntity.content = content;
        daoSession.getSearchRecordEntityDao().insert(searchEntity);
        updateAdapter();
    }

    public void updateAdapter() {
        // Same newest-ten query as initData; a fresh TagAdapter is set because the list object
        // itself is replaced.
        searchRecordEntities = PhoneApplication.getInstance().getDaoSession().getSearchRecordEntityDao().queryBuilder().orderDesc(SearchRecordEntityDao.Properties.Id).limit(10).list();
        tagAdapter = new TagAdapter<SearchRecordEntity>(searchRecordEntities) {
            @Override
            public View getView(FlowLayout parent, int position, SearchRecordEntity searchEntity) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv,
                        tfl_history, false);
                tv.setText(searchEntity.content);
                return tv;
            }
        };
        tfl_history.setAdapter(tagAdapter);
        if (searchRecordEntities.size()>0){
            iv_record_clear.setVisibility(View.VISIBLE);
        }else {
            iv_record_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void leftClick() {
        // The keyboard is hidden before the base class handles the back action.
        StringUtils.hideSystemKeyBoard(activity);
        super.leftClick();
    }
}
