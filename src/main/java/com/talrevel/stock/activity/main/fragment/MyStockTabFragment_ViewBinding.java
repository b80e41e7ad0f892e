/*
 * Binds MyStockTabFragment to its inflated layout. The constructor looks up each required view
 * under source and writes it into the fragment's fields. It also attaches debounced click
 * listeners that call the fragment's handlers for the index row, search icon, network bar, ad
 * banner and ad close button. Those five clickable views are also kept in this object's own
 * fields, so unbind can detach their listeners after clearing the fragment's fields. The
 * constructor must run on the UI thread once the layout exists, and unbind may succeed only once.
 */
package com.talrevel.stock.activity.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.mystock.MyStockHeaderView;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.SkinTabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyStockTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MyStockTabFragment target;

  /**
   * The clickable views are held here, apart from the fragment's typed fields, so their listeners
   * can still be removed after those fields are nulled.
   */
  private View showIndexLayoutView;

  private View searchView;

  private View networkUnavailableBarView;

  private View bannerClickView;

  private View closeAdView;

  @UiThread
  public MyStockTabFragment_ViewBinding(final MyStockTabFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is absent from
    // source or the view has another type. A layout change therefore fails at bind time rather
    // than later as a null field.
    target.myStockViewPager = Utils.findRequiredViewAsType(source, R.id.myStockViewPager, "field 'myStockViewPager'", NoTransViewPager.class);
    target.myStockTabLayout = Utils.findRequiredViewAsType(source, R.id.myStockTabLayout, "field 'myStockTabLayout'", SkinTabSegment.class);
    target.edit_stock = Utils.findRequiredViewAsType(source, R.id.edit_stock, "field 'edit_stock'", ImageView.class);
    // The refreshLayout and bannerView ids are resolved through the com.hz.hkus R class rather
    // than this package's R, so they must exist in those resources.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.myStockHeader = Utils.findRequiredViewAsType(source, R.id.myStockHeader, "field 'myStockHeader'", MyStockHeaderView.class);
    // Reused for every view that has both a field and a click handler. It is looked up untyped
    // first so the listener can be set on it, then cast into the fragment field.
    View view;
    view = Utils.findRequiredView(source, R.id.showIndexLayout, "field 'showIndexLayout' and method 'onClickIndexOne'");
    target.showIndexLayout = Utils.castView(view, R.id.showIndexLayout, "field 'showIndexLayout'", ConstraintLayout.class);
    showIndexLayoutView = view;
    // Debounced: a click arriving before the previous debounced click has been handled is ignored,
    // so a fast double tap does not run onClickIndexOne twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIndexOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClickSearchStock'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_unavailable_bar, "field 'networkUnavailableBar' and method 'onClickNetWorkBarClick'");
    target.networkUnavailableBar = Utils.castView(view, R.id.network_unavailable_bar, "field 'networkUnavailableBar'", LinearLayout.class);
    networkUnavailableBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetWorkBarClick();
      }
    });
    target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
    view = Utils.findRequiredView(source, com.hz.hkus.R.id.bannerView, "field 'bannerView' and method 'clickAdBanner'");
    target.bannerView = Utils.castView(view, com.hz.hkus.R.id.bannerView, "field 'bannerView'", ConstraintLayout.class);
    bannerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdBanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeAdBtn, "field 'closeAdBtn' and method 'closeAd'");
    target.closeAdBtn = Utils.castView(view, R.id.closeAdBtn, "field 'closeAdBtn'", ImageView.class);
    closeAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.bannerImageView, "field 'bannerImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockTabFragment target = this.target;
    // Reading and clearing target before anything else makes any second unbind throw here, instead
    // of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStockViewPager = null;
    target.myStockTabLayout = null;
    target.edit_stock = null;
    target.refreshLayout = null;
    target.myStockHeader = null;
    target.showIndexLayout = null;
    target.search = null;
    target.networkUnavailableBar = null;
    target.userTabIcon = null;
    target.bannerView = null;
    target.closeAdBtn = null;
    target.bannerImageView = null;

    // Each listener captures target, so removing them stops the views from keeping the fragment
    // reachable after unbind.
    showIndexLayoutView.setOnClickListener(null);
    showIndexLayoutView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    networkUnavailableBarView.setOnClickListener(null);
    networkUnavailableBarView = null;
    bannerClickView.setOnClickListener(null);
    bannerClickView = null;
    closeAdView.setOnClickListener(null);
    closeAdView = null;
  }
}
