/*
 * Drives the US-stock brokerage account page: an asset summary with an expandable detail panel, a
 * five-column grid of module entries, and a two-tab pager of positions and orders owned by
 * UsStockListPager. onFirstVisible must run first, because it builds the pager, the tabs and the
 * grid and registers for events. On every resume or pull-to-refresh, requestData asks the
 * AccountPresenter for assets, modules and positions. The replies come back asynchronously, in any
 * order, through showAsset, showHomeList, showPositions and showErrView, which fill the text views
 * and pass data on to the pager. A session-expired reply or a sticky logout event resets the
 * account state.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.us_page.view;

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
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.TradeLogoutEvent;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeEntrustRecordListTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback.AllPageListener;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.adapter.TjzUSPageAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAccountModuleBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.us_page.bean.TjzUSAssetBean;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.DailyStatementTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.hs.contract.LoadingView;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountListener;
import com.talrevel.stock.hkus.account.tjzaccount.us.contract.UsAccountView;
import com.talrevel.stock.hkus.account.tjzaccount.us.pager.UsStockListPager;
import com.talrevel.stock.hkus.account.tjzaccount.presenter.AccountPresenter;
import com.talrevel.stock.hkus.account.tjzaccount.stocklist.us.bean.TjzUSPositionBean;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.view.TjzAccountMoreActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.entrance.view.TjzPwdEntranceActivity;
import com.talrevel.stock.hkus.activity.TradeStockSearchTJZActivity;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.tjz.brokerselect.bean.TjzTradeData;
import com.talrevel.stock.hkus.ui.GpnTabLayout;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.StockUtils;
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
 * 美股账户首页
 *
 */
