/*
 * Fragment for an A-share trading account page: an asset summary with a collapsible detail panel,
 * a grid of function entries, and a two-tab pager of positions and entrusts, with pull-to-refresh.
 * onFirstVisible wires the views, builds the HsStockListPager on the ViewPager and registers with
 * EventBus. Each resume fills the broker header and calls requestData and requestRiskData.
 * Presenter results come back through showAsset, showHomeList, showPositions and showErrView; each
 * stops the refresh spinner, and the equity value is pushed into the pager. An asset code of -2
 * logs the account out and resets state, and a sticky logout event blanks the figures.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.hz.hkus.entity.simple.SimpleOnTabSelectListener;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.AccountH5ConfigData;
import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.data.entity.RiskManageTJZBean;
import com.talrevel.stock.data.entity.TabEntity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.TradeLogoutEvent;
import com.talrevel.stock.hkus.account.tjzaccount.hs.presenter.HsAccountPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.hs.view.HsStockListPager;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeEntrustRecordListTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback.AllPageListener;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.adapter.TjzHSPageAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hs_page.bean.TjzHSAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.DailyStatementTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountListener;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.HsAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.LoadingView;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hs.bean.TjzHSPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.view.TjzAccountMoreActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.entrance.view.TjzPwdEntranceActivity;
import com.talrevel.stock.hkus.activity.TradeStockSearchTJZActivity;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.TjzTradeData;
import com.talrevel.stock.hkus.ui.GpnTabLayout;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.talrevel.stock.util.StockUtils;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view (the show* callbacks), the grid's item-click handler and the
 * pull-to-refresh listener. Anything that touches positionPresenter needs onFirstVisible to have
 * run, because the pager object is created there.
 */
public class TjzAccountHSStockFragment extends BaseLazyLoadFragment implements HsAccountView, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, LoadingView {

    @BindView(R.id.topView)
    View vTop;
    @BindView(R.id.tv_tjz_account_stock_expand_cash_surplus_value)
    TextView tvCashValue;//cash
    @BindView(R.id.tv_tjz_account_name)
    TextView tvBrokerName;//broker name
    @BindView(R.id.tv_tjz_account_stock_total_assets_value)
    TextView tvAsset;//total asset
    @BindView(R.id.iv_tjz_account_stock_more_info)
    ImageView ivMoreInfo;//more info
    @BindView(R.id.iv_tjz_account_logo)
    ImageView ivBrokerLogo;//broker logo
    @BindView(R.id.tv_tjz_account_stock_profit_loss_value)
    TextView tvProfitLoss;//position loss
    @BindView(R.id.tv_tjz_account_stock_expand_finance_money_value)
    TextView tvFinanceMoneyValue;//finance money
    @BindView(R.id.tv_tjz_account_stock_expand_market_value)
    TextView tvMarketValue;//market value
    @BindView(R.id.tv_tjz_account_stock_can_use_money_value)
    TextView tvMoney;//can use money
    @BindView(R.id.tv_tjz_account_stock_currency)
    TextView tvCurrency;//currency
    @BindView(R.id.tv_tjz_account_stock_fund_id)
    TextView tvFundId;//fund account id
    @BindView(R.id.indicator_tjz_account_stock_page)
    GpnTabLayout myIndicator;//position/trade indicator
    @BindView(R.id.expand_layout)
    ExpandableLayout expandLayout;//expand
    @BindView(R.id.rv_tjz_account_stock_page_list)
    RecyclerView rvPageList;//page list recycler view
    @BindView(R.id.vp_tjz_account_stock_page_content)
    FixHeightViewPager vpPositionContent;//position/trade viewpage
    @BindView(R.id.refresh_tjz_account_stock)
    SmartRefreshLayout refreshLayout;//refresh layout


    /**
     * Null until onFirstVisible. It receives the position list, the total asset and the history
     * count from this fragment.
     */
    private HsStockListPager positionPresenter;//position/trade page
    /**
     * Built with this fragment as its view, so its asset, module-list and position results arrive
     * through showAsset, showHomeList and showPositions. It is released on pause, on destroy and
     * in resetState.
     */
    private HsAccountListener presenter = new HsAccountPresenter(this);
    /**
     * Filled from the last successful asset response and shown as "profit(percent)". resetState
     * empties it.
     */
    private String stockProfit = "";
    private String stockProfitPercent = "";


