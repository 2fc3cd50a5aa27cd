/*
 * Assigns each of RecommendApplyActivity's ten view fields the view found by its id, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * Each lookup goes through ButterKnife's findRequiredViewAsType, which fails with a message naming
 * the field when the id is absent or the view has the wrong type. The layout must therefore
 * contain every one of these ids.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class RecommendApplyActivity_ViewBinding implements Unbinder {
  private RecommendApplyActivity target;

  public RecommendApplyActivity_ViewBinding(RecommendApplyActivity target) {
    // Uses the whole window as the search root, so this works only after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendApplyActivity_ViewBinding(RecommendApplyActivity target, View source) {
    this.target = target;

    // The order of the lookups does not matter, since each one sets its own field.
    target.ll_estate = Utils.findRequiredViewAsType(source, R.id.ll_estate, "field 'll_estate'", LinearLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.ll_brand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'll_brand'", LinearLayout.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_floor = Utils.findRequiredViewAsType(source, R.id.et_floor, "field 'et_floor'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.tv_contacts = Utils.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tv_contacts'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendApplyActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call sees the cleared state.
    this.target = null;

    target.ll_estate = null;
    target.tv_address = null;
    target.ll_brand = null;
    target.tv_brand = null;
    target.tv_submit = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_floor = null;
    target.et_remark = null;
    target.tv_contacts = null;
  }
}
