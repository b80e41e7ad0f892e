/*
 * Finds the four views of MyStockEmptyView by id in a source view and assigns them to its fields,
 * failing on any missing id. Taps on the dashed box are sent to addStock. unbind nulls the fields,
 * removes that click listener, and throws if called again.
 */
package com.talrevel.stock.mystock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class MyStockEmptyView_ViewBinding implements Unbinder {
  private MyStockEmptyView target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View dashRectView;

  @UiThread
  public MyStockEmptyView_ViewBinding(MyStockEmptyView target) {
    this(target, target);
  }

  @UiThread
  public MyStockEmptyView_ViewBinding(final MyStockEmptyView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dashRect, "field 'addMyStockView' and method 'addStock'");
    target.addMyStockView = view;
    dashRectView = view;
    // The debouncing listener drops further taps until the main thread has handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStock();
      }
    });
    target.tv_tips_type = Utils.findRequiredViewAsType(source, R.id.tv_tips_type, "field 'tv_tips_type'", TextView.class);
    target.tv_tips_text = Utils.findRequiredViewAsType(source, R.id.tv_tips_text, "field 'tv_tips_text'", TextView.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStockEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addMyStockView = null;
    target.tv_tips_type = null;
    target.tv_tips_text = null;
    target.tipsLayout = null;

    // Removes the listener so the view no longer holds a reference to the target.
    dashRectView.setOnClickListener(null);
    dashRectView = null;
  }
}
