/*
 * Shows a whole-account summary page with total assets, HK, US and A-share account blocks, a
 * position list for each block, a menu grid and a currency switcher. On first show it wires the
 * click listeners, restores the saved currency, starts the menu, account and H5-config loads, and
 * builds the list adapters. Account and menu replies go through applyAccountData and
 * applyMenuData, which bind the views and cache the JSON in TjzAccountPrefs; on resume that cache
 * is applied first and then a new request is made. The selected currency index is used by the
 * popup, the request body and the US and A-share conversions, together with the rates from the
 * last reply. Account requests are tracked so they can be disposed on pause, on a currency change
 * and when the reply says the login has expired.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.constraint.Guideline;
import android.support.constraint.Placeholder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignHistoryPositionActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.AllAccountMenuTjzBean;
import com.talrevel.stock.data.entity.AllAccountTradeTjzBean;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.tjzaccount.RiskManageHSTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.RiskManageTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.RiskManageUSTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.adapter.AccountTradeOperationTjzAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.adapter.AllAccountStockListAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback.AllPageListener;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.DailyStatementTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.view.TjzAccountMoreActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.entrance.view.TjzPwdEntranceActivity;
import com.talrevel.stock.hkus.activity.TradeStockSearchTJZActivity;
import com.talrevel.stock.hkus.interfaces.OnItemClickListener2;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.mask.StopLossCalculator;
import com.talrevel.stock.ui.component.lrecyclerview.interfaces.OnItemsClickListener;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.StockUtils;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy-loaded fragment that handles the clicks of every view it registers, plus the popup entries,
 * in onClick; it is also the pull-to-refresh listener, which just reruns requestData.
 */
