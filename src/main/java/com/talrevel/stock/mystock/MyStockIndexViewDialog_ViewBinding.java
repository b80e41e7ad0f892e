/*
 * Binds the dialog's views to its fields and hooks up their clicks. The close icon and the content
 * background both call onClickClose, and the search icon calls searchStock. When only the dialog
 * is given, lookups start from its window's decor view. unbind clears the fields and detaches the
 * listeners, and it may run only once, because a second call finds no target and throws.
 */
package com.talrevel.stock.mystock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MyStockIndexViewDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyStockIndexViewDialog target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * dialog's own fields are cleared.
   */
  private View viewIvClose;

  private View viewContentBg;

  private View viewSearch;

  @UiThread
  public MyStockIndexViewDialog_ViewBinding(MyStockIndexViewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStockIndexViewDialog_ViewBinding(final MyStockIndexViewDialog target, View source) {
    this.target = target;

    View view;
    // Butterknife's required lookups throw when a view is missing or has the wrong type, so a
    // layout lacking any of these ids fails during binding rather than later.
    target.indexRecyclerView = Utils.findRequiredViewAsType(source, 2131300117, "field 'indexRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClickClose'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener ignores taps that follow the first in quick succession, so a double
    // tap closes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.contentBg, "field 'contentBg' and method 'onClickClose'");
    target.contentBg = Utils.castView(view, R.id.contentBg, "field 'contentBg'", LinearLayout.class);
    viewContentBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'searchStock'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchStock();
      }
    });
    target.userTabIcon = Utils.findRequiredViewAsType(source, R.id.userTabIcon, "field 'userTabIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockIndexViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexRecyclerView = null;
    target.iv_close = null;
    target.contentBg = null;
    target.search = null;
    target.userTabIcon = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewContentBg.setOnClickListener(null);
    viewContentBg = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
