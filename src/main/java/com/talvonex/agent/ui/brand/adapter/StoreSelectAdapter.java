/*
 * Shows one compact row per seller: title, keep ratio and bonus ratio, plus a more button that
 * opens the seller's store list with isRecommend set to false. Unlike StoreAdapter it has no store
 * details or collect action, and opens the list without waiting for a result.
 */
package com.talvonex.agent.ui.brand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.StoreEntity;
import com.talvonex.agent.ui.store.StoreListActivity;
import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.common.StringUtils;

import java.util.List;

public class StoreSelectAdapter extends BaseQuickAdapter<StoreEntity, BaseViewHolder> {
    private Activity activity;
    private long brand_id;

    public StoreSelectAdapter(Activity activity, List<StoreEntity> data, long brand_id) {
        super(R.layout.item_store_select, data);
        this.activity = activity;
        this.brand_id = brand_id;

    }

    @Override
    protected void convert(BaseViewHolder holder, final StoreEntity entity) {
        holder.setText(R.id.tv_title, entity.title);

        TextView tvKeepRatio = (TextView) holder.getView(R.id.tv_keep_ratio);
        // setText resets the label before the styled value is appended, so a recycled row does not
        // pile up values from earlier binds; keep_ratio 95 ends as the label followed by 95% at
        // size 15.
        tvKeepRatio.setText("守约率:");
        tvKeepRatio.append(ClickableSpanUtils.getSpannableStringBySizeAndColor(activity, 15, entity.keep_ratio + "%"));
        TextView tvRatio = (TextView) holder.getView(R.id.tv_ratio);
        tvRatio.setText("奖金:");
        tvRatio.append(ClickableSpanUtils.getSpannableStringBySizeAndColor(activity, 15, entity.keep_money_ratio + "%"));


        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StoreListActivity.class);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("title", entity.title);
                intent.putExtra("seller_id", entity.seller_id);
                intent.putExtra("isRecommend", false);
                activity.startActivity(intent);
            }
        });
        // Runs after the spans are appended, so it acts on the finished text of both views.
        StringUtils.setTextFont(tvKeepRatio, tvRatio);
    }
}
