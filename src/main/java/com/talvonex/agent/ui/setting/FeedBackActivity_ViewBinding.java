/*
 * Wires FeedBackActivity's four annotated view fields to their views by id, and clears them again
 * on unbind. The one-argument constructor searches the activity's decor view. Each lookup is
 * required and checked against the expected type, so a missing view or one of the wrong kind fails
 * while binding.
 */
package com.talvonex.agent.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.GridViewForScrollView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // The window's decor view is the root under which every id is searched.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
        this.target = target;

        target.tfl_tag = Utils.findRequiredViewAsType(source, R.id.tfl_tag, "field 'tfl_tag'", TagFlowLayout.class);
        target.gv_refund_img = Utils.findRequiredViewAsType(source, R.id.gv_refund_img, "field 'gv_refund_img'", GridViewForScrollView.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
        target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views after unbinding.
        target.tfl_tag = null;
        target.gv_refund_img = null;
        target.et_remark = null;
        target.tv_sure = null;
    }
}
