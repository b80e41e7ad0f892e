/*
 * Finds the RecyclerView with id recyclerView in a source view, assigns it to HotStockView's
 * field, and fails if the id is missing; unbind clears the field.
 */
package com.talrevel.stock.mystock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class HotStockView_ViewBinding implements Unbinder {
  private HotStockView target;

  @UiThread
  public HotStockView_ViewBinding(HotStockView target) {
    // Uses the view itself as the place to search.
    this(target, target);
  }

  @UiThread
  public HotStockView_ViewBinding(HotStockView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotStockView target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
