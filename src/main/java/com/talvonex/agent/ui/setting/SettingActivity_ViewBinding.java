/*
 * Links SettingActivity's six view fields to their layout views and releases them on unbind. The
 * one-argument constructor searches the activity's window decor view, so it needs setContentView
 * to have run first. unbind nulls every field and may be called only once.
 */
package com.talvonex.agent.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it to mark the release.
   */
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has a different view class, so the layout must
    // contain all six ids, including tv_service, which the activity never writes to.
    target.ll_power = Utils.findRequiredViewAsType(source, R.id.ll_power, "field 'll_power'", LinearLayout.class);
    target.ll_privacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.ll_sign_out = Utils.findRequiredViewAsType(source, R.id.ll_sign_out, "field 'll_sign_out'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call ends here, because the first call nulled the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the released views.
    target.ll_power = null;
    target.ll_privacy = null;
    target.ll_about = null;
    target.ll_sign_out = null;
    target.ll_service = null;
    target.tv_service = null;
  }
}
