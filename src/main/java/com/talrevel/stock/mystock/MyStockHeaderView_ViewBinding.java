/*
 * Binds the header view's fields to views found by id, either in the view itself or in a given
 * source, and clears them on unbind. Only these seven fields are set here; the header view looks
 * up its second row's text views itself.
 */
package com.talrevel.stock.mystock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MyStockHeaderView_ViewBinding implements Unbinder {
  private MyStockHeaderView target;

  @UiThread
  public MyStockHeaderView_ViewBinding(MyStockHeaderView target) {
    // The view serves as its own source, so ids are searched in its own hierarchy.
    this(target, target);
  }

  @UiThread
  public MyStockHeaderView_ViewBinding(MyStockHeaderView target, View source) {
    this.target = target;

    target.showIndexLayout = Utils.findRequiredViewAsType(source, R.id.showIndexLayout, "field 'showIndexLayout'", ConstraintLayout.class);
    target.indexDataLayout = Utils.findRequiredViewAsType(source, R.id.indexDataLayout, "field 'indexDataLayout'", ConstraintLayout.class);
    target.indexDataLayout1 = Utils.findRequiredViewAsType(source, R.id.indexDataLayout1, "field 'indexDataLayout1'", ConstraintLayout.class);
    target.tv_index_name = Utils.findRequiredViewAsType(source, R.id.tv_index_name, "field 'tv_index_name'", TextView.class);
    target.tv_index_value = Utils.findRequiredViewAsType(source, R.id.tv_index_value, "field 'tv_index_value'", TextView.class);
    target.tv_index_updown_rate = Utils.findRequiredViewAsType(source, R.id.tv_index_updown_rate, "field 'tv_index_updown_rate'", TextView.class);
    target.headerRecyclerView = Utils.findRequiredViewAsType(source, R.id.headerRecyclerView, "field 'headerRecyclerView'", RecyclerView.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyStockHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showIndexLayout = null;
    target.indexDataLayout = null;
    target.indexDataLayout1 = null;
    target.tv_index_name = null;
    target.tv_index_value = null;
    target.tv_index_updown_rate = null;
    target.headerRecyclerView = null;
  }
}
