/*
 * Looks up each view field of StoreListActivity by its id and assigns it, and clears those fields
 * again on unbind. The one-argument constructor searches the activity's window decor view.
 * findRequiredViewAsType fails when a view is missing from the layout or has another type, so the
 * layout must contain all ten ids with matching widget classes. A binding can be unbound only
 * once.
 */
package com.talvonex.agent.ui.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class StoreListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private StoreListActivity target;

  public StoreListActivity_ViewBinding(StoreListActivity target) {
    // Uses the whole window as the search root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  public StoreListActivity_ViewBinding(StoreListActivity target, View source) {
    this.target = target;

    // The string argument names the field in the error message when lookup fails.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_expend_money = Utils.findRequiredViewAsType(source, R.id.tv_expend_money, "field 'tv_expend_money'", TextView.class);
    target.tv_surplus = Utils.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tv_surplus'", TextView.class);
    target.tv_keep_money_ratio = Utils.findRequiredViewAsType(source, R.id.tv_keep_money_ratio, "field 'tv_keep_money_ratio'", TextView.class);
    target.tv_keep_ratio = Utils.findRequiredViewAsType(source, R.id.tv_keep_ratio, "field 'tv_keep_ratio'", TextView.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
    target.ll_collect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoreListActivity target = this.target;
    // A second call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity holds no references to its views after unbinding.
    target.tv_title = null;
    target.tv_expend_money = null;
    target.tv_surplus = null;
    target.tv_keep_money_ratio = null;
    target.tv_keep_ratio = null;
    target.tv_recommend = null;
    target.rv_list = null;
    target.tv_collect = null;
    target.ll_collect = null;
    target.ll_bottom = null;
  }
}
