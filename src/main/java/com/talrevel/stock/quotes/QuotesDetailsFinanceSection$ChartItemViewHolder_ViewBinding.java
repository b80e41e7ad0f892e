/*
 * Wires a ChartItemViewHolder's fields to the views inside its chart item layout, and later
 * releases them. The constructor finds each required id under the source view, checks its type and
 * assigns the matching field. unbind first clears the stored holder and then nulls every field, so
 * a second unbind call fails instead of silently repeating.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.CircleImageView;

public class QuotesDetailsFinanceSection$ChartItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private QuotesDetailsFinanceSection.ChartItemViewHolder target;

  @UiThread
  public QuotesDetailsFinanceSection$ChartItemViewHolder_ViewBinding(
      QuotesDetailsFinanceSection.ChartItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is missing or the view has a
    // different type, so the layout and the holder's field types must stay in step.
    target.tvChartFinanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_chart_finance_title, "field 'tvChartFinanceTitle'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.ivLegendIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_legend_icon1, "field 'ivLegendIcon1'", CircleImageView.class);
    target.tvLegendName1 = Utils.findRequiredViewAsType(source, R.id.tv_legend_name1, "field 'tvLegendName1'", TextView.class);
    target.ivLegendIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_legend_icon2, "field 'ivLegendIcon2'", CircleImageView.class);
    target.tvLegendName2 = Utils.findRequiredViewAsType(source, R.id.tv_legend_name2, "field 'tvLegendName2'", TextView.class);
    target.viewLegend = Utils.findRequiredViewAsType(source, R.id.view_legend, "field 'viewLegend'", RelativeLayout.class);
    target.combinedChart = Utils.findRequiredViewAsType(source, R.id.combined_chart, "field 'combinedChart'", CombinedChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesDetailsFinanceSection.ChartItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released from this point on.
    this.target = null;

    target.tvChartFinanceTitle = null;
    target.viewLayout = null;
    target.ivLegendIcon1 = null;
    target.tvLegendName1 = null;
    target.ivLegendIcon2 = null;
    target.tvLegendName2 = null;
    target.viewLegend = null;
    target.combinedChart = null;
  }
}
