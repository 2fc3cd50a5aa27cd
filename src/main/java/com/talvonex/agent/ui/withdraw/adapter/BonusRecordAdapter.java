/*
 * Renders UserRewardEntity rows for a bonus list with title, optional info, time and amount.
 * Unlike the billing adapter, it has no display mode and shows every amount as a gain.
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

public class BonusRecordAdapter extends BaseQuickAdapter<UserRewardEntity, BaseViewHolder> {

    private Activity activity;

    public BonusRecordAdapter(Activity activity, List<UserRewardEntity> data) {
        super(R.layout.item_bonus_record, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRewardEntity item) {

        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_info = helper.getView(R.id.tv_info);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_amount = helper.getView(R.id.tv_amount);
        tv_title.setText(item.title);

        // Info is hidden instead of left blank when empty, so rows without it collapse.
        if(StringUtils.isNotEmpty(item.info)){
            tv_info.setText(item.info);
            tv_info.setVisibility(View.VISIBLE);
        }else {
            tv_info.setVisibility(View.GONE);
        }
        // ctime is in seconds and is scaled to milliseconds in long arithmetic before
        // DateUtil.getTime formats it.
        tv_time.setText(DateUtil.getTime(item.ctime * 1000L));
        // Every amount gets a "+" prefix and no currency sign, whatever the item type.
        tv_amount.setText("+" + item.amount);
        StringUtils.setTextFont(tv_amount);
    }
}
