/*
 * Fragment that shows one brokerage account's asset summary, a grid of function shortcuts, and two
 * pager tabs for current positions and current entrusts. It sets up its views once in
 * onFirstVisible. Each onFragmentResume fills in the header, then calls requestData and
 * loadRiskData. The presenter sends its results back through showAsset, showPositions,
 * showHomeList and showErrView. The net asset value and the position list are cached here and
 * passed on to positionPanel. positionPanel is created only in onFirstVisible, so any method that
 * touches it expects that method to have run.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.view;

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
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.TradeLogoutEvent;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeEntrustRecordListTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback.AllPageListener;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.adapter.TjzPageAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.hk_page.bean.TjzAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.DailyStatementTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.hk.contract.HkAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.hk.presenter.HkAccountPresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.hk.view.HkStockListPager;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.LoadingView;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean.TjzPositionBean;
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
 * Acts as the presenter's view, so the presenter's results come back into the show methods. It
 * also handles grid item clicks and pull-to-refresh.
 */
public class TjzAccountStockFragment extends BaseLazyLoadFragment implements HkAccountView, BaseQuickAdapter.OnItemClickListener, OnRefreshListener, LoadingView {

    //头部
    @BindView(R.id.tv_tjz_account_name)
    TextView tvBrokerName;
    @BindView(R.id.iv_tjz_account_logo)
    ImageView ivBrokerLogo;
    @BindView(R.id.tv_tjz_account_stock_fund_id)
    TextView tvFundId;
    //资产详情
    @BindView(R.id.expand_layout)
    ExpandableLayout expandLayout;
    @BindView(R.id.iv_tjz_account_stock_more_info)
    ImageView ivMoreInfo;
    @BindView(R.id.tv_tjz_account_stock_total_assets_value)
    TextView tvAsset;
    @BindView(R.id.tv_tjz_account_stock_profit_loss_value)
    TextView tvProfitLoss;
    @BindView(R.id.tv_tjz_account_stock_can_use_money_value)
    TextView tvMoney;
    @BindView(R.id.tv_tjz_account_stock_expand_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_tjz_account_stock_expand_cash_surplus_value)
    TextView tvCashValue;
    @BindView(R.id.tv_tjz_account_stock_expand_finance_money_value)
    TextView tvFinanceMoneyValue;
    @BindView(R.id.tv_tjz_account_stock_currency)
    TextView tvCurrency;
    //功能列表
    @BindView(R.id.rv_tjz_account_stock_page_list)
    RecyclerView rvPageList;
    @BindView(R.id.indicator_tjz_account_stock_page)
    GpnTabLayout myIndicator;
    //刷新
    @BindView(R.id.refresh_tjz_account_stock)
    SmartRefreshLayout refreshLayout;
    //TAB页
    @BindView(R.id.vp_tjz_account_stock_page_content)
    FixHeightViewPager vpPositionContent;
    //顶部状态栏
    @BindView(R.id.topView)
    View vTop;
    /**
     * Wraps the position/entrust view pager and its child fragments. Created in onFirstVisible and
     * attached with the child fragment manager.
     */
    private HkStockListPager positionPanel;

    /**
     * Built in the constructor with this fragment as its view. Pending requests are cancelled on
     * pause, on destroy and on account reset.
     */
    private HkAccountPresenter presenter;

    /**
     * Array order matches the pager page indexes: 0 is positions, 1 is entrusts. selectEntrustTab
     * relies on index 1.
     */
    private static final String[] TAB_TITLES = new String[]{
            "当前持仓",
            "当前委托",
    };
    private TjzPageAdapter pageAdapter;
    private List<String> tabTitleList = new ArrayList<>();
    private List<TjzAccountModuleBean.HomeListBean> moduleList = new ArrayList<>();
    private List<TjzPositionBean.DataBean> positionList = new ArrayList<>();
    private List<TjzTradeData.DataBean> entrustList = new ArrayList<>();
    private AllPageListener tabCallback;
    /**
     * Tab index that restoreSelectedTab applies. It is set to 1 by selectEntrustTab and reset to 0
     * when out of range.
     */
    private int pendingTabIndex = 0;

    private LinkedHashMap<String, TjzPositionBean.DataBean> positionMap = new LinkedHashMap<>();

    private LinkedHashMap<String, TjzPositionBean.DataBean> positionCache = new LinkedHashMap<>();

