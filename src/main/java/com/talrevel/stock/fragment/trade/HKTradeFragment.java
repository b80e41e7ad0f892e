/*
 * Builds and refreshes a brokerage account screen with a header of totals, an HKD/USD/CNY currency
 * popup, a row of shortcut operations, an asset grid, a gift-position list and a three-tab pager
 * of child fragments for positions, entrusted orders and condition orders. Resume,
 * pull-to-refresh, reconnect and currency changes all go through requestData, which queues request
 * 533 for the selected currency code. updateViewData routes each response by tag and request ID to
 * a parser, and onAccountLoaded then binds every section from one ForeignAccountAllData object.
 * That object stays in accountData, so click handling reads the last loaded account. Host
 * navigation is passed out through TradeCallback.
 */
package com.talrevel.stock.fragment.trade;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeForeignRecordActivity;
import com.talrevel.stock.TradeForeignStockSearchActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.AccessData;
import com.talrevel.stock.data.entity.AssetBottomData;
import com.talrevel.stock.data.entity.ForeignAccountAllData;
import com.talrevel.stock.data.entity.GivePositionListBean;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.fragment.trade.adapter.AssetAdapter;
import com.talrevel.stock.fragment.trade.adapter.GivePositionAdapter;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.ui.component.FixHeightViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Most views are looked up in onFirstVisible rather than initView, so nearly every view field
 * stays null until the fragment first becomes visible, and binding methods must not run before
 * that.
 */
public class HKTradeFragment extends BaseLazyLoadFragment {

    private LinearLayout warnLayout;
    private TextView closeTitleText;

    /**
     * Only seeds the AssetAdapter when it is created; later asset updates go through
     * assetAdapter.updateData, not through this list.
     */
    List<AssetBottomData> assets = new ArrayList<>();
    AssetAdapter assetAdapter;
    private TextView accountIdText;
    private TextView hkCurrencyText;
    private TextView usCurrencyText;
    private TextView cnyCurrencyText;
    private TextView currencyText;
    private TextView totalValueText;
    private TextView profitText;
    private TextView marketValueText;
    private TextView buyPowerText;
    private TextView restText;
    private RelativeLayout restLayout;
    private ImageView warningImage;
    private ImageView restImage;
    /**
     * Assigned in initHeaderViews; initAssetList does nothing if the layout has no view with this
     * id.
     */
    RecyclerView assetList;
    private RecyclerView horizontalOperationList;
    private LinearLayout simulateActivityButton;
    private TextView advertisingTitle;
    private TextView simulateText;
    private TextView activityText;
    private ImageView expandArrow;
    private ExpandableLayout expandableLayout;
    private LinearLayout givePositionLayout;
    private RecyclerView givePositionRecyclerView;
    private ImageView openImage;
    private SmartRefreshLayout refreshLayout;

    private ImageView backImage;
    private ConstraintLayout accountLayout;
    /**
     * Latest parsed account response, or null before the first load or after a response that
     * parsed to null; the click listener reads it for state type, URLs and ad entries.
     */
    private ForeignAccountAllData accountData;
    private TradeOperationAdapter operationAdapter;
    private HKPositionDayTreasureFragment positionFragment;
    private HKEntrustAConditionFragment conditionFragment;
    private HKEntrustAConditionFragment entrustFragment;

    private FixHeightViewPager positionViewPager;

    private TabSegment tabSegment;
    /**
     * Pager pages in fixed order: index 0 positions, 1 entrusts, 2 condition orders, which
     * bindTabData and the tab listener both rely on.
     */
    private ArrayList<Fragment> fragments;

    private PopupWindow currencyPopup;
    /**
     * Parallel arrays indexed by currencyIndex, so index 1 gives label "    美元" and code "USD";
     * both must keep the same length and order as the three popup items.
     */
    private String[] currencyLabels = {"    港币", "    美元", "人民币"};
    private String[] currencyCodes = {"HKD", "USD", "CNY"};
    /**
     * Always 0, 1 or 2; restored from ForeignTradeManager in initCurrencyPopup and written back on
     * every selectCurrency.
     */
    private int currencyIndex = 0;
    /**
     * Copied from the account in bindAccountData; values "0", "1" and "2" each pick a different
     * remaining-funds display in updateRestStatus.
     */
    private String accountStateType;

