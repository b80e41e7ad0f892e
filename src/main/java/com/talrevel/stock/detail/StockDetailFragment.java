package com.talrevel.stock.detail;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.PopuStockRank;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.MarketUtils;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.detail.bottom_chart.BottomChartFragment;
import com.talrevel.stock.detail.hk_us_trade_bottom_dialog.TradeBottomHKUSFragmentDialog;
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomFragmentDialog;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.hkus.trade_page.quick_trade.TradeHKUSFragment;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.keybord.BottomDialog;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketClient;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.socket.SocketRequestBuilder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.HSQuantMenuAdapter;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.QuoteZSInfoBottomView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.StockHeader;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zentalia.futures.model.fragment.IndexSpotCompareFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener,
        KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener {

    private class HorizontalTargetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tab highlight is updated before the switch, so even an id without a quant type
            // still gets selected visually.
            updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.hDKBtn:
                    // Codes 14 and 20 are the same keys used in targetNameMap for the DK and QLX
                    // targets in showTargetPicker.
                    selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
                case R.id.hMABtn:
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

    /**
     * A menu entry holding a resource id and whether it can be used.
     */
    class MenuItem2 {
        int resId;
        boolean enabled;

        public MenuItem2(int resId, boolean enable) {
            this.resId = resId;
            this.enabled = enable;
        }
    }

    /**
     * tabButtonIds, tabLineIds and tabTextIds are parallel arrays. Entry i in each refers to the
     * same tab, so they must keep the same order and length.
     */
    private static int[] tabButtonIds = {R.id.rtBtn,
            R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn, R.id.rt5DayBtn,
            R.id.minuteKlBtn, R.id.DKBtn};
    private static int[] tabLineIds = {R.id.rtTvLine,
            R.id.klDayTvLine, R.id.klWeekTvLine, R.id.klMonthTvLine,
            R.id.rt5DayTvLine, R.id.klMinuteTvLine, R.id.klDKTvLine};
    private static int[] tabTextIds = {R.id.rtTv,
            R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv, R.id.rt5DayTv,
            R.id.klMinuteTv, R.id.klDKTv};

    /**
     * Rows have different lengths. The fourth row ends after five codes, so any lookup must stay
     * within the length of its own row.
     */
    private static final int[][] periodCodeTable = {
            {5, 576, 9, 10, 11, 453, 454, 455, 456, 457},
            {6, 577, 12, 13, 14, 453, 454, 455, 456, 457},
            {102, 576, 9, 10, 11, 453, 454, 455, 456, 457},
            {146, 576, 9, 10, 11},
            {7, 576, 9, 10, 11, 453, 454, 455, 456, 457}
    };
    private LinearLayout extraInfoLayout;
    private TextView buyTextView;
    private TextView sellTextView;
    private String[] cachedTabTitles;
    private TextView hintTextView;
    private BaseFragment currentFragment;
    @BindView(R.id.DKBtn) RelativeLayout DKBtn;
    private TextView captionTextView;
    private StockDetailHorizontalTopView horizontalTopView;
    private TargetLayout targetLayout;
    private BottomChartFragment bottomChartFragment;
    private QuoteDetailsFloatingWindowView floatingWindowView;
    private QuoteChartLayoutManager presenter;
    private ActivityRequestContext requestContext;
    @BindView(R.id.HKNOTVIPTipClose) ImageView HKNOTVIPTipClose;
    @BindView(R.id.HKNOTVIPTipGroup) Group HKNOTVIPTipGroup;
    @BindView(R.id.HKNOTVIPTipView) ImageView HKNOTVIPTipView;
    private ImageDetailFiveLayout detailFiveLayout;
    private AcrossStockListAdapter acrossStockListAdapter;
    private boolean hasLoaded;
    private MinuteKlTabListener componentCallback;
    private boolean hasLoadedData;
    private ScrollbarZSDataInfo scrollbarInfo;
    private boolean followBuyDay;
    private RelativeLayout quoteTabLayout;
    private String stockDetailsConfig;
    private TabSegment dynamicTabSegment;
    private String orderNumber;
    private boolean hasData;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    private IndexSpotCompareFragment indexSpotCompareFragment;
    private DetailFiveData detailFiveData;
    private GuideViewHost guideView;
    private RelativeLayout bottomLayout;
    private SocketClient socketClient;
    private OptionsPickerView<String> klinePicker;
    private ExecutorService executorService;
    private int tempTarget;
    private OptionsPickerView<String> pickerView;
    private int selectedTargetIndex;
    private TradeBottomFragmentDialog tradeBottomDialog;
    private TradeFragment tradeFragment;
    private TradeBottomHKUSFragmentDialog hkusTradeBottomDialog;
    @BindView(R.id.afterHoursLine) View afterHoursLine;
    @BindView(R.id.afterHoursView) AfterHoursDetailView afterHoursView;
    @BindView(R.id.alertStockBtn) TextView alertStockBtn;
    private HSQuantMenuAdapter quantMenuAdapter;
    private TextView hMAButton;
    @BindView(2131297080) FrameLayout bottomPager;
    @BindView(R.id.bottomTradeLayout) LinearLayout bottomTradeLayout;
    private EntranceData entranceData;
    private TextView hDKButton;
    private ADLinkData adLinkData;
    private TextView hDKQSButton;
    @BindView(R.id.klBtn) RelativeLayout dayBtn;
    @BindView(R.id.delist_llayout) FrameLayout delist_llayout;
    @BindView(R.id.delist_txt) TextView delist_txt;
    @BindView(R.id.diagnosticStock) TextView diagnosticStock;
    @BindView(R.id.dkGuide) ImageView dkGuide;
    @BindView(R.id.dkGuideLayout) View dkGuideLayout;
    @BindView(R.id.klDKTv) TextView dkTextView;
    @BindView(R.id.dkTipsLyaout) ConstraintLayout dkTipsLyaout;
    @BindView(R.id.tv_dk_tips) TextView dkTipsTextView;
    @BindView(R.id.dknotBuyLayout) LinearLayout dknotBuyLayout;
    private TextView hQLXButton;
    private StockDetailViewHelper viewHelper;
    @BindView(R.id.financeShortView) FinanceShortView financeShortView;
    @BindView(R.id.flFuturesLine) View flFuturesLine;
    @BindView(R.id.fragmentContent) FrameLayout fragmentContent;
    private int currentTargetIndex;
    private PopuStockRank popuStockRank;
    @BindView(R.id.btn_go_dkpool) TextView goDkPoolBtn;
    private int selectedKlineIndex;
    @BindView(R.id.horizontal_stock_list) AdjustListView horizontalStockList;
    private int[] colorArray;
    @BindView(R.id.imageFrameLayout) FrameLayout imageFrameLayout;
    @BindView(R.id.imageLayout) LinearLayout imageLayout;
    @BindView(R.id.indexView) IndexView indexView;
    @BindView(R.id.iv_advertising_activity) ImageView ivAdvertisingActivity;
    @BindView(R.id.ivStockCharSetting) ImageView ivStockCharSetting;
    private ChipDetailsData chipDetailsData;
    private boolean showDk;
    @BindView(R.id.llDKDN) LinearLayout llDKDN;
    @BindView(R.id.lvtwoadvertising) TextView lvtwoadvertisingTxt;
    @BindView(2131305194) TabSegment mTabSegment;
    @BindView(R.id.index_layout)
    QuoteZSInfoBottomView mZSInfoView;
    @BindView(R.id.marketSwitchBtn) ImageView marketSwitchBtn;
    @BindView(R.id.minuteKlBtn) RelativeLayout minuteKlBtn;
    @BindView(R.id.klMinuteTv) TextView minuteTxt;
    @BindView(R.id.monthKlBtn) RelativeLayout monthBtn;
    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg; // 自选加号图标
    @BindView(R.id.myStockBtn)
    LinearLayout myStockBtn;    // 加自选按钮
    @BindView(R.id.myStockText)
    TextView myStockText;
    protected int timeType;
    @BindView(R.id.period_and_kline_llayout) ConstraintLayout periodAndKlineLayout;
    @BindView(R.id.periodLayout) LinearLayout periodLayout;
    private IEntityData detailEntityData;
    @BindView(R.id.quant_rv_menu) RecyclerView quantMenuList;
    @BindView(R.id.quoteqDetailsTopView)
    StockDetailTopInfoView quoteDetailsTopView;
    @BindView(R.id.quoteLineView) View quoteLineView;
    private IEntityData quoteEntityData;
    @BindView(R.id.refreshHeader) StockHeader refreshHeader;
    @BindView(com.hz.hkus.R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rt5DayBtn) RelativeLayout rt5DayBtn;
    @BindView(R.id.rtBtn) RelativeLayout rtBtn;
    @BindView(R.id.rvMenu) RecyclerView rvMenu;
    protected String innerCode;
    private RelativeLayout tabRowLayout;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.shareStockBtn) TextView shareStockBtn;
    @BindView(R.id.smartStockBtn) TextView smartStockBtn;
    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;
    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;
    protected String stockCode;
    private View dividerView;
    @BindView(R.id.tSystemView) StockTSystemDetailView tSystemView;
    @BindView(R.id.tSystemViewLine) View tSystemViewLine;
    @BindView(R.id.tabTopSpace) View tabTopSpace;
    @BindView(R.id.talkStockBtn) TextView talkStockBtn;
    @BindView(R.id.talkStockLayout) View talkStockLayout;
    @BindView(R.id.timeImageView) TimeImageView timeImageView;
    @BindView(R.id.tradeBtn) TextView tradeBtn;
    protected String stockName;
    private ConstraintLayout layoutContainer;
    protected String stockMarket;
    public TradeHKUSFragment hkusTradeFragment;
    ConstraintLayout tradeTipLayout;
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.weekKlBtn) RelativeLayout weekBtn;
    private boolean isFirstLoad;
    private RelativeLayout klineTabLayout;
    private FrameLayout chartContainer;
    @BindView(R.id.zsExpandedLayout) FrameLayout zsExpandedLayout;
    /**
     * Five titles, one per entry of the minute period picker.
     */
    private final String[] minutePeriodTitles = {"1\u5206", "5\u5206", "15\u5206", "30\u5206", "60\u5206"};
    public int currentPeriod = 0;
    /**
     * A value of -1 means no DK target has been chosen yet.
     */
    private int dkTargetIndex = -1;
    protected boolean canViewHkLevel2 = false;
    private boolean hasUsVipLevel = false;
    /**
     * A value of -1 means no request type has been set.
     */
    private int requestType = -1;
    protected int adjustType = 1;
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    private int quoteType = 1;
    private boolean financeFlag = false;
    private String buyText = "\u4e70\u5165";
    private String sellText = "\u5356\u51fa";
    private String hkusBuyText = "\u4e70\u5165";
    private String hkusSellText = "\u5356\u51fa";
    /**
     * A value of -1 means no index is pending.
     */
    private int pendingIndex = -1;
    private boolean isTradeViewHidden = false;
    private boolean guideShown = false;
    /**
     * A value of -1 means nothing has been selected yet.
     */
    private int lastSelectedIndex = -1;
    private List<MenuItem2> menuItems = new ArrayList<>();
    private List<MenuItem2> collapsedMenu = new ArrayList<>();
    private List<MenuItem2> expandedMenu = new ArrayList<>();
    private boolean isAutoRefresh = true;
    private BottomDialog keyboardDialog = null;
    /**
     * The initial capacity of 10 is only a sizing hint. The list can still grow beyond it.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>(10);
    private boolean isLoadingMore = false;
    private ActivityRequestContext pendingRequest = null;
    private boolean isChartReady = false;
    private boolean isFragmentHidden = false;
    private Function1<Integer, Unit> onPeriodSelected = null;
    /**
     * Forwards DK tip clicks to onDkTipClick.
     */
    View.OnClickListener dkTipClickListener = view -> onDkTipClick(view);

    /**
     * The DK button, its tips and its not-buy layout are all hidden. imageLayout is made visible
     * again and the DK switch button is removed from indexView.
     */
    private void hideDkTab() {
        DKBtn.setVisibility(View.GONE);
        timeImageView.setDkTab(false);
        dkTipsLyaout.setVisibility(View.GONE);
        dknotBuyLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        indexView.setShowDkSwitchButton(false);
    }

    private void showZsChart(ActivityRequestContext requestContext, String response) {
        // A tap while the bottom chart is already expanded collapses it. This makes the index text
        // act as an open/close toggle.
        if(mZSInfoView!=null&&mZSInfoView.isArrowExpanded())
        {
            removeBottomChartFragment();
            return;
        }
        zsExpandedLayout.setVisibility(View.VISIBLE);
        if(mZSInfoView!=null)
        {
            mZSInfoView.setArrowImages(true);
        }

        // A new BottomChartFragment is created only when none exists or the current one is not
        // visible. Repeated taps therefore do not stack or recreate a visible chart.
        if (bottomChartFragment == null || !bottomChartFragment.isVisible()) {
            bottomChartFragment = BottomChartFragment.newInstance(requestContext, response, canViewHkLevel2, showDk);
            getChildFragmentManager().beginTransaction().replace(R.id.zsExpandedLayout, bottomChartFragment).commit();
        }

    }

    /**
     * This hides only the DK tip overlays. The DK tab itself stays as it is.
     */
    private void hideDkTips() {
        dkTipsLyaout.setVisibility(View.GONE);
        dknotBuyLayout.setVisibility(View.GONE);
    }

    private void showTargetPicker(int index, boolean showDk) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(ChartTypeManager.getTargetNames(stockMarket)));
        // DK and QLX targets are only offered when the entrance config enables them
        if (entranceData == null || !entranceData.isShowMainDkTarget()) {
            list.remove(ChartTypeManager.targetNameMap.get(14));
        }
        if (entranceData == null || !entranceData.isShowMainQLXTarget()) {
            list.remove(ChartTypeManager.targetNameMap.get(20));
        }
        // The picker is built once with the first filtered list. setPicker below refreshes the
        // options on every call, so list changes between calls still show.
        if (pickerView == null) {
            initOptionPicker(list);
        }
        // The index is a target code, a key of targetNameMap, not a position in the list. The
        // position is found by name after filtering. If that name was filtered out, indexOf yields
        // -1.
        selectedTargetIndex = index;
        pickerView.setPicker(list);
        String targetName = ChartTypeManager.targetNameMap.get(index);
        LogUtil.log("\u9009\u4e2d\u7684", "\u9009\u4e2d\u7684\uff1a" + list.indexOf(targetName));
        pickerView.setSelectOptions(list.indexOf(targetName));
        pickerView.x();
    }

    private void onAdvertiseClick(View view) {
        // This requires detailEntityData to be loaded before the advertisement can be clicked.
        handleAdvertiseSkip(detailEntityData.advertiseSkipType(), detailEntityData.advertiseSkipValue());
    }

    private void initZsInfoView() {
        // Make the view visible and attach the click handler before binding data, so the first
        // bound index can already open the bottom chart.
        mZSInfoView.setVisibility(View.VISIBLE);
        mZSInfoView.setOnTextClickListener(new QuoteZSInfoBottomView.OnIndexTextClickListener() {
            @Override
            public void onTextClick(ActivityRequestContext requestContext, String response) {
                showZsChart(requestContext, response);
            }
        });
        mZSInfoView.setVerticalScreenChange(scrollbarInfo);
        mZSInfoView.bindIndexData(scrollbarInfo);

    }

    private void hideTradeTipLayout() {
        // tradeTipLayout is not bound by ButterKnife and may still be null here.
        ViewGroup layout = tradeTipLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    private void subscribeQuotePush() {
        if (socketClient == null) {
            return;
        }
        // Markets "8", "6", "3" and "4" subscribe with type 103. Market "7", US markets and market
        // type 0 use 104. Any other market sends no subscription at all.
        if (!"8".equals(stockMarket) && !"6".equals(stockMarket) && !"3".equals(stockMarket) && !"4".equals(stockMarket)) {
            if ("7".equals(stockMarket) || MarketUtils.isUSMarket(stockMarket) || MarketUtils.getMarketType(stockMarket) == 0) {
                socketClient.send(SocketRequestBuilder.subscribeRequest(104, stockCode, stockMarket));
            }
        } else {
            socketClient.send(SocketRequestBuilder.subscribeRequest(103, stockCode, stockMarket));
        }
    }

    private void hideTradeFragment() {
        // The trade page is hidden only when it is actually attached. The flag records that the
        // container was hidden by this call.
        Fragment tradePage = this.hkusTradeFragment;
        if (tradePage != null && tradePage.isAdded()) {
            isTradeViewHidden = true;
            fragmentContent.setVisibility(View.GONE);
        }
    }

    // Toggles the DK overlay on the K-line chart; without access the DK page is opened instead
    private void switchDkDisplay() {
        if (entranceData == null) {
            return;
        }
        EntranceData.Menu dkInfo = entranceData.getDkInfo();
        // The stored switch acts as a toggle. A value of 1 means DK is showing, so it is hidden
        // and 0 is saved. Any other stored value shows DK and saves 1. A value of -1 means not yet
        // set, or the user has no access.
        int dkSwitch = SharedPreferencesManager.getInt(baseActivity, "KLINE_DK_SWITCH", -1);
        // Without login, or when the DK status is not 2, the stored preference is ignored. Control
        // then falls to the -1 branch, which opens the DK page instead of toggling.
        if (!UserManager.isLogin() || dkInfo.getStatus() != 2) {
            dkSwitch = -1;
        }
        if (dkSwitch == -1) {
            // This is reached only when nothing is stored yet and access is granted. The first
            // toggle then starts from "off" and persists 0, so the next toggle turns DK on.
            if (UserManager.isLogin() && dkInfo.getStatus() == 2) {
                if (dkInfo.getStatus() == 2) {
                    indexView.setShowDk(false);
                    TimeImageView timeImageView = this.timeImageView;
                    if (timeImageView != null) {
                        timeImageView.setSwitchKlineDK(false);
                    }
                    SharedPreferencesManager.putInt(baseActivity, "KLINE_DK_SWITCH", 0);
                }
            } else {
                TimeImageView timeImageView = this.timeImageView;
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(false);
                }
                // The DK page is opened only when a URL is configured. With an empty URL the tap
                // only clears the chart's DK switch.
                if (dkInfo != null && !CommonUtils.isEmpty(dkInfo.getUrl())) {
                    com.zhxh.xlibkit.rxbus.c_2.b().i("DK_FROM_STOCKDETAIL", "stock");
                    String marketFlag = MarketUtils.isHKMarket(stockMarket) ? "2" : "1";
                    QuantNavigator.openPage(2, "DK\u8d8b\u52bf", dkInfo.getUrl(), "", "", "", marketFlag);
                }
            }
        } else if (dkSwitch == 1) {
            indexView.setShowDk(false);
            TimeImageView timeImageView = this.timeImageView;
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(false);
            }
            SharedPreferencesManager.putInt(baseActivity, "KLINE_DK_SWITCH", 0);
        } else {
            indexView.setShowDk(true);
            TimeImageView timeImageView = this.timeImageView;
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(true);
            }
            SharedPreferencesManager.putInt(baseActivity, "KLINE_DK_SWITCH", 1);
        }
    }

    private void openTradePage(int type, boolean isHGTOrSGT) {
        // HK/US trade is opened with a fixed 0 as its third argument.
        openHKUSTrade(type, isHGTOrSGT, 0);
    }

    private void unsubscribeQuotePush() {
        if (socketClient == null) {
            return;
        }
        // This must mirror subscribeQuotePush branch for branch, so every subscription sent has a
        // matching unsubscription. Change both together.
        if (!"8".equals(stockMarket) && !"6".equals(stockMarket) && !"3".equals(stockMarket) && !"4".equals(stockMarket)) {
            if ("7".equals(stockMarket) || MarketUtils.isUSMarket(stockMarket) || MarketUtils.getMarketType(stockMarket) == 0) {
                socketClient.send(SocketRequestBuilder.unsubscribeRequest(104, stockCode, stockMarket));
            }
        } else {
            socketClient.send(SocketRequestBuilder.unsubscribeRequest(103, stockCode, stockMarket));
        }
    }

    private void hideLoadingTips() {
        // The tips helper may be absent, so hiding the loading indicator is skipped in that case.
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }
}
