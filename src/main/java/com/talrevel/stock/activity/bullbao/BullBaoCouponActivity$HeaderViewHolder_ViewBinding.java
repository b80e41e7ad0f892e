/*
 * Fills the coupon screen header holder's three view fields from a source view and clears them
 * again. The constructor looks up each id and fails if one is missing; unbind nulls the fields and
 * the stored target.
 */
package com.talrevel.stock.activity.bullbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class BullBaoCouponActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private BullBaoCouponActivity.HeaderViewHolder target;

  @UiThread
  public BullBaoCouponActivity$HeaderViewHolder_ViewBinding(BullBaoCouponActivity.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.rootHeaderView = Utils.findRequiredView(source, R.id.rootHeaderView, "field 'rootHeaderView'");
    target.ll_validcoupon_layout = Utils.findRequiredViewAsType(source, R.id.ll_validcoupon_layout, "field 'll_validcoupon_layout'", LinearLayout.class);
    target.see_more_layout = Utils.findRequiredView(source, R.id.see_more_layout, "field 'see_more_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BullBaoCouponActivity.HeaderViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootHeaderView = null;
    target.ll_validcoupon_layout = null;
    target.see_more_layout = null;
  }
}
