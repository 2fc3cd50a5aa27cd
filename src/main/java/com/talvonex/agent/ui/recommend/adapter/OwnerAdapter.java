/*
 * Fills each item_owner row from an OwnerEntity; BaseQuickAdapter calls convert for each shown row
 * with its holder and item.
 */
package com.talvonex.agent.ui.recommend.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.OwnerEntity;

import java.util.List;

/**
 * 业主 row: name, phone, then community and floor.
 */
public class OwnerAdapter extends BaseQuickAdapter<OwnerEntity, BaseViewHolder> {

    public OwnerAdapter(List<OwnerEntity> data) {
        super(R.layout.item_owner, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OwnerEntity data) {
        holder.setText(R.id.tv_name, data.name);
        holder.setText(R.id.tv_phone, data.phone);
        // Address and floor share one view, joined by a space: address "Block 5" and floor "12F"
        // show as "Block 5 12F".
        holder.setText(R.id.tv_address, data.address + " " + data.floor);
    }
}
