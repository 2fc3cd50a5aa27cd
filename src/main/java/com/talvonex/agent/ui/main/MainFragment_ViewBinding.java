/*
 * Connects each @BindView field of MainFragment to its view in the inflated layout and later
 * clears them. ButterKnife.bind in MainFragment.onCreateView creates one instance per bind. Its
 * constructor assigns every field from the source view, and unbind sets those same fields back to
 * null and drops the target, so the fragment no longer holds the views. The quoted field
 * descriptions appear only in the error thrown when a view is missing or has another type.
 */
package com.talvonex.agent.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // findRequiredView throws an IllegalStateException naming the field when the id is absent
        // from the layout, so a missing view fails at bind time rather than later as a null field.
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        // The AsType variant also checks the view's class and reports a mismatch with the same
        // description, instead of failing later at the field.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
        target.iv_brand_logo_min = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo_min, "field 'iv_brand_logo_min'", ImageView.class);
        target.tv_brand_name_min = Utils.findRequiredViewAsType(source, R.id.tv_brand_name_min, "field 'tv_brand_name_min'", TextView.class);
        target.iv_brand_logo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'iv_brand_logo'", ImageView.class);
        target.tv_brand_name = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tv_brand_name'", TextView.class);
        target.tv_overage = Utils.findRequiredViewAsType(source, R.id.tv_overage, "field 'tv_overage'", TextView.class);
        target.tv_keep_money_ratio = Utils.findRequiredViewAsType(source, R.id.tv_keep_money_ratio, "field 'tv_keep_money_ratio'", TextView.class);
        target.tv_keep_money_ratio_unit = Utils.findRequiredViewAsType(source, R.id.tv_keep_money_ratio_unit, "field 'tv_keep_money_ratio_unit'", TextView.class);
        target.tv_lose_money_ratio = Utils.findRequiredViewAsType(source, R.id.tv_lose_money_ratio, "field 'tv_lose_money_ratio'", TextView.class);
        target.tv_keep_ratio = Utils.findRequiredViewAsType(source, R.id.tv_keep_ratio, "field 'tv_keep_ratio'", TextView.class);
        target.tv_lose_ratio = Utils.findRequiredViewAsType(source, R.id.tv_lose_ratio, "field 'tv_lose_ratio'", TextView.class);
        // This field's name differs from its id, tv_lose_money_ratio_unit; the description uses
        // the field name.
        target.ttv_lose_money_ratio_unit = Utils.findRequiredViewAsType(source, R.id.tv_lose_money_ratio_unit, "field 'ttv_lose_money_ratio_unit'", TextView.class);
        target.tab_viewpager_class = Utils.findRequiredViewAsType(source, R.id.tab_viewpager_class, "field 'tab_viewpager_class'", SmartTabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.ll_brnad = Utils.findRequiredViewAsType(source, R.id.ll_brnad, "field 'll_brnad'", LinearLayout.class);
        target.iv_main_question = Utils.findRequiredViewAsType(source, R.id.iv_main_question, "field 'iv_main_question'", ImageView.class);
        target.iv_recharge = Utils.findRequiredViewAsType(source, R.id.iv_recharge, "field 'iv_recharge'", ImageView.class);
        target.iv_service_img = Utils.findRequiredViewAsType(source, R.id.iv_service_img, "field 'iv_service_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so a new bound field needs a
        // line in both places.
        target.statusBarView = null;
        target.refreshLayout = null;
        target.iv_brand_logo_min = null;
        target.tv_brand_name_min = null;
        target.iv_brand_logo = null;
        target.tv_brand_name = null;
        target.tv_overage = null;
        target.tv_keep_money_ratio = null;
        target.tv_keep_money_ratio_unit = null;
        target.tv_lose_money_ratio = null;
        target.tv_keep_ratio = null;
        target.tv_lose_ratio = null;
        target.ttv_lose_money_ratio_unit = null;
        target.tab_viewpager_class = null;
        target.view_pager = null;
        target.appbar = null;
        target.ll_brnad = null;
        target.iv_main_question = null;
        target.iv_recharge = null;
        target.iv_service_img = null;
    }
}
