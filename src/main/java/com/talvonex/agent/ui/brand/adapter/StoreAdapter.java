/*
 * Renders one card per seller (StoreEntity): money and ratio figures, the first store's logo,
 * distance and address, and three actions. Tapping the card opens the seller's store list for a
 * result, the recommend button opens OwnerActivity, and the collect button toggles a collect flag
 * on the server before updating the row. All three pass the adapter's brand_id together with the
 * entity's seller_id and title, so the adapter must be built with the brand the listed sellers
 * belong to.
 */
package com.talvonex.agent.ui.brand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.StoreEntity;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.udp.BrandUdp;
import com.talvonex.agent.ui.controls.MapLookActivtiy;
import com.talvonex.agent.ui.recommend.OwnerActivity;
import com.talvonex.agent.ui.store.StoreListActivity;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.glide.GlideApp;
import com.raldera.listener.HttpCallBack;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<StoreEntity, BaseViewHolder> {
    private Activity activity;
    /**
     * Brand shared by every row; it goes into each Intent this adapter starts, while seller and
     * title come from the row's entity.
     */
    private long brand_id;

    public StoreAdapter(Activity activity, List<StoreEntity> data, long brand_id) {
        super(R.layout.item_store, data);
        this.activity = activity;
        this.brand_id = brand_id;

    }

    @Override
    protected void convert(BaseViewHolder holder, StoreEntity entity) {
        holder.setText(R.id.tv_title, entity.title);

        TextView tvExpendMoney = (TextView) holder.getView(R.id.tv_expend_money);
        // Money values are concatenated as they arrive, so the entity's own string form (decimals
        // or none) is what the user sees.
        tvExpendMoney.setText("已累计发放奖金:¥" + entity.expend_money);

        TextView tvSurplus = (TextView) holder.getView(R.id.tv_surplus);
        tvSurplus.setText("剩余悬赏金:¥" + entity.surplus);

        TextView tvKeepMoneyRatio = (TextView) holder.getView(R.id.tv_keep_money_ratio);
        tvKeepMoneyRatio.setText("奖金:" + entity.keep_money_ratio + "%");

        TextView tvKeepRatio = (TextView) holder.getView(R.id.tv_keep_ratio);
        tvKeepRatio.setText("守约率:" + entity.keep_ratio + "%");


        StringUtils.setTextFont(tvExpendMoney, tvSurplus, tvKeepMoneyRatio, tvKeepRatio);


        // Only the first store in the list is shown. When the list is empty, the logo, address and
        // navigation views are cleared, so a recycled row shows nothing of another brand's store.
        if (entity.store.size() > 0) {
            StoreInfoEntity storeInfoEntity = entity.store.get(0);
            ImageView ivStoreLogo = (ImageView) holder.getView(R.id.iv_store_logo);
            GlideApp.loadPicImage(activity, storeInfoEntity.store_logo, ivStoreLogo);

            holder.setText(R.id.tv_distance, storeInfoEntity.distance + "km");
            holder.setText(R.id.tv_store_addr, storeInfoEntity.store_addr);
            holder.setText(R.id.tv_store_name, storeInfoEntity.store_name);

            TextView tvNavigation = (TextView) holder.getView(R.id.tv_navigation);
            // The navigation button is shown only with a non-empty address; visibility is set in
            // both branches because a recycled row may carry the previous state.
            if (StringUtils.isNotEmpty(storeInfoEntity.store_addr)) {
                tvNavigation.setVisibility(View.VISIBLE);
                tvNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map screen receives the address under name and the store's lat and
                        // lng as latitude and longitude.
                        Intent intent = new Intent(activity, MapLookActivtiy.class);
                        intent.putExtra("name", storeInfoEntity.store_addr);
                        intent.putExtra("latitude", storeInfoEntity.lat);
                        intent.putExtra("longitude", storeInfoEntity.lng);
                        activity.startActivity(intent);
                    }
                });
            } else {
                tvNavigation.setVisibility(View.GONE);
            }
        } else {
            GlideApp.clear(activity, (ImageView) holder.getView(R.id.iv_store_logo));
            holder.setText(R.id.tv_distance, "");
            holder.setText(R.id.tv_store_addr, "");
            holder.setText(R.id.tv_store_name, "");
            holder.setGone(R.id.tv_navigation, true);
        }
        holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StoreListActivity.class);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("title", entity.title);
                intent.putExtra("seller_id", entity.seller_id);
                // Started for a result with request code 1, so the hosting activity's
                // onActivityResult sees whatever the store list returns; StoreSelectAdapter starts
                // the same screen without a result.
                activity.startActivityForResult(intent, 1);
            }
        });

        TextView tvRecommend = (TextView) holder.getView(R.id.tv_recommend);
        // Counts above one put the number into the text, e.g. store_total 3 gives the wording
        // naming 3 stores; 0 or 1 fall back to the single-store text.
        if (entity.store_total > 1) {
            tvRecommend.setText("一键推荐至该" + entity.store_total + "家门店");
        } else {
            tvRecommend.setText("一键推荐至该门店");
        }
        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OwnerActivity.class);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("seller_id", entity.seller_id);
                intent.putExtra("title", entity.title);
                activity.startActivity(intent);
            }
        });
        TextView tv_collect = (TextView) holder.getView(R.id.tv_collect);
        // Only collect == 1 shows the pressed icon; every other value shows the plain one.
        if (entity.collect == 1) {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_store_collection_pressed, 0, 0);
        } else {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_store_collection, 0, 0);
        }
        LinearLayout ll_collect = (LinearLayout) holder.getView(R.id.ll_collect);
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target state is the opposite of the current one: 0 becomes 1, and any non-zero
                // value, not only 1, becomes 0.
                final int collect = entity.collect == 0 ? 1 : 0;

                BrandUdp.get().setUserCollect(2, 0L, entity.seller_id, collect, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // Local state and the icon change only after the server confirms, so a
                        // failed request leaves the row as it was. The row is rebound wherever the
                        // entity now shows, as this view may meanwhile show another entity.
                        entity.collect = collect;
                        // A negative position means the entity is no longer in the adapter's data,
                        // in which case nothing is redrawn.
                        int position = getItemPosition(entity);
                        if (position >= 0) {
                            // Data indexes exclude header views, so the header count is added:
                            // index 2 with one header is adapter position 3.
                            notifyItemChanged(position + getHeaderLayoutCount());
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });

            }
        });
    }
}