    private TjzHSPageAdapter pageAdapter;//page fun adapter
    private List<String> tabNames = new ArrayList<>();
    /**
     * Starts as the cached list from prefs, or empty, and is replaced by each server list in
     * showHomeList. onItemClick indexes into it, so it must stay the same list the adapter shows.
     */
    private List<TjzHSAccountModuleBean.HomeListBean> moduleList = new ArrayList<>();//module list bean
    /**
     * Local copy of the last position response. showErrView reads its size to decide whether an
     * error view should replace rows already on screen.
     */
    private List<TjzHSPositionBean.DataBean> positionList = new ArrayList<>();//current positions
    /**
     * Parsed from the asset response's elv field and pushed to the pager as the total asset.
     * resetState sets it back to 0.
     */
    private double equityValue = 0;
    private String currency = "";
    /**
     * Page to show on the pager. restoreTabIndex falls back to 0 when it is outside the range of
     * tabNames.
     */
    private int tabIndex;


    private AllPageListener callback;//all page param callback
    /**
     * Set true only when the asset response has code -2. Any other response code that reaches it
     * sets it false.
     */
    public boolean loginExpired = false;//is login invalid
    /**
     * Exactly two titles. Their order matches the pager pages and the entries added to tabNames in
     * setupTabs.
     */
    private static final String[] tabTitles = new String[]{"\u5f53\u524d\u6301\u4ed3", "\u5f53\u524d\u59d4\u6258"};
    private LinkedHashMap<String, TjzTradeData.DataBean> tradeDataMap = new LinkedHashMap<>();


    /**
     * Wraps the tag as the request context's type and opens the search screen through the host
     * activity.
     */
    private void openStockSearch(int tag) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setType(tag);
        baseActivity.moveNextActivity(TradeStockSearchTJZActivity.class, activityRequestContext);
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    /**
     * Tags 5 and 6 show the second page's error view. Tag 7 shows the first page's error view only
     * when no positions are held, so a failed refresh keeps rows already shown. Any other tag only
     * stops the refresh; for example, showErrView(1) from showAsset just ends the spinner.
     */
    @Override
    public void showErrView(int tag) {
        finishRefresh();
        if (tag != 5 && tag != 6) {
            if (tag == 7 && positionList.size() <= 0) {
                positionPresenter.showFirstErrView();
            }
        } else {
            positionPresenter.showSecondErrView();
        }
    }


