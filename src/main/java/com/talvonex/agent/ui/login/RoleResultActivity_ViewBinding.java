/*
 * Binds RoleResultActivity's five view fields from a root view and sets them to null on unbind,
 * with the same lookup and single-unbind rules as LoginActivity_ViewBinding.
 */
package com.talvonex.agent.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class RoleResultActivity_ViewBinding implements Unbinder {
  private RoleResultActivity target;

  public RoleResultActivity_ViewBinding(RoleResultActivity target) {
    // Defaults the root to the window's decor view, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public RoleResultActivity_ViewBinding(RoleResultActivity target, View source) {
    this.target = target;

    // Throws if a required view is absent or has the wrong type.
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoleResultActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_msg = null;
    target.tv_state = null;
    target.iv_state = null;
    target.tv_submit = null;
    target.iv_close = null;
  }
}
