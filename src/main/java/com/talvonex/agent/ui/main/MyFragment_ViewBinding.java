/*
 * Wires the views of MyFragment's layout into the fragment's fields, then releases them. The
 * constructor looks up each id in the given source view and assigns it, so it must run after the
 * layout is inflated and before the fragment reads any of these fields. unbind nulls the same
 * fields and works only once per binding: it clears the stored target first, so a second call
 * throws IllegalStateException.
 */
package com.talvonex.agent.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

/**
 * Fills the annotated fields of MyFragment from the inflated layout; every listed id must exist
 * with the named type or binding throws.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; null once bindings are cleared, which is what
   * makes a second unbind fail.
   */
  private MyFragment target;

  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // statusBarView and v_grant_admin are looked up as plain View, so any view class under those
    // ids passes; every other field is checked against its declared class, and a mismatch throws
    // during construction.
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.ll_admin = Utils.findRequiredViewAsType(source, R.id.ll_admin, "field 'll_admin'", LinearLayout.class);
    target.ll_grant_admin = Utils.findRequiredViewAsType(source, R.id.ll_grant_admin, "field 'll_grant_admin'", LinearLayout.class);
    target.v_grant_admin = Utils.findRequiredView(source, R.id.v_grant_admin, "field 'v_grant_admin'");
    target.tv_seller_name = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tv_seller_name'", TextView.class);
    target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tv_customer_name'", TextView.class);
    target.tv_customer_phone = Utils.findRequiredViewAsType(source, R.id.tv_customer_phone, "field 'tv_customer_phone'", TextView.class);
    target.tv_version_number = Utils.findRequiredViewAsType(source, R.id.tv_version_number, "field 'tv_version_number'", TextView.class);
    target.ll_shop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'll_shop'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.ll_bill = Utils.findRequiredViewAsType(source, R.id.ll_bill, "field 'll_bill'", LinearLayout.class);
    target.ll_update = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'll_update'", LinearLayout.class);
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    target.ll_customer_info = Utils.findRequiredViewAsType(source, R.id.ll_customer_info, "field 'll_customer_info'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Guards against a double unbind; the fields below are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree, so the fragment no
    // longer holds those views after unbind.
    target.statusBarView = null;
    target.refreshLayout = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.ll_admin = null;
    target.ll_grant_admin = null;
    target.v_grant_admin = null;
    target.tv_seller_name = null;
    target.tv_customer_name = null;
    target.tv_customer_phone = null;
    target.tv_version_number = null;
    target.ll_shop = null;
    target.ll_service = null;
    target.ll_bill = null;
    target.ll_update = null;
    target.ll_setting = null;
    target.ll_customer_info = null;
  }
}
