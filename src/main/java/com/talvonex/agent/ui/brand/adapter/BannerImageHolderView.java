/*
 * Binds one banner page: each page shows a single image URL in an ImageView that fills and crops
 * to its frame, loaded through Glide with the request options handed in by whoever builds the
 * holder.
 */
package com.talvonex.agent.ui.brand.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvonex.agent.R;
import com.raldera.frame.glide.GlideApp;

public class BannerImageHolderView extends Holder<String> {

    private ImageView imageView;
    private Activity activity;
    RequestOptions options;

    public BannerImageHolderView(View itemView, RequestOptions options, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.options = options;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.ivPost);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    @Override
    public void updateUI(String url) {
        // The load only starts when GlideApp.isLoad(activity) returns true; otherwise the view
        // keeps whatever image it showed before.
        if (GlideApp.isLoad(activity)) {
            Glide.with(activity)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }
}
