/*
 * Finds each of DaiDanFragment's four views in the inflated layout by id and stores it in the
 * matching field, throwing when a required view is absent or has the wrong type. unbind clears
 * those fields and the held target.
 */
package com.talvonex.agent.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class DaiDanFragment_ViewBinding implements Unbinder {
  private DaiDanFragment target;

  public DaiDanFragment_ViewBinding(DaiDanFragment target, View source) {
    this.target = target;

    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    DaiDanFragment target = this.target;
    // Clearing target first means a second unbind call fails here instead of quietly nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.tab_viewpager_class = null;
    target.view_pager = null;
    target.tv_title = null;
  }
}
