/*
 * Connects the four ButterKnife-bound views of MyStockEditActivity (the sort tab indicator, the
 * edit and sort title layouts and the recycler view) to its fields, and clears all four on unbind.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

public class MyStockEditActivity_ViewBinding implements Unbinder {
  private MyStockEditActivity target;

  @UiThread
  public MyStockEditActivity_ViewBinding(MyStockEditActivity target) {
    // Lookups use the window's decor view as their root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStockEditActivity_ViewBinding(MyStockEditActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its view ID is absent from the layout or the view is not
    // of the named type; the field name string appears in that error.
    target.editStockSortTab = Utils.findRequiredViewAsType(source, R.id.editStockSortTab, "field 'editStockSortTab'", TabLayoutIndicatorWidthCustom.class);
    target.editStockLayout = Utils.findRequiredViewAsType(source, R.id.editStockLayout, "field 'editStockLayout'", LinearLayout.class);
    target.sortStockTitleLayout = Utils.findRequiredViewAsType(source, R.id.sortStockTitleLayout, "field 'sortStockTitleLayout'", LinearLayout.class);
    target.titleEditRecyclerView = Utils.findRequiredViewAsType(source, R.id.titleEditRecyclerView, "field 'titleEditRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockEditActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editStockSortTab = null;
    target.editStockLayout = null;
    target.sortStockTitleLayout = null;
    target.titleEditRecyclerView = null;
  }
}
