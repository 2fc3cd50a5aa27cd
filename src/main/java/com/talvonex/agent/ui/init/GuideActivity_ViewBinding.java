/*
 * Fills GuideActivity's view fields by id from a root view and clears them again on unbind. Each
 * lookup checks that the view exists and has the expected type. The target reference is nulled on
 * unbind, which makes a second unbind fail.
 */
package com.talvonex.agent.ui.init;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // Without an explicit root, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class; the
    // quoted field name is used in that error message.
    target.listContent = Utils.findRequiredViewAsType(source, R.id.listContent, "field 'listContent'", ViewPager.class);
    target.ll_switch = Utils.findRequiredViewAsType(source, R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", ImageView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", ImageView.class);
    target.tip3 = Utils.findRequiredViewAsType(source, R.id.tip3, "field 'tip3'", ImageView.class);
    target.tip4 = Utils.findRequiredViewAsType(source, R.id.tip4, "field 'tip4'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContent = null;
    target.ll_switch = null;
    target.tv_submit = null;
    target.tip1 = null;
    target.tip2 = null;
    target.tip3 = null;
    target.tip4 = null;
  }
}
