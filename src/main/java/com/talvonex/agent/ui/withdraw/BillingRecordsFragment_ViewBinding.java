/*
 * Connects BillingRecordsFragment's RecyclerView and refresh layout to the views in the inflated
 * layout, and clears them on unbind. It has no window-based constructor: the caller supplies the
 * fragment's root view, as onCreateView does through ButterKnife.bind(this, view). A missing or
 * wrongly typed view throws during construction.
 */
package com.talvonex.agent.ui.withdraw;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

public class BillingRecordsFragment_ViewBinding implements Unbinder {
    private BillingRecordsFragment target;

    @UiThread
    public BillingRecordsFragment_ViewBinding(BillingRecordsFragment target, View source) {
        this.target = target;

        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);

    }

    @Override
    public void unbind() {
        BillingRecordsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target.rv_list = null;
        target.refreshLayout = null;
    }
}
