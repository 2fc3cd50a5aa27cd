/*
 * Connects BonusRecordActivity's refresh layout, record list, three summary texts and the header
 * layout that holds them to their views, and clears all six on unbind. The one-argument
 * constructor searches the Activity window's decor view; the other takes any root view. Each
 * lookup is required, so a missing id or a view of the wrong type throws during construction
 * instead of leaving a null field behind.
 */
package com.talvonex.agent.ui.withdraw;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

public class BonusRecordActivity_ViewBinding implements Unbinder {
    private BonusRecordActivity target;

    @UiThread
    public BonusRecordActivity_ViewBinding(BonusRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BonusRecordActivity_ViewBinding(BonusRecordActivity target, View source) {
        this.target = target;

        // Fields are filled in this fixed order; the first failing lookup stops the rest.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.tv_brokerage = Utils.findRequiredViewAsType(source, R.id.tv_brokerage, "field 'tv_brokerage'", TextView.class);
        target.tv_brokerage_grant = Utils.findRequiredViewAsType(source, R.id.tv_brokerage_grant, "field 'tv_brokerage_grant'", TextView.class);
        target.tv_overage = Utils.findRequiredViewAsType(source, R.id.tv_overage, "field 'tv_overage'", TextView.class);
        // ll_bouns_head is looked up under that exact id, so the layout must use the same
        // spelling.
        target.ll_bouns_head = Utils.findRequiredViewAsType(source, R.id.ll_bouns_head, "field 'll_bouns_head'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        BonusRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind throw IllegalStateException.
        this.target = null;

        // After this point the Activity must not touch these six views through its fields.
        target.refreshLayout = null;
        target.rv_list = null;
        target.tv_brokerage = null;
        target.tv_brokerage_grant = null;
        target.tv_overage = null;
        target.ll_bouns_head = null;
    }
}
