/*
 * Binds the views of the stock finance screen into fields of a StockFinanceFragment, wires two
 * clickable icons to its onViewClick handler, and undoes all of it on unbind. The constructor
 * looks up each view by resource id under the given root and assigns it straight into the
 * fragment's fields, so the fragment must not read those fields before this binding is built. The
 * binding keeps the fragment and the two clickable views so that unbind can clear the fragment's
 * fields and detach the listeners. unbind is valid exactly once per binding.
 */
package com.talrevel.stock.hkus.new_stock_detail.finance.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.talrevel.stock.R;

public class StockFinanceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private StockFinanceFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View showTipView;

  /**
   * Kept for the same reason as showTipView, for the share icon.
   */
  private View shareView;

  /**
   * Must run on the UI thread, with source being a root that holds every id below. Each lookup
   * throws, with a message naming the field, if the id is absent or of the wrong type, so a layout
   * change fails here rather than as a later null.
   */
  @UiThread
  public StockFinanceFragment_ViewBinding(final StockFinanceFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn before it is stored in its own field.
    View view;
    target.clFinanceRoot = Utils.findRequiredViewAsType(source, R.id.cl_stock_finance_root, "field 'clFinanceRoot'", ConstraintLayout.class);
    target.groupBroker = Utils.findRequiredViewAsType(source, R.id.group_stock_finance_broker, "field 'groupBroker'", Group.class);
    target.groupDynamic = Utils.findRequiredViewAsType(source, R.id.group_stock_finance_dynamic, "field 'groupDynamic'", Group.class);
    target.tvSubPrinciple = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_subscribed_value, "field 'tvSubPrinciple'", TextView.class);
    target.tvTotalFund = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_total_fund_value, "field 'tvTotalFund'", TextView.class);
    target.tvRaiseAmount = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_raise_amount_value, "field 'tvRaiseAmount'", TextView.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_update_time_value, "field 'tvUpdateTime'", TextView.class);
    target.tvPreOver = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_total_pre_over_value, "field 'tvPreOver'", TextView.class);
    target.pieFinance = Utils.findRequiredViewAsType(source, R.id.pie_stock_finance_distribution, "field 'pieFinance'", PieChart.class);
    target.tvPieCenter = Utils.findRequiredViewAsType(source, R.id.tv_pie_center, "field 'tvPieCenter'", TextView.class);
    target.rvOrganization = Utils.findRequiredViewAsType(source, R.id.rv_stock_finance_organization, "field 'rvOrganization'", RecyclerView.class);
    target.rvMoreOrganization = Utils.findRequiredViewAsType(source, R.id.rv_stock_finance_more_organization, "field 'rvMoreOrganization'", RecyclerView.class);
    target.lcDynamic = Utils.findRequiredViewAsType(source, R.id.lc_stock_finance_dynamic, "field 'lcDynamic'", LineChart.class);
    // Looked up without a type check, so any view class is accepted for this id and for the two
    // includes below.
    target.centerCircleView = Utils.findRequiredView(source, R.id.v_stock_finance_pie_circle, "field 'centerCircleView'");
    target.centerArrow = Utils.findRequiredViewAsType(source, R.id.iv_stock_finance_center_arrow, "field 'centerArrow'", ImageView.class);
    target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_disclaimer, "field 'tvDisclaimer'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.icl_stock_finance_loading, "field 'loadingView'");
    target.noDataView = Utils.findRequiredView(source, R.id.icl_stock_finance_no_data, "field 'noDataView'");
    target.tvDynamicTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_dynamic_total_money, "field 'tvDynamicTotalMoney'", TextView.class);
    target.tvDynamicActualBuy = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_dynamic_actual_buy, "field 'tvDynamicActualBuy'", TextView.class);
    target.tvDynamicUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_dynamic_update_time, "field 'tvDynamicUpdateTime'", TextView.class);
    target.tvXStartTime = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_x_start_time, "field 'tvXStartTime'", TextView.class);
    target.tvXEndTime = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_x_end_time, "field 'tvXEndTime'", TextView.class);
    target.tvTopY = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_y_top, "field 'tvTopY'", TextView.class);
    target.tvBottomY = Utils.findRequiredViewAsType(source, R.id.tv_stock_finance_y_bottom, "field 'tvBottomY'", TextView.class);
    target.llChartTip = Utils.findRequiredViewAsType(source, R.id.ll_stock_finance_chart_tip, "field 'llChartTip'", LinearLayout.class);
    // The description names the method, so a missing id is reported against onViewClick. Both
    // icons share that one handler, and the clicked view passed to it is the only thing that tells
    // their calls apart.
    view = Utils.findRequiredView(source, R.id.iv_stock_finance_share, "method 'onViewClick'");
    shareView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap leads to a single
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stock_finance_show_tip, "method 'onViewClick'");
    showTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StockFinanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the detached view tree be collected while the fragment lives on;
    // code reading these fields after unbind sees null.
    target.clFinanceRoot = null;
    target.groupBroker = null;
    target.groupDynamic = null;
    target.tvSubPrinciple = null;
    target.tvTotalFund = null;
    target.tvRaiseAmount = null;
    target.tvUpdateTime = null;
    target.tvPreOver = null;
    target.pieFinance = null;
    target.tvPieCenter = null;
    target.rvOrganization = null;
    target.rvMoreOrganization = null;
    target.lcDynamic = null;
    target.centerCircleView = null;
    target.centerArrow = null;
    target.tvDisclaimer = null;
    target.loadingView = null;
    target.noDataView = null;
    target.tvDynamicTotalMoney = null;
    target.tvDynamicActualBuy = null;
    target.tvDynamicUpdateTime = null;
    target.tvXStartTime = null;
    target.tvXEndTime = null;
    target.tvTopY = null;
    target.tvBottomY = null;
    target.llChartTip = null;

    // The anonymous listeners capture target, so they are detached to stop the views from keeping
    // the fragment reachable.
    shareView.setOnClickListener(null);
    shareView = null;
    showTipView.setOnClickListener(null);
    showTipView = null;
  }
}
