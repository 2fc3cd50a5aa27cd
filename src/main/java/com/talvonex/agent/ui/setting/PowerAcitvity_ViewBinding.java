/*
 * Links the eleven view fields of PowerAcitvity to the views with the same ids in its layout and
 * releases them again on unbind. The one-argument constructor searches the activity's window decor
 * view, so it must run after setContentView. The two-argument form accepts any root that contains
 * these ids. Every field set in the constructor is nulled in unbind, and a second unbind throws.
 */
package com.talvonex.agent.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class PowerAcitvity_ViewBinding implements Unbinder {
  /**
   * Kept only between construction and unbind; null means the binding has already been released.
   */
  private PowerAcitvity target;

  public PowerAcitvity_ViewBinding(PowerAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowerAcitvity_ViewBinding(PowerAcitvity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class raises an exception naming
    // the field in quotes, so the layout must define all eleven views, including the tv_setting_2
    // and tv_setting_3 views that the activity never writes to.
    target.tv_setting_1 = Utils.findRequiredViewAsType(source, R.id.tv_setting_1, "field 'tv_setting_1'", TextView.class);
    target.tv_setting_2 = Utils.findRequiredViewAsType(source, R.id.tv_setting_2, "field 'tv_setting_2'", TextView.class);
    target.tv_setting_3 = Utils.findRequiredViewAsType(source, R.id.tv_setting_3, "field 'tv_setting_3'", TextView.class);
    target.tv_content_1 = Utils.findRequiredViewAsType(source, R.id.tv_content_1, "field 'tv_content_1'", TextView.class);
    target.tv_content_2 = Utils.findRequiredViewAsType(source, R.id.tv_content_2, "field 'tv_content_2'", TextView.class);
    target.tv_content_3 = Utils.findRequiredViewAsType(source, R.id.tv_content_3, "field 'tv_content_3'", TextView.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.ll_3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll_3'", LinearLayout.class);
    target.ll_notice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'll_notice'", LinearLayout.class);
    target.tv_notice_content = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tv_notice_content'", TextView.class);
  }

  @Override
  public void unbind() {
    PowerAcitvity target = this.target;
    // Guards against double release, because the reference is cleared just below on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the binding is
    // released.
    target.tv_setting_1 = null;
    target.tv_setting_2 = null;
    target.tv_setting_3 = null;
    target.tv_content_1 = null;
    target.tv_content_2 = null;
    target.tv_content_3 = null;
    target.ll_1 = null;
    target.ll_2 = null;
    target.ll_3 = null;
    target.ll_notice = null;
    target.tv_notice_content = null;
  }
}
