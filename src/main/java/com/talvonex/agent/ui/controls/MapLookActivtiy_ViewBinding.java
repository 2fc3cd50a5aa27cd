/*
 * Binds the activity's five annotated view fields to views found by id and clears them again. The
 * constructor looks each id up under the source view and assigns it to the target's field. unbind
 * nulls the same fields.
 */
package com.talvonex.agent.ui.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class MapLookActivtiy_ViewBinding implements Unbinder {
  private MapLookActivtiy target;

  public MapLookActivtiy_ViewBinding(MapLookActivtiy target) {
    // By default the decor view is the source, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MapLookActivtiy_ViewBinding(MapLookActivtiy target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.iv_navigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'iv_navigation'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MapLookActivtiy target = this.target;
    // A second unbind throws, since the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_address = null;
    target.iv_location = null;
    target.iv_navigation = null;
    target.ll_bottom = null;
  }
}
