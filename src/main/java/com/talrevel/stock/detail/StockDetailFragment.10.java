package com.talrevel.stock.detail;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StockTargetManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.ui.component.MinuteSelectPopup;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import java.util.concurrent.ExecutorService;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener ,
        SocketListener , KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback,
        StockDetailHorizontalTopView.TopViewClickListener,TargetLayout.TargetClickListener,
        BitmapCallback, DayTradeIndexListener {

    private TargetLayout targetLayout;
    ConstraintLayout constraintLayout2;
    @BindView(R.id.indexView)
    IndexView indexView;
    private RelativeLayout rootLayout;
    private FrameLayout chartContainer;
    private QuoteDetailsFloatingWindowView floatingWindowView;
    @BindView(R.id.DKBtn)
    RelativeLayout DKBtn;
    @BindView(R.id.minuteKlBtn)
    RelativeLayout minuteKlBtn;
    @BindView(R.id.klMinuteTv)
    TextView minuteTxt;
    /**
     * Order must match the minute slots of colorArray (indexes 5 to 9) and the popup positions.
     */
    private final String[] periodLabels = {"1分", "5分", "15分", "30分", "60分"};
    private ImageDetailFiveLayout detailFiveLayout;
    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.rt5DayBtn)
    RelativeLayout rt5DayBtn;
    @BindView(R.id.rtBtn)
    RelativeLayout rtBtn;
    @BindView(R.id.ivStockCharSetting)
    ImageView ivStockCharSetting;

    private QuoteChartLayoutManager presenter;
    private ActivityRequestContext requestContext;
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    private ScrollbarZSDataInfo scrollbarInfo;
    private IEntityData entityData;
    private IEntityData detailEntityData;
    /**
     * Header indicator saved when the DK tab is entered; stays -1 until then, or while the header
     * was already 18.
     */
    private int dkTargetIndex = -1;

    /**
     * Position in periodLabels of the last chosen minute period; -1 until one is picked. It is
     * also the popup's initial selection.
     */
    private int pendingIndex = -1;

    protected int adjustType = 1;
    /**
     * Tab codes used here: 0 intraday, 1 day, 2 week, 3 month, 4 five-day, 5 minute, 6 DK. The
     * same number is passed to highlightTab.
     */
    public int currentPeriod = 0;
    private boolean hasData;

    protected String innerCode;
    protected String stockCode;
    protected String stockName;
    protected String stockMarket;
    // 各周期对应的请求类型
    private int[] colorArray;
    private TextView captionTextView;

    private DetailDataHost quoteHelper;
    private boolean hasLoadedData;

    private EntranceData entranceData;


    private TextView hMAButton;
    private int loadMode = 1;
    private ExecutorService executor;

    private MinuteKlTabListener componentCallback;

    /**
     * Request built by the last period click, or null when that click built none.
     */
    private ActivityRequestContext pendingRequest = null;

    /**
     * Applies the choice from the minute-period popup; position -2 means the popup closed without
     * a new choice.
     */
    private class MinuteKlTabListener implements MinuteSelectPopup.IndexSelectListener {
        @Override
        public void onIndexSelected(int position) {
            switchMenuMode(true);
            // -2：未选择新的分钟周期，恢复原标签
            if (position == -2) {
                // With no earlier minute choice (-1) the label is left as it is.
                if (pendingIndex >= 0) {
                    minuteTxt.setText(periodLabels[pendingIndex]);
                }
            } else {
                currentPeriod = 5;
                // The DK switch button returns on K-line tabs only while DKBtn itself is shown;
                // the intraday and five-day tabs hide it.
                if (DKBtn.getVisibility() == View.VISIBLE) {
                    indexView.setShowDkSwitchButton(true);
                    updateDkSwitch2();
                }
                resetChartState();
                setupTimeImageView();
                timeImageView.setMinutes(true);
                presenter.setTabId(1);
                hideTips();
                QuoteChartLayoutManager.highlightTab(getActivity(), currentPeriod, tabButtonIds, tabTextIds, tabLineIds);
                // Minute periods sit right after the five fixed tabs in colorArray, so position 0
                // reads index 5 and position 4 reads index 9; colorArray needs at least ten
                // entries.
                int timeType = colorArray[4 + position + 1];
                ActivityRequestContext request = ActivityRequestContextFactory.createWithStartDate(
                        timeType, innerCode, stockCode,
                        stockName, stockMarket, "", adjustType);
                // timeType is taken from the built request so detailFiveLayout, the target layout
                // and the market switch all see the same value.
                StockDetailFragment.this.timeType = request.getTimeType();
                if (detailFiveLayout != null) {
                    detailFiveLayout.setMarket(stockMarket, StockDetailFragment.this.timeType);
                }
                // Stored before the label lookups below, which index periodLabels with it.
                pendingIndex = position;
                minuteTxt.setText(periodLabels[pendingIndex]);
                timeImageView.setKlDescription(periodLabels[pendingIndex]);
                StockDetailFragment.this.initRequest = request;
                presenter.reloadTime(StockDetailFragment.this.initRequest.getTimeType());
                presenter.setMarketSwitchVisible(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
                setupTargetLayout(StockDetailFragment.this.timeType);
                addRequestToRequestCache(request);
            }
            layoutDkButtons();
            updateMenuMargin();
        }
    }

    /**
     * Maps each indicator button to a quant type (0, 14, 18, 20). The view is cast to TextView
     * first, so only TextViews may use this listener.
     */
    private class IndicatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            updateTabSelection((TextView) v);
            switch (v.getId()) {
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

            }
        }
    }

    class MenuItem2{
        int resId;
        boolean enabled;

        public MenuItem2(int resId, boolean enabled) {
            this.resId = resId;
            this.enabled = enabled;
        }
    }

    /**
     * Handles period tab clicks. Each period tab sets currentPeriod, builds a request for its
     * period type and resets the chart. The shared tail caches the request and refreshes the
     * layout.
     */
    private class PeriodClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ActivityRequestContext request = null;
            switch (v.getId()) {
                case R.id.klBtn:
                    switchMenuMode(true);
                    currentPeriod = 1;
                    if(DKBtn.getVisibility() == View.VISIBLE) {
                        indexView.setShowDkSwitchButton(true);
                        updateDkSwitch2();
                    }
                    resetChartState();

                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }
                    presenter.setTabId(1);
                    QuoteChartLayoutManager.highlightTab(baseActivity, 1, tabButtonIds, tabTextIds, tabLineIds);
                    int day = colorArray[2];
                    request = ActivityRequestContextFactory.createWithStartDate(
                            day, innerCode, stockCode,
                            stockName, stockMarket, "", adjustType);
                    timeType = request.getTimeType();
                    timeImageView.setKlDescription("日线");

                    presenter.clearEntity();
                    hideTips();
                    break;
                case R.id.minuteKlBtn:
                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }

                    MinuteSelectPopup checkPopup = new MinuteSelectPopup(getActivity(), minuteKlBtn, periodLabels, pendingIndex);
                    componentCallback = new MinuteKlTabListener();
                    checkPopup.setOnIndexTabClickListener(componentCallback);
                    checkPopup.showBelowAnchor();
                    // Returns before the shared tail below. The popup listener then does its own
                    // chart reset, request caching and button layout once a period is picked.
                    return;
                case R.id.weekKlBtn:
                    switchMenuMode(true);
                    currentPeriod = 2;
                    if(DKBtn.getVisibility() == View.VISIBLE) {
                        indexView.setShowDkSwitchButton(true);
                        updateDkSwitch2();
                    }
                    resetChartState();
                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }
                    presenter.setTabId(1);
                    QuoteChartLayoutManager.highlightTab(baseActivity, 2, tabButtonIds, tabTextIds, tabLineIds);
                    int week = colorArray[3];
                    request = ActivityRequestContextFactory.createWithStartDate(week, innerCode, stockCode,
                            stockName, stockMarket, "", adjustType);
                    timeType = request.getTimeType();
                    timeImageView.setKlDescription("周线");
                    presenter.clearEntity();
                    hideTips();
                    break;
                case R.id.monthKlBtn:
                    switchMenuMode(true);
                    currentPeriod = 3;
                    if(DKBtn.getVisibility() == View.VISIBLE) {
                        indexView.setShowDkSwitchButton(true);
                        updateDkSwitch2();
                    }
                    resetChartState();
                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }
                    presenter.setTabId(1);
                    QuoteChartLayoutManager.highlightTab(baseActivity, 3, tabButtonIds, tabTextIds, tabLineIds);
                    int month = colorArray[4];
                    request = ActivityRequestContextFactory.createWithStartDate(month, innerCode, stockCode,
                            stockName, stockMarket, "", adjustType);
                    timeType = request.getTimeType();
                    timeImageView.setKlDescription("月线");
                    presenter.clearEntity();
                    hideTips();
                    break;

                case R.id.rtBtn:
                    switchMenuMode(false);
                    currentPeriod = 0;
                    if (presenter != null) {
                        presenter.useBottomCount = false;
                    }
                    QuoteChartLayoutManager.highlightTab(baseActivity, 0, tabButtonIds, tabTextIds, tabLineIds);
                    int rt = colorArray[0];
                    request = ActivityRequestContextFactory.createWithTimeType(
                            rt, innerCode, stockCode,
                            stockName, stockMarket);
                    timeType = request.getTimeType();
                    presenter.setTabId(0);
                    // Trade detail is requested only when the market switch would show for this
                    // market and time type, using the current paging fields in buySellInfo.
                    if (presenter.isMarketSwitchVisible(stockMarket, timeType)) {
                        RequestManager2.requestTradeDetail(innerCode,
                                stockMarket,
                                buySellInfo.step, buySellInfo.detailsStartIndex,
                                buySellInfo.detailsEndIndex);
                    }

                    presenter.clearEntity();
                    indexView.setShowDkSwitchButton(false);
                    hideTipsLayout();
                    break;
                case R.id.rt5DayBtn:

                    switchMenuMode(false);
                    currentPeriod = 4;
                    if (presenter != null) {
                        presenter.useBottomCount = false;
                    }
                    presenter.setTabId(2);
                    QuoteChartLayoutManager.highlightTab(baseActivity, 4, tabButtonIds, tabTextIds, tabLineIds);
                    int day5 = colorArray[1];
                    request = ActivityRequestContextFactory.createWithTimeType(day5, innerCode, stockCode,
                            stockName, stockMarket);
                    // The type from colorArray[1] is overridden to 23, and timeType is read after
                    // the override, so later calls see 23.
                    request.setTimeType(23);
                    request.setType(1);
                    timeType = request.getTimeType();
                    presenter.clearEntity();
                    indexView.setShowDkSwitchButton(false);
                    hideTipsLayout();
                    break;
                case R.id.ivStockCharSetting:
                    StockCharSettingActivity.intentStart(getContext(), stockMarket , (entranceData != null && entranceData.getIsbuysxql() == 1));
                    break;
                case R.id.DKBtn:
                    currentPeriod = 6;

                    // Keep the header indicator from before DK unless it is already 18, because
                    // entering DK always applies 18 below.
                    int startTarget = StockTargetManager.headerIndex;
                    if (startTarget != 18) {
                        dkTargetIndex = startTarget;
                    }
                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }
                    StockTargetManager.setCapitalPower(true);
                    presenter.setTabId(1);
                    QuoteChartLayoutManager.highlightTab(baseActivity, 6, tabButtonIds, tabTextIds, tabLineIds);
                    int dayType = 806;
                    // Index or futures is checked first, so a market matching both tests gets 807,
                    // not 822; other markets use 806.
                    if (MarketTypeUtil.isIndexOrFuturesMarket(stockMarket)) {
                        dayType = 807;
                    } else if (MarketTypeUtil.isBlockMarket(stockMarket)) {
                        dayType = 822;
                    }
                    request = ActivityRequestContextFactory.createWithStartDate(dayType, innerCode, stockCode,
                            stockName, stockMarket, "", adjustType);
                    timeType = request.getTimeType();
                    timeImageView.setKlDescription("日线");
                    presenter.clearEntity();
                    timeImageView.setDkTab(true);

                    if (chartContainer == null){
                        setupTargetLayout(currentPeriod);
                    }
                    // A stored 0 (never written) means DK defaults were never applied. The flag is
                    // set before the loop, so they apply once per install of the preference.
                    boolean isInit = SharedPreferencesManager.getIntPreference(getContext(), "stockTargetDkInit") == 0;
                    // 首次进入DK时设置默认的副图指标
                    if (isInit){
                        SharedPreferencesManager.putIntPreference(getContext(), "stockTargetDkInit", 1);
                        int tempTarget;
                        // Default sub-chart per slot: slot 0 gets 16, slot 1 gets 19, every later
                        // slot 17. A slot already holding its default is marked -1 and left
                        // untouched.
                        for (int i=0;i< StockTargetManager.footerIndexes.length;i++){
                            int footerTarget = StockTargetManager.footerIndexes[i];
                            if (i == 0){
                                if (footerTarget == 16){
                                    tempTarget = -1;
                                }else {
                                    tempTarget = 16;
                                }
                            }else if (i == 1){
                                if (footerTarget == 19){
                                    tempTarget = -1;
                                }else {
                                    tempTarget = 19;
                                }
                            }else {
                                if (footerTarget == 17){
                                    tempTarget = -1;
                                }else {
                                    tempTarget = 17;
                                }
                            }
                            if (tempTarget != -1){
                                timeImageView.selectIndicator(i, tempTarget);
                                changeTargetBtn(tempTarget);
                                StockTargetManager.setMultiPower(false);
                            }
                        }
                    }

                    // Runs after the one-time defaults, so the header is 18 on every DK entry.
                    applyTargetSelection(18, false, true);
                    refreshDkTargets();
                    hideTips();
                    indexView.setShowDkSwitchButton(true);
                    updateDkSwitch2();
                    resetChartState();
                    break;
            }
            if (v.getId() != R.id.minuteKlBtn) {
                setupTimeImageView();
            }
            // Also cleared to null by clicks that build no request, such as the settings button.
            pendingRequest = request;
            // Without a request only button layout, margins and the entrance refresh run below.
            if (request != null) {
                initRequest = request;
                initRequest.setFragmentRequest(true);
                addRequestToRequestCache(request);
                if (detailFiveLayout != null) {
                    detailFiveLayout.setMarket(stockMarket, timeType);
                }
                // Target layout is rebuilt for the new tab code after the request is cached.
                setupTargetLayout(currentPeriod);
                presenter.setMarketSwitchVisible(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
            }
            layoutDkButtons();
            updateMenuMargin();

            updateEntrance(entranceData);
        }
    }

    /**
     * Period type of the active request; set by every tab that builds one.
     */
    protected int timeType;

}
