/*
 * Connects AliAccountActivity's two input fields, submit text and close icon to the views in its
 * layout, and later clears them. The one-argument constructor searches the Activity window's decor
 * view; the two-argument one searches whatever root it is given. Utils.findRequiredViewAsType
 * throws when an id is missing or has another view type, so binding fails at once instead of
 * leaving a null field.
 */
package com.talvonex.agent.ui.withdraw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class AliAccountActivity_ViewBinding implements Unbinder {
    private AliAccountActivity target;

    @UiThread
    public AliAccountActivity_ViewBinding(AliAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AliAccountActivity_ViewBinding(AliAccountActivity target, View source) {
        this.target = target;

        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);

    }

    @Override
    public void unbind() {
        AliAccountActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind can succeed only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_name = null;
        target.et_account = null;
        target.tv_submit = null;
        target.iv_close = null;

    }
}
