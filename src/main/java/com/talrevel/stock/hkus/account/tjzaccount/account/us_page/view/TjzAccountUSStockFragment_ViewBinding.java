/*
 * Binds the fragment's view fields to views found by id in the source view, and wires three
 * clickable views to the fragment's onViewClick through debouncing listeners. The constructor must
 * run with the inflated layout before the fragment reads any of these fields. unbind nulls every
 * bound field and removes the three listeners. A second unbind call throws, because target is
 * already null. Three views with click handlers are kept in fields only so that unbind can detach
 * their listeners later.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.view;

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

public class TjzAccountUSStockFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the bindings; set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private TjzAccountUSStockFragment target;

    /**
     * Views carrying click listeners, held so unbind can remove them; viewExpandUp has no matching
     * field in the fragment.
     */
    private View viewCurrency;
    private View viewMoreInfo;
    private View viewExpandUp;

    @UiThread
    public TjzAccountUSStockFragment_ViewBinding(final TjzAccountUSStockFragment target, View source) {
        this.target = target;

        // Each required lookup fails at once if the id is absent from source, and the quoted text
        // names the field in the error message so the missing binding can be located.
        target.vTop = Utils.findRequiredView(source, R.id.topView, "field 'vTop'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_tjz_account_stock, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvBrokerName = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_name, "field 'tvBrokerName'", TextView.class);
        target.ivBrokerLogo = Utils.findRequiredViewAsType(source, R.id.iv_tjz_account_logo, "field 'ivBrokerLogo'", ImageView.class);
        target.tvFundId = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_fund_id, "field 'tvFundId'", TextView.class);
        target.tvAsset = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_total_assets_value, "field 'tvAsset'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_can_use_money_value, "field 'tvMoney'", TextView.class);
        target.tvProfitLoss = Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_profit_loss_value, "field 'tvProfitLoss'", TextView.class);
        View view;
        // The view is looked up once, then cast to TextView for the field and reused for the
        // listener, so both refer to the same instance.
        view = Utils.findRequiredView(source, R.id.tv_tjz_account_stock_currency, "field 'tvCurrency' and method 'onViewClick'");
        target.tvCurrency = Utils.castView(view, R.id.tv_tjz_account_stock_currency, "field 'tvCurrency'", TextView.class);
        viewCurrency = view;
        // Repeated clicks in quick succession are suppressed; all three listeners route to the
        // same onViewClick, which must tell the views apart from the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.rvPageList = Utils.findRequiredViewAsType(source, R.id.rv_tjz_account_stock_page_list, "field 'rvPageList'", RecyclerView.class);
        target.myIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_tjz_account_stock_page, "field 'myIndicator'", GpnTabLayout.class);
        target.vpPositionContent = Utils.findRequiredViewAsType(source, R.id.vp_tjz_account_stock_page_content, "field 'vpPositionContent'", FixHeightViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_tjz_account_stock_more_info, "field 'ivMoreInfo' and method 'onViewClick'");
        target.ivMoreInfo = Utils.castView(view, R.id.iv_tjz_account_stock_more_info, "field 'ivMoreInfo'", ImageView.class);
        viewMoreInfo = view;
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
        // Only a click listener is bound for this id; no fragment field receives the view.
        view = Utils.findRequiredView(source, R.id.iv_tjz_account_stock_expand_up, "method 'onViewClick'");
        viewExpandUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the fragment's fields can still be
        // nulled below.
        TjzAccountUSStockFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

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

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping it reachable after unbind.
        viewCurrency.setOnClickListener(null);
        viewCurrency = null;
        viewMoreInfo.setOnClickListener(null);
        viewMoreInfo = null;
        viewExpandUp.setOnClickListener(null);
        viewExpandUp = null;
    }
}
