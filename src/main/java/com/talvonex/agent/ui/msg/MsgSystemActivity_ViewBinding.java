/*
 * Binds MsgSystemActivity's list, refresh layout and new-message banner by id, and clears those
 * fields again on unbind.
 */
package com.talvonex.agent.ui.msg;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.view.smartrefresh.PreRefreshLayout;

public class MsgSystemActivity_ViewBinding implements Unbinder {
  private MsgSystemActivity target;

  public MsgSystemActivity_ViewBinding(MsgSystemActivity target) {
    // Without an explicit root, the views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MsgSystemActivity_ViewBinding(MsgSystemActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is of another type.
    target.lv_msg = Utils.findRequiredViewAsType(source, R.id.lv_msg, "field 'lv_msg'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PreRefreshLayout.class);
    target.rl_new_msg = Utils.findRequiredViewAsType(source, R.id.rl_new_msg, "field 'rl_new_msg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MsgSystemActivity target = this.target;
    // unbind may run once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_msg = null;
    target.refreshLayout = null;
    target.rl_new_msg = null;
  }
}
