package com.talrevel.stock.detail;

import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.FinancingData;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.PopuStockRank;
import com.talrevel.stock.data.entity.PopuStockRankDetail;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.detail.bottom_chart.BottomChartFragment;
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomType;
import com.talrevel.stock.event.WaterLineRefreshEvent;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.keybord.BottomDialog;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.spotlight.guide.FirstGuideSpotlight;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.QuoteZSInfoBottomView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Fragment showing a single stock's quote page
public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener,
        KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener {
    private IEntityData entityData;
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    /**
     * Starts as portrait and is replaced on each configuration change.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.index_layout)
    QuoteZSInfoBottomView mZSInfoView;
    @BindView(R.id.zsExpandedLayout)
    FrameLayout zsExpandedLayout;
    @BindView(R.id.myStockText)
    TextView myStockText;
    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg;
    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;
    @BindView(R.id.tSystemView)
    StockTSystemDetailView tSystemView;
    @BindView(R.id.tSystemViewLine)
    View tSystemViewLine;
    @BindView(R.id.horizontal_stock_list)
    AdjustListView horizontalStockList;
    @BindView(R.id.financeShortView)
    FinanceShortView financeShortView;
    @BindView(R.id.HKNOTVIPTipClose)
    ImageView HKNOTVIPTipClose;
    @BindView(R.id.ivStockCharSetting)
    ImageView ivStockCharSetting;
    @BindView(R.id.lvtwoadvertising)
    TextView lvtwoadvertisingTxt;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    protected boolean canViewHkLevel2 = false;
    private AcrossStockListAdapter stockListAdapter;
    /**
     * Default labels, replaced by the response to request 459 when its error_no is 0.
     */
    private String buyBtnText = "买入";
    private String sellBtnText = "卖出";
    private ExecutorService executor;
    private QuoteChartLayoutManager presenter;
    private ActivityRequestContext requestContext;
    private boolean hasLoaded;
    private SocketClient2 quoteConnection;
    /**
     * Set only when the launch is a follow-buy-day one, otherwise null.
     */
    private String orderNumber, isShort;
    private int pendingIndex = -1;
    /**
     * Defaults to 1, and is re-read from the "restorationType" preference on configuration change
     * and on resume.
     */
    protected int adjustType = 1;
    private RelativeLayout rootLayout;
    private boolean followBuyDay;
    private PopuStockRank popuStockRank;
    /**
     * -1 until onFirstVisible copies it from initRequest.
     */
    private int requestType = -1;
    private boolean isFromDK = false;
    private int minuteIndex = -1;
    protected int timeType;
    private boolean hasData;
    protected String stockMarket;
    protected String stockCode;
    protected String innerCode;
    protected String stockName;
    private BottomDialog keyboardDialog = null;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;
    /**
     * Keeps the new-user guide to one display per fragment instance.
     */
    private boolean guideShown = false;
    private BottomChartFragment bottomChartFragment;
    private ImageDetailFiveLayout detailFiveLayout;
    private EntranceData entranceData;
    private ChipDetailsData chipDetailsData;
    private int chartWidth;
    private int chartHeight;
    private int[] chartLocation;
    private ConstraintLayout constraintLayout;
    private boolean financeFlag = false;

    @Override
    public void onConnected() {
        resubscribeQuote();
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onClose() {
    }

    /**
     * Rebuilds every view that depends on orientation. The restoration type is re-read from
     * preferences before it is pushed into initRequest, and only while the presenter's tab id is
     * 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissTradeDialog();
        adjustType = SharedPreferencesManager.getIntPreferenceOrDefault(getContext(), "restorationType", 1);
        if (initRequest != null && presenter != null) {
            if (presenter.getTabId() == 1) {
                initRequest.setType(adjustType);
            }
        }
        // Stored before the calls below, so the updates that take no argument already see the new
        // orientation.
        orientation = newConfig.orientation;
        updateMenuMargin();
        updateMenuItems();
        // INVISIBLE, not GONE, so the settings icon keeps its space in the layout while hidden in
        // landscape.
        ivStockCharSetting.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.INVISIBLE : View.VISIBLE);
        removeBottomChartFragment();
        updateHorizontalTop(orientation);
        updateScreenTypeViews(orientation);
        hideTradeFragment();
        financeShortView.updateForScreen(entityData, stockCode, orientation, financeFlag);
        updateMarketViews(stockMarket, orientation);
        if (MarketUtils.isHkEtfMarket(stockMarket)) {
            updateScreenLayout(orientation);
        }
        updateVipBanner();
        refreshMyStockState();
        updateChipGuide(chipDetailsData);
        updatePopupRank(popuStockRank);
        updateAdvertisingVisibility(orientation);
        requestUserData(stockMarket);
        applyEntranceData(entranceData);
        // The five-level layout may not have been created yet, so it is updated only when present.
        if (detailFiveLayout != null) {
            detailFiveLayout.updateScreenType(orientation);
        }
        applyScreenType(orientation);
        updateNotVipTip();
        layoutDkButtons();
        updateStock1008Header();
    }

    private void updateScreenLayout(int screenType) {
    }

    /**
     * Both onDestroyView and this method disconnect, but the field is nulled after each, so the
     * second call finds null and skips it. shutdownNow interrupts running tasks and drops queued
     * ones, and the field is nulled so it is never shut down twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SocketClient2 conn = quoteConnection;
        if (conn != null) {
            conn.disconnect();
        }
        quoteConnection = null;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (mZSInfoView != null) {
            mZSInfoView.stopMarquee();
        }
    }

    /**
     * Resets the top info view and drops the quote socket with the view, so no socket data arrives
     * for unbound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (quoteDetailsTopView != null) {
            quoteDetailsTopView.onDataReset();
        }
        SocketClient2 conn = quoteConnection;
        if (conn != null) {
            conn.disconnect();
        }
        quoteConnection = null;
        if (mZSInfoView != null) {
            mZSInfoView.stopMarquee();
        }
    }

    /**
     * Copies the launch parameters once. If initRequest is null, the stock fields keep their
     * defaults (null strings, -1 ids) for every call below.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (initRequest != null) {
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            stockName = initRequest.getStockName();
            requestType = initRequest.getType();
            timeType = initRequest.getTimeType();
            isFromDK = initRequest.isFromDK();
            minuteIndex = initRequest.getMinuteIndex();
            followBuyDay = initRequest.isFollowBuyDay();
            if (followBuyDay) {
                isShort = initRequest.getIsshort();
                orderNumber = initRequest.getOrderNumber();
                // hasLoaded is set only for follow-buy-day launches, and is true only when the
                // flag is exactly "1".
                hasLoaded = "1".equals(initRequest.getIsdlp());
            }
        }
        tSystemView.loadTSystemInfo(mDisposables, stockMarket, stockCode, tSystemViewLine);
        stickyMarketHeaderSpace.setStockMarket(stockMarket);
        stickyMarketHeader.setStockMarket(stockMarket);
        applyRequestId();
        requestContext = initRequest;
        initScrollListeners();
        initTopInfoClicks();
        initImageListeners();
        financeShortView.bindContext(baseActivity, buySellInfo);
        // The full refresh is posted 200 ms later, after the listeners above are attached.
        rootView.postDelayed(() -> refreshAllData(), 200);
        lvtwoadvertisingTxt.setOnClickListener(this::onAdvertisingClick);
        HKNOTVIPTipClose.setOnClickListener(this::hideHkNotVipTip);
        buildDkdnViews();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        removeBottomChartFragment();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        prepareStockRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_detail;
    }

    /**
     * Refreshes only on reconnect and only after the first visible pass, because before that the
     * stock fields are not filled in.
     */
    @Override
    public void onNetWorkChange(boolean connected) {
        super.onNetWorkChange(connected);
        if (connected && hasFirstVisible()) {
            prepareStockRefresh();
            requestFuturesData();
            buildStockBundle();
            RequestManager2.requestMarketTypeRanking(stockMarket);
        }
    }

    /**
     * Once the socket is nulled here, onResume's reconnect branch no longer applies. It only
     * reconnects a connection that still exists but is closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quoteConnection != null) {
            subscribeQuote();
            quoteConnection.disconnect();
            quoteConnection = null;
        }
        EventBus.f().A(this);
        // These ids are the same three whose responses feed the index scroll bar in
        // updateViewData.
        baseActivity.stopRefresh(562, 579, 580);
    }

    @Override
    public void onReceiveData(String data) {
        handleQuoteMessage(data);
    }

    /**
     * A closed but still existing socket is reconnected, and its quote subscription is sent again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (quoteConnection != null && quoteConnection.isClosed()) {
            quoteConnection.connect();
            resubscribeQuote();
        }
        refreshMyStockState();
        EventBus.f().v(this);
    }

    @Subscribe
    public void onTradeEvent(TradeBottomType tradeBottomType) {
        requestDataByType(tradeBottomType.getType(), true);
    }

    /**
     * Because this is sticky, a login event posted before registration is still delivered on
     * registration. Only A-share index markets refresh on login.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent userLogInEvent) {
        LogUtil.debug("denglu", "denglu");
        if (initRequest.getStockMark() != null && MarketUtils.isAShareIndexMarket(initRequest.getStockMark()))
            prepareStockRefresh();
    }

    @OnClick({R.id.alertStockBtn, R.id.marketSwitchBtn, R.id.talkStockBtn, R.id.shareStockBtn, R.id.tradeBtn, R.id.perpetualBtn, R.id.smartStockBtn, R.id.myStockBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.alertStockBtn:
                openPriceAlert();
                break;
            case R.id.marketSwitchBtn:
                presenter.toggleMarketSwitch(timeType, marketSwitchBtn);
                break;
            case R.id.myStockBtn:
                // The label decides the branch. "已自选" means the stock is already in the watchlist,
                // so the dialog opens instead of toggling.
                if ("已自选".equals(myStockText.getText())) {
                    // The dialog is built on first use and reused after that.
                    if (keyboardDialog == null) {
                        initDialog();
                    }
                    keyboardDialog.show();
                } else {
                    MyStockManager.toggleMyStockWithUi(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);
                    // innerCode is posted under two keys after the local toggle.
                    com.zhxh.xlibkit.rxbus.c_2.b().i("STOCK_DETAIL_ADD_DELETE", innerCode);
                    com.zhxh.xlibkit.rxbus.c_2.b().i("STOCK_DETAIL_ADD", innerCode);
                }
                break;
            case R.id.shareStockBtn:
                refreshIndicators();
                break;
            case R.id.talkStockBtn:
                switchToChartTab();
                break;
            case R.id.tradeBtn:
                showTradeDialog();
                break;
            case R.id.smartStockBtn:
                // When the account page is opened, the chat screen is not started.
                if (UserSessionManager.openAccountPage(baseActivity)) {
                    return;
                } else {
                    // For example, name "ABC" and code "000001" give "ABC(000001)".
                    String title = stockName + "(" + stockCode + ")";
                    baseActivity.startActivity(AskStockChatActivity.getStartIntent(baseActivity, title));
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is sticky, so a refresh posted before registration still redraws the water line with
     * the current market. The view may be unbound, hence the null check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWaterLineInvalidate(WaterLineRefreshEvent waterLineRefreshEvent) {
        if (waterLineView != null) {
            waterLineView.setCurrentMarket(stockMarket);
            waterLineView.invalidate();
        }
    }

    /**
     * Shown only when guide step three is recorded as 1, step four is still 0, and it has not been
     * shown by this instance. Step four is saved only when the target is clicked, so a dismissal
     * without a click lets a new instance show it again.
     */
    public void showNewUserGuide(View view) {
        if (SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "NEW_USER_GUIDE_SHOW_STEP_THREE", 0) == 1 && SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "NEW_USER_GUIDE_SHOW_STEP_FOUR", 0) == 0 && !guideShown) {
            guideShown = true;
            FirstGuideSpotlight guideSpotlight = new FirstGuideSpotlight
                    .Builder(baseActivity)
                    .setTarget(view)
                    .setImage(R.drawable.four_geguyujing, 1)
                    .build();
            guideSpotlight.show(baseActivity, view, new FirstGuideSpotlight.OnTargetClickListener() {
                @Override
                public void onClicked(View target) {
                    SharedPreferencesManager.putIntPreference(baseActivity, "NEW_USER_GUIDE_SHOW_STEP_FOUR", 1);
                }
            });
        }
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception error) {
        super.responseErrorCallBack(requestID, error);
        if (refreshLayout != null)
            refreshLayout.Q(false);
    }

    /**
     * Acts only in landscape, and reads the current configuration rather than the orientation
     * field. Arrow state 0 means the list is shown and 1 means it is hidden.
     */
    @Override
    public void onStockNameClicked(TextView tvStockName, View rightLine, View bottomLine) {
        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;

        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalStockList.getVisibility() == View.GONE) {
                horizontalStockList.setVisibility(View.VISIBLE);
                ImageUtil2.updateStockArrow(0, tvStockName, rightLine, bottomLine, stockListAdapter == null);
                presenter.setShowStockList(true);
            } else {
                horizontalStockList.setVisibility(View.GONE);
                ImageUtil2.updateStockArrow(1, tvStockName, rightLine, bottomLine, stockListAdapter == null);
                presenter.setShowStockList(false);
            }
            // After the list is toggled, the chart is laid out again and its time line is reset
            // for the current time type.
            presenter.requestLayoutAll();
            presenter.reloadTime(initRequest.getTimeType());
            onTradeClick();
            updateDkGuide();
        }
    }

    // Hands each response to its parser according to the request id
    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // Runs for every response before the id dispatch.
        refreshLayout.Q(true);
        if (requestID == 5 || requestID == 146 || requestID == 6 || requestID == 102 || requestID == 7) {
            // Responses tagged "bottomChart" for these ids are not handled by this fragment.
            if ("bottomChart".equals(tag)) {
                return;
            }
            parseData(StockImageParser.parseDetailEntity(requestID, resultStr, timeType, stockMarket), data -> handleDetailEntity(requestID, resultStr, data));
        } else if (requestID == 576 || requestID == 577) {
            parseData(StockImageParser.parseDetailEntity(requestID, resultStr, timeType, stockMarket), data -> handleNewDetailEntity(requestID, resultStr, data));
        } else if (requestID == 105 || requestID == 1004) {
            // The tag carries an integer. It falls back to 0 when it does not parse.
            handleDetailData(resultStr, CommonUtils.parseInt(tag, 0));
        } else if (requestID == 562 || requestID == 579 || requestID == 580) {
            parseData(CommonResolver.fromJson(resultStr, ScrollbarZSDataInfo.class), data -> applyZsDataInfo(data));
        } else if (requestID == 9 || requestID == 10 || requestID == 11 || requestID == 453 || requestID == 454
                || requestID == 455 || requestID == 456 || requestID == 457 || requestID == 12
                || requestID == 13 || requestID == 14 || requestID == 806 || requestID == 807
                || requestID == 822) {
            // Cleared before the id check, so a stale chart response still clears it.
            StockDisplayUtils.rateEnabled = false;
            // A chart response whose id no longer matches the current request id is dropped.
            if (initRequest.getRequestID() != requestID)
                return;
            parseData(StockImageParser.parseChartEntity(requestID, resultStr, innerCode, timeType, adjustType, ChartTypeManager.getCurrentType()), klineEntity -> applyImageEntity(tag, klineEntity));
        } else if (requestID == 506 || requestID == 507 || requestID == 508) {
            loadHorizontalStockList(CommonResolver.fromJson(resultStr, HorizontalStockListData.class));
        } else if (requestID == 519) {
            parseData(CommonResolver.fromJson(resultStr, EntranceData.class), data -> onEntranceDataLoaded(data));
        } else if (requestID == 484) {
            parseData(CommonResolver.fromJson(resultStr, ChipDetailsData.class), data -> setQuantStockGuide(data));
        } else if (requestID == 1006) {
            parseData(CommonResolver.fromJson(resultStr, PopuStockRankDetail.class), popuStockRankDetail -> applyPopuRankDetail(popuStockRankDetail));
        } else if (requestID == 402) {
            // The ad response is ignored while rootLayout is visible.
            if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE)
                return;
            parseData(CommonResolver.fromJson(resultStr, ADLinkData.class), data -> setAdLinkData(data));
        } else if (requestID == 459) {
            // The body is decoded before JSON parsing. Only error_no 0 updates the view and
            // replaces the default buy and sell labels.
            FinancingData data = CommonResolver.fromJson(ResponseDecoder.decode(resultStr), FinancingData.class);
            if (data != null && data.getError_no() == 0) {
                if (financeShortView != null) {
                    financeShortView.bindFinancingData(data);
                }
                buyBtnText = data.getBtnbuy();
                sellBtnText = data.getBtnsell();
            }
        } else if (requestID == 30 || requestID == 31) {
            // Responses 30 and 31 flip the local watchlist state (group 0) based on whether the
            // stock is already in it, then refresh the stock.
            if (MyStockManager.containsStock(innerCode, 0)) {
                MyStockManager.removeStockCode(innerCode, 0);
                MyStockManager.sendStockChangedBroadcast(innerCode, false, baseActivity);
                if (myStockText != null && myStockAddImg != null) {
                    MyStockManager.updateMyStockButton(false, myStockText, myStockAddImg);
                }
                ToastTool.showToast("已删除自选");
            } else {
                PushNotifier.checkPushReminder(baseActivity , 3);
                MyStockManager.sendStockChangedBroadcast(innerCode, true, baseActivity);
                MyStockManager.recordStockCode(innerCode, 0);
                if (myStockText != null && myStockAddImg != null) {
                    MyStockManager.updateMyStockButton(true, myStockText, myStockAddImg);
                }
            }
            prepareStockRefresh();
        }
    }

    @Override
    public void onEntityDataChanged() {
        IEntityData data = entityData;
    }

    // Resets the time line of the chart layout manager
    public void onTradeClick() {
        // Safe to call before the presenter exists.
        if (presenter != null)
            presenter.resetTimeLine();
    }

    // Remove the embedded bottom-chart fragment, hide the expansion layout and reset the arrow images; returns whether it was removed
    public boolean removeBottomChartFragment() {
        // Acts only while the fragment is attached. Request 6 polling is stopped together with it.
        if (bottomChartFragment != null && bottomChartFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(bottomChartFragment).commit();
            zsExpandedLayout.setVisibility(View.GONE);
            if (mZSInfoView != null) {
                mZSInfoView.setArrowImages(false);
            }
            baseActivity.stopRefresh(6);
            return true;
        }
        return false;
    }

    /**
     * Re-reads the restoration type on every resume. On later resumes, the presenter's entity is
     * cleared and the five-level layout is pointed at the current market and time type.
     */
    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);
        adjustType = SharedPreferencesManager.getIntPreferenceOrDefault(getContext(), "restorationType", 1);
        if (initRequest != null && presenter != null) {
            if (presenter.getTabId() == 1) {
                initRequest.setType(adjustType);
            }
        }
        if (!firstResume) {
            if (presenter != null) {
                presenter.clearEntity();
                if (detailFiveLayout != null) {
                    detailFiveLayout.setMarket(stockMarket, timeType);
                }
                layoutDkButtons();
            }
        }
    }

    /**
     * Not sticky, so only trade logins posted while this fragment is registered arrive. Only
     * A-share index markets refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogIn(TradeLoginEvent userLogInEvent) {
        if (initRequest.getStockMark() != null && MarketUtils.isAShareIndexMarket(initRequest.getStockMark()))
            prepareStockRefresh();
    }

    /**
     * Marks the tapped tab as selected, then maps the button to a quant type: hMABtn 0, hDKBtn 14,
     * hDKQSBtn 18, qlxBtn 20. Other ids only change the selection.
     */
    private class IndicatorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.hMABtn:
                    selectQuantType(0);
                    break;
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pairs a menu resource id with whether that item is enabled.
     */
    class MenuItemState {
        int resId;
        boolean enabled;

        public MenuItemState(int id, boolean enable) {
            resId = id;
            enabled = enable;
        }
    }

}