public class TjzAccountUSStockFragment extends BaseLazyLoadFragment implements UsAccountView, BaseQuickAdapter.OnItemClickListener,
        OnRefreshListener, LoadingView {
    /**
     * Shows the formatted elv value from the asset reply; clearAccountData sets it back to "--".
     */
    @BindView(R.id.tv_tjz_account_stock_total_assets_value)
    TextView tvAsset;
    @BindView(R.id.rv_tjz_account_stock_page_list)
    RecyclerView rvPageList;
    @BindView(R.id.indicator_tjz_account_stock_page)
    GpnTabLayout myIndicator;
    @BindView(R.id.vp_tjz_account_stock_page_content)
    FixHeightViewPager vpPositionContent;
    @BindView(R.id.refresh_tjz_account_stock)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.topView)
    View vTop;

    //***********************展开的布局的item**********************
    @BindView(R.id.expand_layout)
    ExpandableLayout expandLayout;
    @BindView(R.id.tv_tjz_account_stock_can_use_money_value)
    TextView tvMoney;
    @BindView(R.id.tv_tjz_account_stock_profit_loss_value)
    TextView tvProfitLoss;
    @BindView(R.id.tv_tjz_account_stock_expand_market_value)
    TextView tvMarketValue;
    @BindView(R.id.tv_tjz_account_stock_expand_cash_surplus_value)
    TextView tvCashValue;
    @BindView(R.id.tv_tjz_account_stock_expand_finance_money_value)
    TextView tvFinanceMoneyValue;
    @BindView(R.id.tv_tjz_account_stock_currency)
    TextView tvCurrency;
    @BindView(R.id.iv_tjz_account_stock_more_info)
    ImageView ivMoreInfo;


    @BindView(R.id.iv_tjz_account_logo)
    ImageView ivBrokerLogo;
    @BindView(R.id.tv_tjz_account_name)
    TextView tvBrokerName;
    @BindView(R.id.tv_tjz_account_stock_fund_id)
    TextView tvFundId;
    //***********************

    private UsStockListPager presenter;
    /**
     * Constructed with this fragment as its view, so its replies arrive at the show* callbacks
     * below; released on pause, on destroy and on account reset, and reused by the next
     * requestData.
     */
    private UsAccountListener dataPresenter = new AccountPresenter(this);
    private AllPageListener       callback;

    /**
     * Built once in initPageList over moduleList; showHomeList swaps its data with setNewData.
     */
    private TjzUSPageAdapter pageAdapter;
    /**
     * Array index equals the ViewPager page index: 0 is positions, 1 is orders.
     */
    private static final String[]       tabTitles     = {"当前持仓", "当前委托"};
    /**
     * Page index that applySelectedTab applies; values outside the tab list fall back to 0.
     */
    private int                         selectedTab;
    private List<String>                titleList     = new ArrayList<>();
    private List<String>                tabTitleList  = new ArrayList<>();
    /**
     * Backs the module grid and is indexed by onItemClick, so it must stay the same list the
     * adapter shows; showHomeList replaces both together.
     */
    private List<TjzUSAccountModuleBean.HomeListBean> moduleList = new ArrayList<>();

    /**
     * Local copy of the latest positions; showErrView checks its size to decide whether to show
     * the empty view.
     */
    private List<TjzUSPositionBean.DataBean> positionList = new ArrayList<>();
    private List<TjzTradeData.DataBean> tradeList = new ArrayList<>();

    private LinkedHashMap<String, TjzUSPositionBean.DataBean> positionMap      = new LinkedHashMap<>();
    private LinkedHashMap<String,TjzUSPositionBean.DataBean> pendingPositionMap = new LinkedHashMap<>();
    private List<String> tabKeyList   = new ArrayList<>();
    private String       lastValue     = "";
    /**
     * Parsed from elv in showAsset and re-sent to the pager by both showAsset and showPositions,
     * so the pager gets the current value whichever reply lands last; zeroed by resetAccountState.
     */
    private double netAssetValue = 0;
    private String stockProfit         = "";
    private String stockProfitPercent = "";
    private String currencyCode       = "";
    /**
     * True only after an asset reply with code -2; any other asset reply with a code sets it back
     * to false.
     */
    public boolean sessionExpired = false;
    private LinkedHashMap<String, TjzTradeData.DataBean> tradeMap = new LinkedHashMap<>();


    /**
     * Wraps the search type in an ActivityRequestContext for the next activity; the module grid
     * passes 0 for type 12.
     */
    private void openStockSearch(int type) {
        ActivityRequestContext rm = new ActivityRequestContext();
        rm.setType(type);
        baseActivity.moveNextActivity(TradeStockSearchTJZActivity.class, rm);
    }

    /**
     * Every view callback calls this first, so the pull-to-refresh spinner stops whichever reply
     * arrives; the null check covers a reply that arrives while the view is not bound.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Fetches the US risk rate on each resume; success parses the JSON into RiskManageTJZBean and
     * hands it to handleRiskData, and an error leaves the UI unchanged.
     */
    private void loadRiskManage() {
        RequestManager2.loadRiskRateUS(new ApiObserver<String>() {
            @Override
            public void onSuccess(String data) {
                parseData(CommonResolver.fromJson4(data, RiskManageTJZBean.class), bean -> {
                    handleRiskData(bean);
                });
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void handleRiskData(RiskManageTJZBean data) {
        // Runs before the code check, so the loading indicator is cleared even for a null or
        // non-zero-code reply.
        hideLoading();
        if (data == null || data.getCode() != 0) {
            return;
        }
        data.getData();
    }


    /**
     * Fills tabTitleList, whose size applySelectedTab uses as its bound. The two listeners keep
     * indicator and pager in step both ways: a tapped tab moves the pager, and a swiped page moves
     * the tab highlight.
     */
    private void initTabs() {
        tabTitleList.add(tabTitles[0]);
        tabTitleList.add(tabTitles[1]);

        ArrayList<CustomTabEntity> mTabEntities
                = new ArrayList<CustomTabEntity>();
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

    private void initPageList() {
        pageAdapter = new TjzUSPageAdapter(moduleList);
        // Five columns, so seven module entries lay out as a row of five and a row of two.
        rvPageList.setLayoutManager(new GridLayoutManager(baseActivity, 5));
        rvPageList.setAdapter(pageAdapter);
        pageAdapter.setOnItemClickListener(this);
    }

    private void applySelectedTab() {
        // Clamps to a valid page: with two titles, 1 stays 1 while 2 or -1 become 0. Before
        // initTabs the list is empty, so the bound is -1 and any value resets to 0.
        if (selectedTab > tabTitleList.size() - 1 || selectedTab < 0) {
            selectedTab = 0;
        }
        if (vpPositionContent != null) {
            vpPositionContent.setCurrentItem(selectedTab);
        }
    }

    /**
     * The bundle is empty; the fragment takes no arguments.
     */
    public static TjzAccountUSStockFragment newInstance() {
        Bundle bundle   = new Bundle();
        TjzAccountUSStockFragment fragment = new TjzAccountUSStockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Handles the logout event: puts placeholders in the six amount fields and pushes an empty
     * position list to the pager. The currency and fund-id labels are left unchanged.
     */
    private void clearAccountData() {
        setTextOrDefault(tvAsset, "--");
        setTextOrDefault(tvMoney, "--");
        setTextOrDefault(tvProfitLoss, "--");
        setTextOrDefault(tvMarketValue, "--");
        setTextOrDefault(tvCashValue, "--");
        setTextOrDefault(tvFinanceMoneyValue, "--");
        positionList.clear();
        presenter.setPositions(positionList);
    }

    private void setTextOrDefault(TextView textView, String value) {
        if (textView != null) {
            // Null or empty values show as "--".
            textView.setText(TextUtils.isEmpty(value) ? "--" : value);
        }
    }

    /**
     * 获取资产数据成功
     */
    @Override
    public void showAsset(TjzUSAssetBean tjzAssetBean) {
        // The reply code is checked in order: -2 (session expired), then any other non-zero code,
        // then missing data. Only a code-0 reply with data reaches the field updates.
        finishRefresh();
        // Logs out, shows the re-login toast and resets state, returning before any field is
        // written, so the previous figures stay on screen.
        if (-2 == tjzAssetBean.getCode()) {
            sessionExpired = true;
            AccountActions.logoutTjzAccount(baseActivity, 2, true);
            ToastTool.showToast("登录时长失效,请重新登录");
            resetAccountState();
            return;
        }
        if (tjzAssetBean.getCode() != 0) {
            sessionExpired = false;
            ToastTool.showToast(tjzAssetBean.getMessage());
            // showErrView has no case for tag 1, so this call only stops the refresh spinner.
            this.showErrView(1);
            return;
        }
        if (tjzAssetBean.getData() == null) return;
        TjzUSAssetBean.DataBean data = tjzAssetBean.getData();
        sessionExpired = false;
        // Stored so that showPositions can re-send it to the pager later.
        netAssetValue = CommonUtils.parseDouble(data.getElv());
        stockProfit = data.getStockProfit();
        stockProfitPercent = data.getStockProfitPercent();
        if (presenter != null) {
            presenter.setTotalAsset(netAssetValue);
        }
        // An empty currency name shows "--"; otherwise the name is wrapped in parentheses, as
        // "(name)".
        if (!TextUtils.isEmpty(StockUtils.currencyName(data.getCurrency()))) {
            tvCurrency.setText("(" + StockUtils.currencyName(data.getCurrency()) + ")");
        } else {
            tvCurrency.setText("--");
        }
        if (presenter != null) {
            presenter.setHistoryCount(data.getHisTransCount());
        }
        if (tvAsset != null) {
            tvAsset.setText(CommonUtils.formatValue(data.getElv()));
        }
        if (tvProfitLoss != null) {
            // Renders as "profit(percent)", each part passed separately through
            // CommonUtils.formatValue.
            tvProfitLoss.setText(String.format("%s(%s)", CommonUtils.formatValue(stockProfit), CommonUtils.formatValue(stockProfitPercent)));
        }
        if (tvMoney != null) {
            tvMoney.setText(CommonUtils.formatValue(data.getAf()));
        }
        if (tvMarketValue != null) {
            tvMarketValue.setText(CommonUtils.formatValue(data.getMarketValue()));
        }
        if (tvCashValue != null) {
            tvCashValue.setText(CommonUtils.formatValue(data.getCash()));
        }

        if (tvFinanceMoneyValue != null) {
            // This row shows the asset reply's withdrawable amount (getCanWithDraw).
            tvFinanceMoneyValue.setText(CommonUtils.formatValue(data.getCanWithDraw()));
        }
    }

    /**
     * 获取持仓数据成功
     */
    @Override
    public void showPositions(List<TjzUSPositionBean.DataBean> positionList) {
        finishRefresh();
        // Clears before copying, so a null argument leaves the local list empty.
        this.positionList.clear();
        if (positionList != null) {
            this.positionList.addAll(positionList);
        }
        presenter.setPositions(positionList);
        if (presenter != null) {
            // Re-sends the last parsed net asset value with the new positions.
            presenter.setTotalAsset(netAssetValue);
        }
    }

    /**
     * 获取账户各个页面的列表数据成功
     */
    @Override
    public void showHomeList(List<TjzUSAccountModuleBean.HomeListBean> moduleList) {
        finishRefresh();
        // Caches the list so that the next onFirstVisible can seed the grid before the network
        // replies.
        TjzAccountPrefs.setTjzUsAccountPage(moduleList);
        this.moduleList = moduleList;
        if (pageAdapter != null) {
            pageAdapter.setNewData(moduleList);
        }
    }

    /**
     * 用户未登录或者登录过期,资产数据重置
     */
    public void resetAccountState() {
        // Marks the account as logged out in prefs, zeroes the cached figures, collapses the
        // detail panel, empties the pager lists and releases the data presenter. Text views are
        // not touched here; clearAccountData handles those.
        TjzAccountPrefs.setTjzLogin(false);
        netAssetValue = 0;
        stockProfitPercent = "";
        stockProfit = "";
        if (expandLayout != null) {
            expandLayout.collapse();
        }
        presenter.clearLists();
        dataPresenter.release();
    }

    public void setCallback(AllPageListener callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataPresenter.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the register call made at the end of onFirstVisible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFirstVisible() {
        // One-time setup. The order matters: the cached modules must be loaded before initPageList
        // builds the adapter over moduleList, and EventBus registers last because registering
        // immediately delivers any sticky TradeLogoutEvent, whose handler needs presenter to
        // exist.
        super.onFirstVisible();
        //初始化状态栏
        StatusBarUtil.initStatusBar(baseActivity);
        StatusBarUtil.setTopViewHeight(vTop, baseActivity);
        StatusBarUtil.setStatusBarMode(baseActivity);

        // Uses the prefs cache only when it is non-empty; otherwise the grid starts from the empty
        // list until showHomeList replies.
        if (!CommonUtils.isEmptyList(TjzAccountPrefs.getTjzUsAccountPageList())) {
            moduleList = TjzAccountPrefs.getTjzUsAccountPageList();
        }
        // Starts with USD until an asset reply supplies the account's own currency.
        currencyCode = "USD";
        if (!TextUtils.isEmpty(StockUtils.currencyName("USD"))) {
            tvCurrency.setText("(" + StockUtils.currencyName(currencyCode) + ")");
        } else {
            tvCurrency.setText("--");
        }
        expandLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction) {
                // The more-info icon is visible only when the panel is fully collapsed (fraction
                // 0), and hidden during the animation and while expanded.
                ivMoreInfo.setVisibility(expansionFraction == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Only pull-to-refresh is enabled; it reaches onRefresh, which calls requestData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        initTabs();
        initPageList();

        // The pager's adapter uses the child fragment manager, so the position and order pages are
        // nested inside this fragment.
        presenter = new UsStockListPager(vpPositionContent);
        presenter.setupAdapter(getChildFragmentManager());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pausing drops the presenter's work; onFragmentResume requests everything again.
        dataPresenter.release();
    }

    @Override
    public void onFragmentResume() {
        // Runs on each resume: sets broker type 1, loads the broker name and logo from the
        // app-wide H5 config, shows the account id, then starts the data and risk requests.
        super.onFragmentResume();
        UserSessionManager.setBrokerType(1, true);
        AccountH5ConfigData configData = MyApplication.getInstance().accountH5ConfigData;
        // Both branches set the same background; they differ only in the logo URL and the light or
        // dark placeholder.
        if (MyApplication.isDayMode()) {
            refreshLayout.setBackgroundColor(StockUtils.getColorCompat(R.color.gpn_subject_color));
            if (configData != null) {
                tvBrokerName.setText(configData.getTaojinSecuritiesName());
                Glide.with(baseActivity)
                        .load(configData.getTaojinHeadLogoUrl())
                        .placeholder(R.drawable.security_tjz_light)
                        .into(ivBrokerLogo);
            }
        } else {
            refreshLayout.setBackgroundColor(StockUtils.getColorCompat(R.color.gpn_subject_color));
            if (configData != null) {
                tvBrokerName.setText(configData.getTaojinSecuritiesName());
                Glide.with(baseActivity)
                        .load(configData.getTaojinHeadLogoUrlBlack())
                        .placeholder(R.drawable.security_tjz_dark)
                        .into(ivBrokerLogo);
            }
        }
        String accountId = StockUtils.getUsAccountId();
        // An id "123" shows as "(123)"; an empty id shows "--".
        tvFundId.setText(!TextUtils.isEmpty(accountId) ? String.format("(%s)", accountId) : "--");
        requestData();
        loadRiskManage();
    }

    /**
     * 顶部模块点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The action depends on the entry's type: 0 opens its URL, and 1, 4, 5, 9, 10, 11 and 12
        // open fixed screens. Any other type is ignored.
        TjzUSAccountModuleBean.HomeListBean accountEntryBean = moduleList.get(position);
        switch (accountEntryBean.getType()) {
            case 0:
                RequestManager2.openWebUrl(accountEntryBean.getUrl());
                break;
            case 1:
                TradeHistoryPositionTjzActivity.startActivity(baseActivity, 1);
                break;
            case 4://对账单
                DailyStatementTJZActivity.openSelf(baseActivity, 1);
                break;
            case 5://交易密码管理
                TjzPwdEntranceActivity.openSelf(baseActivity);
                break;
            case 9://新股申购
                NewStockCenterActivity.startActivity(baseActivity, true);
                break;
            case 10://更多
                TjzAccountMoreActivity.openSelf(baseActivity, 1);
                break;
            case 11://委托记录
                TradeEntrustRecordListTjzActivity.startActivity(baseActivity, 1);
                break;
            case 12://搜索股票
                openStockSearch(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Re-requests everything; the spinner stops when the replies call finishRefresh.
        requestData();
    }

    /**
     * Sticky, so a logout posted before this fragment registered is still delivered on
     * registration; removing the event afterwards stops it from being delivered again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogOut(TradeLogoutEvent event) {
        clearAccountData();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The two named icons toggle the detail panel; any other bound id falls to the default branch
     * and does nothing.
     */
    @OnClick({R.id.iv_tjz_account_stock_more_info, R.id.iv_tjz_account_stock_expand_up, 2131307930})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tjz_account_stock_expand_up:
            case R.id.iv_tjz_account_stock_more_info:
                expandLayout.toggle();
                break;
            default:
                break;
        }
    }

    /**
     * 默认进来的界面
     */
    public void selectDefaultTab() {
        // Selects the second tab (orders). post delays the switch to a later turn of the main
        // thread, after the pager's pending work.
        selectedTab = 1;
        vpPositionContent.post(() -> applySelectedTab());
    }

    @Override
    public void updateViewData(int requestID, String result, String exField) {
    }

    /**
     * 请求数据
     */
    @Override
    public void requestData() {
        // The three presenter requests run independently, and their replies may arrive in any
        // order; each reply callback handles its own part of the page.
        dataPresenter.requestAsset();
        dataPresenter.requestAccountPage();
        dataPresenter.requestPositions(StockUtils.getUsFullAccountId());//美股账户

        RequestManager2.loadOpenStatus(new OpenAccountCallback() {
            @Override
            public void onStart() {
                // The helper is notified of start and failure; onFinish does nothing.
                OpenAccountCallbackHelper.notifyStart(this);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDataLoaded(OpenAccountBaseData data) {
                // Acts only when the reply has data, the audit status is not 9 and the user is
                // logged in. A net status of 1 then clears the stored account data and logs out
                // with arguments 1 and true.
                if (data != null && data.getData() != null && data.getData().getTaojinKhAuditStatus() != 9 && UserSessionManager.isLogin()) {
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

        // The order list is refreshed through the pager, not through dataPresenter.
        presenter.refreshEntrustList();
    }

    /**
     * 错误界面
     */
    @Override
    public void showErrView(int tag) {
        finishRefresh();
        // Tags 5 and 6 show the pager's request-error view. Tag 7 shows the empty view only when
        // no positions are held locally. Any other tag just stops the refresh.
        switch (tag) {
            case 5:
            case 6:
                presenter.showPositionRequestErrorView();
                break;
            case 7:
                if (positionList.size() <= 0) presenter.showPositionEmptyView();
                break;
        }
    }

    @Override
    public void refresh() {
        // Delegates to selectDefaultTab, which jumps to the orders tab.
        selectDefaultTab();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tjz_us_account;
    }
}
