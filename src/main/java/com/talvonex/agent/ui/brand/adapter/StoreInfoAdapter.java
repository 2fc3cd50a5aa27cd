/*
 * Lists individual stores, each row showing the logo, distance, name and address, plus a
 * navigation button that opens the map screen at the store's coordinates when an address exists.
 * It mirrors the first-store block of StoreAdapter, with the same view ids and Intent extras.
 */
package com.talvonex.agent.ui.brand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.talvonex.agent.ui.controls.MapLookActivtiy;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.glide.GlideApp;

import java.util.List;

public class StoreInfoAdapter extends BaseQuickAdapter<StoreInfoEntity, BaseViewHolder> {

    private Activity activity;

    public StoreInfoAdapter(Activity activity, List<StoreInfoEntity> data) {
        super(R.layout.item_store_info, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreInfoEntity s) {
        ImageView ivStoreLogo = (ImageView) holder.getView(R.id.iv_store_logo);
        GlideApp.loadPicImage(activity, s.store_logo, ivStoreLogo);

        // Distance is concatenated with a km suffix, so 1.5 shows as 1.5km; no rounding or unit
        // conversion happens here.
        holder.setText(R.id.tv_distance, s.distance + "km");
        holder.setText(R.id.tv_store_addr, s.store_addr);
        holder.setText(R.id.tv_store_name, s.store_name);

        TextView tvNavigation = (TextView) holder.getView(R.id.tv_navigation);
        // Visibility is set in both branches so a recycled row never keeps the button from another
        // store; the listener is replaced on each bind and captures this row's entity.
        if (StringUtils.isNotEmpty(s.store_addr)) {
            tvNavigation.setVisibility(View.VISIBLE);
            tvNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MapLookActivtiy.class);
                    intent.putExtra("name", s.store_addr);
                    intent.putExtra("latitude", s.lat);
                    intent.putExtra("longitude", s.lng);
                    activity.startActivity(intent);
                }
            });
        } else {
            tvNavigation.setVisibility(View.GONE);
        }
    }
}
