/*
 * Butter Knife binder that looks up each view of BrandActivity by id, assigns it to the matching
 * field, and clears those fields again on unbind. findRequiredViewAsType throws if a view is
 * missing or has another type, and names the field in the message.
 */
package com.talvonex.agent.ui.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talvonex.agent.R;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class BrandActivity_ViewBinding implements Unbinder {
  private BrandActivity target;

  public BrandActivity_ViewBinding(BrandActivity target) {
    // Binds against the window's decor view, so it only finds views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public BrandActivity_ViewBinding(BrandActivity target, View source) {
    this.target = target;

    target.top_rightLy2 = Utils.findRequiredViewAsType(source, R.id.top_rightLy2, "field 'top_rightLy2'", LinearLayout.class);
    target.top_rightButton2 = Utils.findRequiredViewAsType(source, R.id.top_rightButton2, "field 'top_rightButton2'", ImageView.class);
    target.rv_store_list = Utils.findRequiredViewAsType(source, R.id.rv_store_list, "field 'rv_store_list'", RecyclerView.class);
    target.cb_pic = Utils.findRequiredViewAsType(source, R.id.cb_pic, "field 'cb_pic'", ConvenientBanner.class);
    target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    BrandActivity target = this.target;
    // unbind works once; because target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_rightLy2 = null;
    target.top_rightButton2 = null;
    target.rv_store_list = null;
    target.cb_pic = null;
    target.tab_viewpager_class = null;
    target.view_pager = null;
    target.appbar = null;
  }
}
