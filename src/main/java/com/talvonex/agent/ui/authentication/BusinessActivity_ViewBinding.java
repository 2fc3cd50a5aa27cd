/*
 * Connects BusinessActivity's seven view fields to the views of its layout and clears them again.
 * The one-argument constructor searches from the window's decor view, and the two-argument one
 * searches from any given root. Each lookup throws with the field's description if the id is
 * absent or the view has another type. unbind nulls every field it set and may run only once.
 */
package com.talvonex.agent.ui.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

/**
 * Binds each annotated view of BusinessActivity and releases them again in unbind().
 */
public class BusinessActivity_ViewBinding implements Unbinder {
  private BusinessActivity target;

  public BusinessActivity_ViewBinding(BusinessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessActivity_ViewBinding(BusinessActivity target, View source) {
    this.target = target;

    // Each lookup checks both that the view exists and its class; for example, iv_business must be
    // an ImageView.
    target.iv_business = Utils.findRequiredViewAsType(source, R.id.iv_business, "field 'iv_business'", ImageView.class);
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.tv_business_license_number = Utils.findRequiredViewAsType(source, R.id.tv_business_license_number, "field 'tv_business_license_number'", TextView.class);
    target.tv_legal_person = Utils.findRequiredViewAsType(source, R.id.tv_legal_person, "field 'tv_legal_person'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessActivity target = this.target;
    // A second unbind throws rather than silently doing nothing, because target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_business = null;
    target.tv_company_name = null;
    target.tv_business_license_number = null;
    target.tv_legal_person = null;
    target.tv_time = null;
    target.tv_address = null;
    target.tv_next = null;
  }
}
