/*
 * Connects IdCardActivity's six view fields to the views of its layout and clears them again. The
 * one-argument constructor searches from the window's decor view, and the two-argument one
 * searches from any given root. Each lookup throws with the field's description if the id is
 * absent or the view has the wrong class. unbind nulls all six fields and throws if it is called a
 * second time.
 */
package com.talvonex.agent.ui.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

/**
 * Binds each annotated view of IdCardActivity and releases them again in unbind().
 */
public class IdCardActivity_ViewBinding implements Unbinder {
  private IdCardActivity target;

  public IdCardActivity_ViewBinding(IdCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdCardActivity_ViewBinding(IdCardActivity target, View source) {
    this.target = target;

    target.iv_front = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'iv_front'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_id_card_name = Utils.findRequiredViewAsType(source, R.id.tv_id_card_name, "field 'tv_id_card_name'", TextView.class);
    target.tv_id_card_number = Utils.findRequiredViewAsType(source, R.id.tv_id_card_number, "field 'tv_id_card_number'", TextView.class);
    target.tv_valid_time = Utils.findRequiredViewAsType(source, R.id.tv_valid_time, "field 'tv_valid_time'", TextView.class);
    target.tv_next = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
  }

  @Override
  public void unbind() {
    IdCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind is caught by the check above.
    this.target = null;

    target.iv_front = null;
    target.iv_back = null;
    target.tv_id_card_name = null;
    target.tv_id_card_number = null;
    target.tv_valid_time = null;
    target.tv_next = null;
  }
}
