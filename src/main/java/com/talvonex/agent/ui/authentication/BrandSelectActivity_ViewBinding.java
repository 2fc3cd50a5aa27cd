/*
 * Connects BrandSelectActivity's annotated fields to its layout views, starting from the window's
 * decor view when no root is given. findRequiredViewAsType throws if an id is missing or the view
 * has the wrong type. unbind clears all four fields and the target, and a second call throws
 * IllegalStateException. The ids must match the activity's @BindView fields.
 */
package com.talvonex.agent.ui.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

public class BrandSelectActivity_ViewBinding implements Unbinder {
  private BrandSelectActivity target;

  public BrandSelectActivity_ViewBinding(BrandSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrandSelectActivity_ViewBinding(BrandSelectActivity target, View source) {
    this.target = target;

    // The refresh layout is looked up as the PreRefreshLayout subclass, so the layout has to
    // declare that type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_search_clear = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'iv_search_clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    BrandSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_list = null;
    target.et_search = null;
    target.iv_search_clear = null;
  }
}
