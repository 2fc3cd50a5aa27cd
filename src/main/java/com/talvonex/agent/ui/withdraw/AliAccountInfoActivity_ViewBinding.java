/*
 * Connects AliAccountInfoActivity's name and phone texts, submit text and close icon to their
 * layout views, and clears them on unbind. Without an explicit root, the Activity window's decor
 * view is searched. Each lookup is required: a missing id or a view of another type throws during
 * construction. After unbind the Activity's four fields are null, and calling unbind again throws
 * IllegalStateException.
 */
package com.talvonex.agent.ui.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class AliAccountInfoActivity_ViewBinding implements Unbinder {
    private AliAccountInfoActivity target;

    @UiThread
    public AliAccountInfoActivity_ViewBinding(AliAccountInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AliAccountInfoActivity_ViewBinding(AliAccountInfoActivity target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);

    }

    @Override
    public void unbind() {
        AliAccountInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated unbind hits the check above.
        this.target = null;

        target.tv_name = null;
        target.tv_phone = null;
        target.tv_submit = null;
        target.iv_close = null;
    }
}
