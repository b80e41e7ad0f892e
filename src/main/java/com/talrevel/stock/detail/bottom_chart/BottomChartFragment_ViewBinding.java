/*
 * Looks up the fragment's chart, quote and row views in a given root view, stores them in the
 * fragment's fields, and routes clicks on the collapse icon to the fragment's onViewClicked. The
 * constructor does all the binding at once, and unbind reverses it by clearing each field and
 * detaching the click listener. The object holds the fragment until unbind, so it must be unbound
 * exactly once, after which the fragment's view fields are null and must not be used.
 */
package com.talrevel.stock.detail.bottom_chart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.ui.component.OutTouchFrameLayout;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;

public class BottomChartFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; unbind sets it to null, which also marks the bindings as
   * already cleared.
   */
  private BottomChartFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view after the fragment's own
   * field has been nulled.
   */
  private View collopseIconView;

  /**
   * Each findRequiredViewAsType throws an IllegalStateException quoting its description string if
   * the id is absent from source or the view is not of the named class, so a layout missing any of
   * these ids fails here rather than later on a null field.
   */
  @UiThread
  public BottomChartFragment_ViewBinding(final BottomChartFragment target, View source) {
    this.target = target;

    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.topTabLayout, "field 'topTabLayout'", TabSegment.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", OutTouchFrameLayout.class);
    target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartView, "field 'chartView'", FrameLayout.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
    target.zsName = Utils.findRequiredViewAsType(source, R.id.zsName, "field 'zsName'", TextView.class);
    target.newPriceView = Utils.findRequiredViewAsType(source, R.id.zsPrice, "field 'newPriceView'", TextView.class);
    target.updownView = Utils.findRequiredViewAsType(source, R.id.updownPrice, "field 'updownView'", TextView.class);
    target.updownRateView = Utils.findRequiredViewAsType(source, R.id.updownRate, "field 'updownRateView'", TextView.class);
    target.row1 = Utils.findRequiredViewAsType(source, R.id.row1, "field 'row1'", TextView.class);
    target.row2 = Utils.findRequiredViewAsType(source, R.id.row2, "field 'row2'", TextView.class);
    target.row3 = Utils.findRequiredViewAsType(source, R.id.row3, "field 'row3'", TextView.class);
    target.row4 = Utils.findRequiredViewAsType(source, R.id.row4, "field 'row4'", TextView.class);
    target.row5 = Utils.findRequiredViewAsType(source, R.id.row5, "field 'row5'", TextView.class);
    // Found as a plain View first because the same reference is needed both for the typed field
    // and for attaching the listener.
    View view = Utils.findRequiredView(source, R.id.collopseIcon, "field 'collopseIcon' and method 'onViewClicked'");
    target.collopseIcon = Utils.castView(view, R.id.collopseIcon, "field 'collopseIcon'", ImageButton.class);
    collopseIconView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has run again
    // after the last accepted one, so a rapid double tap normally reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.row1Title = Utils.findRequiredViewAsType(source, R.id.row1Title, "field 'row1Title'", TextView.class);
    target.row2Title = Utils.findRequiredViewAsType(source, R.id.row2Title, "field 'row2Title'", TextView.class);
    target.row3Title = Utils.findRequiredViewAsType(source, R.id.row3Title, "field 'row3Title'", TextView.class);
    target.row4Title = Utils.findRequiredViewAsType(source, R.id.row4Title, "field 'row4Title'", TextView.class);
    target.row5Title = Utils.findRequiredViewAsType(source, R.id.row5Title, "field 'row5Title'", TextView.class);
  }

  /**
   * Throws if called a second time; the field is read into a local and cleared before anything
   * else so that any repeat call hits the guard.
   */
  @Override
  @CallSuper
  public void unbind() {
    BottomChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTabLayout = null;
    target.rootLayout = null;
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
    target.collopseIcon = null;
    target.row1Title = null;
    target.row2Title = null;
    target.row3Title = null;
    target.row4Title = null;
    target.row5Title = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the view
    // would otherwise keep alive.
    collopseIconView.setOnClickListener(null);
    collopseIconView = null;
  }
}
