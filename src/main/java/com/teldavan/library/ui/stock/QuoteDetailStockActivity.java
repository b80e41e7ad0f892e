/*
 * Drives a stock quote detail screen: it reads the stock identity from the launching intent,
 * builds the title, chart, tabs and the five-level trade detail list, and then fills them from
 * presenter callbacks (onData, onDetailFiveData, onBuySellData, showOpenData) and from live socket
 * ticks (onSocketData). Every request is a RequestContext sent through getPresenter().request,
 * with the request id taken from StockMarketHelper for the market in stockMark. The selected chart
 * tab, klType, lastTime and chartRange are shared state that decide what requestData and
 * requestChartRange ask for. Rotation moves the screen between a portrait layout and a fullscreen
 * landscape header that setCurData and onSocketData write into. A quick trade fragment tagged
 * "tqs" is shown for buy and sell, hidden in landscape and dismissed by back before the activity
 * finishes.
 */
package com.teldavan.library.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.UserHelper;
import com.teldavan.library.base.BaseRefreshActivity;
import com.teldavan.library.chart.ChartConfig;
import com.teldavan.library.chart.ChartInfoView;
import com.teldavan.library.chart.QuoteChartManager;
import com.teldavan.library.chart.SystemInfoUtils;
import com.teldavan.library.common.TradeForeignSession;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.data.model.CommonData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.HKRealTimeTips;
import com.teldavan.library.data.model.OpenAccountData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.teldavan.library.data.remote.protocol.AsyncSocketProxy;
import com.teldavan.library.data.remote.protocol.QuoteStockData;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.foreignbuy.QuoteDetailPresenter;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.quote.MarketUtils;
import com.teldavan.library.parser.ResultParser;
import com.teldavan.library.router.RouterManager;
import com.teldavan.library.ui.fragment.QuickTradeFragment;
import com.teldavan.library.utils.SharedPreferencesManager;
import com.talrevel.base.util.StatusBarUtil;
import com.teldavan.library.utils.StockFormatter;
import com.teldavan.library.utils.StringUtils2;
import com.teldavan.library.utils.TextAnimationUtils;
import com.norsatra.base.listener.ImageDataListener;
import com.norsatra.base.listener.KLineLoadListener;
import com.norsatra.base.listener.QuoteDataListener;
import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;
import com.norsatra.base.settings.IndicatorSettings;
import com.norsatra.base.view.IndexView;
import com.norsatra.base.view.TimeImageView;
import com.norsatra.base.view.WaterLineView;
import com.bramevan.library.factory.UsePresenter;
import com.bramevan.library.rxjava.event.SubscribeEvent;
import com.bramevan.library.rxjava.event.ThreadMode;
import com.bramevan.library.widget.CustomPopWindow;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.bramevan.library.widget.pultorefresh.SmallPullToRefreshListView;
import com.bramevan.library.widget.refresh.RefreshLayout;

import java.util.List;

/**
 * Presenter-backed activity that also serves as the chart's load, quote and image listener, so
 * QuoteChartManager and TimeImageView call back into it for touch info, indicator highlight
 * changes and more K-line data.
 */
