/*
 * Assigns each of RecommendDealActivity's nine view fields the view found by its id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * ButterKnife's findRequiredViewAsType fails with a message naming the field when an id is absent
 * or has the wrong type. The layout must therefore contain every one of these ids, including the
 * NoScrollGridView.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.NoScrollGridView;

public class RecommendDealActivity_ViewBinding implements Unbinder {
  private RecommendDealActivity target;

  public RecommendDealActivity_ViewBinding(RecommendDealActivity target) {
    // Searching the decor view requires the content view to have been set already.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendDealActivity_ViewBinding(RecommendDealActivity target, View source) {
    this.target = target;

    // Each assignment is independent of the others, so the order of the lookups does not matter.
    target.tv_owner_name = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tv_owner_name'", TextView.class);
    target.tv_owner_phone = Utils.findRequiredViewAsType(source, R.id.tv_owner_phone, "field 'tv_owner_phone'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_owner_address = Utils.findRequiredViewAsType(source, R.id.tv_owner_address, "field 'tv_owner_address'", TextView.class);
    target.tv_ctime = Utils.findRequiredViewAsType(source, R.id.tv_ctime, "field 'tv_ctime'", TextView.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.gv_img = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gv_img'", NoScrollGridView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendDealActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any repeated call fails fast.
    this.target = null;

    target.tv_owner_name = null;
    target.tv_owner_phone = null;
    target.tv_source = null;
    target.tv_owner_address = null;
    target.tv_ctime = null;
    target.et_amount = null;
    target.et_remark = null;
    target.gv_img = null;
    target.tv_submit = null;
  }
}
