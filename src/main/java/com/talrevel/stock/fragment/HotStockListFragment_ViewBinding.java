/*
 * Assigns HotStockListFragment's mRecyclerView from the LRecyclerView with id rvContent in the
 * source view, and clears it on unbind. findRequiredViewAsType fails when the view is absent, and
 * unbind works once before a second call throws.
 */
package com.talrevel.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;

public class HotStockListFragment_ViewBinding implements Unbinder {
  private HotStockListFragment target;

  @UiThread
  public HotStockListFragment_ViewBinding(HotStockListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'mRecyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotStockListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field is nulled, so any later unbind hits the
    // IllegalStateException above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
