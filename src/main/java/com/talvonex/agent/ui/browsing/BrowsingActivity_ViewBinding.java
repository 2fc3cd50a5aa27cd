/*
 * Connects BrowsingActivity's list and refresh-layout fields to its layout and clears them again.
 * Lookups start from the window's decor view unless a root view is passed. A missing or wrongly
 * typed view throws with the field's description, and unbind nulls both fields and may run only
 * once.
 */
package com.talvonex.agent.ui.browsing;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

/**
 * Binds the list and its refresh layout of activity_browsing.
 */
public class BrowsingActivity_ViewBinding implements Unbinder {
    private BrowsingActivity target;

    @UiThread
    public BrowsingActivity_ViewBinding(BrowsingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowsingActivity_ViewBinding(BrowsingActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BrowsingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind is caught by the check above.
        this.target = null;

        target.refreshLayout = null;
        target.rv_list = null;
    }
}
