/*
 * Binds each BrandEntity to an item_browsing row. The logo is loaded through GlideApp with the
 * activity, the name is set, and the product and style labels are joined into one line. The delete
 * view is registered as a child click, so the activity handles it apart from a tap on the row.
 */
package com.talvonex.agent.ui.browsing.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.BrandEntity;
import com.raldera.frame.glide.GlideApp;

import java.util.List;

/**
 * Rows of the browsing history: the brand's logo, name and its labels; tv_delete is a child click.
 */
public class BrowsingAdapter extends BaseQuickAdapter<BrandEntity, BaseViewHolder> {

    private Activity activity;

    public BrowsingAdapter(Activity activity, List<BrandEntity> data) {
        super(R.layout.item_browsing, data);
        this.activity = activity;
        addChildClickViewIds(R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder holder, BrandEntity item) {
        ImageView iv_brand_logo = holder.getView(R.id.iv_brand_logo);
        GlideApp.loadPicImage(activity, item.brand_logo, iv_brand_logo);
        holder.setText(R.id.tv_brand_name, item.brand_name);
        StringBuffer labels = new StringBuffer();
        // Null or empty labels are skipped, and two spaces go only between labels that are
        // present; for example, "A" and "" give "A", while "A" and "B" give "A  B".
        for (String label : new String[]{item.pro_label, item.style_label}) {
            if (label != null && label.length() > 0) {
                if (labels.length() > 0) {
                    labels.append("  ");
                }
                labels.append(label);
            }
        }
        holder.setText(R.id.tv_brand_info, labels);
    }
}
