/*
 * Binds the views of the fragment's account-stock layout to its fields and sends taps on three of
 * them to the fragment's onViewClick, then undoes both on unbind. The constructor looks up each
 * view by id inside the source view, casting it to the field's type where one is needed. It keeps
 * the three clickable views in its own fields so unbind can detach their listeners later. unbind
 * clears the target first, so a second call throws instead of running twice.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.hkus.ui.GpnTabLayout;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TjzAccountStockFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  private TjzAccountStockFragment target;

  /**
   * Held only so unbind can remove the click listener from this view; the same holds for the next
   * two fields.
   */
  private View currencyClickView;
  private View moreInfoClickView;
  private View expandUpClickView;

  @UiThread
  public TjzAccountStockFragment_ViewBinding(final TjzAccountStockFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error.
    target.vTop = Utils.findRequiredView(source, R.id.topView, "field 'vTop'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_tjz_account_stock, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvBrokerName = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_name, "field 'tvBrokerName'", TextView.class);
    target.ivBrokerLogo = Utils.findRequiredViewAsType(source, R.id.iv_tjz_account_logo, "field 'ivBrokerLogo'", ImageView.class);
    target.tvFundId = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_fund_id, "field 'tvFundId'", TextView.class);
    target.tvAsset = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_total_assets_value, "field 'tvAsset'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_can_use_money_value, "field 'tvMoney'", TextView.class);
    target.tvProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_profit_loss_value, "field 'tvProfitLoss'", TextView.class);
    // Fetched as a plain View first, then cast, so the same view object is kept both as the field
    // and as the listener holder.
    view = Utils.findRequiredView(source, R.id.tv_tjz_account_stock_currency, "field 'tvCurrency' and method 'onViewClick'");
    target.tvCurrency = Utils.castView(view, R.id.tv_tjz_account_stock_currency, "field 'tvCurrency'", TextView.class);
    currencyClickView = view;
    // A debouncing listener drops further taps that arrive before the pending one is handled, so
    // rapid double taps do not reach onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the tapped view, so onViewClick has to
        // tell them apart by the view's id.
        target.onViewClick(p0);
      }
    });
    target.rvPageList = Utils.findRequiredViewAsType(source, R.id.rv_tjz_account_stock_page_list, "field 'rvPageList'", RecyclerView.class);
    target.myIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_tjz_account_stock_page, "field 'myIndicator'", GpnTabLayout.class);
    target.vpPositionContent = Utils.findRequiredViewAsType(source, R.id.vp_tjz_account_stock_page_content, "field 'vpPositionContent'", FixHeightViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_tjz_account_stock_more_info, "field 'ivMoreInfo' and method 'onViewClick'");
    target.ivMoreInfo = Utils.castView(view, R.id.iv_tjz_account_stock_more_info, "field 'ivMoreInfo'", ImageView.class);
    moreInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.expandLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expandLayout'", ExpandableLayout.class);
    target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_expand_market_value, "field 'tvMarketValue'", TextView.class);
    target.tvCashValue = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_expand_cash_surplus_value, "field 'tvCashValue'", TextView.class);
    target.tvFinanceMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_expand_finance_money_value, "field 'tvFinanceMoneyValue'", TextView.class);
    // The expand-up view gets only a listener and no field on the target.
    view = Utils.findRequiredView(source, R.id.iv_tjz_account_stock_expand_up, "method 'onViewClick'");
    expandUpClickView = view;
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
    // The local copy keeps the target reachable after the field below is nulled.
    TjzAccountStockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later call hits the exception above.
    this.target = null;

    // Nulling every bound field drops the fragment's references to views of a layout that may
    // already be destroyed.
    target.vTop = null;
    target.refreshLayout = null;
    target.tvBrokerName = null;
    target.ivBrokerLogo = null;
    target.tvFundId = null;
    target.tvAsset = null;
    target.tvMoney = null;
    target.tvProfitLoss = null;
    target.tvCurrency = null;
    target.rvPageList = null;
    target.myIndicator = null;
    target.vpPositionContent = null;
    target.ivMoreInfo = null;
    target.expandLayout = null;
    target.tvMarketValue = null;
    target.tvCashValue = null;
    target.tvFinanceMoneyValue = null;

    // Removing each listener drops its hold on the target, because each anonymous listener
    // captures it.
    currencyClickView.setOnClickListener(null);
    currencyClickView = null;
    moreInfoClickView.setOnClickListener(null);
    moreInfoClickView = null;
    expandUpClickView.setOnClickListener(null);
    expandUpClickView = null;
  }
}
