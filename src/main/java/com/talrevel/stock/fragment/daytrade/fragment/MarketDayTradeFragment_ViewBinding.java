/*
 * Wires a MarketDayTradeFragment to its inflated layout with Butter Knife. The constructor looks
 * up each view by resource id under the given root and assigns it straight into the fragment's
 * fields. It then attaches a debounced click handler that forwards back-button taps to
 * target.onBackClick. unbind reverses this, nulling every field and detaching the listener. The
 * fragment and the back view are the binding's only state, so unbind must run once, after the
 * constructor.
 */
package com.talrevel.stock.fragment.daytrade.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.NestedObservableScrollView;
import com.talrevel.stock.ui.component.countdown.CountdownView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Implements Unbinder so the owner can keep this object and call unbind when the view hierarchy
 * goes away.
 */
public class MarketDayTradeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; null marks the binding as already
   * released.
   */
  private MarketDayTradeFragment target;

  private View backView;

  /**
   * Must run on the main thread, after a layout holding every listed id has been inflated under
   * source.
   */
  @UiThread
  public MarketDayTradeFragment_ViewBinding(final MarketDayTradeFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent under
    // source or the view is not of the given class. A layout missing any one of these ids
    // therefore fails here rather than later with a null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.columnTitle = Utils.findRequiredViewAsType(source, R.id.column_title, "field 'columnTitle'", TextView.class);
    target.moreColumnNews = Utils.findRequiredViewAsType(source, R.id.more_column_news, "field 'moreColumnNews'", RelativeLayout.class);
    target.recyclerColumnNews = Utils.findRequiredViewAsType(source, R.id.recycler_column_news, "field 'recyclerColumnNews'", RecyclerView.class);
    target.tabHk = Utils.findRequiredViewAsType(source, R.id.tab_hk, "field 'tabHk'", TextView.class);
    target.tabUs = Utils.findRequiredViewAsType(source, R.id.tab_us, "field 'tabUs'", TextView.class);
    target.stockNameLable = Utils.findRequiredViewAsType(source, R.id.stock_name_lable, "field 'stockNameLable'", TextView.class);
    target.stockMaxIncomeRateLable = Utils.findRequiredViewAsType(source, R.id.stock_max_income_rate_lable, "field 'stockMaxIncomeRateLable'", TextView.class);
    target.stockTodayDate = Utils.findRequiredViewAsType(source, R.id.stock_today_date, "field 'stockTodayDate'", TextView.class);
    target.stockTodayRight = Utils.findRequiredViewAsType(source, R.id.stock_today_right, "field 'stockTodayRight'", TextView.class);
    target.stockRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_stock, "field 'stockRecyclerView'", RecyclerView.class);
    target.stockNameLableLayout = Utils.findRequiredViewAsType(source, R.id.stock_name_lable_layout, "field 'stockNameLableLayout'", LinearLayout.class);
    target.stockMaxIncomeRateLableLayout = Utils.findRequiredViewAsType(source, R.id.stock_max_income_rate_lable_layout, "field 'stockMaxIncomeRateLableLayout'", LinearLayout.class);
    target.stockTodayDateLayout = Utils.findRequiredViewAsType(source, R.id.stock_today_date_layout, "field 'stockTodayDateLayout'", LinearLayout.class);
    target.stockTodayRightLayout = Utils.findRequiredViewAsType(source, R.id.stock_today_right_layout, "field 'stockTodayRightLayout'", LinearLayout.class);
    target.openingTypeImage = Utils.findRequiredViewAsType(source, R.id.opening_type_image, "field 'openingTypeImage'", ImageView.class);
    target.openingPreText = Utils.findRequiredViewAsType(source, R.id.opening_pre_text, "field 'openingPreText'", TextView.class);
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.count_down_view, "field 'countDownView'", CountdownView.class);
    target.floatView = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'floatView'", RelativeLayout.class);
    target.opentimeText = Utils.findRequiredViewAsType(source, R.id.opentime_text, "field 'opentimeText'", TextView.class);
    target.articelTitle = Utils.findRequiredViewAsType(source, R.id.articel_title, "field 'articelTitle'", TextView.class);
    target.moreArticelBtn = Utils.findRequiredViewAsType(source, R.id.more_articel_btn, "field 'moreArticelBtn'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedObservableScrollView.class);
    target.tab_50_btn = Utils.findRequiredViewAsType(source, R.id.tab_50_btn, "field 'tab_50_btn'", RelativeLayout.class);
    target.tab_25_btn = Utils.findRequiredViewAsType(source, R.id.tab_25_btn, "field 'tab_25_btn'", RelativeLayout.class);
    target.tab_50_text = Utils.findRequiredViewAsType(source, R.id.tab_50_text, "field 'tab_50_text'", TextView.class);
    target.tab_25_text = Utils.findRequiredViewAsType(source, R.id.tab_25_text, "field 'tab_25_text'", TextView.class);
    // These two are fetched as plain View with no cast, so any view type at these ids is accepted.
    target.tab_50_view = Utils.findRequiredView(source, R.id.tab_50_view, "field 'tab_50_view'");
    target.tab_25_view = Utils.findRequiredView(source, R.id.tab_25_view, "field 'tab_25_view'");
    target.geniusTitleCenterTxt = Utils.findRequiredViewAsType(source, R.id.geniusTitleCenterTxt, "field 'geniusTitleCenterTxt'", TextView.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", ImageView.class);
    target.statusBarInsert = Utils.findRequiredView(source, R.id.statusBarInsert, "field 'statusBarInsert'");
    // The description names the handler method rather than a field, so a missing back view is
    // reported against onBackClick.
    backView = Utils.findRequiredView(source, R.id.iv_day_trade_back, "method 'onBackClick'");
    // The debouncing listener ignores clicks arriving before its re-enable step runs on the main
    // thread, so a rapid double tap normally calls onBackClick once.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  /**
   * Marked CallSuper, so a subclass overriding unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MarketDayTradeFragment target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so the binding counts as released, while the local copy is still
    // used to null the views below.
    this.target = null;

    // Nulling each field lets the detached views be collected while the fragment lives on;
    // fragment code touching them after unbind gets null.
    target.recyclerView = null;
    target.smartRefresh = null;
    target.contentView = null;
    target.columnTitle = null;
    target.moreColumnNews = null;
    target.recyclerColumnNews = null;
    target.tabHk = null;
    target.tabUs = null;
    target.stockNameLable = null;
    target.stockMaxIncomeRateLable = null;
    target.stockTodayDate = null;
    target.stockTodayRight = null;
    target.stockRecyclerView = null;
    target.stockNameLableLayout = null;
    target.stockMaxIncomeRateLableLayout = null;
    target.stockTodayDateLayout = null;
    target.stockTodayRightLayout = null;
    target.openingTypeImage = null;
    target.openingPreText = null;
    target.countDownView = null;
    target.floatView = null;
    target.opentimeText = null;
    target.articelTitle = null;
    target.moreArticelBtn = null;
    target.scrollView = null;
    target.tab_50_btn = null;
    target.tab_25_btn = null;
    target.tab_50_text = null;
    target.tab_25_text = null;
    target.tab_50_view = null;
    target.tab_25_view = null;
    target.geniusTitleCenterTxt = null;
    target.search_btn = null;
    target.statusBarInsert = null;

    // Removes the listener so the back view no longer reaches the fragment through the anonymous
    // handler.
    backView.setOnClickListener(null);
    backView = null;
  }
}
