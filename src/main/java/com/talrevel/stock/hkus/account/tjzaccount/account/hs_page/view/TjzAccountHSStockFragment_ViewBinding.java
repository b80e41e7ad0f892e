/*
 * Finds the fragment's views by resource id in the inflated layout, stores them in the fragment's
 * fields, and sends clicks on three of them to the fragment's onViewClick. The constructor must
 * run on the UI thread once the layout holding every listed id exists. Unbinding is allowed once:
 * it nulls the fragment's view fields and detaches the listeners. The clickable views are also
 * held in this object's own fields, so unbind can still reach them, including the expand-up icon,
 * which has no field on the fragment.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.view;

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

public class TjzAccountHSStockFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind; that null is how a second unbind call is detected.
     */
    private TjzAccountHSStockFragment target;

    /**
     * Held so unbind can remove the click listener set on this view.
     */
    private View tvCurrencyView;

    private View ivMoreInfoView;

    /**
     * The expand-up icon is bound only for clicks, so this is the binding's only reference to it.
     */
    private View ivExpandUpView;

    /**
     * Each required lookup throws if its id is missing from source, using the quoted field text in
     * the message, so a layout change that drops an id fails here rather than later.
     */
    @UiThread
    public TjzAccountHSStockFragment_ViewBinding(final TjzAccountHSStockFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each of the three clickable views.
        View view;
        target.vTop = Utils.findRequiredView(source, R.id.topView, "field 'vTop'");
        target.refreshLayout =
                Utils.findRequiredViewAsType(source, R.id.refresh_tjz_account_stock, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvBrokerName =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_name, "field 'tvBrokerName'", TextView.class);
        target.ivBrokerLogo =
                Utils.findRequiredViewAsType(source, R.id.iv_tjz_account_logo, "field 'ivBrokerLogo'", ImageView.class);
        target.tvFundId =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_fund_id, "field 'tvFundId'", TextView.class);
        target.tvAsset =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_total_assets_value, "field 'tvAsset'",
                        TextView.class);
        target.tvMoney =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_can_use_money_value, "field 'tvMoney'",
                        TextView.class);
        target.tvProfitLoss =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_profit_loss_value, "field 'tvProfitLoss'",
                        TextView.class);
        // The raw View is looked up first because it is needed both for the typed fragment field
        // and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.tv_tjz_account_stock_currency, "field 'tvCurrency' and method 'onViewClick'");
        target.tvCurrency = Utils.castView(view, R.id.tv_tjz_account_stock_currency, "field 'tvCurrency'", TextView.class);
        tvCurrencyView = view;
        // Butter Knife's debouncing listener drops a tap that arrives before the main thread
        // re-enables clicks after the previous one, so rapid double taps reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three clickable views call the same handler, which receives the tapped view
                // and must tell them apart from it.
                target.onViewClick(p0);
            }
        });
        target.rvPageList =
                Utils.findRequiredViewAsType(source, R.id.rv_tjz_account_stock_page_list, "field 'rvPageList'", RecyclerView.class);
        target.myIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_tjz_account_stock_page,
                "field 'myIndicator'", GpnTabLayout.class);
        target.vpPositionContent =
                Utils.findRequiredViewAsType(source, R.id.vp_tjz_account_stock_page_content, "field 'vpPositionContent'", FixHeightViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_tjz_account_stock_more_info, "field 'ivMoreInfo' and method 'onViewClick'");
        target.ivMoreInfo = Utils.castView(view, R.id.iv_tjz_account_stock_more_info, "field 'ivMoreInfo'", ImageView.class);
        ivMoreInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.expandLayout =
                Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'expandLayout'", ExpandableLayout.class);
        target.tvMarketValue =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_expand_market_value, "field 'tvMarketValue'",
                        TextView.class);
        target.tvCashValue =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_expand_cash_surplus_value, "field 'tvCashValue'",
                        TextView.class);
        target.tvFinanceMoneyValue =
                Utils.findRequiredViewAsType(source, R.id.tv_tjz_account_stock_expand_finance_money_value,
                        "field 'tvFinanceMoneyValue'", TextView.class);
        // Method binding only: no fragment field is assigned for this view.
        view = Utils.findRequiredView(source, R.id.iv_tjz_account_stock_expand_up, "method 'onViewClick'");
        ivExpandUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Throws IllegalStateException if called a second time.
     */
    @Override
    @CallSuper
    public void unbind() {
        TjzAccountHSStockFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding is marked unbound at this point.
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

        // The anonymous listeners capture the fragment, so removing them keeps the views from
        // holding the fragment after unbind.
        tvCurrencyView.setOnClickListener(null);
        tvCurrencyView = null;
        ivMoreInfoView.setOnClickListener(null);
        ivMoreInfoView = null;
        ivExpandUpView.setOnClickListener(null);
        ivExpandUpView = null;
    }
}