    private LinkedHashMap<String, TjzTradeData.DataBean> entrustMap = new LinkedHashMap<>();


    public TjzAccountStockFragment() {
        this.presenter = new HkAccountPresenterImpl(this);
    }

    /**
     * Puts the code into an ActivityRequestContext as its type and opens the stock search screen
     * through the hosting activity.
     */
    private void openStockSearch(int code) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setType(code);
        baseActivity.moveNextActivity(TradeStockSearchTJZActivity.class, context);
    }

    /**
     * Guarded because presenter callbacks can arrive when the refresh layout is not bound.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
    /**
     * Asks for the risk rate of the full fund account id. The JSON reply is parsed into
     * RiskManageTJZBean and handed to applyRiskData. Errors are ignored.
     */
    private void loadRiskData() {
        RequestManager2.loadRiskRateTjz(new ApiObserver<String>() {

            @Override
            public void onSuccess(String str) {
                parseData(CommonResolver.fromJson4(str, RiskManageTJZBean.class),
                        riskBean -> {
                            applyRiskData(riskBean);
                        });
            }

            @Override
            public void onError(Throwable e) {
            }

            // The loading view is hidden before the code check, so it also goes away when the bean
            // is null or reports a nonzero code.
            private void applyRiskData(RiskManageTJZBean riskBean) {
                TjzAccountStockFragment.this.hideLoading();
                if (riskBean == null || riskBean.getCode() != 0) {
                    return;
                }
                riskBean.getData();
            }
        }, StockUtils.getFullFundAccountId2());
    }
    /**
     * 私有数据
     */
    private double netAssetValue = 0.00;
    private String stockProfit = "";//持仓参考盈亏
    private String stockProfitPercent = "";//参考比例
    private String currency = "";


    /**
     * Appends both titles to tabTitleList and links the indicator and the pager both ways: picking
     * a tab moves the pager, and swiping a page moves the tab. Because it appends, it must run
     * only once, as onFirstVisible does.
     */
    private void setupTabs() {
        tabTitleList.add(TAB_TITLES[0]);
        tabTitleList.add(TAB_TITLES[1]);

        //tab
        ArrayList<CustomTabEntity> modeTitles = new ArrayList<>();
        modeTitles.add(new TabEntity(TAB_TITLES[0]));
        modeTitles.add(new TabEntity(TAB_TITLES[1]));

        myIndicator.setTabData(modeTitles);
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
     * Lays out the shortcuts in five columns. onItemClick reads moduleList by adapter position, so
     * moduleList must stay the same list the adapter shows.
     */
    private void setupModuleList() {
        pageAdapter = new TjzPageAdapter(moduleList);
        rvPageList.setLayoutManager(new GridLayoutManager(baseActivity, 5));
        rvPageList.setAdapter(pageAdapter);
        pageAdapter.setOnItemClickListener(this);

    }

    /**
     * The expand icon shows only when the detail panel is fully collapsed. Any fraction above 0,
     * such as 0.5 mid-animation, hides it.
     */
    private void updateMoreInfoVisibility(float expansionFraction) {
        ivMoreInfo.setVisibility(expansionFraction == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clamps pendingTabIndex to the title list. With two titles, index 1 is kept and index 2
     * becomes 0. With no titles, size minus one is -1, so every index becomes 0.
     */
    private void restoreSelectedTab() {
        if (pendingTabIndex > tabTitleList.size() - 1 || pendingTabIndex < 0) {
            pendingTabIndex = 0;
        }
        if (vpPositionContent != null) {
            vpPositionContent.setCurrentItem(pendingTabIndex);
        }
    }

    /**
     * Arguments are an empty Bundle, so the fragment reads nothing from them.
     */
    public static TjzAccountStockFragment newInstance() {
        Bundle args = new Bundle();
        TjzAccountStockFragment fragment = new TjzAccountStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tjz_account;
    }

    /**
     * Puts dashes in the six amount fields and pushes an empty position list to the panel. The
     * currency label and the cached profit strings are left as they were.
     */
    private void clearAccountData() {
        setTextOrDash(tvAsset, "--");
        setTextOrDash(tvMoney, "--");
        setTextOrDash(tvProfitLoss, "--");
        setTextOrDash(tvMarketValue, "--");
        setTextOrDash(tvCashValue, "--");
        setTextOrDash(tvFinanceMoneyValue, "--");
        positionList.clear();
        positionPanel.updatePositions(positionList);
    }

    /**
     * Skips views that are not bound, and shows "--" for null or empty text.
     */
    private void setTextOrDash(TextView textView, String value) {
        if (textView == null) {
            return;
        }
        textView.setText(TextUtils.isEmpty(value) ? "--" : value);
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

    /**
     * Set true only when the asset reply has code -2. Set false on any other nonzero code or when
     * data arrives. It stays unchanged when the code is 0 but the data is null.
     */
    public boolean sessionExpired = false;

    /**
     * Code -2 logs the account out, shows a toast and resets the state. Any other nonzero code
     * shows the server message and calls showErrView(1). That matches no error branch there, so it
     * only stops the refresh. Code 0 with data caches the values and fills every label.
     */
    @Override
    public void showAsset(TjzAssetBean tjzAssetBean) {
        finishRefresh();

        if (-2 == tjzAssetBean.getCode()){
            sessionExpired = true;
            AccountActions.logoutTjzAccount(baseActivity, 2, true);
            ToastTool.showToast("登录时长失效,请重新登录");
            resetAccountState();
            return;
        }
        if (tjzAssetBean.getCode() != 0) {
            sessionExpired = false;
            ToastTool.showToast(tjzAssetBean.getMessage());
            showErrView(1);
            return;
        }

        if (tjzAssetBean.getData() == null) return;

        TjzAssetBean.DataBean assetBean = tjzAssetBean.getData();
        sessionExpired = false;
        // Kept as a double so showPositions can hand the same total to the panel again after the
        // positions reload.
        this.netAssetValue = CommonUtils.parseDouble(assetBean.getElv());
        this.stockProfit = assetBean.getStockProfit();
        this.stockProfitPercent = assetBean.getStockProfitPercent();
        //更新总资产
        if (positionPanel != null) {
            positionPanel.setTotalAsset(netAssetValue);
        }

        // If the currency name is empty the label is a bare "--". Otherwise the name is wrapped in
        // parentheses.
        if (!TextUtils.isEmpty(StockUtils.currencyName(assetBean.getCurrency()))){
            tvCurrency.setText("(" + StockUtils.currencyName(assetBean.getCurrency())+ ")");
        } else {
            tvCurrency.setText("--");
        }
        //更新历史数量
        if (positionPanel != null) {
            positionPanel.setHisCount(assetBean.getHisTransCount());
        }
        if (tvAsset != null) {
            tvAsset.setText(CommonUtils.formatNumber(assetBean.getElv()));
        }
        if (tvProfitLoss != null) {
            // Shows profit followed by the percentage in parentheses, each run through
            // formatNumber, for example "value(percent)".
            tvProfitLoss.setText(String.format("%s(%s)", CommonUtils.formatNumber(stockProfit), CommonUtils.formatNumber(stockProfitPercent)));
        }
        if (tvMoney != null) {
            tvMoney.setText(CommonUtils.formatNumber(assetBean.getAf()));
        }
        if (tvMarketValue != null) {
            tvMarketValue.setText(CommonUtils.formatNumber(assetBean.getMarketValue()));
        }
        if (tvCashValue != null) {
            tvCashValue.setText(CommonUtils.formatNumber(assetBean.getCash()));
        }
        if (tvFinanceMoneyValue != null) {
            tvFinanceMoneyValue.setText(CommonUtils.formatNumber(assetBean.getCanWithDraw()));
        }
    }

    /**
     * Copies the data into positionList, which showErrView uses to decide whether a first-page
     * error should replace the list. The panel gets the list that was passed in, then the cached
     * total asset again.
     */
    @Override
    public void showPositions(List<TjzPositionBean.DataBean> data) {
        finishRefresh();
        positionList.clear();
        if (data != null) {
            positionList.addAll(data);
        }
        positionPanel.updatePositions(data);
        if (positionPanel != null) {
            positionPanel.setTotalAsset(netAssetValue);
        }
    }

    /**
     * Saves the list to prefs so onFirstVisible can show it before the next reply arrives.
     * Replacing moduleList keeps onItemClick indexing the same list the adapter holds.
     */
    @Override
    public void showHomeList(List<TjzAccountModuleBean.HomeListBean> homeList) {
        finishRefresh();
        TjzAccountPrefs.setTjzAccountPage(homeList);
        moduleList = homeList;
        if (pageAdapter != null) {
            pageAdapter.setNewData(homeList);
        }
    }

    /**
     * Marks the account logged out in prefs, zeroes the cached values, collapses the detail panel
     * and refreshes the panel lists. Pending requests are cancelled last so late replies do not
     * refill the screen.
     */
    public void resetAccountState() {
        TjzAccountPrefs.setTjzLogin(false);
        netAssetValue = 0;
        stockProfitPercent = "";
        stockProfit = "";
        if (expandLayout != null) {
            expandLayout.collapse();
        }
        positionPanel.refreshLists();
        presenter.cancelRequests();
    }

    /**
     * Cancelled here as well as on pause, so no presenter callback reaches this fragment after it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancelRequests();
    }

    /**
     * Pairs with the register call at the end of onFirstVisible.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and on the main thread, so a logout posted earlier is still delivered when this
     * fragment registers. Removing the sticky event stops it from being delivered again on a later
     * register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(TradeLogoutEvent event) {
        clearAccountData();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Order matters here. Cached modules are restored before setupModuleList so the adapter starts
     * with them. positionPanel is created before the register call, because a sticky logout event
     * can be delivered during registration and clearAccountData uses the panel.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        //设置沉浸式
        StatusBarUtil.initStatusBar(baseActivity);
        StatusBarUtil.fitTopView(vTop, baseActivity);
        StatusBarUtil.applyStatusBarStyle(baseActivity);

        // Cached shortcut list from the last showHomeList, used only when it is not empty.
        if (!CommonUtils.isEmptyList(TjzAccountPrefs.getTjzAccountPageList())) {
            moduleList = TjzAccountPrefs.getTjzAccountPageList();
        }

        // Default label until showAsset reports the account currency.
        currency = "HKD";
        tvCurrency.setText("(" + StockUtils.currencyName(currency)+ ")");

        expandLayout.setOnExpansionUpdateListener(expansionFraction -> updateMoreInfoVisibility(expansionFraction));

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        setupTabs();
        setupModuleList();

        positionPanel = new HkStockListPager(vpPositionContent);
        positionPanel.attachPager(getChildFragmentManager());

        EventBus.getDefault().register(this);
    }

    /**
     * Stops pending requests while the fragment is hidden. onFragmentResume requests everything
     * again.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        presenter.cancelRequests();
    }

    /**
     * Runs only while the hosting activity is alive. Sets the broker type, picks the light or dark
     * logo URL and placeholder for the day or night theme, and shows the fund id as "(id)" or
     * "--". It then reloads all account data and the risk rate.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (baseActivity != null && !baseActivity.isDestroyed() && !baseActivity.isFinishing()) {
            UserSessionManager.setBrokerType(1, true);
            AccountH5ConfigData accountH5ConfigData = MyApplication.getInstance().accountH5ConfigData;

            if (MyApplication.isDayMode()) {
                refreshLayout.setBackgroundColor(StockUtils.getColorCompat(R.color.gpn_subject_color));
                if (accountH5ConfigData != null) {
                    tvBrokerName.setText(accountH5ConfigData.getTaojinSecuritiesName());
                    Glide.with(baseActivity)
                            .load(accountH5ConfigData.getTaojinHeadLogoUrl())
                            .placeholder(R.drawable.security_tjz_light)
                            .into(ivBrokerLogo);
                }

            } else {
                refreshLayout.setBackgroundColor(StockUtils.getColorCompat(R.color.gpn_subject_color));
                if (accountH5ConfigData != null) {
                    tvBrokerName.setText(accountH5ConfigData.getTaojinSecuritiesName());
                    Glide.with(baseActivity)
                            .load(accountH5ConfigData.getTaojinHeadLogoUrlBlack())
                            .placeholder(R.drawable.security_tjz_dark)
                            .into(ivBrokerLogo);
                }
            }
            // An empty account id shows "--" instead of empty parentheses.
            String fullAccount = StockUtils.getFundAccountId();
            tvFundId.setText(!TextUtils.isEmpty(fullAccount) ? String.format("(%s)", fullAccount) : "--");
            requestData();
            loadRiskData();
        }
    }

    /**
     * Routes a tapped shortcut by its type code: 0 opens a web URL, 1 history positions, 4
     * statements, 5 trade password, 9 new stock center, 10 more, 11 entrust records and 12 search.
     * Any other type does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        TjzAccountModuleBean.HomeListBean moduleBean = moduleList.get(position);

        switch (moduleBean.getType()) {
            case 0:
                //网页
                RequestManager2.openWebUrl(moduleBean.getUrl());
                break;
            case 1:
                //历史持仓
                TradeHistoryPositionTjzActivity.startActivity(baseActivity, 0);
                break;
            case 4:
                //结算单
                DailyStatementTJZActivity.openSelf(baseActivity, 0);
                break;
            case 5:
                //交易密码管理
                TjzPwdEntranceActivity.openSelf(baseActivity);
                break;
            case 9:
                //新股中心
                NewStockCenterActivity.startActivity(baseActivity, true);
                break;
            case 10:
                //更多
                TjzAccountMoreActivity.openSelf(baseActivity, 0);
                break;
            case 11:
                //委托记录
                TradeEntrustRecordListTjzActivity.startActivity(baseActivity, 0);
                break;
            case 12:
                //搜索
                openStockSearch(0);
                break;

        }
    }

    /**
     * Pull-to-refresh reloads the account data only, not the risk rate.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    /**
     * Both the expand icon and the collapse icon toggle the detail panel. A tap on the profit-loss
     * label has no action.
     */
    @OnClick({R.id.iv_tjz_account_stock_more_info, R.id.iv_tjz_account_stock_expand_up, R.id.tv_tjz_account_stock_profit_loss})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tjz_account_stock_more_info:
                expandLayout.toggle();
                break;
            case R.id.iv_tjz_account_stock_expand_up:
                expandLayout.toggle();
                break;
            case R.id.tv_tjz_account_stock_profit_loss:

                break;
        }
    }

    public void setTabCallback(AllPageListener tabCallback) {
        this.tabCallback = tabCallback;
    }


    /**
     * Posted to the pager so the tab switch runs on the next UI loop pass, after the pager's
     * pending work. restoreSelectedTab then clamps the index.
     */
    public void selectEntrustTab() {
        pendingTabIndex = 1;
        vpPositionContent.post(() -> {
            restoreSelectedTab();
        });
    }

    /**
     * Requests the asset, the shortcut list and the positions for the full fund account id. It
     * checks the account-opening status and reloads the panel's second page.
     */
    @Override
    public void requestData() {
        presenter.requestAsset();
        presenter.requestAccountPage();
        presenter.requestPositions(StockUtils.getFullFundAccountId2());

        RequestManager2.loadOpenStatus(new OpenAccountCallback() {
            @Override
            public void onStart() {
               // Start and failure are reported to OpenAccountCallbackHelper. onFinish does
               // nothing.
               OpenAccountCallbackHelper.notifyStart(this);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDataLoaded(OpenAccountBaseData data) {

                // No action when the audit status is 9 or the user is not logged in. Otherwise a
                // net status of 1 clears the stored account data and logs the account out.
                if (data != null && data.getData() != null) {
                    if (data.getData().getTaojinKhAuditStatus() == 9 || !UserSessionManager.isLogin()) {
                        return;
                    }
                    if (data.getData().getNetStatus() == 1) {
                        TjzAccountPrefs.setTjzAccountData(null);
                        AccountActions.logoutTjzAccount(baseActivity, 1, true);
                    }
                }
            }

            @Override
            public void onFailed() {
                OpenAccountCallbackHelper.notifyFinish(this);
            }
        }, false);
        positionPanel.reloadSecondPage();
    }

    /**
     * Types 5 and 6 show the second-page error. Type 7 shows the first-page error only when no
     * positions are cached, so a failed refresh keeps the last list on screen. Other types only
     * stop the refresh.
     */
    @Override
    public void showErrView(int type) {
        //刷新停
        finishRefresh();
        //加载失败

        if (type == 5 || type == 6) {
            //第2页失败
            positionPanel.showSecondErrView();
        } else if (type == 7) {
            if (positionList.size() <= 0) {//第一页
                positionPanel.showFirstErrView();
            }
        }

    }

    /**
     * A refresh request from outside switches the pager to the entrust tab.
     */
    @Override
    public void refresh() {
        selectEntrustTab();
    }

}