public class AllAccountPageTjzFragment extends BaseLazyLoadFragment implements View.OnClickListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.totalAssetsValue)
    TextView totalAssetsValue;
    @BindView(R.id.totalAssetsProfitLossTitle)
    TextView totalAssetsProfitLossTitle;
    @BindView(R.id.totalAssetsProfitLossValue)
    TextView totalAssetsProfitLossValue;
    @BindView(R.id.totalAccountTitle)
    TextView totalAccountTitle;
    @BindView(R.id.securities_account_img)
    ImageView securitiesAccountImg;
    @BindView(R.id.securities_account_txt)
    TextView securitiesAccountTxt;
    @BindView(R.id.securities_capital_status_img)
    ImageView securitiesCapitalStatusImg;
    @BindView(R.id.securities_capital_status_txt)
    TextView securitiesCapitalStatusTxt;
    @BindView(R.id.securities_account_list)
    RecyclerView securitiesHKAccountList;
    @BindView(R.id.us_market_account_img)
    ImageView usMarketAccountImg;
    @BindView(R.id.us_market_account_txt)
    TextView usMarketAccountTxt;
    @BindView(R.id.us_market_position_and_title)
    TextView usMarketPositionAndTitle;
    @BindView(R.id.us_market_position_and_value)
    TextView usMarketPositionAndValue;
    @BindView(R.id.us_market_capital_status_img)
    ImageView usMarketCapitalStatusImg;
    @BindView(R.id.us_market_capital_status_txt)
    TextView usMarketCapitalStatusTxt;
    @BindView(R.id.us_market_account_list)
    RecyclerView usMarketAccountList;
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.changeBrokerImg)
    ImageView changeBrokerImg;
    @BindView(R.id.topCTLayout)
    ConstraintLayout topCTLayout;
    @BindView(R.id.account_slogan_img)
    ImageView accountSloganImg;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.horizontal_menu_list)
    RecyclerView horizontalMenuList;
    @BindView(R.id.aacountMangerImg)
    ImageView aacountMangerImg;
    @BindView(R.id.aacountMangerTxt)
    TextView aacountMangerTxt;
    @BindView(R.id.aacountNumTxt)
    TextView aacountNumTxt;
    @BindView(R.id.account_quick_txt)
    TextView accountQuickTxt;
    @BindView(R.id.account_two_way_trade_txt)
    TextView accountTwoWayTradeTxt;
    @BindView(R.id.account_transaction_txt)
    TextView accountTransactionTxt;
    @BindView(R.id.account_t_txt)
    TextView accountTTxt;
    @BindView(R.id.v_header_bg)
    View vHeaderBg;
    @BindView(R.id.hs_market_account_img)
    ImageView hsMarketAccountImg;
    @BindView(R.id.hs_market_account_txt)
    TextView hsMarketAccountTxt;
    @BindView(R.id.hs_market_position_and_title)
    TextView hsMarketPositionAndTitle;
    @BindView(R.id.hs_market_position_and_value)
    TextView hsMarketPositionAndValue;
    @BindView(R.id.hs_market_capital_status_img)
    ImageView hsMarketCapitalStatusImg;
    @BindView(R.id.hs_market_capital_status_txt)
    TextView hsMarketCapitalStatusTxt;
    @BindView(R.id.hs_market_account_list)
    RecyclerView hsMarketAccountList;
    @BindView(R.id.total_assets_securities_txt)
    TextView totalAssetsSecuritiesTxt;
    @BindView(R.id.total_assets_us_market_txt)
    TextView totalAssetsUSMarketTxt;
    @BindView(R.id.total_assets_hs_market_txt)
    TextView totalAssetsHsMarketTxt;
    @BindView(R.id.total_assets_securities_value)
    TextView totalAssetsSecuritiesValue;
    @BindView(R.id.total_assets_us_market_value)
    TextView totalAssetsUSMarketValue;
    @BindView(R.id.total_assets_hs_market_value)
    TextView totalAssetsHsMarketValue;
    @BindView(R.id.open_hs_market_btn)
    TextView openHsMarketBtn;

    @BindView(R.id.account_trade_total_account_img)
    ImageView accountTradeTotalAccountImg;
    @BindView(R.id.position_and_title)
    TextView positionAndTitle;
    @BindView(R.id.position_and_value)
    TextView positionAndValue;
    @BindView(R.id.us_market_account_group)
    Group usMarketAccountGroup;
    @BindView(R.id.us_market_account_open_group)
    Group usMarketAccountOpenGroup;
    @BindView(R.id.hs_market_account_group)
    Group hsMarketAccountGroup;
    @BindView(R.id.hs_market_account_open_group)
    Group hsMarketAccountOpenGroup;
    @BindView(R.id.hs_market_account_open_img)
    ImageView hsMarketAccountOpenImg;
    @BindView(R.id.hs_market_account_open_txt)
    TextView hsMarketAccountOpenTxt;
    @BindView(R.id.us_market_account_open_img)
    ImageView usMarketAccountOpenImg;
    @BindView(R.id.us_market_account_open_txt)
    TextView usMarketAccountOpenTxt;
    @BindView(R.id.hs_market_account_title_img)
    View hsMarketAccountTitleImg;
    @BindView(R.id.us_market_account_open_placeholder)
    Placeholder usMarketAccountOpenPlaceholder;
    @BindView(R.id.line_title_hs_list)
    View lineTitleHsList;
    @BindView(R.id.cl_hs)
    ConstraintLayout cl_hs;
    @BindView(R.id.cl_hs_2open)
    ConstraintLayout cl_hs_2open;
    @BindView(R.id.cl_us)
    ConstraintLayout cl_us;
    @BindView(R.id.cl_us_2open)
    ConstraintLayout cl_us_2open;
    @BindView(R.id.place_hs_bottom)
    Placeholder placeHsBottom;
    @BindView(R.id.open_us_market_btn)
    TextView openUSMarketBtn;
    @BindView(R.id.titles_hs_list_group)
    Group titlesHsListGroup;
    @BindView(R.id.title1_hs_list)
    TextView title1HsList;
    @BindView(R.id.title2_hs_list)
    TextView title2HsList;
    @BindView(R.id.title3_hs_list)
    TextView title3HsList;
    @BindView(R.id.title4_hs_list)
    TextView title4HsList;
    @BindView(R.id.hs_list_top_open_img)
    ImageView hsListTopOpenImg;
    @BindView(R.id.hs_list_top_open_img_group)
    Group hsListTopOpenImgGroup;
    @BindView(R.id.hs_list_bottom_open_img)
    ImageView hsListBottomOpenImg;
    @BindView(R.id.hs_list_bottom_open_img_group)
    Group hsListBottomOpenImgGroup;
    @BindView(R.id.titles_hk_list_group)
    Group titlesHKListGroup;
    @BindView(R.id.titles_us_list_group)
    Group titlesUSListGroup;
    @BindView(R.id.hs_list_top_open_img_line)
    View hsListTopOpenImgLine;
    @BindView(R.id.hs_list_bottom_open_img_line)
    View hsListBottomOpenImgLine;
    @BindView(R.id.us_list_top_open_img_bg)
    View usListTopOpenImgBg;
    @BindView(R.id.us_list_top_open_img_group)
    Group usListTopOpenImgGroup;
    @BindView(R.id.us_list_bottom_open_img_bg)
    View usListBottomOpenImgBg;
    @BindView(R.id.us_list_bottom_open_img_group)
    Group usListBottomOpenImgGroup;
    @BindView(R.id.hk_list_top_open_img_bg)
    View hkListTopOpenImgBg;
    @BindView(R.id.hk_list_top_open_img_group)
    Group hkListTopOpenImgGroup;
    @BindView(R.id.hk_list_bottom_open_img_bg)
    View hkListBottomOpenImgBg;
    @BindView(R.id.hk_list_bottom_open_img_group)
    Group hkListBottomOpenImgGroup;
    @BindView(R.id.hs_list_top_open_img_bg)
    View hsListTopOpenImgBg;
    @BindView(R.id.hs_list_bottom_open_img_bg)
    View hsListBottomOpenImgBg;
    @BindView(R.id.gl1_hs_list)
    Guideline gl1HsList;
    @BindView(R.id.gl2_hs_list)
    Guideline gl2HsList;
    @BindView(R.id.currencyImg)
    ImageView currencyImg;
    @BindView(R.id.currencyTxt)
    TextView currencyTxt;


    /**
     * Adapter for the five-column menu grid; it is null until initMenuList runs, which
     * updateMenuAdapter checks.
     */
    private AccountTradeOperationTjzAdapter operationAdapter;
    /**
     * Currency drop-down built in initCurrencyPopup, toggled from onClick and dismissed by
     * selectCurrency after each pick.
     */
    private PopupWindow currencyPopup;
    private AllAccountStockListAdapter hsAdapter;
    /**
     * Expanded flags per position list: true shows every row, false limits the list to two rows.
     * The bind methods read them so a refresh keeps the user's choice, and reset them to false
     * when a list has two rows or fewer.
     */
    private boolean hkListExpanded;
    private boolean hsListExpanded;
    private AllAccountStockListAdapter usAdapter;
    private boolean usListExpanded;
    private AllAccountStockListAdapter hkAdapter;
    /**
     * Entries inside the currency popup; selectCurrency sets their selected state to match
     * currencyIndex.
     */
    private TextView currencyHkView, currencyUsView, currencyNyView;
    /**
     * Last accepted account reply, set only by applyAccountData on code 0. It stays null until
     * then and again after resetData, and loadCachedData only applies the cache while it is null.
     */
    private AllAccountTradeTjzBean accountData;
    private AllAccountMenuTjzBean menuData;
    final String logTag = getClass().getSimpleName();
    /**
     * Account request observers for cancelRequests to dispose; the menu request is never added
     * here.
     */
    private List<io.reactivex.observers.DisposableObserver> disposables = new ArrayList<>();
    /**
     * Parallel arrays indexed by currencyIndex: 0 gives 港币/HKD, 1 gives 美元/USD and 2 gives
     * 人民币/CNY. The label goes into currencyTxt, and the code goes into the request body and the
     * conversion calls.
     */
    private String[] currencyNames = {"港币", "美元", "人民币"};
    private String[] currencyCodes = {"HKD", "USD", "CNY"};
    /**
     * Index into the two arrays above. initCurrencyPopup loads it from ForeignTradeManager, and
     * after that selectCurrency is the only method that changes it.
     */
    private int currencyIndex = 0;
    /**
     * Exchange rates copied from each accepted reply and passed with the currency code into the US
     * and A-share conversions; both are 0 until the first reply.
     */
    private double usdToCny;
    private double usdToHkd;
    /**
     * Set at the end of onFirstVisible; onFragmentResume only reloads once it is true, so an
     * earlier resume does not touch views that are not set up yet.
     */
    private boolean initialized;
    /**
     * Set to true by a reply with code -2, and back to false by any accepted reply or by
     * resetData.
     */
    public boolean loginExpired;
    /**
     * The one account request allowed at a time; requestAccountInfo only fills this slot again
     * once it is null or disposed.
     */
    io.reactivex.observers.DisposableObserver<AllAccountTradeTjzBean> accountRequest = null;
    private AllPageListener pageCallback;

    /**
     * Builds the US position list with nested scrolling off, so it scrolls with the page. Tapping
     * a row that carries a position bean opens the trade screen for that stock, with the market id
     * derived from its detailed market. initHsMarketList does the same; initHkList differs only in
     * passing true to the adapter.
     */
    private void initUsMarketList() {
        usMarketAccountList.setLayoutManager(new LinearLayoutManager(baseActivity));
        usAdapter = new AllAccountStockListAdapter(false);
        usMarketAccountList.setAdapter(usAdapter);
        usMarketAccountList.setNestedScrollingEnabled(false);
        // The list starts empty; its rows come later from bindUsPositionList.
        usAdapter.setItems(null);
        usAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof AllAccountTradeTjzBean.DataBean.PositionListBean) {
                    AllAccountTradeTjzBean.DataBean.PositionListBean bean = (AllAccountTradeTjzBean.DataBean.PositionListBean) data;
                    RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(bean.getDetailMarket()), bean.getInnerCode(), bean.getSymbol(), bean.getStockName(), bean.getDetailMarket(), "");
                }
            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle; this class never reads any arguments
     * back.
     */
    public static AllAccountPageTjzFragment newInstance() {
        Bundle args = new Bundle();
        AllAccountPageTjzFragment fragment = new AllAccountPageTjzFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies the JSON that applyAccountData and applyMenuData last saved, so the page shows
     * figures before the network answers. It only runs while accountData is null. Either entry may
     * be missing or unparsable: a null parse is skipped, and any exception is printed and
     * swallowed, leaving the page unchanged.
     */
    private void loadCachedData() {
        if (accountData == null) {
            try {
                AllAccountTradeTjzBean cachedAccount = CommonResolver.fromJson4(TjzAccountPrefs.getValue("account_trade_all_page_tjz_data"), AllAccountTradeTjzBean.class);
                AllAccountMenuTjzBean cachedMenu = CommonResolver.fromJson4(TjzAccountPrefs.getValue("ACCOUNT_TRADE_ALL_PAGE_MENU_TJZ_DATA"), AllAccountMenuTjzBean.class);
                // Going through applyAccountData means cached data passes the same code check and
                // is written back under the same key.
                if (cachedAccount != null) applyAccountData(cachedAccount);
                if (cachedMenu != null) applyMenuData(cachedMenu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the US risk indicator from the account's risk rate. US uses showRiskLevel, while the
     * HK and A-share blocks use showAccountSecurityLevel.
     */
    private void bindUsRiskLevel(AllAccountTradeTjzBean.DataBean.UsStockAccountBean data) {
        if (data != null) {
            StockDisplayUtils.showRiskLevel(data.getRiskRate(), usMarketCapitalStatusImg, usMarketCapitalStatusTxt);
        }
    }

    /**
     * Fills the A-share summary only when the account is open (isOpen is 1). Market value and the
     * profit percent go through identityConvert with the selected currency code and the stored
     * rates. The profit amount is shown as sent, with its color from colorForPercentString, and
     * the percent has the plus sign stripped before conversion.
     */
    private void bindHsMarketAccount(AllAccountTradeTjzBean.DataBean.ShStockAccountBean hsMarketAccountBean) {
        if (hsMarketAccountBean != null && 1 == hsMarketAccountBean.getIsOpen()) {
            totalAssetsHsMarketValue.setText(StopLossCalculator.identityConvert(currencyCodes[currencyIndex], CommonUtils.safeString(hsMarketAccountBean.getStockElv()), usdToCny, usdToHkd));
            hsMarketPositionAndValue.setTextColor(StockDisplayUtils.colorForPercentString(hsMarketAccountBean.getStockProfit()));
            hsMarketPositionAndValue.setText(String.format("%s(%s)",
                    CommonUtils.safeString(hsMarketAccountBean.getStockProfit()),
                    StopLossCalculator.identityConvert(currencyCodes[currencyIndex], StockDisplayUtils.stripPlus(hsMarketAccountBean.getStockProfitPercent()), usdToCny, usdToHkd)));
            // The label depends on the A-share account type: "6002" gives 保证金账户 and any other
            // value gives 现金账户, with the type appended in parentheses. For example, type "6002"
            // shows A股保证金账户(6002).
            hsMarketAccountTxt.setText(String.format("A股%s(%s)", "6002".equals(StockUtils.getAStockAccountType()) ? "保证金账户" : "现金账户", StockUtils.getAStockAccountType()));
        }
    }

    /**
     * Sets the broker name and logo from the app-wide H5 config. Day mode takes the light logo URL
     * and night mode the dark one. With no config loaded, the name is left as it is, the URL stays
     * empty and Glide is still called with the light placeholder drawable.
     */
    private void bindAccountHeader() {
        //头部Logo信息显示
        String tjzHeadLogoUrl = "";
        if (MyApplication.getInstance().accountH5ConfigData != null) {
            aacountMangerTxt.setText(CommonUtils.safeString(MyApplication.getInstance().accountH5ConfigData.getTaojinSecuritiesName()));
            if (MyApplication.isDayMode()) {
                tjzHeadLogoUrl = MyApplication.getInstance().accountH5ConfigData.getTaojinHeadLogoUrl();
            } else {
                tjzHeadLogoUrl = MyApplication.getInstance().accountH5ConfigData.getTaojinHeadLogoUrlBlack();
            }
        }
        Glide.with(baseActivity).load(tjzHeadLogoUrl).placeholder(R.drawable.trade_logo_tjz_light).into(aacountMangerImg);
    }

    /**
     * Fills the HK summary with the values as sent, without the currency conversion the US and
     * A-share binders apply. The caller must pass a non-null bean. Here the plus sign is stripped
     * from the whole "profit(percent)" string rather than from the percent alone.
     */
    private void bindHkStockAccount(AllAccountTradeTjzBean.DataBean.HkStockAccountBean hkStockAccountBean) {
        totalAssetsSecuritiesValue.setText(CommonUtils.safeString(hkStockAccountBean.getStockElv()));
        positionAndValue.setTextColor(StockDisplayUtils.colorForPercentString(hkStockAccountBean.getStockProfit()));
        positionAndValue.setText(StockDisplayUtils.stripPlus(String.format("%s(%s)",
                CommonUtils.safeString(hkStockAccountBean.getStockProfit()), CommonUtils.safeString(hkStockAccountBean.getStockProfitPercent()))));
        StockDisplayUtils.showAccountSecurityLevel(hkStockAccountBean.getRiskRate(), securitiesCapitalStatusImg, securitiesCapitalStatusTxt);
        // This test is the reverse of the A-share one: type "2001" gives 现金账户 and any other value
        // gives 保证金账户.
        securitiesAccountTxt.setText(String.format("港股%s(%s)", "2001".equals(StockUtils.getAccountType2()) ? "现金账户" : "保证金账户", StockUtils.getAccountType2()));
    }

    /**
     * Updates the index, marks the matching popup entry, relabels currencyTxt, closes the popup
     * and saves the choice. It does not fetch again; onClick calls requestData right after it. The
     * argument must be 0, 1 or 2, the bounds of currencyNames.
     */
    private void selectCurrency(int selected) {
        currencyIndex = selected;
        currencyHkView.setSelected(selected == 0);
        currencyUsView.setSelected(selected == 1);
        currencyNyView.setSelected(selected == 2);
        if (currencyTxt != null) {
            currencyTxt.setText(currencyNames[selected]);
            // The label's click listener is only set here, so it becomes clickable after the first
            // selection, which initCurrencyPopup makes.
            currencyTxt.setOnClickListener(this);
        }
        if (currencyPopup != null) {
            currencyPopup.dismiss();
        }
        ForeignTradeManager.saveTradeCurrency(getContext(), selected);
    }

    /**
     * US version of bindHsMarketAccount. Only an open account is bound, the value and profit
     * percent are converted to the selected currency, and type "3002" picks 保证金账户 over the plain
     * 账户.
     */
    private void bindUsMarketAccount(AllAccountTradeTjzBean.DataBean.UsStockAccountBean usStockAccountBean) {
        if (usStockAccountBean != null && 1 == usStockAccountBean.getIsOpen()) {
            totalAssetsUSMarketValue.setText(StopLossCalculator.identityConvert(currencyCodes[currencyIndex], CommonUtils.safeString(usStockAccountBean.getStockElv()), usdToCny, usdToHkd));
            usMarketPositionAndValue.setTextColor(StockDisplayUtils.colorForPercentString(usStockAccountBean.getStockProfit()));
            usMarketPositionAndValue.setText(String.format("%s(%s)",
                    CommonUtils.safeString(usStockAccountBean.getStockProfit()),
                    StopLossCalculator.identityConvert(currencyCodes[currencyIndex], StockDisplayUtils.stripPlus(usStockAccountBean.getStockProfitPercent()), usdToCny, usdToHkd)));
            usMarketAccountTxt.setText(String.format("美股%s(%s)", "3002".equals(StockUtils.getUsAccountType()) ? "保证金账户" : "账户", StockUtils.getUsAccountType()));
        }
    }

    /**
     * Opens the HK account screen with index 0; the A-share and US screens use 2 and 1. A
     * Fragment.InstantiationException is caught and printed.
     */
    private void openHkAccountPage() {
        try {
            TjzAccountStockActivity.openSelf(baseActivity, 0);
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the US risk screen and then reports the accountmanagement.security event; if opening
     * throws, the event is not reported.
     */
    private void openUsRiskPage() {
        try {
            RiskManageUSTJZActivity.openSelf(baseActivity);
            ChannelEventReporter.reportEvent(baseActivity, "accountmanagement.security");
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
    }

    private void initStatusBar() {
        StatusBarUtil.setStatusBar(baseActivity);
    }

    /**
     * Keeps the menu even when it is null or empty, but only a non-empty home list reaches the
     * adapter and is cached, so an empty reply never overwrites a saved menu.
     */
    private void applyMenuData(AllAccountMenuTjzBean data) {
        menuData = data;
        if (menuData == null || CommonUtils.isListEmpty(menuData.getHomeList())) {
            return;
        }
        updateMenuAdapter(menuData);
        TjzAccountPrefs.saveValue("ACCOUNT_TRADE_ALL_PAGE_MENU_TJZ_DATA", new Gson().toJson(menuData));
    }

    /**
     * Stops both loading indicators after any account reply, success or error; the null checks
     * cover a missing tips helper or refresh layout.
     */
    private void finishRefresh() {
        if (getTipsHelper() != null) getTipsHelper().hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Makes this fragment the click handler for the header buttons, each market's risk and account
     * entries, and the expand and collapse backgrounds of all three lists, so every such click
     * lands in onClick. It also registers the fragment as the pull-to-refresh listener.
     */
    private void initData() {
        backImg.setOnClickListener(this);
        changeBrokerImg.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        usMarketCapitalStatusTxt.setOnClickListener(this);
        usMarketCapitalStatusImg.setOnClickListener(this);
        usMarketAccountImg.setOnClickListener(this);
        securitiesAccountImg.setOnClickListener(this);
        securitiesCapitalStatusTxt.setOnClickListener(this);
        securitiesCapitalStatusImg.setOnClickListener(this);
        hsMarketCapitalStatusImg.setOnClickListener(this);
        hsMarketCapitalStatusTxt.setOnClickListener(this);
        hkListBottomOpenImgBg.setOnClickListener(this);
        hkListTopOpenImgBg.setOnClickListener(this);
        usListBottomOpenImgBg.setOnClickListener(this);
        usListTopOpenImgBg.setOnClickListener(this);
        hsListTopOpenImgBg.setOnClickListener(this);
        hsListBottomOpenImgBg.setOnClickListener(this);
        hsMarketAccountImg.setOnClickListener(this);
    }

    /**
     * Binds the total, HK summary and US summary again from the held reply, without a request. The
     * try block turns a null accountData, or null parts of it, into a printed stack trace.
     */
    private void refreshAccountData() {
        try {
            bindTotalAccount(accountData.getData());
            bindHkStockAccount(accountData.getData().getHkStockAccount());
            bindUsMarketAccount(accountData.getData().getUsStockAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the A-share positions and sets how many rows show. With more than two rows, the
     * expanded flag decides: expanded shows every row (-1) with the collapse control on top, and
     * collapsed shows two rows with the expand control below. With two rows or fewer, the flag
     * resets and both controls hide. For example, five positions while collapsed show two rows and
     * the bottom control.
     */
    private void bindHsPositionList(AllAccountTradeTjzBean.DataBean data) {
        if (data == null || data.getShStockAccount() == null) {
            return;
        }
        if (hsAdapter != null) {
            hsAdapter.setItems(data.getShStockAccount().getPositionList());
            if (data.getShStockAccount().getPositionList().size() > 2) {
                if (hsListExpanded) {
                    hsListTopOpenImgGroup.setVisibility(View.VISIBLE);
                    hsListBottomOpenImgGroup.setVisibility(View.GONE);
                    hsAdapter.setFixedItemCount(-1);
                } else {
                    hsListTopOpenImgGroup.setVisibility(View.GONE);
                    hsListBottomOpenImgGroup.setVisibility(View.VISIBLE);
                    hsAdapter.setFixedItemCount(2);
                }
            } else {
                hsListExpanded = false;
                hsAdapter.setFixedItemCount(-1);
                hsListTopOpenImgGroup.setVisibility(View.GONE);
                hsListBottomOpenImgGroup.setVisibility(View.GONE);
            }
        }
        // The column titles show only when there is at least one position.
        titlesHsListGroup.setVisibility(CommonUtils.isListEmpty(data.getShStockAccount().getPositionList()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Switches the A-share block between the open-account view and the prompt to open one; null
     * data or a null A-share part leaves the views as they are.
     */
    private void bindHsAccountState(AllAccountTradeTjzBean.DataBean data) {
        if (data == null || data.getShStockAccount() == null) {
            return;
        }
        if (1 == data.getShStockAccount().getIsOpen()) {
            //已开户
            hsMarketAccountOpenGroup.setVisibility(View.GONE);
            cl_hs_2open.setVisibility(View.GONE);
            hsMarketAccountGroup.setVisibility(View.VISIBLE);
            cl_hs.setVisibility(View.VISIBLE);
            bindHsMarketAccount(data.getShStockAccount());
            bindHsPositionList(data);
            StockDisplayUtils.showAccountSecurityLevel(data.getShStockAccount().getRiskRate(), hsMarketCapitalStatusImg, hsMarketCapitalStatusTxt);
        } else {
            //未开户
            hsMarketAccountOpenGroup.setVisibility(View.VISIBLE);
            cl_hs_2open.setVisibility(View.VISIBLE);
            hsMarketAccountGroup.setVisibility(View.GONE);
            cl_hs.setVisibility(View.GONE);
            // The button is set to enabled first, so a disabled state from an earlier reply does
            // not stay when no open-account info is loaded.
            openHsMarketBtn.setEnabled(true);
            hsMarketAccountOpenImg.setOnClickListener(v -> TjzAccountStockActivity.openSelf(v.getContext(), 2));
            if (MyApplication.getInstance().userOpenAccountInfo != null && !CommonUtils.isTextEmpty(MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText4A())) {
                // Audit status -1 replaces the server text with 立即开户. Whatever the status, the
                // button is enabled only when canOpenAccount allows it.
                if (-1 == MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4A()) {
                    openHsMarketBtn.setText("立即开户");
                } else {
                    openHsMarketBtn.setText(CommonUtils.safeString(MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText4A()));
                }
                openHsMarketBtn.setEnabled(canOpenAccount(MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4A()));
            }
            hsMarketAccountOpenTxt.setText("A股账户");
        }
    }

    private void initHsMarketList() {
        hsMarketAccountList.setLayoutManager(new LinearLayoutManager(baseActivity));
        hsAdapter = new AllAccountStockListAdapter(false);
        hsMarketAccountList.setAdapter(hsAdapter);
        hsMarketAccountList.setNestedScrollingEnabled(false);
        hsAdapter.setItems(null);
        hsAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof AllAccountTradeTjzBean.DataBean.PositionListBean) {
                    AllAccountTradeTjzBean.DataBean.PositionListBean bean = (AllAccountTradeTjzBean.DataBean.PositionListBean) data;
                    RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(bean.getDetailMarket()), bean.getInnerCode(), bean.getSymbol(), bean.getStockName(), bean.getDetailMarket(), "");
                }
            }
        });
    }


    /**
     * Passes the home list to the grid along with the list view's current width. The width stays 0
     * if the list view is null, and nothing happens if the adapter has not been built yet.
     */
    private void updateMenuAdapter(AllAccountMenuTjzBean data) {
        if (!CommonUtils.isListEmpty(data.getHomeList())) {
            int parentWidth = 0;
            if (horizontalMenuList != null) parentWidth = CommonUtils.getViewWidth(horizontalMenuList);
            if (operationAdapter != null) {
                operationAdapter.setItems(data.getHomeList(), 1, parentWidth);
            }
        }
    }

    /**
     * Builds the menu grid, five items per row. A tap dispatches on the item's type: 0 opens its
     * URL, 1 sets accountMode to 0 before opening the history positions screen, and 4, 5, 9, 10,
     * 11 and 12 each open their own screen. Any other type does nothing. Exceptions from the
     * lookup or the navigation are printed and swallowed.
     */
    private void initMenuList() {
        horizontalMenuList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        operationAdapter = new AccountTradeOperationTjzAdapter();
        horizontalMenuList.setAdapter(operationAdapter);
        operationAdapter.setOnItemsClickListener(new OnItemsClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {
                    AllAccountMenuTjzBean.HomeListBean item = operationAdapter.getItem(position);
                    switch (item.getType()) {
                        case 0:
                            RequestManager2.openWebUrl(item.getUrl());
                            break;
                        case 1:
                            ForeignTradeManager.accountMode = 0;
                            startActivity(new Intent(baseActivity, TradeForeignHistoryPositionActivity.class));
                            break;
                        case 4:
                            DailyStatementTJZActivity.openSelf(baseActivity, 0);
                            break;
                        case 5:
                            TjzPwdEntranceActivity.openSelf(baseActivity);
                            break;
                        case 9:
                            NewStockCenterActivity.startActivity(baseActivity, true);
                            break;
                        case 10:
                            TjzAccountMoreActivity.openSelf(baseActivity, 0);
                            break;
                        case 11:
                            TradeEntrustRecordListTjzActivity.startActivity(baseActivity, 0);
                            break;
                        case 12:
                            // The search screen is opened through moveNextActivity with a request
                            // context of type 0, not with a plain intent.
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setType(0);
                            baseActivity.moveNextActivity(TradeStockSearchTJZActivity.class, requestContext);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the currency popup and makes it focusable with a background drawable, so a touch
     * outside closes it. It then reads the saved currency and applies it through selectCurrency.
     * onFirstVisible runs this before requestData, so the first request already uses that
     * currency.
     */
    private void initCurrencyPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tradecurrencyselect, null);
        currencyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currencyPopup.setFocusable(true);
        currencyPopup.setBackgroundDrawable(new BitmapDrawable());
        currencyHkView = (TextView) popupView.findViewById(R.id.currencyHK);
        currencyUsView = (TextView) popupView.findViewById(R.id.currencyUS);
        currencyNyView = (TextView) popupView.findViewById(R.id.currencyNY);
        currencyHkView.setOnClickListener(this);
        currencyUsView.setOnClickListener(this);
        currencyNyView.setOnClickListener(this);
        // selectCurrency on the next line assigns the same index again and writes the value back
        // to storage unchanged.
        currencyIndex = ForeignTradeManager.getTradeCurrency(getContext());
        selectCurrency(ForeignTradeManager.getTradeCurrency(getContext()));
    }


    /**
     * HK list; passing true to the adapter is its only difference from the US and A-share lists.
     */
    private void initHkList() {
        securitiesHKAccountList.setLayoutManager(new LinearLayoutManager(baseActivity));
        hkAdapter = new AllAccountStockListAdapter(true);
        securitiesHKAccountList.setAdapter(hkAdapter);
        securitiesHKAccountList.setNestedScrollingEnabled(false);
        hkAdapter.setItems(null);
        hkAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof AllAccountTradeTjzBean.DataBean.PositionListBean) {
                    AllAccountTradeTjzBean.DataBean.PositionListBean bean = (AllAccountTradeTjzBean.DataBean.PositionListBean) data;
                    RequestManager2.openStockTrade(MarketTypeUtil.getMarketId(bean.getDetailMarket()), bean.getInnerCode(), bean.getSymbol(), bean.getStockName(), bean.getDetailMarket(), "");
                }
            }
        });
    }

    /**
     * HK version of bindHsPositionList, using hkListExpanded. It expects non-null data;
     * applyAccountData only calls it after checking the reply's data.
     */
    private void bindHkPositionList(AllAccountTradeTjzBean.DataBean data) {
        if (data.getHkStockAccount() == null) {
            return;
        }
        if (hkAdapter != null) {
            hkAdapter.setItems(data.getHkStockAccount().getPositionList());
            if (data.getHkStockAccount().getPositionList().size() > 2) {
                if (hkListExpanded) {
                    hkListTopOpenImgGroup.setVisibility(View.VISIBLE);
                    hkListBottomOpenImgGroup.setVisibility(View.GONE);
                    hkAdapter.setFixedItemCount(-1);
                } else {
                    hkListTopOpenImgGroup.setVisibility(View.GONE);
                    hkListBottomOpenImgGroup.setVisibility(View.VISIBLE);
                    hkAdapter.setFixedItemCount(2);
                }
            } else {
                hkListExpanded = false;
                hkAdapter.setFixedItemCount(-1);
                hkListTopOpenImgGroup.setVisibility(View.GONE);
                hkListBottomOpenImgGroup.setVisibility(View.GONE);
            }
        }
        titlesHKListGroup.setVisibility(CommonUtils.isListEmpty(data.getHkStockAccount().getPositionList()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the total-assets header when the reply has a total part: the value, the fund account
     * id in parentheses, and the profit with its percent, colored from the profit string.
     */
    private void bindTotalAccount(AllAccountTradeTjzBean.DataBean data) {
        if (data.getTotalAccount() != null) {
            totalAssetsValue.setText(CommonUtils.safeString(data.getTotalAccount().getToltalElv()));
            aacountNumTxt.setText(String.format("(%s)", CommonUtils.safeString(data.getTotalAccount().getFundAccountId())));
            totalAssetsProfitLossValue.setTextColor(StockDisplayUtils.colorForPercentString(data.getTotalAccount().getTotalProfit()));
            totalAssetsProfitLossValue.setText(StockDisplayUtils.stripPlus(String.format("%s(%s)",
                    CommonUtils.safeString(data.getTotalAccount().getTotalProfit()), CommonUtils.safeString(data.getTotalAccount().getTotalProfitPercent()))));
        }
    }

    /**
     * US version of bindHsPositionList with the same rules: more than two rows follow
     * usListExpanded, and two or fewer reset it and hide both controls.
     */
    private void bindUsPositionList(AllAccountTradeTjzBean.DataBean data) {
        if (data == null || data.getUsStockAccount() == null) {
            return;
        }
        if (usAdapter != null) {
            usAdapter.setItems(data.getUsStockAccount().getPositionList());
            if (data.getUsStockAccount().getPositionList().size() > 2) {
                if (usListExpanded) {
                    usListTopOpenImgGroup.setVisibility(View.VISIBLE);
                    usListBottomOpenImgGroup.setVisibility(View.GONE);
                    usAdapter.setFixedItemCount(-1);
                } else {
                    usListTopOpenImgGroup.setVisibility(View.GONE);
                    usListBottomOpenImgGroup.setVisibility(View.VISIBLE);
                    usAdapter.setFixedItemCount(2);
                }
            } else {
                usListExpanded = false;
                usAdapter.setFixedItemCount(-1);
                usListTopOpenImgGroup.setVisibility(View.GONE);
                usListBottomOpenImgGroup.setVisibility(View.GONE);
            }
        }
        titlesUSListGroup.setVisibility(CommonUtils.isListEmpty(data.getUsStockAccount().getPositionList()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Same open/prompt switch as bindHsAccountState, for the US block. The prompt title also comes
     * from the H5 config when that config has a non-empty US title; otherwise the current text
     * stays.
     */
    private void bindUsAccountState(AllAccountTradeTjzBean.DataBean data) {
        if (data == null || data.getUsStockAccount() == null) {
            return;
        }
        if (1 == data.getUsStockAccount().getIsOpen()) {
            //已开户
            usMarketAccountOpenGroup.setVisibility(View.GONE);
            cl_us_2open.setVisibility(View.GONE);
            usMarketAccountGroup.setVisibility(View.VISIBLE);
            cl_us.setVisibility(View.VISIBLE);
            bindUsMarketAccount(data.getUsStockAccount());
            bindUsPositionList(data);
            bindUsRiskLevel(data.getUsStockAccount());
        } else {
            //未开户
            usMarketAccountOpenGroup.setVisibility(View.VISIBLE);
            cl_us_2open.setVisibility(View.VISIBLE);
            usMarketAccountGroup.setVisibility(View.GONE);
            cl_us.setVisibility(View.GONE);
            openUSMarketBtn.setEnabled(true);
            usMarketAccountOpenImg.setOnClickListener(v -> TjzAccountStockActivity.openSelf(v.getContext(), 1));
            if (MyApplication.getInstance().userOpenAccountInfo != null && !CommonUtils.isTextEmpty(MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText4US())) {
                if (-1 == MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4US()) {
                    openUSMarketBtn.setText("立即开户");
                } else {
                    openUSMarketBtn.setText(CommonUtils.safeString(MyApplication.getInstance().userOpenAccountInfo.getTaojinButtonText4US()));
                }
                openUSMarketBtn.setEnabled(canOpenAccount(MyApplication.getInstance().userOpenAccountInfo.getTaojinKhAuditStatus4US()));
            }
            if (MyApplication.getInstance().accountH5ConfigData != null && !CommonUtils.isTextEmpty(MyApplication.getInstance().accountH5ConfigData.getTaojinAccountTitle4US())) {
                usMarketAccountOpenTxt.setText(CommonUtils.safeString(MyApplication.getInstance().accountH5ConfigData.getTaojinAccountTitle4US()));
            }
        }
    }

    /**
     * Removes each child fragment in its own transaction; commitAllowingStateLoss lets this run
     * even after state has been saved. Any exception is printed.
     */
    public void clearChildFragments() {
        try {
            FragmentManager manager = getChildFragmentManager();
            List<Fragment> childFragments = manager.getFragments();
            for (Fragment fragment : childFragments) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the account request with the user token, trade token, fund account id and currency
     * code, for example "USD" when currencyIndex is 1. Only one request runs at a time: while
     * accountRequest exists and is not disposed, the call does nothing, so a currency change must
     * call cancelRequests first, as onClick does. Both outcomes stop the loading indicators, and
     * only success goes on to applyAccountData.
     */
    public void requestAccountInfo(String currencyCode) {
        if (accountRequest == null || accountRequest.isDisposed()) {
            accountRequest = new ApiObserver<AllAccountTradeTjzBean>() {
                @Override
                public void onApiError(ApiException apiException) {
                    finishRefresh();
                }

                @Override
                public void onSuccess(AllAccountTradeTjzBean bean) {
                    finishRefresh();
                    applyAccountData(bean);
                }
            };
            DayTradeApi.getTradeService()
                    .getTjzAllAccountInfo(RequestBodies.createCurrencyBody(UserSessionManager.getUserTokenOrDevice(), StockUtils.getTradeToken2(), StockUtils.getFullFundAccountId2(), currencyCode))
                    .compose(RxTransformers.retryWithDelay(5L))
                    .compose(RxTransformers.applyIoMainSchedulers())
                    .subscribe(accountRequest);
            // Tracked so cancelRequests can dispose it; disposing it also frees the slot checked
            // above.
            disposables.add(accountRequest);
        }
    }

    /**
     * Fetches the menu as a JSON string and parses it with CommonResolver before applyMenuData.
     * Errors are ignored, which leaves the current menu in place. This subscription is not added
     * to disposables.
     */
    public void requestMenuInfo() {
        DayTradeApi.getMainService()
                .gethomefunc4tjz()
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new com.talrevel.stock.network.ApiObserver<String>() {
                    @Override
                    public void onSuccess(String str) {
                        AllAccountMenuTjzBean data = CommonResolver.fromJson4(str, AllAccountMenuTjzBean.class);
                        applyMenuData(data);
                    }

                    @Override
                    public void onApiError(Throwable e) {

                    }
                });
    }


    /**
     * Receiver for the back, broker-change and resume events; every use checks it for null first.
     */
    public void setPageCallback(AllPageListener pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Handles account data from both the network and the cache. Code 0 with data clears
     * loginExpired, stores the bean and its rates, binds the total, HK, US and A-share parts, then
     * caches the JSON. The rates are stored before the US and A-share binders run because those
     * binders convert with them. Code -2 marks expiry, cancels requests, logs the account out and
     * shows a toast. A null reply or any other code changes nothing.
     */
    public void applyAccountData(AllAccountTradeTjzBean accountTradeTjzBean) {
        if (accountTradeTjzBean != null && accountTradeTjzBean.getCode() == 0 && accountTradeTjzBean.getData() != null) {
            //状态恢复
            loginExpired = false;
            //请求成功
            accountData = accountTradeTjzBean;
            usdToCny = accountData.getData().getUsdToCny();
            usdToHkd = accountData.getData().getUsdToHkd();
            bindTotalAccount(accountData.getData());
            // The HK summary needs a non-null bean, so it is checked here; bindHkPositionList
            // checks the HK part itself.
            if (accountData.getData().getHkStockAccount() != null) bindHkStockAccount(accountData.getData().getHkStockAccount());
            bindHkPositionList(accountData.getData());
            bindUsAccountState(accountData.getData());
            bindHsAccountState(accountData.getData());
            TjzAccountPrefs.saveValue("account_trade_all_page_tjz_data", new Gson().toJson(accountTradeTjzBean));
        } else if (accountTradeTjzBean != null && -2 == accountTradeTjzBean.getCode()) {
            loginExpired = true;
            //结束请求
            cancelRequests();
            //执行登出
            AccountActions.logoutTjzAccount(baseActivity, 2, true);
            ToastTool.showToast("登录时长失效,请重新登录");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Only clears the stored login flag; it leaves requests and views as they are.
     */
    public void clearTjzLogin() {
        TjzAccountPrefs.setTjzLogin(false);
    }

    /**
     * Called on logout: stops the pending account request and drops the held figures, so the
     * next login loads its own account instead of keeping the previous one's.
     */
    public void resetData() {
        cancelRequests();
        accountData = null;
        loginExpired = false;
    }

    /**
     * Disposes each tracked observer and empties the list. accountRequest still points at its
     * disposed observer, and requestAccountInfo treats that as free.
     */
    public void cancelRequests() {
        if (!CommonUtils.isListEmpty(disposables)) {
            for (int i = 0, size = disposables.size(); i < size; i++) {
                disposables.get(i).dispose();
            }
            disposables.clear();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.currencyImg:
            case R.id.currencyTxt:
                if (currencyPopup != null && currencyPopup.isShowing()) {
                    currencyPopup.dismiss();
                } else {
                    // The x offset is the label width minus 102 dp. For example, a 400 px label
                    // with 102 dp at 306 px gives 94 px right of the label's left edge.
                    int pixels = currencyTxt.getWidth() - AppEnvironment.dpToPx(102.0F, getActivity());
                    currencyPopup.showAsDropDown(currencyTxt, pixels, 0);
                }
                break;
            case R.id.securities_account_img:
                openHkAccountPage();
                break;
            case R.id.securities_capital_status_img:
            case R.id.securities_capital_status_txt:
                RiskManageTJZActivity.openSelf(baseActivity);
                ChannelEventReporter.reportEvent(baseActivity, "accountmanagement.status");
                break;
            case R.id.us_market_capital_status_img:
            case R.id.us_market_capital_status_txt:
                openUsRiskPage();
                break;
            case R.id.us_market_account_img:
                TjzAccountStockActivity.openSelf(baseActivity, 1);
                break;
            case R.id.hs_market_account_img:
                TjzAccountStockActivity.openSelf(baseActivity, 2);
                break;
            case R.id.hs_market_capital_status_img:
            case R.id.hs_market_capital_status_txt:
                RiskManageHSTJZActivity.openSelf(baseActivity);
                break;
            // The back button only notifies pageCallback; nothing is closed here.
            case R.id.backImg:
                if (null != pageCallback) {
                    pageCallback.onPageRefresh();
                }
                break;
            case R.id.changeBrokerImg:
                if (null != pageCallback) {
                    // An empty open-account status calls onPageDestroy, "2" calls onPageHide, and
                    // any other value calls onPageShow.
                    String userOpenAccountStatusValue = MyApplication.getInstance().userOpenAccountStatusValue;
                    if (TextUtils.isEmpty(userOpenAccountStatusValue)) {
                        pageCallback.onPageDestroy();
                    } else if ("2".equals(userOpenAccountStatusValue)) {
                        pageCallback.onPageHide();
                    } else {
                        pageCallback.onPageShow();
                    }
                }
                break;
            // Each currency entry cancels the running request first, because requestAccountInfo
            // skips while one is alive, then selects the currency and reloads everything.
            case R.id.currencyHK:
                cancelRequests();
                selectCurrency(0);
                requestData();
                break;
            case R.id.currencyUS:
                cancelRequests();
                selectCurrency(1);
                requestData();
                break;
            case R.id.currencyNY:
                cancelRequests();
                selectCurrency(2);
                requestData();
                break;
            // The top control collapses the list to two rows and shows the bottom expand control;
            // the bottom control expands it to all rows (-1). The flag is kept so the next bind
            // follows it. The US and A-share cases below repeat this.
            case R.id.hk_list_top_open_img_bg: {
                hkListTopOpenImgGroup.setVisibility(View.GONE);
                hkListBottomOpenImgGroup.setVisibility(View.VISIBLE);
                hkListExpanded = false;
                if (hkAdapter != null) {
                    hkAdapter.setFixedItemCount(2);
                }
            }
            break;
            case R.id.hk_list_bottom_open_img_bg: {
                hkListTopOpenImgGroup.setVisibility(View.VISIBLE);
                hkListBottomOpenImgGroup.setVisibility(View.GONE);
                hkListExpanded = true;
                if (hkAdapter != null) {
                    hkAdapter.setFixedItemCount(-1);
                }
            }
            break;
            case R.id.us_list_top_open_img_bg: {
                usListTopOpenImgGroup.setVisibility(View.GONE);
                usListBottomOpenImgGroup.setVisibility(View.VISIBLE);
                usListExpanded = false;
                if (usAdapter != null) {
                    usAdapter.setFixedItemCount(2);
                }
            }
            break;
            case R.id.us_list_bottom_open_img_bg: {
                usListTopOpenImgGroup.setVisibility(View.VISIBLE);
                usListBottomOpenImgGroup.setVisibility(View.GONE);
                usListExpanded = true;
                if (usAdapter != null) {
                    usAdapter.setFixedItemCount(-1);
                }
            }
            break;
            case R.id.hs_list_top_open_img_bg: {
                hsListTopOpenImgGroup.setVisibility(View.GONE);
                hsListBottomOpenImgGroup.setVisibility(View.VISIBLE);
                hsListExpanded = false;
                if (hsAdapter != null) {
                    hsAdapter.setFixedItemCount(2);
                }
            }
            break;
            case R.id.hs_list_bottom_open_img_bg: {
                hsListTopOpenImgGroup.setVisibility(View.VISIBLE);
                hsListBottomOpenImgGroup.setVisibility(View.GONE);
                hsListExpanded = true;
                if (hsAdapter != null) {
                    hsAdapter.setFixedItemCount(-1);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One-time setup on first show. The currency popup is set up before requestData so the request
     * uses the saved currency. The menu and list adapters are created after the requests start,
     * and the binders check them for null. It ends by marking the page ready and setting broker
     * type 1.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        DaoUtil.init(baseActivity);
        initStatusBar();
        initData();
        initCurrencyPopup();
        requestData();
        initMenuList();
        initHkList();
        initUsMarketList();
        initHsMarketList();
        setTipView(refreshLayout);
        initialized = true;
        UserSessionManager.setBrokerType(1, true);
    }

    /**
     * Cancels the tracked account requests on every pause, so no account reply is handled while
     * the page is paused.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        cancelRequests();
    }

    /**
     * With broker type 0 and a callback set, it hands off through onPageHide and stops; without a
     * callback it carries on. Once the page is initialized, it shows the cached data and then
     * loads fresh data.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (UserSessionManager.getBrokerType() == 0) {
            if (null != pageCallback) {
                pageCallback.onPageHide();
                return;
            }
        }
        if (initialized) {
            loadCachedData();
            requestData();
        }
    }

    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
    }


    @Override
    public void updateViewData(int requestID, String resultStr, String resultCode) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_trade_all_page;
    }

    /**
     * Pull-to-refresh reruns all three loads; finishRefresh ends the animation once the account
     * request answers.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    /**
     * Loads the menu, the account info in the current currency, and the H5 config, whose callback
     * is given this fragment.
     */
    @Override
    public void requestData() {
        super.requestData();
        requestMenuInfo();
        requestAccountInfo(currencyCodes[currencyIndex]);
        RequestManager2.loadAccountH5Config(new AllAccountPageCallback(this));
    }

    /**
     * Static entry point that lets code outside this class bind the header again from the current
     * H5 config.
     */
    public static void refreshAccountHeader(AllAccountPageTjzFragment fragment) {
        fragment.bindAccountHeader();
    }

    /**
     * Returns true unless the audit status is 1, 2, 4, 6, 8 or 99. For example, -1 or 3 returns
     * true and enables the open button, while 2 returns false.
     */
    private boolean canOpenAccount(int state) {
        return state != 1 && state != 2 && state != 4 && state != 6 && state != 8 && state != 99;
    }

}
