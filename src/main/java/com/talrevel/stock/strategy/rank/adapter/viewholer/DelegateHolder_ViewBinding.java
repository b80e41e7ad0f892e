/*
 * Connects DelegateHolder's view fields to views found by id in the item view and clears them
 * again on unbind. The constructor fills all seventeen fields at once. unbind nulls them and may
 * run only once per binding.
 */
package com.talrevel.stock.strategy.rank.adapter.viewholer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class DelegateHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private DelegateHolder holder;

  @UiThread
  public DelegateHolder_ViewBinding(DelegateHolder target, View source) {
    holder = target;

    // Each lookup throws if the id is missing from the layout or the view is of another class. The
    // quoted field name goes into that error message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
    target.mStockNameTv = Utils.findRequiredViewAsType(source, R.id.stock_name_tv, "field 'mStockNameTv'", TextView.class);
    target.mStockCodeTv = Utils.findRequiredViewAsType(source, R.id.stock_code_tv, "field 'mStockCodeTv'", TextView.class);
    target.mBuySaleTv = Utils.findRequiredViewAsType(source, R.id.buy_sale_tv, "field 'mBuySaleTv'", TextView.class);
    target.mKey1Tv = Utils.findRequiredViewAsType(source, R.id.key1_tv, "field 'mKey1Tv'", TextView.class);
    target.mValue1Tv = Utils.findRequiredViewAsType(source, R.id.value1_tv, "field 'mValue1Tv'", TextView.class);
    target.mKey2Tv = Utils.findRequiredViewAsType(source, R.id.key2_tv, "field 'mKey2Tv'", TextView.class);
    target.mValue2Tv = Utils.findRequiredViewAsType(source, R.id.value2_tv, "field 'mValue2Tv'", TextView.class);
    target.mKey3Tv = Utils.findRequiredViewAsType(source, R.id.key3_tv, "field 'mKey3Tv'", TextView.class);
    target.mValue3Tv = Utils.findRequiredViewAsType(source, R.id.value3_tv, "field 'mValue3Tv'", TextView.class);
    target.mKey4Tv = Utils.findRequiredViewAsType(source, R.id.key4_tv, "field 'mKey4Tv'", TextView.class);
    target.mValue4Tv = Utils.findRequiredViewAsType(source, R.id.value4_tv, "field 'mValue4Tv'", TextView.class);
    target.mDelegateContentLayout = Utils.findRequiredViewAsType(source, R.id.delegate_content_layout, "field 'mDelegateContentLayout'", LinearLayout.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    // These two are kept as plain View, so only their presence is checked, not their type.
    target.mSpaceLine = Utils.findRequiredView(source, R.id.space_line, "field 'mSpaceLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DelegateHolder holder = this.holder;
    // A second unbind fails here instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before its fields, so this binding no longer points at the
    // holder.
    this.holder = null;

    // Drops the holder's references to its views; any later use of these fields in the holder sees
    // null.
    holder.mTitleTv = null;
    holder.mTitleLayout = null;
    holder.mStockNameTv = null;
    holder.mStockCodeTv = null;
    holder.mBuySaleTv = null;
    holder.mKey1Tv = null;
    holder.mValue1Tv = null;
    holder.mKey2Tv = null;
    holder.mValue2Tv = null;
    holder.mKey3Tv = null;
    holder.mValue3Tv = null;
    holder.mKey4Tv = null;
    holder.mValue4Tv = null;
    holder.mDelegateContentLayout = null;
    holder.mCancelBtn = null;
    holder.mSpaceLine = null;
    holder.mBottomLine = null;
  }
}
