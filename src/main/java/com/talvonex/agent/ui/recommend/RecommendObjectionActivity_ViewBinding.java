/*
 * Assigns the ten views of RecommendObjectionActivity's form from a root view and nulls them on
 * unbind: two selectable rows with their icons, an amount row and field, a remark field, a picture
 * grid and a submit button. The one-argument constructor searches the window's decor view, so
 * setContentView must have run first. Each lookup checks the declared class, and a missing or
 * mismatched id throws during construction.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.NoScrollGridView;

/**
 * Binds the objection views to the activity fields and clears them on unbind.
 */
public class RecommendObjectionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private RecommendObjectionActivity target;

  public RecommendObjectionActivity_ViewBinding(RecommendObjectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecommendObjectionActivity_ViewBinding(RecommendObjectionActivity target, View source) {
    this.target = target;

    target.ll_type_1 = Utils.findRequiredViewAsType(source, R.id.ll_type_1, "field 'll_type_1'", LinearLayout.class);
    target.tv_type_1 = Utils.findRequiredViewAsType(source, R.id.tv_type_1, "field 'tv_type_1'", TextView.class);
    // Row 1 binds a row, label and icon, while row 2 binds only a row and icon, so there is no
    // tv_type_2 field to set.
    target.iv_type_1 = Utils.findRequiredViewAsType(source, R.id.iv_type_1, "field 'iv_type_1'", ImageView.class);
    target.ll_type_2 = Utils.findRequiredViewAsType(source, R.id.ll_type_2, "field 'll_type_2'", LinearLayout.class);
    target.iv_type_2 = Utils.findRequiredViewAsType(source, R.id.iv_type_2, "field 'iv_type_2'", ImageView.class);
    target.ll_amount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'll_amount'", LinearLayout.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    // Bound as NoScrollGridView, so a plain GridView under this id would fail the type check.
    target.gv_img = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gv_img'", NoScrollGridView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendObjectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_type_1 = null;
    target.tv_type_1 = null;
    target.iv_type_1 = null;
    target.ll_type_2 = null;
    target.iv_type_2 = null;
    target.ll_amount = null;
    target.et_amount = null;
    target.et_remark = null;
    target.gv_img = null;
    target.tv_submit = null;
  }
}
