/*
 * Looks up the fragment's tab strip, root layout and pager by id and routes collapse-icon clicks
 * to onViewClicked through a debouncing listener. unbind reverses all of this once.
 */
package com.talrevel.stock.stockwatching;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.OutTouchFrameLayout;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class BottomChartFragment_ViewBinding implements Unbinder {
  private BottomChartFragment target;

  private View collopseIconView;

  @UiThread
  public BottomChartFragment_ViewBinding(final BottomChartFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws; the quoted text names the field in that
    // error.
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.topTabLayout, "field 'topTabLayout'", TabSegment.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", OutTouchFrameLayout.class);
    target.oneZSViewpager = Utils.findRequiredViewAsType(source, R.id.oneZSViewpager, "field 'oneZSViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.collopseIcon, "method 'onViewClicked'");
    collopseIconView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomChartFragment target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTabLayout = null;
    target.rootLayout = null;
    target.oneZSViewpager = null;

    // Detaching the listener stops the icon from holding a reference to the fragment.
    collopseIconView.setOnClickListener(null);
    collopseIconView = null;
  }
}
