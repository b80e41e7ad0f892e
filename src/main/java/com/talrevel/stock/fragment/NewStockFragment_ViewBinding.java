/*
 * Binds NewStockFragment's single RecyclerView field by a raw resource ID when constructed, and
 * resets that field to null on unbind. unbind may be called only once per instance.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewStockFragment_ViewBinding implements Unbinder {
  private NewStockFragment target;

  @UiThread
  public NewStockFragment_ViewBinding(NewStockFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131303366, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStockFragment target = this.target;
    // A repeated unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
