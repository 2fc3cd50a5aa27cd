/*
 * Fills each row of the list with a BrandEntity's logo and name, using the item_brand_select
 * layout.
 */
package com.talvonex.agent.ui.authentication.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.BrandEntity;
import com.raldera.frame.glide.GlideApp;

import java.util.List;

public class BrandSelectAdapter extends BaseQuickAdapter<BrandEntity, BaseViewHolder> {

    /**
     * Kept only to serve as the context for GlideApp.loadPicImage when each logo loads.
     */
    private Activity activity;

    public BrandSelectAdapter(Activity activity, List<BrandEntity> data) {
        super(R.layout.item_brand_select, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity item) {
        // convert runs for every row that is bound, so a recycled row is rewritten from the
        // current item's brand_logo and brand_name.
        ImageView iv = helper.getView(R.id.iv_brand_logo);
        GlideApp.loadPicImage(activity, item.brand_logo, iv);

        helper.setText(R.id.tv_brand_name, item.brand_name);
    }
}
