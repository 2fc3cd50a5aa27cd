/*
 * Finds each of KeDuoFragment's nine views in the inflated layout by id and assigns it to the
 * matching field, throwing as soon as a required view is missing or has the wrong class. The
 * fragment can use its fields only after this constructor has run. unbind nulls every field and
 * forgets the target, so using the views afterwards finds null.
 */
package com.talvonex.agent.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class KeDuoFragment_ViewBinding implements Unbinder {
  private KeDuoFragment target;

  public KeDuoFragment_ViewBinding(KeDuoFragment target, View source) {
    this.target = target;

    // statusBarView is looked up without a class check, since the field is a plain View.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.ll_privacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'll_privacy'", LinearLayout.class);
    target.iv_privacy = Utils.findRequiredViewAsType(source, R.id.iv_privacy, "field 'iv_privacy'", ImageView.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.ll_keduo = Utils.findRequiredViewAsType(source, R.id.ll_keduo, "field 'll_keduo'", LinearLayout.class);
    target.rl_open = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rl_open'", RelativeLayout.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    KeDuoFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.ll_privacy = null;
    target.iv_privacy = null;
    target.tv_agreement = null;
    target.ll_keduo = null;
    target.rl_open = null;
    target.tv_submit = null;
    target.tab_viewpager_class = null;
    target.view_pager = null;
  }
}
