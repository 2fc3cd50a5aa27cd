/*
 * Binds each StoreInfoEntity to one item_shop row, showing the store name, the contact followed by
 * a masked phone number, the address and a colored state badge. The badge's color and label depend
 * only on the entity's state field.
 */
package com.talvonex.agent.ui.shop.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.StoreInfoEntity;
import com.raldera.frame.common.StringUtils;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<StoreInfoEntity, BaseViewHolder> {

    /**
     * Used only to resolve color resources for the state badge.
     */
    private Activity activity;

    public ShopAdapter(Activity activity, List<StoreInfoEntity> list) {
        super(R.layout.item_shop, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInfoEntity item) {

        TextView tv_store_name = helper.getView(R.id.tv_store_name);
        TextView tv_store_tel = helper.getView(R.id.tv_store_tel);
        TextView tv_store_addr = helper.getView(R.id.tv_store_addr);
        TextView tv_state = helper.getView(R.id.tv_state);

        // The font is applied before the text is set, so the contact and masked number both render
        // in it.
        StringUtils.setTextFont(tv_store_tel);
        tv_store_name.setText(item.store_name);
        // Two spaces separate the contact from the phone number, and hidePhoneNum masks the number
        // before it is shown.
        tv_store_tel.setText(item.contact +"  " + StringUtils.hidePhoneNum(item.store_tel));
        tv_store_addr.setText(item.store_addr);

        // Only state 0 gets the green "有效" badge; any other value, including negatives, falls
        // through to the red "无效" badge.
        if(item.state == 0){
            tv_state.setTextColor(activity.getResources().getColor(R.color.text_green_color));
            tv_state.setBackgroundResource(R.drawable.bg_round_green11);
            tv_state.setText("有效");
        }else {
            tv_state.setTextColor(activity.getResources().getColor(R.color.text_red_color));
            tv_state.setBackgroundResource(R.drawable.bg_round_red11);
            tv_state.setText("无效");
        }
    }
}
