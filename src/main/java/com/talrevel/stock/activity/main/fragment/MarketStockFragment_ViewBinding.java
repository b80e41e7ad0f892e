/*
 * Binds MarketStockFragment's views and click handlers. The constructor looks up five required
 * views. For the search icon and the network bar it also sets click listeners that call
 * onClickSearchStock and onClickNetWorkBarClick. Those two views are kept in searchView and
 * networkBarView so that unbind can remove their listeners after clearing the fragment's fields. A
 * second unbind throws.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.SkinTabSegment;

public class MarketStockFragment_ViewBinding implements Unbinder {
  private MarketStockFragment target;

  /**
   * Held only so that unbind can remove the click listener set on it.
   */
  private View searchView;

  private View networkBarView;

  @UiThread
  public MarketStockFragment_ViewBinding(final MarketStockFragment target, View source) {
    this.target = target;

    target.marketStockViewPager = Utils.findRequiredViewAsType(source, R.id.marketStockViewPager, "field 'marketStockViewPager'", NoTransViewPager.class);
    target.marketTabLayout = Utils.findRequiredViewAsType(source, R.id.marketTabLayout, "field 'marketTabLayout'", SkinTabSegment.class);
    target.marketTabFrag = Utils.findRequiredViewAsType(source, R.id.marketTabFrag, "field 'marketTabFrag'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click method, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClickSearchStock'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar' and method 'onClickNetWorkBarClick'");
    target.networkUnavailableBar = Utils.castView(view, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    networkBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetWorkBarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.marketStockViewPager = null;
    target.marketTabLayout = null;
    target.marketTabFrag = null;
    target.search = null;
    target.networkUnavailableBar = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // onto it after unbind.
    searchView.setOnClickListener(null);
    searchView = null;
    networkBarView.setOnClickListener(null);
    networkBarView = null;
  }
}
