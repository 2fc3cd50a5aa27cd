/*
 * Fills VideoLookActivity's view fields by resource id. The one-argument constructor searches the
 * activity window's decor view, and the two-argument one searches a given view. Every lookup is
 * required and typed, so a missing or wrongly typed view throws during construction. unbind nulls
 * the same fields and can run only once.
 */
package com.talvonex.agent.ui.ijkpleyer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.raldera.frame.videoplayer.view.TouchRecyclerView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VideoLookActivity_ViewBinding implements Unbinder {
  private VideoLookActivity target;

  public VideoLookActivity_ViewBinding(VideoLookActivity target) {
    // The decor view holds the whole window, so every id in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public VideoLookActivity_ViewBinding(VideoLookActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", TouchRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // v_line is bound as a plain View, because the activity only changes its visibility and
    // animation.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.ll_failloading = Utils.findRequiredViewAsType(source, R.id.ll_failloading, "field 'll_failloading'", LinearLayout.class);
    target.bt_fail = Utils.findRequiredViewAsType(source, R.id.bt_fail, "field 'bt_fail'", Button.class);
    target.smart_header = Utils.findRequiredViewAsType(source, R.id.smart_header, "field 'smart_header'", MaterialHeader.class);
    target.pb_Video = Utils.findRequiredViewAsType(source, R.id.pb_Video, "field 'pb_Video'", ProgressBar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoLookActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.v_line = null;
    target.loadingView = null;
    target.ll_failloading = null;
    target.bt_fail = null;
    target.smart_header = null;
    target.pb_Video = null;
    target.iv_back = null;
  }
}
