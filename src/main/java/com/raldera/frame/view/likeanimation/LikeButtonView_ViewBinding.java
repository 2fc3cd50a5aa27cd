/*
 * Binds three required child views of a LikeButtonView into its fields by resource id, searching
 * under a given root view, and sets them back to null on unbind.
 */
package com.raldera.frame.view.likeanimation;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class LikeButtonView_ViewBinding implements Unbinder {
  private LikeButtonView target;

  public LikeButtonView_ViewBinding(LikeButtonView target) {
    // Searches within the target view itself.
    this(target, target);
  }

  public LikeButtonView_ViewBinding(LikeButtonView target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or has the
    // wrong type.
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
    target.vDotsView = Utils.findRequiredViewAsType(source, R.id.vDotsView, "field 'vDotsView'", DotsView.class);
    target.vCircle = Utils.findRequiredViewAsType(source, R.id.vCircle, "field 'vCircle'", CircleView.class);
  }

  @Override
  public void unbind() {
    LikeButtonView target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStar = null;
    target.vDotsView = null;
    target.vCircle = null;
  }
}
