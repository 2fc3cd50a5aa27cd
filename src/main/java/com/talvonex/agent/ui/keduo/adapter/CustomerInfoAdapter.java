/*
 * Shows each of a customer's info strings as one item_customer_info row. CustomerAdapter sets it
 * as the adapter of the nested two-column grid in each customer row.
 */
package com.talvonex.agent.ui.keduo.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;

import java.util.List;

public class CustomerInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Activity activity;

    public CustomerInfoAdapter(Activity activity,  List<String> data) {
        super(R.layout.item_customer_info, data);

        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String entity) {
        TextView tv_info = (TextView) helper.getView(R.id.tv_info);
        tv_info.setText(entity);
    }
}
