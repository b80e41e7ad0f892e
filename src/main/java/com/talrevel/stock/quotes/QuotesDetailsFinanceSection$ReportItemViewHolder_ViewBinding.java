/*
 * Binds a ReportItemViewHolder's row container and its name and value text views, and nulls them
 * in unbind, which throws if called twice.
 */
package com.talrevel.stock.quotes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class QuotesDetailsFinanceSection$ReportItemViewHolder_ViewBinding implements Unbinder {
  private QuotesDetailsFinanceSection.ReportItemViewHolder target;

  @UiThread
  public QuotesDetailsFinanceSection$ReportItemViewHolder_ViewBinding(
      QuotesDetailsFinanceSection.ReportItemViewHolder target, View source) {
    this.target = target;

    // The same view_layout id must be a RelativeLayout in the report item layout, while the chart
    // item binding expects it as a LinearLayout.
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", RelativeLayout.class);
    target.tvReportFinanceName = Utils.findRequiredViewAsType(source, R.id.tv_report_finance_name, "field 'tvReportFinanceName'", TextView.class);
    target.tvReportFinanceVal = Utils.findRequiredViewAsType(source, R.id.tv_report_finance_val, "field 'tvReportFinanceVal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotesDetailsFinanceSection.ReportItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a later unbind fail.
    this.target = null;

    target.viewLayout = null;
    target.tvReportFinanceName = null;
    target.tvReportFinanceVal = null;
  }
}
