/*
 * Links each view field of MyInfoActivity to its view in the layout and later releases those
 * links. The one-argument constructor searches the activity's window decor view, so it only finds
 * the views after setContentView has run. The two-argument form searches any given root view.
 * unbind nulls every field the constructor set and may be called only once.
 */
package com.talvonex.agent.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.CircleImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks this binding as released.
   */
  private MyInfoActivity target;

  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the requested
    // class, so the layout must contain all eight ids with matching types; the quoted text names
    // the field in that error.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.ll_name = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'll_name'", LinearLayout.class);
    target.ll_user_real = Utils.findRequiredViewAsType(source, R.id.ll_user_real, "field 'll_user_real'", LinearLayout.class);
    target.tv_zfb = Utils.findRequiredViewAsType(source, R.id.tv_zfb, "field 'tv_zfb'", TextView.class);
    target.ll_zfb = Utils.findRequiredViewAsType(source, R.id.ll_zfb, "field 'll_zfb'", LinearLayout.class);
    target.tv_user_real = Utils.findRequiredViewAsType(source, R.id.tv_user_real, "field 'tv_user_real'", TextView.class);
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind call ends here, because the first call nulled the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.ll_name = null;
    target.ll_user_real = null;
    target.tv_zfb = null;
    target.ll_zfb = null;
    target.tv_user_real = null;
  }
}
