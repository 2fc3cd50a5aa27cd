/*
 * Connects the view fields of OpenFeeActivity to the views in its layout, and clears them again.
 * The one-argument constructor searches the window's decor view, so it finds the views only after
 * the content view has been set. unbind nulls every field and can run only once.
 */
package com.talvonex.agent.ui.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class OpenFeeActivity_ViewBinding implements Unbinder {
  private OpenFeeActivity target;

  public OpenFeeActivity_ViewBinding(OpenFeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenFeeActivity_ViewBinding(OpenFeeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or its view
    // is not of the given class, so a field is never left null after binding.
    target.tv_org_price = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'tv_org_price'", TextView.class);
    target.tv_cur_price = Utils.findRequiredViewAsType(source, R.id.tv_cur_price, "field 'tv_cur_price'", TextView.class);
    target.tv_rmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tv_rmb'", TextView.class);
    target.ll_zfb = Utils.findRequiredViewAsType(source, R.id.ll_zfb, "field 'll_zfb'", LinearLayout.class);
    target.iv_zfb = Utils.findRequiredViewAsType(source, R.id.iv_zfb, "field 'iv_zfb'", ImageView.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.iv_wx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenFeeActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped before the fields are cleared.
    this.target = null;

    target.tv_org_price = null;
    target.tv_cur_price = null;
    target.tv_rmb = null;
    target.ll_zfb = null;
    target.iv_zfb = null;
    target.ll_wx = null;
    target.iv_wx = null;
    target.tv_submit = null;
  }
}
