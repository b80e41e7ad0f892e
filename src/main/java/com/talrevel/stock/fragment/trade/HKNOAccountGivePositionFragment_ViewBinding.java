/*
 * Binds the fragment's scroll container from the given root view when it is created. unbind clears
 * that reference and refuses to run twice.
 */
package com.talrevel.stock.fragment.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class HKNOAccountGivePositionFragment_ViewBinding implements Unbinder {
  private HKNOAccountGivePositionFragment target;

  @UiThread
  public HKNOAccountGivePositionFragment_ViewBinding(HKNOAccountGivePositionFragment target,
      View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HKNOAccountGivePositionFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