    /**
     * The refresh layout can be null while views are not bound, so the call is guarded.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Requests the risk rate for the full A-share account id. On success the JSON is parsed into
     * RiskManageTJZBean and passed to parseData with a callback that hides the loading view.
     */
    private void requestRiskData() {

        ApiObserver<String> riskRateTjzApiObserver = new ApiObserver<String>() {
            @Override
            public void onSuccess(String result) {

                RiskManageTJZBean resultBean = CommonResolver.fromJson4(result, RiskManageTJZBean.class);
                parseData(resultBean, data -> {
                    handleRiskData(data);
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            private void handleRiskData(RiskManageTJZBean data) {
                hideLoading();
                if (data != null && data.getCode() == 0) {
                    data.getData();
                }
            }
        };
        RequestManager2.loadRiskRateTjz(riskRateTjzApiObserver, StockUtils.getAStockFullAccountId());
    }


    /**
     * After setupTabs, tabNames holds two entries, so the valid range is 0 to 1. An index of 1
     * stays 1 and an index of 2 becomes 0. If tabNames were still empty, the upper bound would be
     * -1 and every index would become 0.
     */
    private void restoreTabIndex() {
        if ((tabIndex > tabNames.size() - 1) || tabIndex < 0) {
            tabIndex = 0;
        }
        if (vpPositionContent != null) {
            vpPositionContent.setCurrentItem(tabIndex);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TjzAccountHSStockFragment newInstance() {
        Bundle args = new Bundle();
        TjzAccountHSStockFragment fragment = new TjzAccountHSStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts "--" into the six money fields and pushes an empty position list to the pager. The fund
     * id and currency labels are left as they are.
     */
    private void clearData() {
        setTextOrDash(tvAsset, "--");
        setTextOrDash(tvMoney, "--");
        setTextOrDash(tvProfitLoss, "--");
        setTextOrDash(tvMarketValue, "--");
        setTextOrDash(tvCashValue, "--");
        setTextOrDash(tvFinanceMoneyValue, "--");
        positionList.clear();
        positionPresenter.updatePositions(positionList);
    }

    /**
     * Shows "--" when the text is null or empty, and does nothing when the view is not bound.
     */
    private void setTextOrDash(TextView tv, String text) {
        if (tv != null) {
            tv.setText(TextUtils.isEmpty(text) ? "--" : text);
        }
    }

    /**
     * The data is copied into positionList so later error callbacks can tell whether rows exist.
     * The current equityValue is sent again so the pages work against the latest total asset.
     */
    @Override
    public void showPositions(List<TjzHSPositionBean.DataBean> data) {
        finishRefresh();
        positionList.clear();
        if (data != null) {
            positionList.addAll(data);
        }

        positionPresenter.updatePositions(data);
        //pass total asset to position pages
        if (positionPresenter != null) {
            positionPresenter.setTotalAsset(equityValue);
        }
    }

    /**
     * Caching the list in prefs lets the next onFirstVisible build the grid before any network
     * reply. Assigning it to moduleList keeps click positions in step with what the adapter shows.
     */
    @Override
    public void showHomeList(List<TjzHSAccountModuleBean.HomeListBean> homeList) {
        finishRefresh();
        TjzAccountPrefs.setTjzHsAccountPage(homeList);
        moduleList = homeList;
        if (pageAdapter != null) {
            pageAdapter.setNewData(homeList);
        }
    }


    /**
     * reset account state after logout
     */
    public void resetState() {
        TjzAccountPrefs.setTjzLogin(false);
        equityValue = 0;
        stockProfitPercent = "";
        stockProfit = "";
        if (expandLayout != null) {
            expandLayout.collapse();
        }
        positionPresenter.refreshLists();
        presenter.release();
    }


    /**
     * Appends to tabNames on each call, so it runs once, from onFirstVisible. The two listeners
     * keep the indicator and the pager in sync whichever one the user moves.
     */
    private void setupTabs() {
        tabNames.add(tabTitles[0]);
        tabNames.add(tabTitles[1]);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity(tabTitles[0]));
        mTabEntities.add(new TabEntity(tabTitles[1]));
        myIndicator.setTabData(mTabEntities);
        myIndicator.setOnTabSelectListener(new SimpleOnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpPositionContent.setCurrentItem(position);
            }
        });
        vpPositionContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                myIndicator.setCurrentTab(position);
            }
        });
    }

    /**
     * Five-column grid. The adapter is built over whatever list moduleList holds at this point,
     * which may be the cached one.
     */
    private void setupPageList() {
        pageAdapter = new TjzHSPageAdapter(moduleList);
        rvPageList.setLayoutManager(new GridLayoutManager(baseActivity, 5));
        rvPageList.setAdapter(pageAdapter);
        pageAdapter.setOnItemClickListener(this);
    }


    public void setCallback(AllPageListener callback) {
        this.callback = callback;

    }

    /**
     * Releases the presenter when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }


    /**
     * Unregisters here to match the register call at the end of onFirstVisible.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets up the status bar and the height of the top spacer before any data is shown.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        /*init page*/
        StatusBarUtil.initStatusBar(baseActivity);
        StatusBarUtil.setStatusBarViewHeight(vTop, baseActivity);/*set height*/
        StatusBarUtil.applyStatusBarMode(baseActivity);
        // Loads the cached module list before setupPageList so the grid is filled at once.
        if (!CommonUtils.isEmpty(TjzAccountPrefs.getTjzHsAccountPageList())) {
            moduleList = TjzAccountPrefs.getTjzHsAccountPageList();
        }

