/*
 * Shows each LinkEntity from item_ico as a circular image, loaded by Glide from data.pic, together
 * with its title.
 */
package com.talvonex.agent.ui.main.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.LinkEntity;
import com.raldera.frame.glide.GlideApp;

import java.util.List;

public class IcoAdapter extends BaseQuickAdapter<LinkEntity, BaseViewHolder> {
    Activity activity;

    public IcoAdapter(List<LinkEntity> results, Activity activity) {
        super(R.layout.item_ico, results);
        this.activity=activity;

    }

    @Override
    protected void convert(BaseViewHolder holder, final LinkEntity data) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // The activity is passed as the Glide context for the circular load.
        GlideApp.loadCircleImage(activity,data.pic,iv_pic);

        holder.setText(R.id.tv_title, data.title);
        LinearLayout ll_content = holder.getView(R.id.ll_content);
    }
}
