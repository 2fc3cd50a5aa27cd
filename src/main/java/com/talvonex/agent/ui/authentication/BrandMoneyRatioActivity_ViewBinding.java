/*
 * Connects BrandMoneyRatioActivity's annotated view fields to views in its layout and clears them
 * again. The one-argument constructor uses the window's decor view as the root and delegates to
 * the two-argument one. That constructor looks up each id with findRequiredViewAsType, which
 * throws if the view is missing or has another type. unbind nulls every field and drops the
 * target. The ids and field names here must stay in step with the @BindView fields in the
 * activity.
 */
package com.talvonex.agent.ui.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class BrandMoneyRatioActivity_ViewBinding implements Unbinder {
  private BrandMoneyRatioActivity target;

  public BrandMoneyRatioActivity_ViewBinding(BrandMoneyRatioActivity target) {
    // The decor view holds the whole content set by setContentView, so it has to be created after
    // the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public BrandMoneyRatioActivity_ViewBinding(BrandMoneyRatioActivity target, View source) {
    this.target = target;

    target.iv_brand_logo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'iv_brand_logo'", ImageView.class);
    target.tv_brand_name = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tv_brand_name'", TextView.class);
    target.et_num = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
    target.tv_lose_money_ratio = Utils.findRequiredViewAsType(source, R.id.tv_lose_money_ratio, "field 'tv_lose_money_ratio'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.ll_brand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'll_brand'", LinearLayout.class);
    target.tv_brand_change = Utils.findRequiredViewAsType(source, R.id.tv_brand_change, "field 'tv_brand_change'", TextView.class);
  }

  @Override
  public void unbind() {
    BrandMoneyRatioActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing, because target was cleared
    // the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_brand_logo = null;
    target.tv_brand_name = null;
    target.et_num = null;
    target.tv_lose_money_ratio = null;
    target.tv_percent = null;
    target.tv_submit = null;
    target.ll_brand = null;
    target.tv_brand_change = null;
  }
}
