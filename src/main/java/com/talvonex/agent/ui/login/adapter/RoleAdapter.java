/*
 * Binds each role row of a quick-adapter list from layout item_role: convert fills the row's name
 * text and picks the choice icon from the item's isRole flag, so changing which entity has isRole
 * set and refreshing the adapter moves the selected mark.
 */
package com.talvonex.agent.ui.login.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.RoleEntity;

import java.util.List;

public class RoleAdapter extends BaseQuickAdapter<RoleEntity, BaseViewHolder> {


    private Activity activity;


    public RoleAdapter(Activity activity, List<RoleEntity> data) {
        super(R.layout.item_role, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, RoleEntity item) {

        ImageView iv_role = holder.getView(R.id.iv_role);
        TextView tv_role_name = holder.getView(R.id.tv_role_name);
        tv_role_name.setText(item.name);
        // The pressed icon marks a selected role; every other row gets the normal icon, because
        // recycled holders keep the previous row's image if it is not reset.
        if (item.isRole) {
            iv_role.setImageResource(R.drawable.icon_choice_pressed);
        } else {
            iv_role.setImageResource(R.drawable.icon_choice_normal);
        }

    }
}
