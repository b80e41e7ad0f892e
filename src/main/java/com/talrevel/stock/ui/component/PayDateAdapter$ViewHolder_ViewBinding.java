/*
 * Wires the five TextViews of a PayDateAdapter.ViewHolder to views found by id under the source
 * view, and clears them again on unbind. A binding serves one holder: after unbind it holds no
 * target, so a second unbind throws.
 */
package com.talrevel.stock.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class PayDateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayDateAdapter.ViewHolder target;

  @UiThread
  public PayDateAdapter$ViewHolder_ViewBinding(PayDateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from the source layout or the view is not
    // a TextView, and the field name goes into the message.
    target.mCourseDate = Utils.findRequiredViewAsType(source, R.id.course_date, "field 'mCourseDate'", TextView.class);
    target.mCourseDesc = Utils.findRequiredViewAsType(source, R.id.course_desc, "field 'mCourseDesc'", TextView.class);
    target.mOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'mOriginalPriceTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'mPriceTv'", TextView.class);
    target.mCourseDesc1 = Utils.findRequiredViewAsType(source, R.id.course_desc1, "field 'mCourseDesc1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, which is what makes a repeated unbind
    // fail.
    this.target = null;

    target.mCourseDate = null;
    target.mCourseDesc = null;
    target.mOriginalPriceTv = null;
    target.mPriceTv = null;
    target.mCourseDesc1 = null;
  }
}