    /**
     * First entry of the request 804 ad list; stays null when that list is empty, and then the
     * open image click does nothing.
     */
    private ADLinkData openAdData;
    /**
     * Filled with exactly three entries in initPositionFragments; bindTabData later replaces them
     * with set(0..2), which fails if that setup has not run.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * True until the first account bind restores the tab from the tabIndex argument;
     * onFirstVisible also passes it to showLoading.
     */
    private boolean needSetTab = true;

    /**
     * Both flags are overwritten from the arguments in onCreate; these initial values match the
     * defaults used there.
     */
    private boolean canChangeBroker = true;
    private boolean needGoneTitle = false;
    private TradeCallback tradeCallback;

    /**
     * Every use of the callback checks for null, so without a host callback, back, broker-change
     * and open-account actions do nothing.
     */
    public void setTradeCallback(TradeCallback tradeCallback) {
        this.tradeCallback = tradeCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hk_trade_fragment;
    }

    @Override
    protected void initView(View view) {
        // With the title hidden the top space collapses; otherwise it becomes status bar height
        // plus 45dp so content clears the status bar.
        View pager_top_space = view.findViewById(R.id.topSpace);
        if (needGoneTitle) {
            pager_top_space.setVisibility(View.GONE);
        } else {
            pager_top_space.setVisibility(View.VISIBLE);
            setStatusBarPaddingAndHeight(pager_top_space);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being created through newInstance; with no arguments Bundle,
        // getBoolean would be called on null.
        Bundle arguments = getArguments();
        canChangeBroker = arguments.getBoolean("canChangeBroker", true);
        needGoneTitle = arguments.getBoolean("isNeedGoneTitle", false);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // initHeaderViews must come first because it assigns refreshLayout, currencyText,
        // expandArrow and the other fields that the later init calls and selectCurrency use.
        initHeaderViews(rootView);
        initAssetList();
        initPositionViewPager(rootView);
        initOperationList(rootView);
        initCurrencyPopup();
        setHkBackground();
        requestAdData();
        setTipView(refreshLayout);
        getTipsHelper().showLoading(needSetTab);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // On pause, stopRefresh gets "0" here, while onAccountLoaded passes the account's own
        // autoRefresh value; any pull-to-refresh in progress is also ended as successful.
        if (baseActivity != null) {
            baseActivity.stopRefresh("0");
        }
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Refetches the account on every resume with the currently selected currency code.
        requestData();

        // When the stored broker type is 1, the host is told through onNeedOpenAccount on each
        // resume, after the refetch is queued.
        if (1 == UserSessionManager.getBrokerType() && tradeCallback != null) {
            tradeCallback.onNeedOpenAccount();
        }
    }

    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
        if (isConnected) {
            requestData();
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        // Sends the code for the current currency index, for example index 2 sends "CNY".
        requestAccountData(currencyCodes[currencyIndex]);
    }


    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        // Errors only stop the refresh spinner with failure and hide loading; there is no retry,
        // and previously bound data stays on screen.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // A response with ID 784 triggers a fresh account request; the check comes before the tag
        // test, so it applies whatever the tag is.
        if (requestID == 784) {
            requestData();
        }
        // Both requests this fragment sends use the tag "account", so the request ID picks the
        // parser: 533 for the account, 804 for the open ad.
        if ("account".equals(tag)) {
            if (requestID == 533) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                // The refresh spinner is stopped before parsing, so it ends even when the parsed
                // account is null.
                parseData(TradeForeignDataParseUtil.getAccountData(resultStr), this::onAccountLoaded);
            } else if (requestID == 804) {
                parseData(CommonResolver.fromJson4(resultStr, ADLinkData.class), this::onOpenAdLoaded);
            }
        }
    }

    /**
     * The tabIndex, canChangeBroker and isNeedGoneTitle values stored here are read back in
     * onCreate and restoreTab.
     */
    public static HKTradeFragment newInstance(int tabIndex, boolean isNeedGoneTitle, boolean canChangeBroker) {
        Bundle bundle = new Bundle();
        HKTradeFragment hkTradeFragment = new HKTradeFragment();
        bundle.putString("tag", "HKTradeFragment");
        bundle.putInt("tabIndex", tabIndex);
        bundle.putBoolean("canChangeBroker", canChangeBroker);
        bundle.putBoolean("isNeedGoneTitle", isNeedGoneTitle);
        hkTradeFragment.setArguments(bundle);
        hkTradeFragment.setInflateLazy(true);
        return hkTradeFragment;
    }

    private void onAccountLoaded(ForeignAccountAllData foreignAccountAllData) {
        // The field is assigned even when null, so a null response clears accountData; loading is
        // hidden either way, but binding is skipped.
        accountData = foreignAccountAllData;
        hideLoading();
        if (accountData != null) {
            // bindGivePositions reads the accountData field rather than a parameter, which is why
            // the field is assigned before any binding step.
            bindGivePositions();
            bindAccountData(accountData);
            bindTabData(accountData);
            bindWarnLayout();
            baseActivity.stopRefresh(accountData.getAutoRefresh());
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
            bindAdData(accountData);

        }
    }

    private void bindAccountData(ForeignAccountAllData accountData) {
        // The fund account is inserted into the fixed broker label, for example account 12345
        // shows "示例券商 (12345)".
        accountIdText.setText(String.format("示例券商 (%s)", accountData.getFundAccount()));
        accountStateType = accountData.getAccountStateType();

        totalValueText.setText(StockDisplayUtils.emptyToDash(accountData.getTotalValue()));
        // Profit and profit rate are joined into one string such as "120.50  (3.20%)"; unlike the
        // other totals, no dash is substituted for empty values.
        profitText.setText(String.format("%s  (%s)", accountData.getTotalProfit(), accountData.getTotalProfitRate()));
        marketValueText.setText(StockDisplayUtils.emptyToDash(accountData.getValue11()));
        buyPowerText.setText(StockDisplayUtils.emptyToDash(accountData.getValue21()));

        // This value only stays for account state types other than "0", "1" and "2";
        // updateRestStatus overwrites the text in those three cases.
        restText.setText(accountData.getValue31());
        // A null or empty asset list leaves the grid showing the previous assets.
        if (accountData.getAssetList() != null && accountData.getAssetList().size() > 0) {
            assetAdapter.updateData(accountData.getAssetList());
        }
        // 处理剩余款状态提示
        updateRestStatus(accountData);

        updateOperationList(accountData.getAccessList());
    }

    private void updateOperationList(List<AccessData> dataList) {
        // The edge decoration is changed only when the item count differs from the adapter's
        // current list; it is removed before it is added so it is never attached twice. Six or
        // more items get the 10dp edge padding; fewer get none.
        if (operationAdapter.getData() == null || dataList.size() != operationAdapter.getData().size()) {
            if (dataList.size() >= 6) {
                horizontalOperationList.removeItemDecoration(operationItemDecoration);
                horizontalOperationList.addItemDecoration(operationItemDecoration);
            } else {
                horizontalOperationList.removeItemDecoration(operationItemDecoration);
            }
        }
        // The diff compares the new list with the adapter's old data, so updates must be
        // dispatched before setOperations swaps in the new list; dataList must not be null.
        DiffUtil.calculateDiff(new ListDiffCallback<>(dataList, operationAdapter.getData())).dispatchUpdatesTo(operationAdapter);
        operationAdapter.setOperations(dataList);
    }

    /**
     * Every rest-related view is reset first so that styling from the previous state type does not
     * carry over when the type changes between loads.
     */
    private void updateRestStatus(ForeignAccountAllData accountData) {
        restLayout.setVisibility(View.GONE);
        restText.setBackgroundDrawable(null);
        restText.setCompoundDrawables(null, null, null, null);
        restImage.setVisibility(View.INVISIBLE);
        restText.setTextSize(15);

        // State "0" shows the account state name in smaller text inside a bordered background.
        if ("0".equals(accountStateType)) {
            restText.setTextSize(12);
            restText.setText(accountData.getAccountStateName());
            restText.setBackgroundResource(R.drawable.shape_rectangle_write_2px);
        } else if ("1".equals(accountStateType)) {
            restText.setText("未融资沽空");
            restText.setTextSize(15);

            Drawable drawable = getResources().getDrawable(R.drawable.tradenote);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            restText.setCompoundDrawablePadding(5);
            restText.setCompoundDrawables(null, null, drawable, null);
        } else if ("2".equals(accountStateType)) {
            restLayout.setVisibility(View.VISIBLE);
            restText.setTextSize(15);
            restText.setPadding(0, 0, 0, 0);
            restText.setText(StockDisplayUtils.emptyToDash(accountData.getExcessLiquidity()));
            warningImage.setVisibility(View.VISIBLE);
            warningImage.setBackgroundResource(R.drawable.tradenote);
            if ("3".equals(accountStateType)) {
                restImage.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(accountData.getSafeLeveUrl(), restImage, R.drawable.tradenote);
            }
        }
    }


    private void bindTabData(ForeignAccountAllData accountData) {
        if (accountData == null) return;
        entrustFragment.setListData(accountData.getEntrustList());
        positionFragment.updateAccountData(accountData);
        conditionFragment.setListData(accountData.getConditionList());
        conditionFragment.updateTriggeredCount(accountData.getExecutedOrdCount());
        // Positions and the separate dlp list are added together, for example 3 positions and 2
        // dlp entries give the title "当前持仓(5)".
        int positionCount = 0;
        if (!accountData.getPositionList().isEmpty()) {
            positionCount += accountData.getPositionList().size();
        }
        if (!accountData.getDlplist().isEmpty()) {
            positionCount += accountData.getDlplist().size();
        }
        // The requested starting tab is applied only on the first successful bind, so later
        // refreshes keep the tab the user chose.
        if (needSetTab) {
            restoreTab(positionViewPager);
        }
        // Title indexes must match the page order in fragments: positions, entrusts, condition
        // orders.
        tabTitles.set(0, String.format("当前持仓(%s)", positionCount));
        tabTitles.set(1, String.format("当前委托(%s)", accountData.getEntrustList().size()));
        tabTitles.set(2, String.format("条件单(%s)", accountData.getConditionList().size()));
        refreshTabTitles();
        hideLoading();
    }

    List<GivePositionListBean> givePositions = new ArrayList<>();
    private GivePositionAdapter givePositionAdapter;


    private void refreshTabTitles() {
        // Each stored title is pushed to its tab by index, and then notifyDataChanged redraws the
        // segment once.
        for (int i = 0; i < tabTitles.size(); i++) {
            tabSegment.updateTabText(i, tabTitles.get(i));
        }
        tabSegment.notifyDataChanged();
    }

    private void bindWarnLayout() {
        // The warning row only exists after its ViewStub is inflated on the first non-empty close
        // title; a ViewStub can be inflated only once, so later calls just toggle the kept
        // layout's visibility.
        if (accountData == null || CommonUtils.isStringEmpty(accountData.getCloseTitle())) {
            if (warnLayout != null) {
                warnLayout.setVisibility(View.GONE);
            }
        } else {
            if (warnLayout == null) {
                warnLayout = (LinearLayout) ((ViewStub) rootView.findViewById(R.id.positionWarnStub)).inflate();
                closeTitleText = warnLayout.findViewById(R.id.depoistText);
            } else {
                warnLayout.setVisibility(View.VISIBLE);
            }
            closeTitleText.setText(accountData.getCloseTitle());
        }
    }

    /**
     * One listener serves header views, popup currency items and the ad button, and the view id
     * decides the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    if (tradeCallback != null) {
                        tradeCallback.onBackClick();
                    }
                    break;
                case R.id.changeTrade:
                    if (tradeCallback != null) {
                        // Login is checked before account status: with no user token the host is
                        // asked to log in, with an account it switches broker, and otherwise it is
                        // asked to open an account.
                        if (TextUtils.isEmpty(StockUtils.getUserToken())) {
                            tradeCallback.onNeedLogin();
                        } else if (StockUtils.hasAccount()) {
                            tradeCallback.onChangeBroker();
                        } else {
                            tradeCallback.onNeedOpenAccount();
                        }
                    }
                    break;
                case R.id.realRestLayout:
                    // Without loaded account data, a click on the rest area does nothing.
                    if (accountData == null) return;
                    String type = accountData.getAccountStateType();
                    // State "0" opens the user tip URL and "1" opens the account state URL in
                    // WebActivity; any other state shows a dialog explaining the risk level
                    // instead.
                    if ("0".equals(type)) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(accountData.getUserTipUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    } else if ("1".equals(type)) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(accountData.getAccountStateUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    } else {
                        new CustomDialog(getActivity(), null, false, "", "综合表现为当前账户的风险水平。剩余流动性越接近0，说明越接近平仓线。", "", "", "").show();
                    }
                    break;
                // Each currency item highlights itself, saves the index, closes the popup and then
                // refetches the account in that currency.
                case R.id.currencyHK:
                    selectCurrency(0);
                    requestData();
                    break;
                case R.id.currencyUS:
                    selectCurrency(1);
                    requestData();
                    break;
                case R.id.currencyNY:
                    selectCurrency(2);
                    requestData();
                    break;
                // Tapping the expandable section or the third header row toggles the section and
                // flips the arrow between shown and gone.
                case R.id.expand_layout:
                    expandArrow.setVisibility(expandArrow.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    expandableLayout.toggle();
                    break;
                case R.id.pHeaderRow3:
                    expandArrow.setVisibility(expandArrow.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                    expandableLayout.toggle();
                    break;
                case R.id.tradeCurrency:
                    if (currencyPopup != null && currencyPopup.isShowing()) {
                        currencyPopup.dismiss();
                    } else {
                        // The offset is measured from the anchor's left edge, so the popup starts
                        // 102dp left of currencyText's right edge; for example, a 300px-wide label
                        // at density 2 gives an offset of 300 - 204 = 96px.
                        int xOff = currencyText.getWidth() - AppEnvironment.dpToPx(102, getActivity());
                        currencyPopup.showAsDropDown(currencyText, xOff, 0);
                    }
                    break;
                case R.id.openGuPiaoNiuImage:
                    if (openAdData != null) {
                        onOpenAdClick(openAdData);
                    }
                    break;
                case R.id.simulate_activity_btn:
                    // Only the first ad entry is used. jumptype "1" opens a text live room, "2"
                    // opens a web URL and "3" opens a topic page; other values do nothing.
                    if (accountData != null && accountData.getAd() != null && accountData.getAd().size() > 0) {
                        if ("1".equals(accountData.getAd().get(0).jumptype)) {
                            LiveManager.moveToTextLive(getActivity(), accountData.getAd().get(0).jumpurl, null);
                        } else if ("2".equals(accountData.getAd().get(0).jumptype)) {
                            RequestManager2.openWebUrl(accountData.getAd().get(0).jumpurl);
                        } else if ("3".equals(accountData.getAd().get(0).jumptype)) {
                            RequestManager2.openNewTopicPage(120, accountData.getAd().get(0).jumpurl, 1, 0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initOperationList(View headerView) {

        horizontalOperationList = headerView.findViewById(R.id.horizontal_operation_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalOperationList.setLayoutManager(layoutManager);

        operationAdapter = new TradeOperationAdapter(1);
        horizontalOperationList.setAdapter(operationAdapter);

        // Item clicks are passed along by adapter position; onOperationItemClick maps each
        // position to an action.
        operationAdapter.setOnItemsClickListener((view, position) -> onOperationItemClick(view, position));
    }

    /**
     * Adds 10dp before the first item and after the last, and leaves inner items without offsets.
     */
    private RecyclerView.ItemDecoration operationItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DensityUtils.dipToPx(view.getContext(), 10);
            } else if (parent.getChildAdapterPosition(view) == operationAdapter.getItemCount() - 1) {
                outRect.right = DensityUtils.dipToPx(view.getContext(), 10);
            }
        }
    };

    /**
     * The action depends only on position, not on the AccessData content, so the server's list
     * order must be recharge, IPO center, day trade, trade history, account details. Positions 5
     * and above do nothing, and each handled tap also reports a channel event.
     */
    private void onOperationItemClick(View view, int position) {
        AccessData operation = operationAdapter.getOperation(position);
        switch (position) {
            case 0:
                openRecharge(operation.getItemurl());
                ChannelEventReporter.reportEvent(baseActivity, "lingguaccount_recharge");
                break;
            case 1:
                NewStockCenterActivity.startActivity(baseActivity, false);
                ChannelEventReporter.reportEvent(baseActivity, "lingguaccount_ipocenter");
                break;
            case 2:
                startActivity(new Intent(baseActivity, MarketDayTradeActivity.class));
                ChannelEventReporter.reportEvent(baseActivity, "lingguaccount_daytrade");
                break;
            case 3:
                openTradeHistory();
                ChannelEventReporter.reportEvent(baseActivity, "lingguaccount_tradehistory");
                break;
            case 4:
                openAccountDetails(operation.getItemurl());
                ChannelEventReporter.reportEvent(baseActivity, "lingguaccount_accountdetails");
                break;
            default:
                break;
        }
    }


    private void setStatusBarPaddingAndHeight(View toolBar) {
        // The height is only changed on API 23 and above; on older versions the top space keeps
        // its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = StatusBarUtil.getStatusBarHeight(toolBar.getContext());
            toolBar.getLayoutParams().height = result + DensityUtils.dipToPx(getContext(), 45);
        }
    }

    private void initCurrencyPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tradecurrencyselect, null);
        currencyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a non-null background drawable is dismissed by outside touches
        // and the back key.
        currencyPopup.setFocusable(true);

        currencyPopup.setBackgroundDrawable(new BitmapDrawable());
        hkCurrencyText = popupView.findViewById(R.id.currencyHK);
        usCurrencyText = popupView.findViewById(R.id.currencyUS);
        cnyCurrencyText = popupView.findViewById(R.id.currencyNY);
        hkCurrencyText.setOnClickListener(clickListener);
        usCurrencyText.setOnClickListener(clickListener);
        cnyCurrencyText.setOnClickListener(clickListener);
        // The saved index is read here and again by selectCurrency, which also saves it back and
        // dismisses the popup that is not yet shown.
        currencyIndex = ForeignTradeManager.getTradeCurrency(getContext());
        selectCurrency(ForeignTradeManager.getTradeCurrency(getContext()));
    }

    private void initAssetList() {
        //資產
        if (assetList != null) {
            assetAdapter = new AssetAdapter(assets, baseActivity);
            assetList.setFocusableInTouchMode(false);
            // Shows assets in three columns; tapping an asset toggles the expandable section in
            // the same way as the header row.
            GridLayoutManager manager = new GridLayoutManager(baseActivity, 3);
            assetList.setLayoutManager(manager);
            assetList.setAdapter(assetAdapter);
            assetAdapter.setAssetClickListener(() -> {
                expandArrow.setVisibility(expandArrow.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                expandableLayout.toggle();
            });
        }
    }

    /**
     * The chosen item gets the highlight color and the other two get the normal text color; an
     * index outside 0 to 2 makes currencyLabels[index] throw.
     */
    private void selectCurrency(int index) {
        currencyIndex = index;
        if (index == 0) {
            hkCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            usCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            cnyCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));

        } else if (index == 1) {
            hkCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            usCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
            cnyCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));

        } else if (index == 2) {
            hkCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            usCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_first_text));
            cnyCurrencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_fund_f23030));
        }
        currencyText.setText(currencyLabels[index]);
        if (currencyPopup != null)
            currencyPopup.dismiss();
        ForeignTradeManager.saveTradeCurrency(getContext(), index);
    }

    private void restoreTab(FixHeightViewPager viewPager) {
        // Reads the tabIndex argument, which is 0 when missing, and clears needSetTab so this runs
        // once.
        int index = getArguments().getInt("tabIndex");
        viewPager.setCurrentItem(index);
        needSetTab = false;
    }

    /**
     * 获取全账户信息
     */
    private void requestAccountData(String currencyMark) {
        // The currency code goes in the stock mark field; the tag "account" and ID 533 are what
        // updateViewData matches to parse the response.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(533);
        requestContext.setStockMark(currencyMark);
        requestContext.setTag("account");
        requestContext.setNeedRefresh(true);
        addRequestToRequestCache(requestContext);
    }


    private void requestAdData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(804);
        requestContext.setTag("account");
        List<KeyValueData> list = new ArrayList<>();
        // The ad request carries a single key-value pair type=93, and its response comes back as
        // ID 804.
        list.add(new KeyValueData("type", "93"));
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    private void onOpenAdLoaded(ADLinkData adLinkData) {
        // A null response, an empty ad list or a null first entry hides the open image and leaves
        // openAdData unchanged.
        if (adLinkData == null || CommonUtils.isListEmpty(adLinkData.getAdList()) || adLinkData.getAdList().get(0) == null) {
            openImage.setVisibility(View.GONE);
            return;
        }
        openAdData = adLinkData.getAdList().get(0);
        openImage.setVisibility(View.VISIBLE);
        Glide.with(baseActivity).load(adLinkData.getAdList().get(0).getDisplayContent()).centerCrop().into(openImage);
    }

    private void bindAdData(ForeignAccountAllData accountData) {

        // The promo button is shown only when the first ad has non-empty icontext; its title,
        // scrolling text and button label all come from that entry.
        if (accountData.getAd() != null && accountData.getAd().size() > 0 && !CommonUtils.isStringEmpty(accountData.getAd().get(0).icontext)) {
            simulateActivityButton.setVisibility(View.VISIBLE);
            advertisingTitle.setText(accountData.getAd().get(0).icontext);
            simulateText.setText(accountData.getAd().get(0).jumpcontent);
            activityText.setText(accountData.getAd().get(0).buttontext);

        } else {
            simulateActivityButton.setVisibility(View.GONE);
        }

    }

    /**
     * 打开股票搜索
     */
    private void openStockSearch(int type) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserTradeType(0);
        requestContext.setType(type);
        moveNextActivity(TradeForeignStockSearchActivity.class, requestContext);
    }


    /**
     * 点击广告
     */
    private void onOpenAdClick(ADLinkData adLinkData) {
        if (adLinkData == null) return;
        AdLinkHandler.handleAdClick(adLinkData, baseActivity);
    }


    private void openIpoWeb(String itemAtPosition) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setUrl(itemAtPosition);
        context.setTitle("新股申购");
        moveNextActivity(WebActivity.class, context);
    }

    /**
     * 打开港股交易记录
     */
    private void openTradeHistory() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserTradeType(0);
        moveNextActivity(TradeForeignRecordActivity.class, requestContext);
    }


    /**
     * 打开入金页面
     */
    private void openRecharge(String url) {
        // Does nothing when the operation item has no URL.
        if (url == null) return;
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setUrl(url);
        context.setTitle("入金");
        moveNextActivity(WebActivity.class, context);
    }

    /**
     * 打开账户详情页面
     */
    private void openAccountDetails(String url) {
        if (url == null) return;
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setUrl(url);
        context.setTitle("账户详情");
        moveNextActivity(WebActivity.class, context);
    }

    private void bindGivePositions() {
        // The adapter and layout manager are created once, on the first bind; later binds only
        // swap the items.
        if (givePositionRecyclerView == null) return;
        if (givePositionAdapter == null) {
            givePositionAdapter = new GivePositionAdapter(givePositions, baseActivity);
            givePositionRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            givePositionRecyclerView.setHasFixedSize(true);
            givePositionRecyclerView.setNestedScrollingEnabled(false);
            givePositionRecyclerView.setFocusableInTouchMode(false);
            givePositionRecyclerView.setAdapter(givePositionAdapter);
        }
        // Each bind replaces the givePositions reference with the account's list and shows the
        // section only when that list is non-empty.
        if (accountData != null && accountData.getGivePositionList() != null && accountData.getGivePositionList().size() > 0) {
            givePositionLayout.setVisibility(View.VISIBLE);
            givePositions = accountData.getGivePositionList();
            givePositionAdapter.setItems(givePositions);
        } else {
            givePositionLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置背景图
     */
    private void setHkBackground() {

        View view = rootView.findViewById(R.id.hkPositionLayout);
        if (view != null) {
            view.setBackgroundResource(R.drawable.simulate_hk_bg);
        }
    }

    /**
     * Shows loading first, then queues the account request directly without calling requestData.
     */
    public void reloadAccount() {
        showLoading();
        requestAccountData(currencyCodes[currencyIndex]);
    }

    public void clearChildFragments() {
        try {
            FragmentManager fragmentManager = getChildFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();

            // Each child fragment is removed in its own transaction, using commitAllowingStateLoss
            // so removal is still allowed after state has been saved; any exception is printed and
            // swallowed.
            for (Fragment fragment : fragments) {
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host to handle navigation this fragment cannot do by itself.
     */
    public interface TradeCallback {
        void onChangeBroker();

        void onNeedLogin();

        void onBackClick();

        void onNeedOpenAccount();
    }


    /**
     * Serves the fragments built in initPositionFragments and takes page titles from tabTitles, so
     * both lists must hold the same three entries.
     */
    private class TradePagerAdapter extends FragmentPagerAdapter {

        TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * Identity and content are both compared with equals, so an item whose content changes shows
     * up as a removal plus an insertion, not as a change. A null list counts as size 0.
     */
    private static class ListDiffCallback<T> extends DiffUtil.Callback {
        private List<T> newList;
        private List<T> oldList;

        public ListDiffCallback(List<T> newList, List<T> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    /**
     * The position fragment gets ListType 1 in its arguments, and the entrust and condition
     * fragments differ only by the value passed to newInstance.
     */
    private void initPositionFragments(FixHeightViewPager viewPager) {
        fragments = new ArrayList<>();
        positionFragment = HKPositionDayTreasureFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("ListType", 1);
        positionFragment.setArguments(bundle);
        fragments.add(positionFragment);

        entrustFragment = HKEntrustAConditionFragment.newInstance(0);
        fragments.add(entrustFragment);

        conditionFragment = HKEntrustAConditionFragment.newInstance(2);
        fragments.add(conditionFragment);

        tabTitles.add("当前持仓(0)");
        tabTitles.add("当前委托(0)");
        tabTitles.add("条件单(0)");

        TradePagerAdapter pagerAdapter = new TradePagerAdapter(getChildFragmentManager());
        // An offscreen limit of 3 keeps all three pages attached, so bindTabData can push data to
        // any page without it being visible.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabSegment(View view, ViewPager viewPager) {
        tabSegment = view.findViewById(R.id.tab_layout);
        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int position) {
                // Selecting a tab scrolls that page's list back to the top.
                if (position == 0 && positionFragment != null) {
                    positionFragment.scrollListToTop();
                } else if (position == 1 && entrustFragment != null) {
                    entrustFragment.scrollToTop();
                } else if (position == 2 && conditionFragment != null) {
                    conditionFragment.scrollToTop();
                }
            }
        });
        tabSegment.setupWithViewPager(viewPager, true);
    }

    private void initHeaderViews(View headerView) {
        backImage = headerView.findViewById(R.id.backImg);
        accountLayout = headerView.findViewById(R.id.ll_user_account);
        // The refresh layout id comes from another module's resource class; a pull re-runs
        // requestData, and the spinner stops in updateViewData or responseErrorCallBack.
        refreshLayout = headerView.findViewById(com.hz.hkus.R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestData();
            }
        });
        accountIdText = headerView.findViewById(R.id.trade_account_id);
        currencyText = headerView.findViewById(R.id.tradeCurrency);
        TextView changeTrade = headerView.findViewById(R.id.changeTrade);
        changeTrade.setOnClickListener(clickListener);
        currencyText.setOnClickListener(clickListener);
        totalValueText = headerView.findViewById(R.id.realTotalValue);
        profitText = headerView.findViewById(R.id.realProfit);
        marketValueText = headerView.findViewById(R.id.realTotalMarket);
        buyPowerText = headerView.findViewById(R.id.realBuyPower);
        restText = headerView.findViewById(R.id.realRest);
        restLayout = headerView.findViewById(R.id.restLayout);
        headerView.findViewById(R.id.realRestLayout).setOnClickListener(clickListener);
        warningImage = headerView.findViewById(R.id.warningImg);
        restImage = headerView.findViewById(R.id.real_rest_img);

        assetList = headerView.findViewById(R.id.assetList);

        simulateActivityButton = headerView.findViewById(R.id.simulate_activity_btn);
        simulateText = headerView.findViewById(R.id.simulate_text);
        // Marked selected so that a marquee ellipsize set in the layout can scroll the text.
        simulateText.setSelected(true);
        advertisingTitle = headerView.findViewById(R.id.advertising_title);
        activityText = headerView.findViewById(R.id.activity_tv);
        simulateActivityButton.setOnClickListener(clickListener);

        expandArrow = headerView.findViewById(R.id.expand_arr);
        View row3 = headerView.findViewById(R.id.pHeaderRow3);
        ImageView row3close = headerView.findViewById(R.id.expand_close_arr);
        expandableLayout = headerView.findViewById(R.id.expand_layout);
        row3.setOnClickListener(clickListener);
        expandableLayout.setOnClickListener(clickListener);

        givePositionLayout = headerView.findViewById(R.id.givePositionListLlayout);
        givePositionRecyclerView = headerView.findViewById(R.id.givePositionListView);
        openImage = headerView.findViewById(R.id.openGuPiaoNiuImage);
        openImage.setOnClickListener(clickListener);

        backImage.setOnClickListener(clickListener);

        // When broker changing is not allowed, the account row with the change button is hidden
        // completely.
        accountLayout.setVisibility(canChangeBroker ? View.VISIBLE : View.GONE);
    }

    private void initPositionViewPager(View headerView) {
        // The adapter must be set on the pager before initTabSegment, because setupWithViewPager
        // reads the pager's adapter for its tabs.
        positionViewPager = headerView.findViewById(R.id.vp_position);
        positionViewPager.setOffscreenPageLimit(3);
        initPositionFragments(positionViewPager);
        initTabSegment(headerView, positionViewPager);
    }
}
