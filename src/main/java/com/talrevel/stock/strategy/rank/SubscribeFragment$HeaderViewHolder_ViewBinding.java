/*
 * Fills the two text fields of a SubscribeFragment.HeaderViewHolder from the header row view by
 * id, and unbind empties them again. The holder's constructor triggers this through
 * ButterKnife.bind.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class SubscribeFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private SubscribeFragment.HeaderViewHolder target;

  @UiThread
  public SubscribeFragment$HeaderViewHolder_ViewBinding(SubscribeFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType also checks that the view is a TextView, so a layout that reuses
    // these ids for another widget type fails here.
    target.mProductTitleTv = Utils.findRequiredViewAsType(source, R.id.productTitleTv, "field 'mProductTitleTv'", TextView.class);
    target.mProductInfoTv = Utils.findRequiredViewAsType(source, R.id.productInfoTv, "field 'mProductInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductTitleTv = null;
    target.mProductInfoTv = null;
  }
}
