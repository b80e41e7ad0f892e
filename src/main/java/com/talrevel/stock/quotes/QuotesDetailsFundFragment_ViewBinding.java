/*
 * Binds the views of QuotesDetailsFundFragment's layout onto the fragment's fields and routes
 * clicks on the fund tips icon to the fragment's onClick. The constructor does all lookups at
 * once, and unbind() later clears them. unbind() may run only once: the first call clears the
 * target reference, and any later call throws. The tips icon view is also kept in this object so
 * its listener can be removed after the fragment's own field has been cleared.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.talrevel.stock.R;

public class QuotesDetailsFundFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; nulling it in unbind() marks the bindings as cleared.
   */
  private QuotesDetailsFundFragment target;

  /**
   * Held here, not read back from the target, because unbind() clears target.ivFundTips before it
   * detaches the listener.
   */
  private View ivFundTipsView;

  @UiThread
  public QuotesDetailsFundFragment_ViewBinding(final QuotesDetailsFundFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tvFundUnits = Utils.findRequiredViewAsType(source, R.id.tv_fund_units, "field 'tvFundUnits'", TextView.class);
    target.tvFiveUnits = Utils.findRequiredViewAsType(source, R.id.tv_five_units, "field 'tvFiveUnits'", TextView.class);
    View view;
    // Looked up once and then cast, because this one view fills the field and also receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_fund_tips, "field 'ivFundTips' and method 'onClick'");
    target.ivFundTips = Utils.castView(view, R.id.iv_fund_tips, "field 'ivFundTips'", ImageView.class);
    ivFundTipsView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.barChartIn = Utils.findRequiredViewAsType(source, R.id.bar_chart_in, "field 'barChartIn'", BarChart.class);
    target.barChartOut = Utils.findRequiredViewAsType(source, R.id.bar_chart_out, "field 'barChartOut'", BarChart.class);
    target.tvFundIn = Utils.findRequiredViewAsType(source, R.id.tv_fund_in, "field 'tvFundIn'", TextView.class);
    target.tvFundStr = Utils.findRequiredViewAsType(source, R.id.tv_fund_str, "field 'tvFundStr'", TextView.class);
    target.tvFundOut = Utils.findRequiredViewAsType(source, R.id.tv_fund_out, "field 'tvFundOut'", TextView.class);
    target.tvFiveFundOut = Utils.findRequiredViewAsType(source, R.id.tv_five_date_fund_out, "field 'tvFiveFundOut'", TextView.class);
    target.barChartFiveBay = Utils.findRequiredViewAsType(source, R.id.bar_chart_five_bay, "field 'barChartFiveBay'", BarChart.class);
    target.pieChartLengend = Utils.findRequiredViewAsType(source, R.id.pie_chart_lengend, "field 'pieChartLengend'", RelativeLayout.class);
    target.day5FundLayout = Utils.findRequiredViewAsType(source, R.id.day5_fund_layout, "field 'day5FundLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesDetailsFundFragment target = this.target;
    // A second unbind() call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFundUnits = null;
    target.tvFiveUnits = null;
    target.ivFundTips = null;
    target.pieChart = null;
    target.barChartIn = null;
    target.barChartOut = null;
    target.tvFundIn = null;
    target.tvFundStr = null;
    target.tvFundOut = null;
    target.tvFiveFundOut = null;
    target.barChartFiveBay = null;
    target.pieChartLengend = null;
    target.day5FundLayout = null;

    // Removing the listener stops the icon from holding the anonymous listener, which captures the
    // fragment.
    ivFundTipsView.setOnClickListener(null);
    ivFundTipsView = null;
  }
}
