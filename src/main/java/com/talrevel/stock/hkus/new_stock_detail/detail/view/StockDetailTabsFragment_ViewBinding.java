/*
 * Fills the three view fields of StockDetailTabsFragment from a source view and clears them on
 * unbind. The constructor looks up each id with findRequiredViewAsType, which fails when a view is
 * missing or has the wrong type and uses the quoted field name in its message. unbind sets its
 * target reference to null before clearing the fields, so a second call throws
 * IllegalStateException.
 */
package com.talrevel.stock.hkus.new_stock_detail.detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class StockDetailTabsFragment_ViewBinding implements Unbinder {
  private StockDetailTabsFragment target;

  @UiThread
  public StockDetailTabsFragment_ViewBinding(StockDetailTabsFragment target, View source) {
    this.target = target;

    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment_detail, "field 'mTabSegment'", TabSegment.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottom_pager, "field 'bottomPager'", FrameLayout.class);
    target.tvPopView = Utils.findRequiredViewAsType(source, R.id.tv_finance_tab_pop_view, "field 'tvPopView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.bottomPager = null;
    target.tvPopView = null;
  }
}
