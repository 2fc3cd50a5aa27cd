/*
 * Binds MainActivity's tab views by id for ButterKnife: ButterKnife.bind in
 * BaseActivity.setContentView constructs it for a MainActivity, and each lookup fails with the
 * field's description if the view is missing or of another type. unbind clears the same sixteen
 * fields and can be called only once per binding.
 */
package com.talvonex.agent.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // The activity's decor view is the root searched, so any view in its window can be found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Must run after the layout is set, because every lookup here is required.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.rl_tab_mian = Utils.findRequiredViewAsType(source, R.id.rl_tab_mian, "field 'rl_tab_mian'", RelativeLayout.class);
        target.iv_tab_mian = Utils.findRequiredViewAsType(source, R.id.iv_tab_mian, "field 'iv_tab_mian'", ImageView.class);
        target.tv_tab_mian = Utils.findRequiredViewAsType(source, R.id.tv_tab_mian, "field 'tv_tab_mian'", TextView.class);
        target.rl_tab_keduo = Utils.findRequiredViewAsType(source, R.id.rl_tab_keduo, "field 'rl_tab_keduo'", RelativeLayout.class);
        target.iv_tab_keduo = Utils.findRequiredViewAsType(source, R.id.iv_tab_keduo, "field 'iv_tab_keduo'", ImageView.class);
        target.tv_tab_keduo = Utils.findRequiredViewAsType(source, R.id.tv_tab_keduo, "field 'tv_tab_keduo'", TextView.class);
        target.rl_tab_daidan = Utils.findRequiredViewAsType(source, R.id.rl_tab_daidan, "field 'rl_tab_daidan'", RelativeLayout.class);
        target.iv_tab_daidan = Utils.findRequiredViewAsType(source, R.id.iv_tab_daidan, "field 'iv_tab_daidan'", ImageView.class);
        target.tv_tab_daidan = Utils.findRequiredViewAsType(source, R.id.tv_tab_daidan, "field 'tv_tab_daidan'", TextView.class);
        target.rl_tab_news = Utils.findRequiredViewAsType(source, R.id.rl_tab_news, "field 'rl_tab_news'", RelativeLayout.class);
        target.iv_tab_news = Utils.findRequiredViewAsType(source, R.id.iv_tab_news, "field 'iv_tab_news'", ImageView.class);
        target.tv_tab_news = Utils.findRequiredViewAsType(source, R.id.tv_tab_news, "field 'tv_tab_news'", TextView.class);
        target.rl_tab_my = Utils.findRequiredViewAsType(source, R.id.rl_tab_my, "field 'rl_tab_my'", RelativeLayout.class);
        target.iv_tab_my = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'iv_tab_my'", ImageView.class);
        target.tv_tab_my = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tv_tab_my'", TextView.class);
        target.tab_news_tip = Utils.findRequiredViewAsType(source, R.id.tab_news_tip, "field 'tab_news_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws IllegalStateException, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, so this object no longer holds the activity before the
        // fields are released.
        this.target = null;

        target.rl_tab_mian = null;
        target.iv_tab_mian = null;
        target.tv_tab_mian = null;
        target.rl_tab_keduo = null;
        target.iv_tab_keduo = null;
        target.tv_tab_keduo = null;
        target.rl_tab_daidan = null;
        target.iv_tab_daidan = null;
        target.tv_tab_daidan = null;
        target.rl_tab_news = null;
        target.iv_tab_news = null;
        target.tv_tab_news = null;
        target.rl_tab_my = null;
        target.iv_tab_my = null;
        target.tv_tab_my = null;
        target.tab_news_tip = null;
    }
}
