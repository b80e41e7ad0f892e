/*
 * Wires the title and intro TextViews of TransferPositionFragment.HeaderViewHolder to views in its
 * item layout, then releases them again. ButterKnife.bind in the holder's constructor reaches this
 * class, and unbind may run only once.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class TransferPositionFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private TransferPositionFragment.HeaderViewHolder target;

  @UiThread
  public TransferPositionFragment$HeaderViewHolder_ViewBinding(
      TransferPositionFragment.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is absent from the source view or if the view
    // found there is not a TextView.
    target.mProductTitleTv = Utils.findRequiredViewAsType(source, R.id.productTitleTv, "field 'mProductTitleTv'", TextView.class);
    target.mProductInfoTv = Utils.findRequiredViewAsType(source, R.id.productInfoTv, "field 'mProductInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPositionFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductTitleTv = null;
    target.mProductInfoTv = null;
  }
}
