/*
 * Assigns the seventeen views of RecommendDetailsActivity from a root view and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, so it finds the views
 * only once setContentView has run. The two-argument form accepts any root that holds these ids.
 * Each lookup is typed, so an id missing from the layout, or bound to a view of another class,
 * throws during construction.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

/**
 * Binds the lead detail views to the activity fields and clears them on unbind.
 */
public class RecommendDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads it once, nulls it, then clears the
   * fields.
   */
  private RecommendDetailsActivity target;

  public RecommendDetailsActivity_ViewBinding(RecommendDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendDetailsActivity_ViewBinding(RecommendDetailsActivity target, View source) {
    this.target = target;

    target.tv_owner_name = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tv_owner_name'", TextView.class);
    target.tv_owner_phone = Utils.findRequiredViewAsType(source, R.id.tv_owner_phone, "field 'tv_owner_phone'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_owner_address = Utils.findRequiredViewAsType(source, R.id.tv_owner_address, "field 'tv_owner_address'", TextView.class);
    target.tv_ctime = Utils.findRequiredViewAsType(source, R.id.tv_ctime, "field 'tv_ctime'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    // ll_deal and ll_btn are bound as LinearLayout, so their layout entries must be that class or
    // a subclass of it.
    target.ll_deal = Utils.findRequiredViewAsType(source, R.id.ll_deal, "field 'll_deal'", LinearLayout.class);
    target.tv_deal_time = Utils.findRequiredViewAsType(source, R.id.tv_deal_time, "field 'tv_deal_time'", TextView.class);
    target.tv_deal_amount = Utils.findRequiredViewAsType(source, R.id.tv_deal_amount, "field 'tv_deal_amount'", TextView.class);
    target.tv_report_amount = Utils.findRequiredViewAsType(source, R.id.tv_report_amount, "field 'tv_report_amount'", TextView.class);
    target.tv_deal_remark = Utils.findRequiredViewAsType(source, R.id.tv_deal_remark, "field 'tv_deal_remark'", TextView.class);
    // Bound as RecyclerView; the activity's initView then gives it a four-column grid and the
    // picture adapter.
    target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
    target.ll_btn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'll_btn'", LinearLayout.class);
    target.tv_wuxiao = Utils.findRequiredViewAsType(source, R.id.tv_wuxiao, "field 'tv_wuxiao'", TextView.class);
    target.tv_youxiao = Utils.findRequiredViewAsType(source, R.id.tv_youxiao, "field 'tv_youxiao'", TextView.class);
    target.tv_yichengjiao = Utils.findRequiredViewAsType(source, R.id.tv_yichengjiao, "field 'tv_yichengjiao'", TextView.class);
    target.tv_objection = Utils.findRequiredViewAsType(source, R.id.tv_objection, "field 'tv_objection'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared; the views themselves are left untouched.
    target.tv_owner_name = null;
    target.tv_owner_phone = null;
    target.tv_source = null;
    target.tv_owner_address = null;
    target.tv_ctime = null;
    target.tv_remark = null;
    target.ll_deal = null;
    target.tv_deal_time = null;
    target.tv_deal_amount = null;
    target.tv_report_amount = null;
    target.tv_deal_remark = null;
    target.rv_img = null;
    target.ll_btn = null;
    target.tv_wuxiao = null;
    target.tv_youxiao = null;
    target.tv_yichengjiao = null;
    target.tv_objection = null;
  }
}
