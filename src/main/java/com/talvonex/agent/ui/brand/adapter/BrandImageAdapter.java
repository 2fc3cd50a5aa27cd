/*
 * Shows a list of ImageEntity pictures: each row loads the entity's pic_url into a rounded frame
 * whose size is fixed by the width passed in at construction.
 */
package com.talvonex.agent.ui.brand.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.ImageEntity;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.view.RoundAngleRelativeLayout;

import java.util.List;

public class BrandImageAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {

    private Activity activity;
    /**
     * Used as both width and height of every tile, in pixels, so tiles are square; for example 300
     * gives a 300 by 300 tile.
     */
    private int width=0;

    public BrandImageAdapter(Activity activity, List<ImageEntity> data, int width) {
        super(R.layout.item_brand_image, data);
        this.activity = activity;
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageEntity s) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        GlideApp.loadPicImage(activity, s.pic_url, imageView);

        RoundAngleRelativeLayout rrlImg = (RoundAngleRelativeLayout) holder.getView(R.id.rrl_img);
        rrlImg.getLayoutParams().width = width;
        rrlImg.getLayoutParams().height =width;

    }
}
