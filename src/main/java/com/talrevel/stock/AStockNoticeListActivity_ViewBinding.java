/*
 * Fills the activity's refresh layout and list fields with views found under its window's decor
 * view, and sets them back to null on unbind.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AStockNoticeListActivity_ViewBinding implements Unbinder {
  private AStockNoticeListActivity target;

  @UiThread
  public AStockNoticeListActivity_ViewBinding(AStockNoticeListActivity target) {
    // Looks views up in the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AStockNoticeListActivity_ViewBinding(AStockNoticeListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AStockNoticeListActivity target = this.target;
    // A second unbind throws instead of clearing a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
