/*
 * Attaches the news list fragment's recyclerView and emptyView to the views with matching ids in
 * the inflated layout, using ButterKnife.
 */
package com.talrevel.stock.hkus.new_stock_detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class StockDetailBottomNewsOfNewsFragment_ViewBinding implements Unbinder {
  private StockDetailBottomNewsOfNewsFragment target;

  @UiThread
  public StockDetailBottomNewsOfNewsFragment_ViewBinding(
      StockDetailBottomNewsOfNewsFragment target, View source) {
    this.target = target;

    // findRequiredView variants throw when the id is missing from the layout, so both ids must
    // exist in the fragment's layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.icl_news_no_data, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailBottomNewsOfNewsFragment target = this.target;
    // A second unbind throws, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops view references after teardown; the fragment must not touch them
    // afterwards.
    target.recyclerView = null;
    target.emptyView = null;
  }
}
