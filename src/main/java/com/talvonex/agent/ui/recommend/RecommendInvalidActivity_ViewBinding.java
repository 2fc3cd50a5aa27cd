/*
 * Binds the views of RecommendInvalidActivity by id into its fields and clears them again on
 * unbind.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.NoScrollGridView;

public class RecommendInvalidActivity_ViewBinding implements Unbinder {
  private RecommendInvalidActivity target;

  public RecommendInvalidActivity_ViewBinding(RecommendInvalidActivity target) {
    // Uses the window's decor view as the root that every view id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendInvalidActivity_ViewBinding(RecommendInvalidActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the string names the field for
    // the error raised when it does not.
    target.tv_owner_name = Utils.findRequiredViewAsType(source, R.id.tv_owner_name, "field 'tv_owner_name'", TextView.class);
    target.tv_owner_phone = Utils.findRequiredViewAsType(source, R.id.tv_owner_phone, "field 'tv_owner_phone'", TextView.class);
    target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
    target.tv_owner_address = Utils.findRequiredViewAsType(source, R.id.tv_owner_address, "field 'tv_owner_address'", TextView.class);
    target.tv_ctime = Utils.findRequiredViewAsType(source, R.id.tv_ctime, "field 'tv_ctime'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_other_info = Utils.findRequiredViewAsType(source, R.id.et_other_info, "field 'et_other_info'", EditText.class);
    target.gv_img = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gv_img'", NoScrollGridView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendInvalidActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields, so this binding holds no activity after
    // unbind returns.
    this.target = null;

    target.tv_owner_name = null;
    target.tv_owner_phone = null;
    target.tv_source = null;
    target.tv_owner_address = null;
    target.tv_ctime = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_other_info = null;
    target.gv_img = null;
    target.tv_submit = null;
  }
}
