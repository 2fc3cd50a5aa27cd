/*
 * Fills ten view fields of ControlsMapActivity in the constructor and nulls the same ten in
 * unbind, so a field added to one list must also be added to the other. The one-argument
 * constructor searches from the activity window's decor view, and the two-argument one from any
 * given root. Each lookup throws with the field's description when the id is absent or, where a
 * class is given, when the view has another class.
 */
package com.talvonex.agent.ui.controls;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

/**
 * Binds the annotated fields of the place picker to the views in its layout. unbind clears them.
 */
public class ControlsMapActivity_ViewBinding implements Unbinder {
  private ControlsMapActivity target;

  public ControlsMapActivity_ViewBinding(ControlsMapActivity target) {
    // Searches the whole window's view tree for each id.
    this(target, target.getWindow().getDecorView());
  }

  public ControlsMapActivity_ViewBinding(ControlsMapActivity target, View source) {
    this.target = target;

    target.iv_icon_gcoding = Utils.findRequiredViewAsType(source, R.id.iv_icon_gcoding, "field 'iv_icon_gcoding'", ImageView.class);
    target.rl_map = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'rl_map'", RelativeLayout.class);
    target.rl_appbar = Utils.findRequiredViewAsType(source, R.id.rl_appbar, "field 'rl_appbar'", RelativeLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_map_down = Utils.findRequiredViewAsType(source, R.id.ll_map_down, "field 'll_map_down'", LinearLayout.class);
    target.ll_search_inputType = Utils.findRequiredViewAsType(source, R.id.ll_search_inputType, "field 'll_search_inputType'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // iv_location is looked up without a class check, so its field can be any View; every other
    // field is checked against its class.
    target.iv_location = Utils.findRequiredView(source, R.id.iv_location, "field 'iv_location'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_search_cancel = Utils.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ControlsMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws instead of nulling the fields again.
    this.target = null;

    target.iv_icon_gcoding = null;
    target.rl_map = null;
    target.rl_appbar = null;
    target.ll_search = null;
    target.ll_map_down = null;
    target.ll_search_inputType = null;
    target.et_search = null;
    target.iv_location = null;
    target.rl_content = null;
    target.tv_search_cancel = null;
  }
}
