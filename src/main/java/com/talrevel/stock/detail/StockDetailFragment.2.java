package com.talrevel.stock.detail;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.FirstBuyStockActivity1;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StockTargetManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.hkus.trade_page.quick_trade.TradeHKUSFragment;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.HSQuantMenuAdapter;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.StockHeader;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener, KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener {
    protected String stockCode;
    protected String innerCode;
    protected String stockName;
    protected String stockMarket;
    protected int timeType;
    private int pageIndex;
    private int menuIndex;
    private MinuteKlTabListener componentCallback;
    /**
     * -1 means no minute period has been chosen, and updatePeriodSelection then does nothing.
     */
    private int minuteIndex = -1;
    private EntranceData entranceData;
    private IEntityData entityData;
    private QuoteDetailsFloatingWindowView floatingWindowView;
    private DetailFiveData detailFiveData;
    private ImageDetailFiveLayout detailFiveLayout;
    /**
     * Tab position for the minute chart. It stays -1 until updatePeriodSelection maps a minute
     * value.
     */
    private int pendingIndex = -1;
    private int currentTargetIndex;
    private int requestType = -1;

    private boolean isFirstLoad;
    private boolean financeFlag = false;
    private String isShort;
    private String orderNumber;
    private TradeFragment tradeFragment;
    private SocketClient2 quoteConnection;

    private HSQuantMenuAdapter quantMenuAdapter;

    private boolean isFragmentHidden = false;
    private QuoteChartLayoutManager presenter;

    private LinearLayout contentLayout;
    private TextView hDKButton;
    private TextView hMAButton;
    private TextView captionTextView;
    private TextView hDKQSButton;
    private TextView extraTextView;
    private StockDetailHorizontalTopView horizontalTopView;
    private TargetLayout targetLayout;
    private ActivityRequestContext requestContext;
    private AcrossStockListAdapter stockListAdapter;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    private RelativeLayout bottomLayout;
    private FrameLayout chartContainer;
    ConstraintLayout targetMaskLayout;
    public TradeHKUSFragment hkusTradeFragment;
    public int currentPeriod = 0;
    protected int adjustType = 1;

    @BindView(R.id.DKBtn)
    RelativeLayout DKBtn;
    @BindView(R.id.afterHoursView)
    AfterHoursDetailView afterHoursView;
    @BindView(2131297080)
    FrameLayout bottomPager;
    @BindView(R.id.bottomTradeLayout)
    LinearLayout bottomTradeLayout;
    @BindView(R.id.klBtn)
    RelativeLayout dayBtn;
    @BindView(R.id.fragmentContent)
    FrameLayout fragmentContent;
    @BindView(R.id.horizontal_stock_list)
    AdjustListView horizontalStockList;
    @BindView(2131305194)
    TabSegment mTabSegment;
    @BindView(R.id.monthKlBtn)
    RelativeLayout monthBtn;
    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg;
    @BindView(R.id.myStockText)
    TextView myStockText;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;
    @BindView(R.id.quoteLineView)
    View quoteLineView;
    @BindView(R.id.refreshHeader)
    StockHeader refreshHeader;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rt5DayBtn)
    RelativeLayout rt5DayBtn;
    @BindView(R.id.rtBtn)
    RelativeLayout rtBtn;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;
    @BindView(R.id.tSystemView)
    StockTSystemDetailView tSystemView;
    @BindView(R.id.tSystemViewLine)
    View tSystemViewLine;
    @BindView(R.id.tabTopSpace)
    View tabTopSpace;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.weekKlBtn)
    RelativeLayout weekBtn;

    /**
     * Pairs a resource id with whether that menu entry is enabled.
     */
    class MenuItem2 {
        public MenuItem2(int resId, boolean enabled) {
            this.resId = resId;
            this.enabled = enabled;
        }

        int resId;
        boolean enabled;
    }

    /**
     * Replaces whatever occupies fragmentContent and marks the trade page as shown. Event
     * reporting covers HK ETF markets and market "7" only. stockMarket must be non-null when the
     * first check is false.
     */
    private void openHKUSTrade(int openBs, boolean isCheckWeiTuo, int defaultIndex) {
        fragmentContent.setVisibility(View.VISIBLE);
        hkusTradeFragment = TradeHKUSFragment.newInstance(stockName, innerCode, stockCode, stockMarket, null, openBs, defaultIndex, isCheckWeiTuo, "", "", false);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, hkusTradeFragment).commit();
        isFragmentHidden = true;
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            ChannelEventReporter.reportEvent(baseActivity, "stock_Hbuy");
        } else if (stockMarket.equals("7")) {
            ChannelEventReporter.reportEvent(baseActivity, "stock_Mbuy");
        }
    }

    /**
     * Returns true when either flag is exactly the string "1". A null entity or null flags give
     * false, since the comparison is made on the literal.
     */
    private boolean isStockConnectStock(IEntityData mImageEntity) {
        String shengangtong = null;
        String hkgangtong;
        if (mImageEntity != null) {
            shengangtong = mImageEntity.shengangtong();
            hkgangtong = mImageEntity.hugangtong();
        } else {
            hkgangtong = null;
        }

        return ("1".equals(shengangtong) || "1".equals(hkgangtong));
    }

    /**
     * Inflates the floating window once. initFloatingWindow runs only on that first inflation.
     */
    private void inflateFloatingWindow() {
        if (floatingWindowView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vbFloatingWindow);
            floatingWindowView = (QuoteDetailsFloatingWindowView) viewStub.inflate();
            initFloatingWindow();
        }
    }

    /**
     * Ignores an index past the end of the list. The looked-up name must be a key of
     * SPECIAL_NAME_TO_TYPE, because the result is unboxed to int and a missing key throws
     * NullPointerException.
     */
    private void selectTargetFromList(List currentList, int optionsIndex, int options2, int options3, View view) {
        if (optionsIndex >= currentList.size()) {
            return;
        }
        Object tempTarget = currentList.get(optionsIndex);
        int targetType = StockTargetManager.SPECIAL_NAME_TO_TYPE.get(tempTarget);
        timeImageView.setDrawMainTarget(targetType);
        int headerIndex = StockTargetManager.headerIndex;
        // The landscape header buttons stay null until setupTargetLayout inflates them. Clicking a
        // button selects its own fixed type (14, 20, 18 or 0, as in IndicatorClickListener). Only
        // the fallback passes targetType from the list.
        if (headerIndex == 14) {
            if (hDKButton != null) {
                hDKButton.performClick();
            } else {
                selectQuantType(targetType);
            }
        } else if (headerIndex == 20) {
            if (captionTextView != null) {
                captionTextView.performClick();
            } else {
                selectQuantType(targetType);
            }
        } else if (headerIndex == 18) {//大K趋势
            if (hDKQSButton != null) {
                hDKQSButton.performClick();
            } else {
                selectQuantType(targetType);
            }
        } else {
            if (hMAButton != null)
                hMAButton.performClick();
            else
                selectQuantType(targetType);
        }
    }


    /**
     * Stops when openTypedPage returns true. The tab switch applies only when the host is a
     * StockDetailActivity.
     */
    private void switchToChartTab() {
        if (UserSessionManager.openTypedPage(baseActivity, 1)) {
            return;
        }
        if (getActivity() instanceof StockDetailActivity) {
            ((StockDetailActivity) getActivity()).setIndex(1);
        }
    }

    /**
     * The adjust type is stored on the field before the request is built, so the request and later
     * reads agree. The presenter's entity is cleared first, so old data is not mixed with the new
     * series.
     */
    private void requestKlineByType(int adjustType) {
        presenter.clearEntity();
        StockDetailFragment.this.adjustType = adjustType;
        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithStartDate(initRequest.getRequestID(), innerCode, stockCode, stockName, stockMarket, "", StockDetailFragment.this.adjustType);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * A ViewStub can be inflated only once, so later calls just make the cached view visible
     * again.
     */
    private void inflateBuySellInfo() {
        if (buySellInfoView != null) {
            buySellInfoView.setVisibility(View.VISIBLE);
        } else {
            ViewStub viewStub = rootView.findViewById(R.id.HKUSBuySellInfoView);
            buySellInfoView = (QuoteDetailsBuySellInfoView) viewStub.inflate();
        }
    }

    /**
     * Does nothing without quote data. For market type 1 with a non-empty lvtwoadvertising value,
     * a VIP dialog is shown instead of the alert screen.
     */
    private void openPriceAlert() {
        if (entityData != null) {
            if (1 == MarketTypeUtil.getMarketType(stockMarket) && !CommonUtils.isEmpty(entityData.lvtwoadvertising())) {
                DialogHelper.showVipWarningDialog(baseActivity, this::openAdvertisingUrl);
                return;
            }
            ActivityRequestContext alertRequest = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
            // Price fields go through the display helpers, so null rise values reach the alert
            // screen as a dash.
            alertRequest.setNewPrice(StockDisplayUtils.stripSignSafe(entityData.newPrice()));
            alertRequest.setUpdown(StockDisplayUtils.nullToDash(entityData.rise()));
            alertRequest.setUpdownRate(StockDisplayUtils.nullToDash(entityData.markUp()));
            baseActivity.moveNextActivity(AlertStockActivity.class, alertRequest);
        }
    }

    /**
     * Requests landscape only when it is not already requested, so a repeated call changes
     * nothing.
     */
    private void setLandscapeOrientation() {
        if(baseActivity != null){
            if (baseActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * The five-level layout is handed to the presenter only if the presenter already exists.
     * updateDetailLayout runs once, on first inflation.
     */
    private void inflateImageFiveDetail() {
        if (detailFiveLayout == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vbImageFiveDetail);
            detailFiveLayout = (ImageDetailFiveLayout) viewStub.inflate();
            if (presenter != null) {
                presenter.setFiveLayout(detailFiveLayout);
            }
            updateDetailLayout();
        }
    }

    /**
     * Same bounds rule as selectTargetFromList, but the lookup goes through NAME_TO_TYPE, and the
     * name must be present there for the int unboxing to succeed.
     */
    private void applyTargetFromList(List currentList, int optionsIndex, int options2, int options3, View view) {
        if (optionsIndex >= currentList.size()) {
            return;
        }
        Object tempTarget = currentList.get(optionsIndex);
        int targetType = StockTargetManager.NAME_TO_TYPE.get(tempTarget);
        timeImageView.selectIndicator(currentTargetIndex, targetType);
        changeTargetBtn(targetType);
    }

    /**
     * Course ids other than the three handled here are ignored.
     */
    private void handleMenuAction(EntranceData.Menu menu) {
        switch (menu.getCourseid()) {
            case 3930:
                QuantNavigator.openChipDetails(initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName());
                break;
            case 3921:
                QuantNavigator.saveKeyValueToCache("quant_guide_click", "");
                QuantNavigator.openQuantServiceHome(0);
                break;
            case 4398: {
                baseActivity.moveNextActivity(BillboardActivity.class, false);
            }
            break;
            default:
        }
    }

    /**
     * If a TradeFragment is already attached, it is swapped for the HK/US trade page opened at
     * index 1. Otherwise a new TradeFragment is built from entityData, which must be non-null on
     * that path.
     */
    private void openTradeFragment(int openBs) {
        if (tradeFragment != null && tradeFragment.isAdded()) {
            fragmentContent.setVisibility(View.VISIBLE);
            hkusTradeFragment = TradeHKUSFragment.newInstance(stockName, innerCode, stockCode, stockMarket, null, openBs, 1, false, "", "", false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContent, hkusTradeFragment).commit();
            isFragmentHidden = true;
        } else {
            fragmentContent.setVisibility(View.VISIBLE);
            tradeFragment = TradeFragment.newInstance(entityData.stockName(), entityData.innerCode(), entityData.stockCode(), entityData.stockMarkt(), entityData.newPrice(), entityData.rasinglimit(), entityData.limitdown(), entityData.markUp(), openBs,requestType);
            tradeFragment.setOnTradeListener(this);
            tradeFragment.setFirstLoad(isFirstLoad);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContent, tradeFragment).commitAllowingStateLoss();
            isFragmentHidden = true;
        }
    }

    private void inflateTargetGuide() {
        if (bottomLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.vb_target_guide_layout);
            bottomLayout = (RelativeLayout) stub.inflate();
        }
    }

    /**
     * Maps the minute period to its tab position: 1→0, 5→1, 15→2, 30→3, 60→4. For example,
     * minuteIndex 15 selects tab 2. Any other value leaves pendingIndex as it was. The -1 sentinel
     * skips the whole step.
     */
    private void updatePeriodSelection() {
        if (minuteIndex != -1) {
            if (minuteIndex == 1) {
                pendingIndex = 0;
            } else if (minuteIndex == 5) {
                pendingIndex = 1;
            } else if (minuteIndex == 15) {
                pendingIndex = 2;
            } else if (minuteIndex == 30) {
                pendingIndex = 3;
            } else if (minuteIndex == 60) {
                pendingIndex = 4;
            }
            if (componentCallback == null) {
                componentCallback = new MinuteKlTabListener();
            }
            componentCallback.selectMinuteIndex(pendingIndex);
        }
    }

    /**
     * Switches the page to another stock. Only a ListBean or a StockDataContext replaces the
     * identity fields; any other type keeps the current stock. An exception is printed and ends
     * the switch early, and fields already assigned keep their new values.
     */
    private <T> void loadStockData(T mSourceStockData) {
        try {
            requestContext = null;
            onTradeClick();
            horizontalTopView.clearQuoteData();
            // Resubscribes quotes only on a live socket connection. financeFlag is set before
            // subscribeQuote runs.
            if (quoteConnection != null && quoteConnection.isConnected()) {
                financeFlag = true;
                subscribeQuote();
            }
            onTradeClick();
            if (bottomLayout == null) {
                inflateTargetGuide();
            }
            StockTargetManager.initMarketTargets(baseActivity, stockMarket);

            presenter.clearEntity();

            if (mSourceStockData instanceof HorizontalStockListData.ListBean) {
                HorizontalStockListData.ListBean stockBean = (HorizontalStockListData.ListBean) mSourceStockData;
                innerCode = stockBean.getInnercode();
                stockCode = stockBean.getStockcode();
                stockName = stockBean.getStockname();
                stockMarket = stockBean.getMarket();
            } else if (mSourceStockData instanceof StockDataContext) {
                StockDataContext stockBean = (StockDataContext) mSourceStockData;
                innerCode = stockBean.getInnerCode();
                stockCode = stockBean.getStockCode();
                stockName = stockBean.getStockName();
                stockMarket = stockBean.getStockMarket();
            }

            // The identity fields must be assigned before this point, because initRequest and
            // everything after it read the new stock.
            initRequest.setStockCode(stockCode);
            initRequest.setInnerCode(innerCode);
            initRequest.setStockName(stockName);
            initRequest.setStockMark(stockMarket);

            // The request ID comes from the market, and menuIndex copies it below.
            initRequest.setRequestID(MarketTypeUtil.getMarketId(stockMarket));
            tSystemView.loadTSystemInfo(mDisposables, stockMarket, stockCode, tSystemViewLine);
            refreshFragmentsContent();
            markDetailFiveChanged();
            presenter.applyRequest(initRequest);
            stockListAdapter.setSelectedInnerCode(innerCode);
            stockListAdapter.notifyDataSetChanged();

            menuIndex = initRequest.getRequestID();
            reloadRequest();

            // This pageIndex forces the real-time tab, overriding the previously chosen period.
            if (pageIndex == 146) {
                currentPeriod = 0;
            }

            // Restores the chosen period by clicking its button: 0 real-time, 4 five-day, 1 day, 2
            // week, 3 month, 5 minute tab. Period 6 stays only for index or block markets that
            // have DK info. It then clicks DKBtn only when footerIndexes[0] is 4, and otherwise
            // clicks nothing.
            if (0 == currentPeriod || 4 == currentPeriod || 6 == currentPeriod) {
                if (6 == currentPeriod) {
                    if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket) && entranceData != null && entranceData.getDkInfo() != null) {
                        if (StockTargetManager.footerIndexes[0] == 4) {//选中大K系统
                            DKBtn.performClick();
                        }
                    } else {
                        // Any other market falls back to the daily chart with the VOL target
                        // selected.
                        currentPeriod = 1;
                        dayBtn.performClick();
                        if (targetLayout != null) {
                            targetLayout.setVOLTargetSelected(timeImageView);
                        }
                    }
                } else if (currentPeriod == 0) {
                    rtBtn.performClick();
                } else {
                    rt5DayBtn.performClick();
                }
            } else if (1 == currentPeriod) {
                dayBtn.performClick();
            } else if (2 == currentPeriod) {
                weekBtn.performClick();
            } else if (3 == currentPeriod) {
                monthBtn.performClick();
            } else if (5 == currentPeriod) {
                // Relies on componentCallback and pendingIndex having been set up by
                // updatePeriodSelection.
                componentCallback.selectMinuteIndex(pendingIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void inflateMainTargetMask() {
        if (targetMaskLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.mainTargetMaskLayout);
            targetMaskLayout = (ConstraintLayout) stub.inflate();
        }
    }

    /**
     * Menu type 2 opens a web page and type 3 opens a native action. Other types are ignored.
     */
    private void onMenuItemClick(View view, int position) {
        EntranceData.Menu menu = quantMenuAdapter.getMenu(position);
        if (menu.getMenutype() == 2) {
            openWebMenu(menu);
        } else if (menu.getMenutype() == 3) {
            handleMenuAction(menu);
        }
    }

    private void openWebMenu(EntranceData.Menu menu) {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(-1);
        request.setUrl(menu.getUrl());
        baseActivity.moveNextActivity(WebActivity.class, request);
    }


    /**
     * Requires entityData. The new detail activity is started before this one finishes.
     */
    private void saveAndFinish() {
        RequestManager2.startQuoteDetailActivity(entityData.innerCode(), entityData.stockCode(), entityData.stockName(), entityData.imageType(), MarketTypeUtil.toMarketCode(entityData.stockMarkt()), orderNumber, isShort);
        baseActivity.finish();
    }

    /**
     * The target layout is skipped for timeType 0, 18, 22 and 23, and appears only in landscape.
     * refreshTimeLayout runs in every case.
     */
    private void setupTargetLayout(int targetType) {
        boolean showTarget = (this.timeType != 0 && this.timeType != 18 && this.timeType != 22 && this.timeType != 23);
        if (showTarget) {
            if (baseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The stub is inflated and its buttons bound once. Later calls only refresh market
                // visibility and the selected trend button.
                if (chartContainer == null) {
                    ViewStub viewStub = rootView.findViewById(R.id.targetLayout);
                    chartContainer = (FrameLayout) viewStub.inflate();
                    contentLayout = chartContainer.findViewById(R.id.mainTargetLayout);
                    hDKButton = chartContainer.findViewById(R.id.hDKBtn);
                    hMAButton = chartContainer.findViewById(R.id.hMABtn);
                    captionTextView = chartContainer.findViewById(R.id.qlxBtn);
                    hDKQSButton = chartContainer.findViewById(R.id.hDKQSBtn);
                    targetLayout = chartContainer.findViewById(R.id.targetContent);
                    targetLayout.setOnTargetClickListener(this);
                    hDKButton.setOnClickListener(new IndicatorClickListener());
                    hMAButton.setOnClickListener(new IndicatorClickListener());
                    captionTextView.setOnClickListener(new IndicatorClickListener());
                    hDKQSButton.setOnClickListener(new IndicatorClickListener());
                    initOptionalViews();
                }
                targetLayout.updateMarketVisibility(stockMarket, timeImageView);
                updateTargetLayout(entranceData);
                targetLayout.selectButtonForIndex(StockTargetManager.footerIndexes[0], TargetLayout.TREND_BTN_IDS);
            }
        }
        refreshTimeLayout();
    }

    /**
     * Arguments are always an empty bundle. The stock identity is not passed through it.
     */
    public static StockDetailFragment newInstance() {
        Bundle args = new Bundle();
        StockDetailFragment fragment = new StockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when openAccountPage returns true. Only openBs and defaultIndex reach the
     * trade page.
     */
    private void startBuySell(int openBs, int defaultIndex) {
        if (UserSessionManager.openAccountPage(baseActivity)) {
            return;
        }
        ActivityRequestContext request = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
        request.setBuySellType(openBs);
        request.setType(requestType);
        request.setShowTab(true);
        request.setNextType(2);
        openHKUSTrade(openBs, false, defaultIndex);
    }

    /**
     * Trade type 0 opens the trade flow. Type 1 embeds a TradeFragment in this page. Type -1 sends
     * alertRequest to the first-buy screen. Any other value does nothing.
     */
    private void startTrade(int openBs, ActivityRequestContext alertRequest) {
        if (this.entityData == null) {
            ToastTool.showToast("网络异常");
            return;
        } else {
            if (BrokerTradeHelper.loadTradeType(baseActivity) == 0) {
                openTrade(openBs, alertRequest);

            } else if (BrokerTradeHelper.loadTradeType(baseActivity) == 1) {
                fragmentContent.setVisibility(View.VISIBLE);
                tradeFragment = TradeFragment.newInstance(entityData.stockName(), entityData.innerCode(), entityData.stockCode(), entityData.stockMarkt(), entityData.newPrice(), entityData.rasinglimit(), entityData.limitdown(), entityData.markUp(), openBs,requestType);
                tradeFragment.setOnTradeListener(this);
                tradeFragment.setFirstLoad(isFirstLoad);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContent, tradeFragment).commitAllowingStateLoss();
                isFragmentHidden = true;
            } else if (BrokerTradeHelper.loadTradeType(baseActivity) == -1) {
                alertRequest.setShowTab(true);
                alertRequest.setNextType(2);
                baseActivity.moveNextActivity(FirstBuyStockActivity1.class, alertRequest);
            }

        }
    }

    /**
     * The floating window follows the scroll offset only after it has been inflated.
     */
    private void onDetailScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        stickyMarketHeader.bindData(true, entityData);
        onTradeClick();
        if (floatingWindowView != null) {
            floatingWindowView.setScrollViewSlideY(y);
        }
        updateTabSegmentVisibility(y, oldY);
        loadOuterNewsIfVisible();
    }

    /**
     * Any value other than ORIENTATION_PORTRAIT is treated as landscape. The host must be a
     * StockDetailActivity, or the cast throws.
     */
    private void applyScreenType(int screenType) {
        StockDetailActivity baseActivity1 = (StockDetailActivity) getActivity();
        if (screenType == Configuration.ORIENTATION_PORTRAIT) {
            if (horizontalStockList != null) {
                horizontalStockList.setVisibility(View.GONE);
                presenter.setShowStockList(false);
            }
            stickyMarketHeaderSpace.setVisibility(View.VISIBLE);
            tabTopSpace.setVisibility(View.VISIBLE);
            mTabSegment.setVisibility(View.VISIBLE);
            bottomPager.setVisibility(View.VISIBLE);
            stickyMarketHeader.setVisibility(View.VISIBLE);
            quoteDetailsTopView.setVisibility(View.VISIBLE);
            refreshLayout.b0(true);
            refreshHeader.setVisibility(View.VISIBLE);
            if (buySellInfoView != null) {
                buySellInfoView.setVerticalScreenChange(detailFiveData);
            }
            bottomTradeLayout.setVisibility(View.VISIBLE);
            baseActivity1.setPortrait();
            quoteLineView.setVisibility(View.VISIBLE);
        } else {
            stickyMarketHeaderSpace.setVisibility(View.GONE);
            tabTopSpace.setVisibility(View.GONE);
            mTabSegment.setVisibility(View.GONE);
            bottomPager.setVisibility(View.GONE);
            refreshHeader.setVisibility(View.GONE);
            stickyMarketHeader.setVisibility(View.GONE);
            quoteDetailsTopView.setVisibility(View.GONE);
            bottomTradeLayout.setVisibility(View.GONE);
            refreshLayout.b0(false);
            if (buySellInfoView != null) {
                buySellInfoView.hide();
            }
            presenter.setShowStockList(false);
            baseActivity1.setLandScape();
            quoteLineView.setVisibility(View.GONE);
        }
        tSystemView.updateVisibility(screenType);
        afterHoursView.setScreenType(screenType);
    }

    /**
     * Updates the tab highlight before switching the quant type. Each header button maps to one
     * fixed type.
     */
    private class IndicatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            updateTabSelection((TextView) v);
            switch (v.getId()) {
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hDKQSBtn://大K趋势
                    selectQuantType(18);
                    break;
                case R.id.hMABtn: //均线
                    selectQuantType(0);
                    break;
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshMyStockState() {
        MyStockManager.updateMyStockButtonState(innerCode, myStockText, myStockAddImg);
    }
}
