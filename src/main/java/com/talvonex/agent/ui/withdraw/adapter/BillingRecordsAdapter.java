/*
 * Renders UserRewardEntity rows for a bill list. The amount sign comes from the item type, and the
 * remark's placement comes from the way value fixed at construction. Way 1 shows the remark as an
 * optional note, and any other way shows it in the id slot. Times are stored in seconds and shown
 * as year.month.day hour:minute.
 */
package com.talvonex.agent.ui.withdraw.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.UserRewardEntity;
import com.raldera.frame.common.DateUtil;
import com.raldera.frame.common.StringUtils;

import java.util.List;

/**
 * 账单明细适配器
 */
public class BillingRecordsAdapter extends BaseQuickAdapter<UserRewardEntity, BaseViewHolder> {

    private Activity activity;

    public BillingRecordsAdapter(int way, Activity activity, List<UserRewardEntity> data) {
        super(R.layout.item_billing_records, data);
        this.activity = activity;
        this.way = way;
    }

    /**
     * Display mode fixed for the adapter's life. Only 1 is tested, so every other value takes the
     * id branch.
     */
    int way;

    @Override
    protected void convert(BaseViewHolder helper, UserRewardEntity item) {

        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_info = helper.getView(R.id.tv_info);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_amount = helper.getView(R.id.tv_amount);
        TextView tv_remark = helper.getView(R.id.tv_remark);
        TextView tv_id = helper.getView(R.id.tv_id);
        tv_title.setText(item.title);

        // Types 2 and 3 get a plus sign, 11 through 14 a minus sign, and any other type no sign.
        // For example, type 12 with amount 50 shows "-¥50".
        if (item.type == 2 || item.type == 3) {
            tv_amount.setText("+¥" + item.amount);
        } else if (item.type == 11 || item.type == 12 || item.type == 13 || item.type == 14) {
            tv_amount.setText("-¥" + item.amount);
        } else {
            tv_amount.setText("¥" + item.amount);
        }

        // In mode 1, tv_id is hidden and the remark appears only when it is non-empty.
        if (way == 1) {
            tv_id.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(item.remark)) {
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(item.remark);
            } else {
                tv_remark.setVisibility(View.GONE);
            }
        } else {
            // Outside mode 1, the remark goes into tv_id, which stays visible even when the remark
            // is empty.
            tv_remark.setVisibility(View.GONE);
            tv_id.setVisibility(View.VISIBLE);
            tv_id.setText(item.remark);
        }
        // Info is hidden instead of left blank when empty, so the row collapses.
        if (StringUtils.isNotEmpty(item.info)) {
            tv_info.setText(item.info);
            tv_info.setVisibility(View.VISIBLE);
        } else {
            tv_info.setVisibility(View.GONE);
        }
        // ctime is in seconds. Multiplying by 1000L does the math in long, so 1700000000 becomes
        // 1700000000000 without int overflow.
        tv_time.setText(DateUtil.longToString("yyyy.MM.dd HH:mm", item.ctime * 1000L));
        StringUtils.setTextFont(tv_amount, tv_time, tv_id);
    }
}
