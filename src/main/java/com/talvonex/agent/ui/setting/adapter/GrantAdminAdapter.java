package com.talvonex.agent.ui.setting.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.db.model.GrantAdminEntity;
import com.raldera.frame.common.StringUtils;

import java.util.List;

/**
 * One row per sub-account: its name and masked phone.
 */
public class GrantAdminAdapter extends BaseQuickAdapter<GrantAdminEntity, BaseViewHolder> {
    Activity activity;

    public GrantAdminAdapter(Activity activity, List<GrantAdminEntity> results) {
        super(android.R.layout.simple_list_item_2, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, GrantAdminEntity data) {
        holder.setText(android.R.id.text1, data.name);
        holder.setText(android.R.id.text2, StringUtils.hidePhoneNum(data.phone));
    }
}