@UsePresenter(QuoteDetailPresenter.class)
public class QuoteDetailStockActivity
        extends BaseRefreshActivity<QuoteDetailPresenter>
        implements NestedScrollView.OnScrollChangeListener,
        TabLayout.OnTabSelectedListener,
        View.OnClickListener,
        KLineLoadListener,
        QuoteDataListener,
        ImageDataListener {

    /**
     * Live quote connection; created by startQuoteSocket, torn down and set to null in onPause and
     * onDestroy, so a null value means no socket is open.
     */
    private AsyncSocketProxy quoteSocket;
    private ATStockImageEntity stockImageEntity;
    /**
     * Identity fields are filled once by readIntentExtras and then reused to build every request,
     * the title and the quick trade bundle.
     */
    private String innerCode;
    /**
     * Market code string; readIntentExtras rewrites "8" to "7", so the rest of the class only ever
     * sees "7" for both.
     */
    private String stockMark;
    private String stockCode;
    /**
     * Parsed as an int into buySellType by handleFollowRequest; when empty, no automatic trade
     * panel is opened.
     */
    private String followIsShort;
    private String followNum;
    private String stockName;
    /**
     * Holds a Configuration orientation value: 1 is portrait and 2 is landscape, updated in
     * onConfigurationChanged and handed to QuoteChartManager.setScreenType.
     */
    protected int orientation = 1;
    /**
     * Makes handleFollowRequest act only once per activity instance, even though onData runs on
     * every quote response.
     */
    private boolean hasLoadedFollow;

    private RelativeLayout sellBuyLayout;
    private RelativeLayout fiveDetailsLayout;
    private View targetLayout;
    protected RelativeLayout quoteLayout;
    private ImageView marketSwitchButton;
    private SmallPullToRefreshListView pullListView;
    private ListView fiveListView;
    private View fiveDetailHeader;
    /**
     * Adapter for the trade detail list; created lazily by updateFiveDetails, so the socket
     * handlers check it for null before inserting live trades.
     */
    private DetailFiveAdapter fiveAdapter;
    private TextView buyOneText;
    private TextView buyOnePercentText;
    private TextView sellOneText;
    private TextView buySellPercentText;
    private ProgressBar upDownProgressBar;

    private TextView buyButton;
    private TextView sellButton;
    private TextView quoteStockNameText;
    private TextView quoteStockCodeText;
    private TextView quoteNewPriceText;
    private TextView quoteUpDownText;
    private TextView quoteUpDownRateText;
    private TextView quoteOpenPriceText;
    private TextView quoteHighPriceText;
    private TextView quoteVolText;
    private TextView quoteLowPriceText;
    private TextView quoteTurnoverRateText;
    private TextView quoteAmplitudeText;

    protected RelativeLayout hintLayout;
    protected LinearLayout titleStockLayout;
    protected TextView titleStockName;
    protected TextView titleStockTypeText;
    protected TextView leftStockTypeText;
    protected RelativeLayout titleBackLayout;
    protected TextView titleStockCode;
    protected TextView titleStockInfo;
    protected TextView volumeTitleText;
    protected TextView titleLabelText;
    protected FrameLayout scrollTitleLayout;
    protected LinearLayout titlePriceLayout;
    protected TextView titlePrice;
    protected TextView titleUpDown;
    protected TextView titleUpDownRate;
    protected LinearLayout leftInfoLayout;
    private QuoteDetailsTopInfoView topInfoView;
    private View bottomQuickLayout;

    private View quoteInfoLayout;

    private RelativeLayout imageLayout;
    private RelativeLayout profitTipsLayout;
    private TextView profitTipsText;
    private TabLayout chartTabLayout;
    /**
     * Dropdown opened from the custom last chart tab; its three menu entries are handled in
     * onClick.
     */
    private CustomPopWindow menuPopWindow;

    private TextView emptyTextView;
    private TextView tabTextView;

    private ImageView tabIconView;

    /**
     * Set by showOpenData; handleTradeAction reads its open status to decide whether a risk
     * confirmation dialog is needed.
     */
    private OpenAccountData openAccountData;
    private SharedPreferencesManager prefsManager;

    private ChartInfoView chartInfoView;
    /**
     * Trade side passed to the quick trade fragment: the buy button sets 0, the sell button sets
     * 1, and a follow request sets whatever followIsShort parses to.
     */
    private int buySellType;
    /**
     * needConfirm and confirmMessage come from onBuySellData; submitQuickTrade clears needConfirm
     * so the next trade action opens the fragment without asking again.
     */
    private boolean needConfirm;
    private String confirmMessage;
    /**
     * Chart type in use: tab 0 copies timeType into it, tabs 1 to 3 take it from KL_TYPE, and the
     * popup menu items set it from their view tag.
     */
    private int klType;
    /**
     * Time chart type from the intent; requestData copies it into klType whenever tab 0 is
     * selected.
     */
    private int timeType;
    /**
     * Paging window for the trade detail list: startIndex and visibleCount are sent as start and
     * end by requestChartRange and moved by 20 in loadPreviousPage and loadNextPage.
     */
    private ChartConfig chartRange = new ChartConfig();
    /**
     * Read and cleared by updateFiveDetails when detail data comes back empty on the first page.
     */
    private boolean needsHeaderReset;
    /**
     * Snapshot of the selected chart tab taken in refreshChartData; updateFiveDetailVisibility and
     * requestRightsData use it to tell tab 0 from the others.
     */
    private int tabPosition;

    protected RelativeLayout headerLayout;
    protected TextView statusText;

    private final String introUrl = "https://h5.broker.example/pages/intruduction/index.html";


    private TimeImageView timeImageView;
    /**
     * Time cursor sent with non-time-chart requests; cleared on every tab or menu change so the
     * next request starts fresh, and set from outside through setLastTime before loadMoreKLine.
     */
    private String lastTime = "";

    /**
     * Detail list text size in sp: 9 in portrait and 10 in landscape, applied to the column header
     * and to the adapter.
     */
    public int fiveDetailsTextSize = 9;

    private static final int MODE_DEFAULT = 0;
    private static final int MODE_ALT = 1;
    /**
     * Chart types for tabs 1 to 4 by index selectedTab - 1, for example tab 2 gives KL_TYPE[1] =
     * 1; requestData never uses the last entry because tab 4 keeps the type picked from the popup
     * menu.
     */
    public static final int[] KL_TYPE = {11, 1, 5, 3};

    /**
     * Rights option labels in button order, so index 0, 1 and 2 line up with the style passed to
     * requestRightsData.
     */
    private static int[] rightsTextIds = {R.id.noRightsText, R.id.beforeRightsText, R.id.afterRightsText};

    /**
     * Indicator labels in button order; index 0 to 3 line up with draw targets 2 to 5 set in
     * onClick.
     */
    private static int[] indicatorTextIds = {R.id.volText, R.id.macdText, R.id.kdjText, R.id.rsiText};

    /**
     * Gives the top info view its own request context, built from the intent fields, so it can
     * fetch its data without going through this activity.
     */
    private void initTopInfoView() {
        topInfoView = (QuoteDetailsTopInfoView) findViewById(R.id.top_detail_view);
        RequestContext requestContext = new RequestContext();
        // The top info view uses the same market code request id that requestData uses for tab 0.
        int requestID = StockMarketHelper.getMarketCode(stockMark);
        requestContext.setRequestID(requestID);
        requestContext.setInnerCode(innerCode);
        requestContext.setStockCode(stockCode);
        requestContext.setStockName(stockName);
        requestContext.setStockMark(stockMark);
        topInfoView.setRequestContext(requestContext);
    }

    /**
     * Must run after initToolbar and after initChart has set imageLayout, because both views are
     * passed to the info overlay here.
     */
    private void initChartInfoView() {
        this.chartInfoView = (ChartInfoView) findViewById(R.id.chartInfoView);

        this.chartInfoView.setLayoutViews(toolbar, imageLayout);
        this.chartInfoView.setStockMarket(stockMark);

    }

    /**
     * Opens the trade panel on the side named in followIsShort, at most once; onData calls it, so
     * it waits until the first quote has arrived.
     */
    private void handleFollowRequest() {
        if (StringUtils2.isEmpty(followIsShort)) {
            return;
        }
        if (!hasLoadedFollow) {
            // A non-numeric followIsShort makes Integer.parseInt throw NumberFormatException here
            // before hasLoadedFollow is set.
            this.buySellType = Integer.parseInt(followIsShort);
            this.handleTradeAction();
            this.hasLoadedFollow = true;
        }
    }

    /**
     * While a finger is down or moving on the detail list, pull-to-refresh on the outer layout is
     * turned off so vertical swipes scroll the list instead; lifting the finger turns it back on.
     */
    private boolean onFiveListTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.fiveDetailsLayout.requestDisallowInterceptTouchEvent(true);
            this.refreshLayout.setEnabled(true);
        } else {
            this.refreshLayout.setEnabled(false);
            this.fiveDetailsLayout.requestDisallowInterceptTouchEvent(false);
        }

        // Returning false leaves the event unconsumed, so the list still scrolls and handles its
        // own pull gestures.
        return false;
    }

    private void onHelpClick(View v) {
        RouterManager.getRouter().openWebPage(this, introUrl, getResources().getString(R.string.description_of_products));
    }

    private void onBackClick(View v) {
        this.goBack();
    }

    /**
     * Stores 1 under the same key showHkTips reads, so the tips dialog is not shown again once its
     * button has been pressed.
     */
    private void markHkTipsShown() {
        SharedPreferencesManager.writeIntPref(this, "show_hk_tips", 1);
    }

    /**
     * Second half of showUpdateTitle: after the status message has shown for a second, the
     * scrolling title takes its place.
     */
    private void showScrollTitle() {
        this.scrollTitleLayout.setVisibility(View.VISIBLE);
        this.titleStockInfo.setVisibility(View.GONE);
    }

    /**
     * Re-syncs the chart after a tab or menu change: it records the tab, updates detail list
     * visibility, resets and redraws the chart for klType, then reapplies screen type, indicator
     * row visibility and the market switch button.
     */
    private void refreshChartData() {
        // Must come before updateFiveDetailVisibility, which reads tabPosition to decide whether
        // the list may be shown.
        this.tabPosition = this.chartTabLayout.getSelectedTabPosition();
        updateFiveDetailVisibility(true);
        QuoteChartManager.getInstance().resetChart(this.klType, this);
        QuoteChartManager.getInstance().redrawDelayed(klType);
        QuoteChartManager.getInstance().setScreenType(this.orientation);
        QuoteChartManager.getInstance().updateLayoutVisibility(targetLayout, this.klType);
        QuoteChartManager.getInstance().setupMarketSwitch(marketSwitchButton, klType, stockMark);
    }

    /**
     * Sends request 27 with the trade session tokens and then opens the quick trade fragment;
     * handleTradeAction reaches it only from the risk confirmation dialog.
     */
    private void submitQuickTrade() {
        RequestContext requestContext = new RequestContext();
        requestContext.setRequestID(27);
        requestContext.setFundAccount(TradeForeignSession.lastOrderId);
        requestContext.setNiuguToken(UserHelper.getUserToken());
        requestContext.setTradeToken(TradeForeignSession.tradeToken);
        // Post-increments the shared tradeStatus counter, so each trade request carries a
        // different flow number; requestStockQuote advances the same counter.
        requestContext.setFlowno(TradeForeignSession.tradeStatus++ + "");
        getPresenter().request(requestContext);
        this.needConfirm = false;
        this.showQuickTradeFragment();
    }

    /**
     * Fetches one page of the trade detail list; start and end come from chartRange, so callers
     * move that window first and then call this.
     */
    private void requestChartRange() {
        RequestContext requestContext = new RequestContext();
        int requestCode = StockMarketHelper.getMarketKind(stockMark);
        requestContext.setRequestID(requestCode);
        requestContext.setInnerCode(innerCode);
        requestContext.setStep(1);
        requestContext.setStart(this.chartRange.startIndex);
        requestContext.setEnd(this.chartRange.visibleCount);
        requestContext.setStockMark(stockMark);
        getPresenter().request(requestContext);
    }

    /**
     * Request 32 carries no stock fields, so it can be sent before readIntentExtras has run.
     */
    private void requestTradeStatus() {
        RequestContext requestContext = new RequestContext(32);
        getPresenter().request(requestContext);
    }

    /**
     * Skipped entirely when nobody is logged in.
     */
    private void requestStockQuote() {
        if (UserHelper.isLoggedIn()) {
            RequestContext requestContext = new RequestContext(22);
            requestContext.setSymbol(stockCode);
            requestContext.setMarket(stockMark);
            requestContext.setNiuguToken(UserHelper.getUserToken());
            requestContext.setTradeToken(TradeForeignSession.tradeToken);
            requestContext.setFlowno(TradeForeignSession.tradeStatus++ + "");
            // Always asks with isshort "1", whichever side the user later picks.
            requestContext.setIsshort("1");
            getPresenter().request(requestContext);
        }
    }

    /**
     * Opens a new socket only when none exists or the current one has dropped; a dropped socket is
     * disconnected before it is replaced.
     */
    private void startQuoteSocket() {
        if (this.quoteSocket == null || !this.quoteSocket.isConnected()) {
            if (this.quoteSocket != null) {
                this.quoteSocket.disconnect();
            }
            this.quoteSocket = new AsyncSocketProxy();
            // The 104 passed here matches the event code onSocketData subscribes to, so ticks for
            // this stock reach that handler.
            quoteSocket.connect(this, stockMark, stockCode, 104);
        }
    }

    /**
     * Ends any pull-down or pull-up in progress and turns scroll loading back on, ready for the
     * next page.
     */
    private void resetPullRefresh() {
        this.pullListView.onPullDownRefreshComplete();
        this.pullListView.onPullUpRefreshComplete();
        this.pullListView.setLastUpdatedLabel("");
        this.pullListView.setScrollLoadEnabled(true);
    }

    /**
     * With false the detail list is always hidden; with true it is shown only on tab 0 when
     * QuoteChartManager allows quotes for klType, is hidden on every other tab, and on tab 0
     * without permission its visibility is left as it was.
     */
    private void updateFiveDetailVisibility(boolean isTrue) {
        if (isTrue) {
            if (this.tabPosition == 0) {
                if (QuoteChartManager.getInstance().canShowQuote(klType)) {
                    this.fiveDetailsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.fiveDetailsLayout.setVisibility(View.GONE);
            }
        } else {
            this.fiveDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the real-time tips dialog when detail is null or level 2 viewing is not allowed, the
     * user info has tips, and the stored counter is still 0.
     */
    private void showHkTips(DetailFiveData detail) {
        if (detail == null || !detail.isCanviewLevel2()) {
            HKRealTimeTips tips = RouterManager.getUserInfo().getHkRealTimeTips();
            if (tips != null) {
                int tipsCount = SharedPreferencesManager.readIntPref(this, "show_hk_tips");
                if (tipsCount == 0) {
                    DialogHelper.setActivity(this);
                    // markHkTipsShown is passed as the button callback, which is what records that
                    // the dialog was seen.
                    DialogHelper.showSingleButtonDialogWithCallback(tips.getTitle(), tips.getContent(), 0, this::markHkTipsShown);
                }
            }
        }
    }

    /**
     * Replaces the quick trade container with a new fragment built from the stock fields and
     * buySellType; the "tqs" tag is how goBack and toggleQuickTradeFragment find it later.
     */
    private void showQuickTradeFragment() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Maps buySellType to the isshort string: 1 stays 1 and any other value, including 0,
        // becomes 0.
        int type = 1 != buySellType ? 0 : 1;
        Bundle bundle = new Bundle();
        bundle.putString("stockName", this.stockName);
        bundle.putString("stockCode", this.stockCode);
        bundle.putString("innerCode", this.innerCode);
        bundle.putString("market", this.stockMark);
        bundle.putInt("buySellType", this.buySellType);
        bundle.putString("isshort", String.valueOf(type));
        bundle.putString("followNum", this.followNum);
        QuickTradeFragment quickTradeFragment = QuickTradeFragment.newInstance(bundle);
        ft.replace(R.id.quick_trade_fragment, quickTradeFragment, "tqs");
        ft.commit();
    }

    /**
     * Runs once per user token: with a non-empty title and no stored record for the current token,
     * it requests the detail page and then records it for that token.
     */
    private void handleLevel2Warning(String title) {
        // The preferences helper is made on first use and kept in the field.
        if (this.prefsManager == null) {
            this.prefsManager = new SharedPreferencesManager(this);
        }
        boolean dialogShown = this.prefsManager.isDevicesInfoShown(UserHelper.getUserToken());
        // title must not be null; onDetailFiveData checks that before calling.
        if (!title.isEmpty() && !dialogShown) {
            this.requestChartRange();
            this.prefsManager.markDevicesInfoShown(UserHelper.getUserToken());
        }
    }

    /**
     * Highlights the chosen rights label, clears the chart and requests it again with style 0, 1
     * or 2, using the market code on tab 0 and the market category on other tabs, as requestData
     * does.
     */
    private void requestRightsData(int style) {
        setSelected(this, style, rightsTextIds);
        QuoteChartManager.getInstance().clearChart();
        int requestCode = tabPosition == 0 ? StockMarketHelper.getMarketCode(stockMark) : StockMarketHelper.getMarketCategory(stockMark);
        RequestContext requestContext = StockMarketHelper.createRequestContext(requestCode, innerCode, stockCode, stockName, stockMark, "", style, klType);
        getPresenter().request(requestContext);
    }

    /**
     * Fills the trade detail list from a detail response: an empty first page shows a placeholder
     * header and stops scroll loading, while a non-empty page swaps in the column header and new
     * rows.
     */
    private void updateFiveDetails(DetailFiveData detail) {


        // Turns pull-to-refresh back on, since onFiveListTouch may have left it off.
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(true);
        }
        if (this.fiveAdapter == null) {
            this.fiveAdapter = new DetailFiveAdapter(this);
        }
        if (StringUtils2.isEmpty(detail.getDetailsList())) {
            // Only the first page (startIndex 0) gets the placeholder; an empty later page only
            // ends the pull and stops scroll loading.
            if (this.chartRange.startIndex == 0) {
                if (emptyTextView == null) {
                    emptyTextView = new TextView(this);
                }
                // The placeholder reads "no data yet".
                emptyTextView.setText("暂无数据");
                // The placeholder takes the chart's height so the empty list lines up with the
                // chart next to it.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, QuoteChartManager.getInstance().getChartHeight());
                emptyTextView.setLayoutParams(lp);
                emptyTextView.setGravity(Gravity.CENTER);
                // The header is added only when the list has no header yet, so repeated empty
                // responses do not stack placeholders.
                if (fiveListView.getHeaderViewsCount() == 0) {
                    fiveListView.addHeaderView(emptyTextView);
                }
                fiveListView.setAdapter(fiveAdapter);
                // When needsHeaderReset is set, the column header is removed and the placeholder
                // re-added, then the adapter gets the empty list and the flag is cleared.
                if (needsHeaderReset) {
                    if (this.fiveListView != null && this.fiveDetailHeader != null) {
                        this.fiveListView.removeHeaderView(this.fiveDetailHeader);
                    }
                    if (fiveListView.getHeaderViewsCount() >= 0) {
                        fiveListView.removeHeaderView(emptyTextView);
                    }
                    if (fiveListView.getHeaderViewsCount() == 0) {
                        fiveListView.addHeaderView(emptyTextView);
                    }
                    this.fiveAdapter.setTrades(detail.getDetailsList());
                    this.fiveAdapter.notifyDataSetChanged();
                    needsHeaderReset = false;
                }
            }
            // An empty page means there is nothing more to load, so scroll loading is turned off
            // after the pull is ended.
            this.finishPullLoad();
        } else {
            // The placeholder must go first; addFiveDetailHeader adds the column header only when
            // the list has no header at all.
            if (emptyTextView != null) {
                fiveListView.removeHeaderView(emptyTextView);
            }
            this.resetPullRefresh();
            this.addFiveDetailHeader();
            this.fiveAdapter.setTrades(detail.getDetailsList());
            // Setting the adapter after the header is added keeps the header above the rows.
            this.fiveListView.setAdapter(fiveAdapter);
            this.fiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the chart area: it resets indicator settings, colours the chart borders for the skin,
     * binds the chart views to QuoteChartManager, then sets up the detail list, indicator buttons
     * and info overlay.
     */
    private void initChart() {
        IndicatorSettings.resetParams();
        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        WaterLineView waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
        timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
        IndexView indexView = (IndexView) findViewById(R.id.indexView);

        // Both border colours are picked from the same two values, one for skin mode 1 and one for
        // any other mode.
        int waterLineColor = RouterManager.getUserInfo().getSkinMode() == 1 ? -15592420 : -1249036;
        int gridLineColor = RouterManager.getUserInfo().getSkinMode() != 1 ? -1249036 : -15592420;
        waterLineView.setBorderColor(waterLineColor );
        timeImageView.setBorderColor(gridLineColor);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setNorsaTraEvent(this);
        SystemInfoUtils.initScreenInfo(this);
        // QuoteChartManager must have its views bound before setupDrawType, and imageLayout must
        // be set before initChartInfoView reads it at the end.
        QuoteChartManager.getInstance().bindViews(imageLayout, frameLayout, this, this, timeImageView, waterLineView, indexView, stockMark);
        QuoteChartManager.getInstance().setupDrawType(timeType, this);
        this.setTipView(imageLayout);
        this.marketSwitchButton = (ImageView) findViewById(R.id.marketSwitchBtn);
        this.marketSwitchButton.setOnClickListener(this);
        this.initFiveDetailsView();
        this.bindIndicatorButtons();
        this.initChartInfoView();
    }

    /**
     * Adds one text tab per entry of the chart tab array, except the last entry, which gets a
     * custom view with a text and an icon that onTabSelected and the popup menu update.
     */
    private void initTab() {
        this.chartTabLayout = (TabLayout) findViewById(R.id.tab_layout_chart);
        String[] chartTabs = this.getResources().getStringArray(R.array.market_chart_arrays_at);
        if (skinMode == 1) {
            this.chartTabLayout.setBackgroundResource(R.color.C9_skin_night);
        } else {
            this.chartTabLayout.setBackgroundResource(R.color.white);
        }
        for (int i = 0; i < chartTabs.length; i++) {
            if (i == chartTabs.length - 1) {
                View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_market, chartTabLayout, false);
                tabTextView = (TextView) tabView.findViewById(R.id.tv_tab_text);
                tabIconView = (ImageView) tabView.findViewById(R.id.tv_tab_icon);
                // tabTextView and tabIconView belong to this last tab; onClick and onTabSelected
                // write its label and tint into them.
                this.chartTabLayout.addTab(this.chartTabLayout.newTab().setCustomView(tabView));
            } else {
                String tab = chartTabs[i];
                this.chartTabLayout.addTab(this.chartTabLayout.newTab().setText(tab));
            }
        }

        // Registered after the tabs are added, so building the tabs does not reach onTabSelected
        // through this activity.
        chartTabLayout.addOnTabSelectedListener(this);

        // The popup's three menu entries route to onClick, where each one reads its chart type
        // from the view tag.
        View pushView = LayoutInflater.from(this).inflate(R.layout.pop_select_quote_details_minute_dt, null);
        pushView.findViewById(R.id.tv_marker_menu1).setOnClickListener(this);
        pushView.findViewById(R.id.tv_marker_menu2).setOnClickListener(this);
        pushView.findViewById(R.id.tv_marker_menu3).setOnClickListener(this);
        menuPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(pushView).create();

    }

    /**
     * Adds the name, price and volume column header sized to fiveDetailsTextSize, only when the
     * list has no header yet.
     */
    private void addFiveDetailHeader() {
        if (fiveListView.getHeaderViewsCount() == 0) {
            fiveDetailHeader = LayoutInflater.from(this).inflate(R.layout.header_five_detail, null);
            TextView name = (TextView) fiveDetailHeader.findViewById(R.id.tradeName);
            TextView price = (TextView) fiveDetailHeader.findViewById(R.id.tradePrice);
            TextView volume = (TextView) fiveDetailHeader.findViewById(R.id.tradeVol);
            name.setTextSize(this.fiveDetailsTextSize);
            price.setTextSize(fiveDetailsTextSize);
            volume.setTextSize(fiveDetailsTextSize);
            fiveListView.addHeaderView(fiveDetailHeader);
        }
    }

    /**
     * Sends a logged-out user to login; a logged-in user gets the risk confirmation dialog when a
     * confirmation is pending and the open status is 5, and the quick trade fragment otherwise.
     */
    private void handleTradeAction() {
        if (UserHelper.isLoggedIn()) {
            if (needConfirm && openAccountData != null && openAccountData.getWaipanTradeOpenStatus() == 5) {
                DialogHelper.showRiskConfirmDialog(this, confirmMessage, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        submitQuickTrade();
                    }
                });
            } else {
                showQuickTradeFragment();
            }
        } else {
            RouterManager.getRouter().openLogin();
        }
    }

    /**
     * 加载之前的
     */
    private void loadPreviousPage() {
        int start = chartRange.startIndex;
        if (start > 20) {
            this.chartRange.startIndex = start - 20;
        } else {
            this.chartRange.startIndex = 0;
        }
        int visible = chartRange.visibleCount;
        if (visible > 20) {
            chartRange.visibleCount = visible - 20;
        } else {
            chartRange.visibleCount = 19;
        }
        this.requestChartRange();
    }

    /**
     * 加载之后的
     */
    private void loadNextPage() {
        // Moves both ends of the window forward 20 rows with no upper bound, for example start 0
        // and end 19 become 20 and 39.
        this.chartRange.startIndex += 20;
        this.chartRange.visibleCount += 20;
        this.requestChartRange();
    }

    /**
     * Like resetPullRefresh, but then turns scroll loading off, so no further page is requested by
     * scrolling.
     */
    private void finishPullLoad() {
        this.resetPullRefresh();
        pullListView.setScrollLoadEnabled(false);
    }

    /**
     * true hides the "tqs" fragment and false shows it again; with no added fragment an empty
     * transaction is still committed.
     */
    private void toggleQuickTradeFragment(boolean condition) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag("tqs");
        if (fragment != null && fragment.isAdded()) {
            if (condition) {
                ft.hide(fragment);
            } else {
                ft.show(fragment);
            }
        }
        ft.commit();
    }

    /**
     * Sets up the pull-to-refresh detail list with its paging listener and touch handling, asks
     * for the first page, and binds the best bid and ask row with its ratio bar.
     */
    private void initFiveDetailsView() {
        this.fiveDetailsLayout = (RelativeLayout) findViewById(R.id.fiveDetailsLayout);
        this.pullListView = (SmallPullToRefreshListView) findViewById(R.id.pullListView);
        this.pullListView.setBackgroundResource(R.color.transparent);
        this.fiveListView = pullListView.getRefreshableView();
        this.fiveListView.setSelector(R.color.transparent);
        if (skinMode == 1) {
            this.fiveListView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWindowBackground));
        } else {
            this.fiveListView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        }
        this.fiveListView.setCacheColorHint(0);
        this.fiveListView.setDividerHeight(0);
        this.fiveListView.setVerticalScrollBarEnabled(false);
        this.fiveListView.setScrollingCacheEnabled(false);
        this.fiveListView.getDrawingCache(false);
        this.fiveListView.setVerticalFadingEdgeEnabled(false);
        this.fiveListView.setFooterDividersEnabled(false);
        // Pull gestures are off and loading by scrolling to the end is on; the refresh listener
        // below turns these into previous and next page requests.
        this.pullListView.setPullLoadEnabled(false);
        this.pullListView.setScrollLoadEnabled(true);
        this.pullListView.setLastUpdatedLabel("");

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPreviousPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();
            }
        });
        fiveListView.setOnTouchListener((View v, MotionEvent event) -> onFiveListTouch(v, event));
        // The first page request is sent here, during initView, before any data has arrived.
        this.requestChartRange();

        buyOneText = (TextView) findViewById(R.id.tv_buy_one);
        buyOnePercentText = (TextView) findViewById(R.id.tv_buy_one_per);
        sellOneText = (TextView) findViewById(R.id.tv_sell_one);
        buySellPercentText = (TextView) findViewById(R.id.tv_buy_sell_per);
        upDownProgressBar = (ProgressBar) findViewById(R.id.progressbar_updown);
        if (isSkinNight(this)) {
            upDownProgressBar.setBackgroundResource(R.color.C9);
        } else {
            upDownProgressBar.setBackgroundResource(R.color.C9_skin_night);
        }
    }

    /**
     * 设置按钮的点击状态
     *
     * @param mActivity Activity
     * @param position  选中的下标
     * @param btnIds    ids
     */
    public static void setSelected(Activity mActivity, int position, int[] btnIds) {
        // Colours the view at index position as selected and every other one as plain; a position
        // outside the array leaves all of them plain.
        for (int i = 0; i < btnIds.length; i++) {
            if (position == i) {
                ((TextView) mActivity.findViewById(btnIds[i])).setTextColor(mActivity.getResources().getColor(R.color.color_target_text));
            } else {
                ((TextView) mActivity.findViewById(btnIds[i])).setTextColor(mActivity.getResources().getColor(R.color.color_second_text));
            }
        }
    }

    /**
     * Indicator and rights buttons all route to onClick; targetLayout is kept for
     * QuoteChartManager to show or hide by chart type.
     */
    private void bindIndicatorButtons() {
        targetLayout = findViewById(R.id.targetLayout);
        RelativeLayout volBtn = (RelativeLayout) findViewById(R.id.volBtn);
        RelativeLayout macdBtn = (RelativeLayout) findViewById(R.id.macdBtn);
        RelativeLayout kdjBtn = (RelativeLayout) findViewById(R.id.kdjBtn);
        RelativeLayout rsiBtn = (RelativeLayout) findViewById(R.id.rsiBtn);
        RelativeLayout noRightsBtn = (RelativeLayout) findViewById(R.id.noRightsBtn);
        RelativeLayout beforeRightsBtn = (RelativeLayout) findViewById(R.id.beforeRightsBtn);
        RelativeLayout afterRightsBtn = (RelativeLayout) findViewById(R.id.afterRightsBtn);

        volBtn.setOnClickListener(this);
        macdBtn.setOnClickListener(this);
        kdjBtn.setOnClickListener(this);
        rsiBtn.setOnClickListener(this);
        noRightsBtn.setOnClickListener(this);
        beforeRightsBtn.setOnClickListener(this);
        afterRightsBtn.setOnClickListener(this);
    }

    /**
     * Copies the quote snapshot into the landscape header; rise and fall colours come from the
     * change fields, and missing change values show as a dash.
     */
    private void bindQuoteHeader(ATStockImageEntity at) {
        MarketUtils.setStockNameText(stockName, quoteStockNameText);
        this.quoteStockCodeText.setText(stockCode);
        String newPrice = at.getNewPrice();
        String uPDown = at.getRise();
        String uPDownRate = at.getMarkUp();
        this.quoteNewPriceText.setTextColor(StockFormatter.getRiseFallColorSuspend(at.getMarkUp()));
        quoteNewPriceText.setText(StockFormatter.stripSign(newPrice));
        quoteUpDownText.setTextColor(StockFormatter.getRiseFallColorSuspend(at.getRise()));
        quoteUpDownText.setText(StockFormatter.dashIfEmpty(uPDown));
        this.quoteUpDownRateText.setTextColor(StockFormatter.getRiseFallColorSuspend(uPDownRate));
        quoteUpDownRateText.setText(StockFormatter.dashIfEmpty(uPDownRate));
        // A change rate longer than 9 characters is shrunk to 12sp so it fits.
        if (uPDownRate != null && uPDownRate.length() > 9) {
            this.quoteUpDownRateText.setTextSize(12);
        }
        this.quoteOpenPriceText.setText(StockFormatter.stripSign(at.getOpenPrice()));
        // These header views are filled as written: quoteVolText gets the high price,
        // quoteHighPriceText the last close, quoteTurnoverRateText the mark-up and
        // quoteAmplitudeText the total volume; setCurData and onSocketData fill the same views the
        // same way.
        this.quoteVolText.setText(StockFormatter.stripSign(at.getHighPrice()));
        this.quoteHighPriceText.setText(StockFormatter.stripSign(at.lastClosePriceStr()));
        this.quoteLowPriceText.setText(StockFormatter.stripSign(at.getLowPrice()));
        this.quoteTurnoverRateText.setText(StockFormatter.dashIfEmpty(at.getMarkUp()));
        this.quoteAmplitudeText.setText(StockFormatter.dashIfEmpty(at.getTotalVol()));
    }

    /**
     * Wires the buy and sell buttons and asks for the stock's trade quote; the sell button stays
     * as laid out until onData sees the short-sell flag.
     */
    private void initBuySellButtons() {
        this.buyButton = (TextView) findViewById(R.id.btn_buy);
        this.sellButton = (TextView) findViewById(R.id.btn_sell);
        this.buyButton.setOnClickListener(this);
        this.sellButton.setOnClickListener(this);
        this.requestStockQuote();
    }

    /**
     * Copies the stock identity, time type and follow settings from the "initRequest" extra; with
     * no intent, extras or extra, every field keeps its default.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        RequestContext initRequest = (RequestContext) bundle.getSerializable("initRequest");
        if (initRequest != null) {
            this.innerCode = initRequest.getInnerCode();
            this.stockCode = initRequest.getStockCode();
            this.stockName = initRequest.getStockName();
            this.stockMark = initRequest.getStockMark();
            // "8" is stored as "7", so the checks on "7" in onDetailFiveData apply to both.
            if ("8".equals(stockMark)) {
                this.stockMark = "7";
            }
            this.timeType = initRequest.getTimeType();

            this.followIsShort = initRequest.getFollowIsShort();
            this.followNum = initRequest.getFollowNum();
        }
    }

    /**
     * Binds the title bar, the scrolling title with price and change, the landscape quote header
     * and the profit tips row; the price row starts hidden.
     */
    private void initTitleViews() {


        this.titleBackLayout = (RelativeLayout) findViewById(R.id.titleBackBtn);
        ImageView imageView = (ImageView) findViewById(R.id.titleBackImg);
        this.titleBackLayout.setBackgroundResource(R.color.transparent);
        imageView.setImageResource(R.drawable.titlebar_black_lefterbackicon);

        Button rightButton = (Button) findViewById(R.id.rightTextButton);
        rightButton.setText(getString(R.string.title_right_button));

        rightButton.setOnClickListener(this::onHelpClick);

        //显示标题
        this.titleStockName = (TextView) findViewById(R.id.titleStockName);
        // The title shows the name with the code in brackets.
        MarketUtils.setStockNameText(stockName + "(" + stockCode + ")", this.titleStockName);

        findViewById(R.id.mainTitleLine).setVisibility(View.VISIBLE);
        this.leftStockTypeText = (TextView) findViewById(R.id.leftTitleStockTypeTxt);
        this.titleStockTypeText = (TextView) findViewById(R.id.titleStockTypeTxt);


        this.titleStockLayout = (LinearLayout) findViewById(R.id.titleStockLayout);
        this.titleStockCode = (TextView) findViewById(R.id.titleStockCode);
        this.titleStockInfo = (TextView) findViewById(R.id.titleStockInfo);

        this.titlePriceLayout = (LinearLayout) findViewById(R.id.titlePriceLayout);
        this.titlePriceLayout.setVisibility(View.GONE);

        this.scrollTitleLayout = (FrameLayout) findViewById(R.id.scrollTitle);

        this.titlePrice = (TextView) findViewById(R.id.titlePrice);
        this.titleUpDown = (TextView) findViewById(R.id.titleUpDown);
        this.titleUpDownRate = (TextView) findViewById(R.id.titleUpDownRate);

        this.bottomQuickLayout = findViewById(R.id.bottom_quick_layout);

        this.sellBuyLayout = (RelativeLayout) findViewById(R.id.sellBuyLayout);
        this.quoteInfoLayout = findViewById(R.id.hQuoteInfoLayout);
        this.quoteStockNameText = (TextView) findViewById(R.id.hStockName);
        this.quoteStockCodeText = (TextView) findViewById(R.id.hStockCode);
        this.quoteNewPriceText = (TextView) findViewById(R.id.hNewPrice);
        this.quoteUpDownText = (TextView) findViewById(R.id.hUpDown);
        this.quoteUpDownRateText = (TextView) findViewById(R.id.hUpDownRate);
        this.quoteOpenPriceText = (TextView) findViewById(R.id.hOpenPrice);
        this.quoteHighPriceText = (TextView) findViewById(R.id.hHighPrice);
        this.quoteVolText = (TextView) findViewById(R.id.hVol);
        this.quoteLowPriceText = (TextView) findViewById(R.id.hLowPrice);
        this.quoteTurnoverRateText = (TextView) findViewById(R.id.hHs);
        this.quoteAmplitudeText = (TextView) findViewById(R.id.hAmplitude);

        this.profitTipsLayout = (RelativeLayout) findViewById(R.id.profitTips);
        this.profitTipsText = (TextView) findViewById(R.id.profitTipsText);

        RelativeLayout closeButton = (RelativeLayout) findViewById(R.id.hQuoteCloseBtn);
        closeButton.setOnClickListener(this);
    }

    /**
     * Pads the toolbar for the status bar and routes the back button to goBack.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.setPaddingTop(findViewById(R.id.toolbarInsert));
        findViewById(R.id.titleBackBtn).setOnClickListener(this::onBackClick);
    }

    @Override
    public void cancelInfoData() {
        this.chartInfoView.hideTouchInfo();
    }

    /**
     * A negative indicator type from the chart highlights the first label.
     */
    @Override
    public void changeTargetBtn(int targetType) {
        setSelected(this, targetType < 0 ? 0 : targetType, indicatorTextIds);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_quote_detail_dt;
    }

    /**
     * Back steps out one layer at a time: landscape switches to portrait, a visible quick trade
     * fragment is hidden, and only then does the activity finish.
     */
    protected void goBack() {
        if (this.orientation == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = fm.findFragmentByTag("tqs");

        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            ft.hide(fragment);
            ft.commit();

            return;
        }

        finish();
    }

    /**
     * Order matters: the intent extras must be read before anything that uses the stock fields,
     * the toolbar must exist before initChart passes it to the info overlay, and the tab layout
     * must exist before any requestData call reads the selected tab.
     */
    @Override
    protected void initView() {
        requestTradeStatus();
        this.readIntentExtras();
        this.initToolbar();
        this.initTitleViews();
        this.initTopInfoView();
        this.initTab();
        this.initChart();
        // refreshLayout is assigned after initChart, so touch handling on the detail list only
        // toggles it once this line has run.
        this.refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        this.initBuySellButtons();
    }

    /**
     * Pages the chart by sending requestData again; lastTime, set through setLastTime, tells the
     * request where to continue.
     */
    @Override
    public void loadMoreKLine() {
        this.requestData();
    }

    /**
     * Stores the confirmation message and flag; a null response leaves the previous values.
     */
    public void onBuySellData(ForeignBuyPageData data) {
        if (data != null) {
            this.confirmMessage = data.getConfirmmsg();
            this.needConfirm = data.getNeedConfirm() == 1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hQuoteCloseBtn) {
            this.goBack();
        } else if (id == R.id.marketSwitchBtn) {
            // Detail list visibility is first set from IndicatorSettings.firstLaunch, the quote is
            // toggled, then visibility is worked out again with true.
            this.updateFiveDetailVisibility(IndicatorSettings.firstLaunch);
            QuoteChartManager.getInstance().toggleMarketQuote(klType);
            this.updateFiveDetailVisibility(true);
        } else if (id == R.id.volBtn) {
            // Indicator buttons map to draw targets 2 to 5 in label order: volume, MACD, KDJ, RSI.
            setSelected(this, 0, indicatorTextIds);
            timeImageView.setDrawTarget(2);
        } else if (id == R.id.macdBtn) {
            setSelected(this, 1, indicatorTextIds);
            timeImageView.setDrawTarget(3);
        } else if (id == R.id.kdjBtn) {
            setSelected(this, 2, indicatorTextIds);
            timeImageView.setDrawTarget(4);
        } else if (id == R.id.rsiBtn) {
            setSelected(this, 3, indicatorTextIds);
            timeImageView.setDrawTarget(5);

        } else if (id == R.id.noRightsBtn) {
            this.requestRightsData(0);
        } else if (id == R.id.beforeRightsBtn) {
            this.requestRightsData(1);
        } else if (id == R.id.afterRightsBtn) {
            setSelected(this, 2, rightsTextIds);
            this.requestRightsData(2);
        } else if (id == R.id.btn_buy) {
            this.buySellType = 0;
            this.handleTradeAction();
        } else if (id == R.id.btn_sell) {
            this.buySellType = 1;
            this.handleTradeAction();
        } else if (id == R.id.tv_marker_menu1) {
            getTipsHelper().setTipsEnabled(true);
            tabTextView.setText(((TextView) v).getText());
            lastTime = "";
            klType = Integer.valueOf(String.valueOf(v.getTag()));
            requestData();
            menuPopWindow.dismiss();
            refreshChartData();
        } else if (id == R.id.tv_marker_menu2) {
            getTipsHelper().setTipsEnabled(true);
            tabTextView.setText(((TextView) v).getText());
            lastTime = "";
            klType = Integer.valueOf(String.valueOf(v.getTag()));
            requestData();
            menuPopWindow.dismiss();
            refreshChartData();

        } else if (id == R.id.tv_marker_menu3) {
            getTipsHelper().setTipsEnabled(true);
            tabTextView.setText(((TextView) v).getText());
            lastTime = "";
            klType = Integer.valueOf(String.valueOf(v.getTag()));
            requestData();
            menuPopWindow.dismiss();

            refreshChartData();
        }
    }

    /**
     * Switches between layouts: landscape goes fullscreen, disables pull-to-refresh, hides the
     * trade fragment, toolbar, top info and bottom bar and shows the quote header; portrait
     * reverses this.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.orientation = newConfig.orientation;
        this.switchScreenFlag(this.orientation);
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.refreshLayout != null) {
                this.refreshLayout.setEnabled(false);
            }
            this.toggleQuickTradeFragment(true);
            this.toolbar.setVisibility(View.GONE);
            this.topInfoView.setVisibility(View.GONE);
            this.bottomQuickLayout.setVisibility(View.GONE);
            this.timeImageView.setHorizontalBoo(true);
            this.quoteInfoLayout.setVisibility(View.VISIBLE);
            QuoteChartManager.getInstance().setSwitchButtonMargin(this.marketSwitchButton, 40.0F);
            this.fiveDetailsTextSize = 10;
            this.timeImageView.setHorizontalBoo(true);
            // On entering landscape the rights highlight moves to index 1 and the indicator
            // highlight to index 0.
            setSelected(this, 1, rightsTextIds);
            setSelected(this, 0, indicatorTextIds);
            if (this.fiveAdapter != null) {
                this.fiveAdapter.setTextSize(this.fiveDetailsTextSize);
            }
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.refreshLayout != null) {
                this.refreshLayout.setEnabled(true);
            }
            this.toggleQuickTradeFragment(false);
            this.toolbar.setVisibility(View.VISIBLE);
            this.topInfoView.setVisibility(View.VISIBLE);
            this.bottomQuickLayout.setVisibility(View.VISIBLE);
            QuoteChartManager.getInstance().setSwitchButtonMargin(this.marketSwitchButton, 20.0F);
            this.quoteInfoLayout.setVisibility(View.GONE);
            this.timeImageView.setHorizontalBoo(false);
            QuoteChartManager.getInstance().updateLayoutVisibility(this.targetLayout, this.klType);
            this.fiveDetailsTextSize = 9;
            if (this.fiveAdapter != null) {
                this.fiveAdapter.setTextSize(9);
            }
        }

        // Whatever the orientation, the chart manager learns the screen type, redraws and
        // re-evaluates which indicator rows to show.
        QuoteChartManager.getInstance().setScreenType(this.orientation);
        QuoteChartManager.getInstance().redrawDelayed(klType);
        QuoteChartManager.getInstance().updateLayoutVisibility(this.targetLayout, this.klType);
    }

    /**
     * Handles the main quote snapshot: it flashes the update status, fills the title, top info
     * view and landscape header, shows optional parts, and then runs the one-time follow trade and
     * opens the socket.
     */
    public void onData(ATStockImageEntity data, QuoteData iEntityData) {
        this.stockImageEntity = data;
        this.showUpdateTitle(true);
        this.titleStockCode.setText(nullToEmpty(data.getOpenStateText()));
        StockMarketHelper.updateStockTypeLabel(data, this.titleStockTypeText, this.leftStockTypeText);
        titleStockTypeText.setBackgroundResource(R.drawable.stock_title_stock_type_bg);
        this.titlePrice.setText(StockFormatter.stripSign(data.getNewPrice()));
        this.titleUpDown.setText(StockFormatter.dashIfEmpty(data.getRise()));
        this.titleUpDownRate.setText(StockFormatter.dashIfEmpty(data.getMarkUp()));

        this.topInfoView.updateStockData(21, data, iEntityData);
        this.leftStockTypeText.setVisibility(View.GONE);
        this.bindQuoteHeader(data);

        // The sell button is made visible only when the short-sell flag is 1 and is never hidden
        // again here.
        if (1 == stockImageEntity.getIsshortsell()) {
            this.sellButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(stockImageEntity.getDlptitle())) {
            this.profitTipsLayout.setVisibility(View.VISIBLE);
            this.profitTipsText.setText(stockImageEntity.getDlptitle());
        } else {
            this.profitTipsLayout.setVisibility(View.GONE);
        }
        this.handleFollowRequest();
        // The socket is opened only after stockImageEntity is set, which the socket handler checks
        // before animating prices.
        this.startQuoteSocket();
        this.updateFiveDetailVisibility(true);
    }

    /**
     * Clears the chart manager's chart and flags, since that state is shared through getInstance,
     * and closes the socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuoteChartManager.getInstance().clearChart();
        QuoteChartManager.getInstance().resetFlags();
        if (this.quoteSocket != null) {
            this.quoteSocket.disconnect();
        }
        quoteSocket = null;
    }

    /**
     * Applies level permissions from a detail response, fills the best bid and ask row, then
     * passes the data on to updateFiveDetails.
     */
    public void onDetailFiveData(DetailFiveData data, RequestContext context) {
        // In market "7" without the US level, the detail list and bid and ask row are hidden and
        // the chart manager is told there is no US level.
        if ("7".equals(stockMark) && !data.hasUsVipLevel()) {
            this.updateFiveDetailVisibility(false);
            this.sellBuyLayout.setVisibility(View.GONE);
            QuoteChartManager.getInstance().redrawDelayed(klType);
            QuoteChartManager.getInstance().setHasUSLevel(false);
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().setupMarketSwitch(marketSwitchButton, klType, stockMark);
        } else if (MarketUtils.isHkAllMarkets(stockMark) && !data.isCanviewLevel2()) {
            QuoteChartManager.getInstance().setCanViewHKLevel2(false);
            QuoteChartManager.getInstance().setHasUSLevel(false);
            this.sellBuyLayout.setVisibility(View.GONE);
            this.updateFiveDetailVisibility(false);
            this.marketSwitchButton.setVisibility(View.GONE);
            QuoteChartManager.getInstance().redrawDelayed(klType);
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().setupMarketSwitch(marketSwitchButton, klType, stockMark);
            this.getPresenter().stop(5);
            this.getPresenter().stop(6);
            if (MarketUtils.isHkMainBoard(stockMark) && data.getLevel2warning() != null) {
                this.handleLevel2Warning(data.getLevel2warning());
            }
        } else {
            // Otherwise the bid and ask row is shown only in portrait with a non-empty five list,
            // and every level flag is taken from the response.
            if (!data.getFiveList().isEmpty() && this.getResources().getConfiguration().orientation == 1) {
                this.sellBuyLayout.setVisibility(View.VISIBLE);
            }
            QuoteChartManager.getInstance().setCanViewHKLevel2(data.isCanviewLevel2());
            QuoteChartManager.getInstance().setHasUSLevel(data.hasUsVipLevel());
            QuoteChartManager.getInstance().setHasHKLevel2(data.hasHkVipLevel());
            QuoteChartManager.getInstance().redrawDelayed(klType);
            QuoteChartManager.getInstance().requestLayoutAll();
            QuoteChartManager.getInstance().setupMarketSwitch(marketSwitchButton, klType, stockMark);
            this.updateFiveDetailVisibility(true);
        }
        List<TradePositionData> fiveList = data.getFiveList();
        if (!fiveList.isEmpty()) {
            TradePositionData tpd = fiveList.get(0);
            this.buyOneText.setText(StockFormatter.stripSign(String.format("买一%s ", "(" + StockFormatter.stripSign(tpd.getBidp()) + ")")));
            this.sellOneText.setText(StockFormatter.stripSign(String.format("卖一%s ", "(" + StockFormatter.stripSign(tpd.getAskp()) + ")")));
            if (data.getBuyratio() != null && data.getSellratio() != null) {
                this.buyOnePercentText.setText(data.getBuyratio());
                this.buySellPercentText.setText(data.getSellratio());
                // Ratios arrive as percent strings and are scaled by 100 for the bar, so "45.5%"
                // gives progress 4550.
                this.upDownProgressBar.setProgress((int) (Double.valueOf(data.getBuyratio().replace("%", "")) * 100));
                this.upDownProgressBar.setSecondaryProgress((int) (Double.valueOf(data.getSellratio().replace("%", "")) * 100));
            }
        }

        this.updateFiveDetails(data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tears down the socket and stops the repeating market code and market kind requests; since
     * quoteSocket ends up null, onResume opens a new connection.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.quoteSocket != null) {
            this.quoteSocket.unsubscribe();
            this.quoteSocket.disconnect();
            this.quoteSocket = null;
        }
        // Stops the same two request ids that requestData and requestChartRange send.
        this.getPresenter().stop(StockMarketHelper.getMarketCode(stockMark));
        this.getPresenter().stop(StockMarketHelper.getMarketKind(stockMark));
    }

    /**
     * Pull-to-refresh reloads the detail page, the chart data and, if needed, the socket.
     */
    @Override
    protected void onRefreshing() {
        this.requestChartRange();
        this.requestData();
        this.startQuoteSocket();
    }

    /**
     * A socket still connected is resumed and subscribed again; otherwise a new one is opened, and
     * chart data is always requested again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.quoteSocket != null && this.quoteSocket.isConnected()) {
            this.quoteSocket.resume();
            this.quoteSocket.subscribe();
        } else {
            this.startQuoteSocket();
        }
        this.requestData();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        chartInfoView.setScrollViewSlideY(scrollY);
    }

    /**
     * Handles socket ticks on a new thread: in portrait it updates the title or top info, the bid
     * and ask row and the live trade list; in landscape it updates the quote header, unless the
     * chart's index line is being drawn.
     */
    @SubscribeEvent(code = 104, threadMode = ThreadMode.NEW_THREAD)
    public void onSocketData(QuoteStockData data) {
        // Orientation 1 is portrait and 2 is landscape.
        if (this.getResources().getConfiguration().orientation == 1) {
            if (stockImageEntity != null && !StringUtils2.isEmpty(stockImageEntity.getNewPrice())) {
                if (!StringUtils2.isEmpty(stockImageEntity.getNewPrice())) {
                    // The title price is only animated once the
                    // title price row is shown and already has text. Otherwise the tick goes to
                    // the top info view.
                    if (this.titlePriceLayout.getVisibility() == View.VISIBLE && !StringUtils2.isEmpty(this.titlePrice.getText().toString())) {
                        TextAnimationUtils.setNumericTextAnimated(this.titlePrice, StockFormatter.stripSign(data.getNewPrice()));
                        TextAnimationUtils.setTextAnimated(this.titleUpDown, StockFormatter.dashIfEmpty(data.getUpdown()));
                        TextAnimationUtils.setTextAnimatedDecelerate(this.titleUpDownRate, StockFormatter.dashIfEmpty(data.getUpdownRate()));
                    } else {
                        this.topInfoView.updateQuoteData(data);
                    }
                }
            }


            // The bid and ask ratio strings are parsed like in onDetailFiveData, with no null
            // check here.
            List<TradePositionData> fiveList = data.getFiveList();
            if (!fiveList.isEmpty()) {
                TradePositionData tpd = fiveList.get(0);
                this.buyOneText.setText(StockFormatter.stripSign(String.format("买一%s ", "(" + StockFormatter.stripSign(tpd.getBidp()) + ")")));
                this.sellOneText.setText(StockFormatter.stripSign(String.format("卖一%s ", "(" + StockFormatter.stripSign(tpd.getAskp()) + ")")));
                this.buyOnePercentText.setText(data.getBuyRatio());
                this.buySellPercentText.setText(data.getSellRatio());
                this.upDownProgressBar.setProgress((int) (Double.valueOf(data.getBuyRatio().replace("%", "")) * 100));
                this.upDownProgressBar.setSecondaryProgress((int) (Double.valueOf(data.getSellRatio().replace("%", "")) * 100));
            }
            if (data.getDetailsList() != null && data.getDetailsList().size() > 0) {
                if (this.fiveAdapter != null) {
                    int visibility = this.fiveListView.getVisibility();
                    // Live trades are added only when the list is visible (0 is View.VISIBLE),
                    // already has rows, and visibleCount is 19, the size loadPreviousPage falls
                    // back to.
                    if (visibility == 0 && 19 == this.chartRange.visibleCount) {
                        int fivAdapterCount = this.fiveAdapter.getCount();
                        if (fivAdapterCount > 0) {
                            List<TradePositionData> details = data.getDetailsList();
                            for (TradePositionData detail : details) {
                                this.fiveAdapter.insertTrade(detail, 0, true);
                            }
                            this.fiveAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else if (this.getResources().getConfiguration().orientation == 2 && !timeImageView.isDrawIndexLine()) {
            if (stockImageEntity != null && !StringUtils2.isEmpty(stockImageEntity.getMarkUp())) {
                if (!StringUtils2.isEmpty(this.quoteNewPriceText.getText().toString())) {
                    this.quoteNewPriceText.setTextColor(StockFormatter.getRiseFallColorSuspend(data.getUpdown()));
                    this.quoteUpDownText.setTextColor(StockFormatter.getRiseFallColorSuspend(data.getUpdown()));
                    this.quoteUpDownRateText.setTextColor(StockFormatter.getRiseFallColorSuspend(data.getUpdownRate()));

                    TextAnimationUtils.setNumericTextAnimated(quoteNewPriceText, StockFormatter.stripSign(data.getNewPrice()));
                    TextAnimationUtils.setTextAnimated(quoteUpDownText, StockFormatter.dashIfEmpty(data.getUpdown()));
                    TextAnimationUtils.setTextAnimatedDecelerate(quoteUpDownRateText, StockFormatter.dashIfEmpty(data.getUpdownRate()));

                    // As in bindQuoteHeader, quoteVolText gets the high price and
                    // quoteTurnoverRateText the change rate.
                    TextAnimationUtils.setTextAnimatedInterpolated(quoteVolText, StockFormatter.stripSign(data.getHighestPrice()));

                    TextAnimationUtils.setTextAnimatedWithInterpolator(quoteLowPriceText, StockFormatter.stripSign(data.getLowestPrice()));
                    TextAnimationUtils.setTextAnimatedWithInterpolatorAlt(quoteTurnoverRateText, data.getUpdownRate());
                }
            }
            // This branch calls size() on the detail list before its own null check.
            if (data.getDetailsList().size() > 0 && this.fiveAdapter != null) {
                int visibility = this.fiveListView.getVisibility();
                if (this.fiveAdapter.getCount() > 0 && visibility == 0 && 19 == this.chartRange.visibleCount && data.getDetailsList() != null && data.getDetailsList().size() > 0) {
                    List<TradePositionData> details = data.getDetailsList();
                    for (TradePositionData detail : details) {
                        this.fiveAdapter.insertTrade(detail, 0, true);
                    }
                }
            }
        }
    }

    /**
     * Tapping the already selected tab 4 reopens the minute menu with the link colour on its icon.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            tabIconView.setColorFilter(ContextCompat.getColor(this, R.color.color_blue_link));
            menuPopWindow.showAsDropDown(tab.getCustomView());
        }
    }

    /**
     * Tab 4 only opens the minute menu; any other tab reloads after a 300 ms delay, resetting
     * lastTime and the custom tab's label and tint and then re-syncing the chart.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 4) {
            tabIconView.setColorFilter(ContextCompat.getColor(this, R.color.C13));
            menuPopWindow.showAsDropDown(tab.getCustomView());
        } else {
            getTipsHelper().setTipsEnabled(true);
            chartTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastTime = "";
                    requestData();
                    // The custom tab's label goes back to "minute" once another tab is picked.
                    tabTextView.setText("分钟");
                    tabIconView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_c6));
                    refreshChartData();
                }
            }, 300);

        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Builds the chart request for the selected tab: tab 0 asks for the time chart with the market
     * code, and other tabs stop the two repeating requests and ask for K-line data with the market
     * category.
     */
    @Override
    protected void requestData() {
        int selectedTab = chartTabLayout.getSelectedTabPosition();
        RequestContext context = new RequestContext();
        if (selectedTab == 0) {
            // Tab 0 always resets klType to timeType, which replaces any type picked earlier from
            // the menu.
            klType = timeType;
            int marketCode = StockMarketHelper.getMarketCode(stockMark);
            context.setRequestID(marketCode);
            context.setInnerCode(innerCode);
            context.setTimeType(timeType);
            context.setDeviceId(UserHelper.getDeviceId());
            context.setStrictDevice(1);
            context.setAuto(0);
        } else {
            this.getPresenter().stop(StockMarketHelper.getMarketKind(stockMark));
            this.getPresenter().stop(StockMarketHelper.getMarketCode(stockMark));
            int catCode = StockMarketHelper.getMarketCategory(stockMark);
            context.setRequestID(catCode);
            context.setInnerCode(innerCode);
            // tab 4 is the custom minute tab and keeps the chosen type
            if (selectedTab != 4 && selectedTab >= 1 && (selectedTab - 1) < KL_TYPE.length) {
                klType = KL_TYPE[selectedTab - 1];
            }

            context.setTime(lastTime);
            context.setTimeType(klType);
            // K-line requests carry lastTime as the time cursor and a fixed capability of 240.
            context.setCapability(240);
            context.setType(1);
        }

        this.getPresenter().request(context);
    }

    /**
     * Shows the bar under the chart's touch point: in portrait it goes to the info overlay, in
     * landscape into the quote header; a null element is ignored.
     */
    @Override
    public void setCurData(QuoteElement d, int position, QuoteData quoteData) {
        if (d == null) {
            return;
        }
        try {
            // Throws when stockImageEntity is still null; the catch below absorbs it, so the touch
            // is ignored until onData has run.
            int point = this.stockImageEntity.getPoint();

            // For klType 0, 18, 22 and 23 the change is measured against the stock's last close;
            // for every other type it uses the bar's own previous close.
            if (klType == 0 || klType == 18 || klType == 22 || klType == 23) {
                long close = d.getClose();
                long lastClosePrice = this.stockImageEntity.lastClosePrice();
                long vol = d.getVol();
                long chg = (close - lastClosePrice);
                int intChg = (int) chg;
                long totalVol = d.getTurnover();

                String newPriceText = StockFormatter.formatFixedDecimal(close, point);
                String upDownText = StockFormatter.formatFixedDecimal(intChg, point);
                // Change as percent times 1000: close 10500 against last close 10000 gives 500 *
                // 100 * 1000 / 10000 = 5000; a last close of 0 makes the long division throw,
                // which the catch absorbs.
                String rate = StockFormatter.formatPercentSigned(chg * 100 * 1000 / lastClosePrice, true);
                // Outside overseas markets the volume is rescaled to vol / 100 plus roundDigit(vol
                // / 10); for example 12345 gives 123 + roundDigit(1234).
                if (!MarketUtils.isOverseasStock(stockMark)) {
                    vol = vol / 100 + StockFormatter.roundDigit(vol / 10);
                }

                String tn = StockFormatter.formatVolume(vol);
                String ts = StockFormatter.formatVolume(totalVol);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.chartInfoView.updateTouchInfo(this.stockImageEntity, d, position, quoteData, klType);
                } else {
                    this.quoteNewPriceText.setTextColor(StockFormatter.getColorByInt(intChg));
                    this.quoteNewPriceText.setText(StockFormatter.stripSign(newPriceText));
                    this.quoteUpDownText.setTextColor(StockFormatter.getColorByInt(intChg));
                    this.quoteUpDownText.setText(StockFormatter.dashIfEmpty(upDownText));
                    this.quoteUpDownRateText.setTextColor(StockFormatter.getColorByInt(intChg));
                    this.quoteUpDownRateText.setText(rate);
                    this.quoteTurnoverRateText.setText(rate);
                    this.quoteAmplitudeText.setText(StockFormatter.dashIfEmpty(tn));
                }
            } else {
                long high = d.getHigh();
                long close = d.getClose();
                long open = d.getOpen();
                long low = d.getLow();
                long lastClose = d.getPreClose();
                long vol = d.getVol();
                long totalVol = d.getTurnover();

                long chg = (close - lastClose);
                int intChg = (int) chg;
                String highText = StockFormatter.formatFixedDecimal(high, point);
                String closeText = StockFormatter.formatFixedDecimal(close, point);
                String openText = StockFormatter.formatFixedDecimal(open, point);
                String lowText = StockFormatter.formatFixedDecimal(low, point);
                String upDownText = StockFormatter.formatFixedDecimal(intChg, point);
                String lastCloseText = StockFormatter.formatFixedDecimal(lastClose, point);
                String rateText = StockFormatter.formatPercentSigned(chg * 100 * 1000 / lastClose, true);

                if (!MarketUtils.isOverseasStock(stockMark)) {
                    vol = vol / 100 + StockFormatter.roundDigit(vol / 10);
                }
                String vn = StockFormatter.formatVolume(vol);
                String vs = StockFormatter.formatVolume(totalVol);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.chartInfoView.updateTouchInfo(this.stockImageEntity, d, position, quoteData, klType);
                } else {
                    this.quoteNewPriceText.setTextColor(StockFormatter.getColorByInt(intChg));
                    this.quoteNewPriceText.setText(StockFormatter.stripSign(closeText));
                    this.quoteUpDownText.setTextColor(StockFormatter.getColorByInt(intChg));
                    this.quoteUpDownText.setText(StockFormatter.dashIfEmpty(upDownText));
                    this.quoteUpDownRateText.setTextColor(StockFormatter.getColorByInt(intChg));
                    this.quoteUpDownRateText.setText(rateText);
                    // Header fields follow the same layout as bindQuoteHeader: high price in
                    // quoteVolText and previous close in quoteHighPriceText.
                    this.quoteVolText.setText(StockFormatter.stripSign(highText));
                    this.quoteOpenPriceText.setText(StockFormatter.stripSign(openText));
                    this.quoteHighPriceText.setText(StockFormatter.stripSign(lastCloseText));
                    this.quoteLowPriceText.setText(StockFormatter.stripSign(lowText));
                    this.quoteTurnoverRateText.setText(rateText);
                    this.quoteAmplitudeText.setText(StockFormatter.dashIfEmpty(vn));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Keeps the account data only when the action result parses with result code 0; a failed or
     * unparsable result leaves the previous value.
     */
    public void showOpenData(String status) {
        CommonData data = ResultParser.parseActionResult(status);
        if (data != null && data.getResultCode() == 0) {
            this.openAccountData = ResultParser.fromJson(status, OpenAccountData.class);
        }
    }

    /**
     * Shows an update success or failure message in place of the scrolling title for one second,
     * then showScrollTitle switches back.
     */
    public void showUpdateTitle(boolean state) {
        StringBuilder sb = new StringBuilder();
        sb.append("个股");
        if (state) {
            sb.append("行情更新成功");
        } else {
            sb.append("行情更新失败");
        }
        this.titleStockInfo.setText(sb.toString());
        this.scrollTitleLayout.setVisibility(View.GONE);
        this.titleStockInfo.setVisibility(View.VISIBLE);
        this.titleStockInfo.postDelayed(this::showScrollTitle, 1000);
    }

    /**
     * Orientation 2 (landscape) makes the window fullscreen; any other value clears the flag.
     */
    public void switchScreenFlag(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
