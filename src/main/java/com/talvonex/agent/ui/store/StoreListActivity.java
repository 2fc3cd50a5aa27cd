/*
 * Shows one seller's stores for a brand together with header statistics, a collect toggle and a
 * recommend button. onCreate reads the ids and the isRecommend flag from the intent, builds the
 * list and listeners, then requests the data; updateData fills the header and list once the
 * response arrives. The collect toggle changes local state only after the server confirms it.
 * Leaving the screen returns the current collect value and seller_id to the caller, so it can
 * refresh its own copy.
 */
package com.talvonex.agent.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.db.model.StoreEntity;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.udp.BrandUdp;
import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.brand.adapter.StoreInfoAdapter;
import com.talvonex.agent.ui.recommend.OwnerActivity;
import com.raldera.frame.common.RecyclerUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.listener.HttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_expend_money)
    TextView tv_expend_money;
    @BindView(R.id.tv_surplus)
    TextView tv_surplus;
    @BindView(R.id.tv_keep_money_ratio)
    TextView tv_keep_money_ratio;
    @BindView(R.id.tv_keep_ratio)
    TextView tv_keep_ratio;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    @BindView(R.id.tv_collect)
    TextView tv_collect;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    private StoreInfoAdapter adapter;

    /**
     * Set only by updateData. The two click handlers and leftClick read it, and leftClick skips
     * the result while it is still null.
     */
    private StoreEntity storeEntity;

    /**
     * Both ids default to 0 when the caller omits the extra, and both are passed unchanged to the
     * request and to OwnerActivity.
     */
    long brand_id;
    long seller_id;

    /**
     * The same instance is handed to the adapter, so appending to it in updateData changes what
     * the adapter shows.
     */
    List<StoreInfoEntity> list = new ArrayList<>();

    /**
     * Defaults to true, so the bottom bar is shown unless the caller explicitly passes false.
     */
    private boolean isRecommend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        // init must run before initView, because initView reads isRecommend to decide whether the
        // bottom bar is shown.
        init();
        initView();
        initListener();
        initRequest();
    }

    @Override
    public void init() {
        brand_id = getIntent().getLongExtra("brand_id", 0);
        seller_id = getIntent().getLongExtra("seller_id", 0);
        isRecommend = getIntent().getBooleanExtra("isRecommend", true);
    }

    @Override
    public void initView() {
        setTitle("门店列表");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);

        if (isRecommend) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }

        // The adapter is created with the still-empty list and is populated later by updateData.
        adapter = new StoreInfoAdapter(activity, list);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        //立即推荐
        tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OwnerActivity receives the intent ids and the title of the loaded store entity.
                Intent intent = new Intent(activity, OwnerActivity.class);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("seller_id", seller_id);
                intent.putExtra("title", storeEntity.title);
                startActivity(intent);
            }
        });

        //收藏
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag: 0 becomes 1, and any other value, for example 1 or 2, becomes 0.
                int collect = storeEntity.collect == 0 ? 1 : 0;
                // The request uses storeEntity.seller_id from the response, not the seller_id
                // extra from the intent.
                BrandUdp.get().setUserCollect(2, 0, storeEntity.seller_id, collect, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The model and the icon are updated only on success; onFailure is empty,
                        // so a failed request leaves both unchanged.
                        storeEntity.collect = collect;
                        if (collect == 1)
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_store_collection_pressed, 0, 0);
                        else
                            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_store_collection, 0, 0);
                    }

                    @Override
                    public void onFailure(String err) {

                    }
                });
            }
        });
    }

    @Override
    public void initRequest() {
        // Pending tracked requests are cleared before the new one is registered with addHttp.
        clearHttpList();
        requestLoading();
        addHttp(BrandUdp.get().getSellerStoreList(brand_id, seller_id, new HttpCallBack<StoreEntity>() {
            @Override
            public void onSuccess(StoreEntity storeEntity) {
                requestSuccess();
                // The response object is passed on and stored as this.storeEntity, which the
                // listeners then use.
                updateData(storeEntity);
            }

            @Override
            public void onFailure(String err) {
                requestFail(err);
            }
        }));
    }

    public void updateData(StoreEntity storeEntity) {
        this.storeEntity = storeEntity;

        tv_title.setText(storeEntity.title);
        tv_expend_money.setText("已累计发放奖金:¥" + storeEntity.expend_money);
        tv_surplus.setText("剩余悬赏金:¥" + storeEntity.surplus);
        tv_keep_money_ratio.setText("奖金:" + storeEntity.keep_money_ratio + "%");
        tv_keep_ratio.setText("守约率:" + storeEntity.keep_ratio + "%");

        // Only collect == 1 shows the pressed icon; every other value shows the normal one, which
        // matches the toggle's notion of 1 as collected.
        if (storeEntity.collect == 1) {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_store_collection_pressed, 0, 0);
        } else {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_store_collection, 0, 0);
        }

        List<StoreInfoEntity> store = storeEntity.store;
        // With store_total 5 the button reads "一键推荐至该5家门店"; a total of 0 or 1 uses the singular
        // text without a count.
        if (storeEntity.store_total > 1) {
            tv_recommend.setText("一键推荐至该" + storeEntity.store_total + "家门店");
        } else {
            tv_recommend.setText("一键推荐至该门店");
        }
        StringUtils.setTextFont(tv_expend_money, tv_surplus, tv_keep_money_ratio, tv_keep_ratio);
        // The stores are appended to the existing contents rather than replacing them.
        list.addAll(store);
        // The empty view is set only when nothing was appended, that is, when the response's store
        // list is empty.
        if (list.size() == 0) {
            adapter.setEmptyView(RecyclerUtils.getEmpty_view(activity, rv_list, 0));
        }
        // setList receives the same list instance the adapter was built with, followed by a full
        // refresh.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through leftClick so that the result is set before the screen closes.
        leftClick();
    }

    @Override
    public void leftClick() {
        // A result is set only once data has loaded. It carries the possibly toggled collect value
        // and the seller_id from the intent.
        if(storeEntity!=null) {
            Intent intent = new Intent();
            intent.putExtra("collect", storeEntity.collect);
            intent.putExtra("seller_id", seller_id);
            setResult(Activity.RESULT_OK, intent);
        }
        super.leftClick();
    }
}