        // Defaults the currency label to CNY until an asset response supplies its own currency.
        currency = "CNY";
        if (!TextUtils.isEmpty(StockUtils.currencyName("CNY"))) {
            tvCurrency.setText("(" + StockUtils.currencyName(currency) + ")");
        } else {
            tvCurrency.setText("--");
        }
        // The more-info icon is visible only when the panel is fully collapsed (fraction 0). It is
        // hidden during the animation and while expanded.
        expandLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction) {//show more info
                ivMoreInfo.setVisibility((expansionFraction == 0.0F) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        setupTabs();
        setupPageList();

        // The pager must exist before EventBus registration, because a pending sticky logout event
        // is delivered on register and clearData uses positionPresenter.
        positionPresenter = new HsStockListPager(vpPositionContent);
        positionPresenter.attachPager(getChildFragmentManager());
        EventBus.getDefault().register(this);


    }


    /**
     * Fires the asset, module-list and position requests through the presenter, then checks the
     * open-account status, then reloads the pager's second page.
     */
    @Override
    public void requestData() {
        presenter.requestAsset();
        presenter.requestAccountPage();
        presenter.requestPositions(StockUtils.getAStockFullAccountId());
        RequestManager2.loadOpenStatus(new OpenAccountCallback() {


            @Override
            public void onStart() {
                // Forwards the start and finish of the open-status request to
                // OpenAccountCallbackHelper with this callback.
                OpenAccountCallbackHelper.notifyStart(this);
            }

            @Override
            public void onDataLoaded(OpenAccountBaseData openAccountData) {
                // When the audit status is anything but 9, the user is logged in and the net
                // status is 1, the stored account data is cleared before the account is logged
                // out.
                if (openAccountData != null && openAccountData.getData() != null && openAccountData.getData().getTaojinKhAuditStatus() != 9) {
                    if (UserSessionManager.isLogin() && openAccountData.getData().getNetStatus() == 1) {
                        TjzAccountPrefs.setTjzAccountData(null);
                        AccountActions.logoutTjzAccount(baseActivity, 1, true);

                    }
                }

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {
                OpenAccountCallbackHelper.notifyFinish(this);
            }
        }, false);
        positionPresenter.reloadSecondPage();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tjz_hs_account;
    }


    /**
     * Releases the presenter whenever the page is paused. onFragmentResume issues fresh requests.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        presenter.release();

    }

    /**
     * Runs on every resume, so the header and all data reload each time the page comes back. The
     * broker type is set before any request is made.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        UserSessionManager.setBrokerType(1, true);
        //broker info

        AccountH5ConfigData accountH5ConfigData = MyApplication.getInstance().accountH5ConfigData;
        // Day and night mode differ only in the logo URL and its placeholder; the background
        // colour is the same in both.
        if (MyApplication.isDayMode()) {
            refreshLayout.setBackgroundColor(StockUtils.getColorCompat(R.color.gpn_subject_color));
            if (accountH5ConfigData != null) {
                tvBrokerName.setText(accountH5ConfigData.getTaojinSecuritiesName());
                Glide.with(baseActivity).load(accountH5ConfigData.getTaojinHeadLogoUrl()).placeholder(R.drawable.security_tjz_light).into(ivBrokerLogo);
            }

        } else {
            refreshLayout.setBackgroundColor(StockUtils.getColorCompat(R.color.gpn_subject_color));
            if (accountH5ConfigData != null) {
                tvBrokerName.setText(accountH5ConfigData.getTaojinSecuritiesName());
                Glide.with(baseActivity).load(accountH5ConfigData.getTaojinHeadLogoUrlBlack()).placeholder(R.drawable.security_tjz_dark).into(ivBrokerLogo);
            }

        }


        // Shows the short account id in parentheses, or "--" if it is empty. The data requests use
        // the full id instead.
        String fullAccountId = StockUtils.getAStockAccountId();
        tvFundId.setText(!TextUtils.isEmpty(fullAccountId) ? String.format("(%s)", fullAccountId) : "--");

        requestData();
        requestRiskData();

    }

    /**
     * Dispatches on the entry's type. Type 0 opens its URL, and type 12 opens the search screen
     * with tag 0. Types not listed do nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TjzHSAccountModuleBean.HomeListBean homeListBean = moduleList.get(position);
        switch (homeListBean.getType()) {

            case 0:
                RequestManager2.openWebUrl(homeListBean.getUrl());
                break;
            case 12:
                openStockSearch(0);
                break;
            case 9:
                NewStockCenterActivity.startActivity(baseActivity, true);
                break;

            case 11:
                TradeEntrustRecordListTjzActivity.startActivity(baseActivity, 2);
                break;
            case 1:
                TradeHistoryPositionTjzActivity.startActivity(baseActivity, 2);
                break;
            case 4:
                DailyStatementTJZActivity.openSelf(baseActivity, 2);
                break;
            case 5:
                TjzPwdEntranceActivity.openSelf(baseActivity);
                break;

            case 10:
                TjzAccountMoreActivity.openSelf(baseActivity, 2);
                break;
            default:

                break;
        }
    }

    /**
     * Repeats requestData only; the risk data is not reloaded on pull-to-refresh.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    /**
     * show all account data page
     */
    @Override
    public void showAsset(TjzHSAssetBean tjzAssetBean) {
        finishRefresh();
        if (-2 == tjzAssetBean.getCode()) {
            loginExpired = true;
            AccountActions.logoutTjzAccount(baseActivity, 2, true);
            ToastTool.showToast("\u767b\u5f55\u65f6\u957f\u5931\u6548,\u8bf7\u91cd\u65b0\u767b\u5f55");
            resetState();
            return;
        }
        if (tjzAssetBean.getCode() != 0) {
            loginExpired = false;
            ToastTool.showToast(tjzAssetBean.getMessage());
            showErrView(1);
            return;
        }
        if (tjzAssetBean.getData() == null) {
            return;
        }
        TjzHSAssetBean.DataBean data = tjzAssetBean.getData();
        loginExpired = false;
        // Parses elv into a double for the pager. The text fields are formatted from the original
        // strings.
        equityValue = CommonUtils.parseDouble((data.getElv()));
        stockProfit = data.getStockProfit();
        stockProfitPercent = data.getStockProfitPercent();

        //pass total asset to position pages
        if (positionPresenter != null) {
            positionPresenter.setTotalAsset(equityValue);
        }
        if (!TextUtils.isEmpty(StockUtils.currencyName(data.getCurrency()))) {
            tvCurrency.setText("(" + StockUtils.currencyName(data.getCurrency()) + ")");
        } else {
            tvCurrency.setText("--");
        }
        if (positionPresenter != null) {
            positionPresenter.setHisCount(data.getHisTransCount());
        }
        if (tvAsset != null) {
            tvAsset.setText(CommonUtils.formatNumber(data.getElv()));
        }
        if (tvProfitLoss != null) {
            // Formats the profit as "profit(percent)". For example, profit "12.5" and percent
            // "3.1" become "12.5(3.1)" after formatNumber is applied to each part.
            tvProfitLoss.setText(String.format("%s(%s)", CommonUtils.formatNumber(stockProfit), CommonUtils.formatNumber(stockProfitPercent)));
        }
        if (tvMoney != null) {
            tvMoney.setText(CommonUtils.formatNumber(data.getAf()));
        }
        if (tvMarketValue != null) {
            tvMarketValue.setText(CommonUtils.formatNumber(data.getMarketValue()));
        }
        if (tvCashValue != null) {
            tvCashValue.setText(CommonUtils.formatNumber(data.getCash()));
        }
        if (tvFinanceMoneyValue != null) {
            tvFinanceMoneyValue.setText(CommonUtils.formatNumber(data.getCanWithDraw()));
        }


    }

    /**
     * Both arrow icons toggle the detail panel. The third bound id falls through to default and
     * does nothing.
     */
    @OnClick({R.id.iv_tjz_account_stock_more_info, R.id.iv_tjz_account_stock_expand_up, 2131307930})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tjz_account_stock_more_info:
                expandLayout.toggle();
                break;
            case R.id.iv_tjz_account_stock_expand_up:
                expandLayout.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * Sticky, so a logout posted before registration is still delivered when onFirstVisible
     * registers. Removing it afterwards stops it being replayed on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(TradeLogoutEvent tradeLogoutEvent) {
        clearData();
        EventBus.getDefault().removeStickyEvent(tradeLogoutEvent);
    }

    /**
     * switch to the entrust tab
     */
    public void selectDefaultTab() {
        tabIndex = 1;
        vpPositionContent.post(() -> restoreTabIndex());
    }

    /**
     * Only switches to the second tab; it does not reload any data.
     */
    @Override
    public void refresh() {
        selectDefaultTab();
    }


}
