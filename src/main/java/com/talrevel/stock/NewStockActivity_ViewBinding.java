/*
 * Assigns NewStockActivity's three bound fields from views found under a source view, which
 * defaults to the window's decor view, and clears them on unbind. findRequiredViewAsType throws,
 * naming the field, when an ID is missing or has another view type.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.ui.component.segment.SegmentedTab;

public class NewStockActivity_ViewBinding implements Unbinder {
  private NewStockActivity target;

  @UiThread
  public NewStockActivity_ViewBinding(NewStockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewStockActivity_ViewBinding(NewStockActivity target, View source) {
    this.target = target;

    target.calendarTabLayout = Utils.findRequiredViewAsType(source, R.id.calendarTabLayout, "field 'calendarTabLayout'", SegmentedTab.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStockActivity target = this.target;
    // Only one unbind is allowed: target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarTabLayout = null;
    target.viewPager = null;
    target.backBtn = null;
  }
}
