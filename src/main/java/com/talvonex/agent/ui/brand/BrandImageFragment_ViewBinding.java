/*
 * Assigns BrandImageFragment's rv_list from the view given to the constructor and nulls it on
 * unbind. A missing or wrongly typed view throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.talvonex.agent.ui.brand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;

public class BrandImageFragment_ViewBinding implements Unbinder {
  private BrandImageFragment target;

  public BrandImageFragment_ViewBinding(BrandImageFragment target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BrandImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
  }
}
