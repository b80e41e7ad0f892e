/*
 * Connects the fragment's bound fields to views in its layout and releases them. The constructor
 * looks up each id in the source view with findRequiredViewAsType, which throws if a view is
 * absent or of another type. unbind nulls every field and clears the stored target, so a second
 * call throws IllegalStateException.
 */
package com.talrevel.stock.stockwatching;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;

public class ZSViewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; its null value marks the bindings as already cleared.
   */
  private ZSViewFragment target;

  @UiThread
  public ZSViewFragment_ViewBinding(ZSViewFragment target, View source) {
    this.target = target;

    target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartView, "field 'chartView'", FrameLayout.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
    target.zsName = Utils.findRequiredViewAsType(source, R.id.zsName, "field 'zsName'", TextView.class);
    // The field name differs from its layout id here, as with updownView and updownRateView, so
    // renaming either side means changing both places.
    target.newPriceView = Utils.findRequiredViewAsType(source, R.id.zsPrice, "field 'newPriceView'", TextView.class);
    target.updownView = Utils.findRequiredViewAsType(source, R.id.updownPrice, "field 'updownView'", TextView.class);
    target.updownRateView = Utils.findRequiredViewAsType(source, R.id.updownRate, "field 'updownRateView'", TextView.class);
    target.row1 = Utils.findRequiredViewAsType(source, R.id.row1, "field 'row1'", TextView.class);
    target.row2 = Utils.findRequiredViewAsType(source, R.id.row2, "field 'row2'", TextView.class);
    target.row3 = Utils.findRequiredViewAsType(source, R.id.row3, "field 'row3'", TextView.class);
    target.row4 = Utils.findRequiredViewAsType(source, R.id.row4, "field 'row4'", TextView.class);
    target.row5 = Utils.findRequiredViewAsType(source, R.id.row5, "field 'row5'", TextView.class);
    target.row1Title = Utils.findRequiredViewAsType(source, R.id.row1Title, "field 'row1Title'", TextView.class);
    target.row2Title = Utils.findRequiredViewAsType(source, R.id.row2Title, "field 'row2Title'", TextView.class);
    target.row3Title = Utils.findRequiredViewAsType(source, R.id.row3Title, "field 'row3Title'", TextView.class);
    target.row4Title = Utils.findRequiredViewAsType(source, R.id.row4Title, "field 'row4Title'", TextView.class);
    target.row5Title = Utils.findRequiredViewAsType(source, R.id.row5Title, "field 'row5Title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZSViewFragment target = this.target;
    // A second unbind throws instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance cannot reach the fragment again
    // after this call.
    this.target = null;

    target.waterLineView = null;
    target.timeImageView = null;
    target.chartView = null;
    target.indexView = null;
    target.zsName = null;
    target.newPriceView = null;
    target.updownView = null;
    target.updownRateView = null;
    target.row1 = null;
    target.row2 = null;
    target.row3 = null;
    target.row4 = null;
    target.row5 = null;
    target.row1Title = null;
    target.row2Title = null;
    target.row3Title = null;
    target.row4Title = null;
    target.row5Title = null;
  }
}
