/*
 * Connects BillingRecordsActivity's SmartTabLayout and ViewPager fields to the views in its
 * layout, and clears them on unbind. Without an explicit root, the Activity window's decor view is
 * searched. Each lookup is required, so a missing or wrongly typed view throws during
 * construction.
 */
package com.talvonex.agent.ui.withdraw;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class BillingRecordsActivity_ViewBinding implements Unbinder {
    private BillingRecordsActivity target;

    @UiThread
    public BillingRecordsActivity_ViewBinding(BillingRecordsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillingRecordsActivity_ViewBinding(BillingRecordsActivity target, View source) {
        this.target = target;

        target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);

    }

    @Override
    public void unbind() {
        BillingRecordsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
        this.target = null;

        target.tab_viewpager_class = null;
        target.view_pager = null;
    }
}
