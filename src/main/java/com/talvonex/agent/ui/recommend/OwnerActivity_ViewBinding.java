/*
 * Assigns OwnerActivity's three bound views from a root view and nulls them on unbind. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

/**
 * Binds the owner picker views to the activity fields and clears them on unbind.
 */
public class OwnerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, after which a second unbind throws.
   */
  private OwnerActivity target;

  public OwnerActivity_ViewBinding(OwnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OwnerActivity_ViewBinding(OwnerActivity target, View source) {
    this.target = target;

    target.tv_new = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tv_new'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OwnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_new = null;
    target.refreshLayout = null;
    target.rv_list = null;
  }
}
