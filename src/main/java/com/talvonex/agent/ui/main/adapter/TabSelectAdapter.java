/*
 * Renders TabSelectEntity names from item_tab_select and highlights the row whose adapter position
 * equals selectId. Callers change the selection with setSelectId, and the highlight only moves
 * once the rows are bound again. selectId starts at 0, so the first row is highlighted before any
 * call.
 */
package com.talvonex.agent.ui.main.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talvonex.agent.R;
import com.talvonex.agent.db.model.TabSelectEntity;

import java.util.List;

public class TabSelectAdapter extends BaseQuickAdapter<TabSelectEntity, BaseViewHolder> {

    private Activity activity;
    /**
     * Holds an adapter position, not an entity id. Its default is 0.
     */
    private int selectId;

    public TabSelectAdapter(Activity activity, List<TabSelectEntity> results) {
        super(R.layout.item_tab_select, results);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, final TabSelectEntity data) {
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(data.name);
        View v_divider = holder.getView(R.id.v_divider);

        // The selected row gets fake-bold 17dip text and a visible divider. Other rows get regular
        // 16dip text and an INVISIBLE divider, which still takes up its space, so row height does
        // not change.
        if (selectId == holder.getPosition()) {
            tv_name.getPaint().setFakeBoldText(true);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            v_divider.setVisibility(View.VISIBLE);
        } else {
            tv_name.getPaint().setFakeBoldText(false);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            v_divider.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only stores the value and starts no refresh.
     */
    public void setSelectId(int id) {
        this.selectId = id;
    }
}
