/*
 * Uses the same item layout and sizing as the image-entity adapter, but the data are plain image
 * URL strings, each loaded into a rounded square frame.
 */
package com.talvonex.agent.ui.brand.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.raldera.frame.glide.GlideApp;
import com.raldera.frame.view.RoundAngleRelativeLayout;

import java.util.List;

/**
 * 照片适配
 */
public class ImagePicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Activity activity;

    private int width=0;

    public ImagePicAdapter(Activity activity, List<String> data, int width) {
        super(R.layout.item_brand_image, data);
        this.activity = activity;
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        GlideApp.loadPicImage(activity, s, imageView);

        RoundAngleRelativeLayout rrlImg = (RoundAngleRelativeLayout) holder.getView(R.id.rrl_img);
        // Width and height both take the constructor value, so each tile is a square of that many
        // pixels; the layout params are set on every bind, so any reused row view gets the same
        // size.
        rrlImg.getLayoutParams().width = width;
        rrlImg.getLayoutParams().height =width;

    }
}
