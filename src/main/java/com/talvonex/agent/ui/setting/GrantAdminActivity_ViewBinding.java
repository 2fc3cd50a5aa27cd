/*
 * Looks up GrantAdminActivity's refresh layout, list and submit button by id and assigns them to
 * its fields, then clears them on unbind. The one-argument constructor searches the activity's
 * decor view. Each lookup is required and type-checked, so a missing or mismatched view fails
 * during binding.
 */
package com.talvonex.agent.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

public class GrantAdminActivity_ViewBinding implements Unbinder {
    private GrantAdminActivity target;

    public GrantAdminActivity_ViewBinding(GrantAdminActivity target) {
        // Binding against the decor view searches the whole activity window for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public GrantAdminActivity_ViewBinding(GrantAdminActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    @Override
    public void unbind() {
        GrantAdminActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds the views after unbinding.
        target.refreshLayout = null;
        target.rv_list = null;
        target.tv_submit = null;
    }
}
