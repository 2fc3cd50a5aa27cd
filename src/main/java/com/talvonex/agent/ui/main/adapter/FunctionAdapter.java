/*
 * Renders IconEntity function entries, each a local drawable icon with a name, from
 * item_my_function, and routes taps by the entry's display name. A matching name either opens
 * BrowsingActivity or opens WebActivity with a "url" extra read from a string resource. Names
 * whose branch is empty, or that match nothing, do nothing on tap. Routing compares the name text
 * exactly, so renaming an entry in the data changes which screen it opens.
 */
package com.talvonex.agent.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.IconEntity;
import com.talvonex.agent.ui.browsing.BrowsingActivity;
import com.talvonex.agent.ui.web.WebActivity;

import java.util.List;

public class FunctionAdapter extends BaseQuickAdapter<IconEntity, BaseViewHolder> {
    /**
     * Context used to launch every screen reached from a tap.
     */
    Activity activity;

    public FunctionAdapter(List<IconEntity> results, Activity activity) {
        super(R.layout.item_my_function, results);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder holder, final IconEntity data) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        // data.icon is a drawable resource id, not an image URL.
        iv_icon.setImageResource(data.icon);
        holder.setText(R.id.tv_name, data.name);

        LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
        // Each bind attaches a new listener, replacing the one left by the row's previous item.
        // The listener captures this row's data, which is why the parameter is final.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact string equality on the name. A null name would throw when tapped.
                if (data.name.equals("我的浏览")) {
                    Intent intent = new Intent(activity, BrowsingActivity.class);
                    activity.startActivity(intent);
                } else if (data.name.equals("推荐有奖")) {
                    // WebActivity gets the page address as a resource string in the "url" extra.
                    // The branches below use the same pattern with other resources.
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.rank));
                    activity.startActivity(intent);
                } else if (data.name.equals("优惠券")) {
                } else if (data.name.equals("客服中心")) {
                } else if (data.name.equals("绑定邀请码")) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.invit_code));
                    activity.startActivity(intent);
                } else if (data.name.equals("审核人员")) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.examine));
                    activity.startActivity(intent);
                } else if (data.name.equals("常见问题")) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.problem));
                    activity.startActivity(intent);
                } else if (data.name.equals("帮助中心")) {
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activity.getString(R.string.help_center));
                    activity.startActivity(intent);
                }
            }
        });

    }
}
