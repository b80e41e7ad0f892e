/*
 * Attaches the container fragment's radio group, page frame and report button to the views with
 * matching ids in its layout, using ButterKnife.
 */
package com.talrevel.stock.hkus.new_stock_detail.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class StockDetailBottomOfNewsFragment_ViewBinding implements Unbinder {
  private StockDetailBottomOfNewsFragment target;

  @UiThread
  public StockDetailBottomOfNewsFragment_ViewBinding(StockDetailBottomOfNewsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so layout and field
    // types must stay in step.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, R.id.bottom_pager, "field 'bottomPager'", FrameLayout.class);
    target.rbReport = Utils.findRequiredViewAsType(source, R.id.radio_reports, "field 'rbReport'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailBottomOfNewsFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three view fields are nulled, so code running after teardown must not use radioGroup,
    // bottomPager or rbReport.
    target.radioGroup = null;
    target.bottomPager = null;
    target.rbReport = null;
  }
}
