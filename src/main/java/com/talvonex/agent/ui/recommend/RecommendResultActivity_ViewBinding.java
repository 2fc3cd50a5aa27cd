/*
 * Looks up tv_finish under a root view and stores it on the activity, then gives the field back to
 * null on unbind; unbind works only once per binder.
 */
package com.talvonex.agent.ui.recommend;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

/**
 * Binds the result page's button to the activity field and clears it on unbind.
 */
public class RecommendResultActivity_ViewBinding implements Unbinder {
  private RecommendResultActivity target;

  public RecommendResultActivity_ViewBinding(RecommendResultActivity target) {
    // The decor view is the window's root, so the search covers everything setContentView placed;
    // building the binder before setContentView would find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendResultActivity_ViewBinding(RecommendResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when tv_finish is missing from the
    // layout or is not a TextView, so binding fails loudly rather than leaving null.
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendResultActivity target = this.target;
    // A second unbind sees target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_finish = null;
  }
}
