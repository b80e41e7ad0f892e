/*
 * Drives the detail screen for a newly listed or subscribing stock, and uses beforeTradingStatus
 * to pick one of two modes. "1" shows the quote header, time-share and K-line charts and a trade
 * button; any other value shows the subscription timeline, broker records and an open-account or
 * subscribe button. onFirstVisible copies codes and status from initRequest, then builds the chart
 * manager, tabs, views and listeners in a fixed order. Server replies come in through
 * updateViewData, switched on request id, and through the presenter callbacks showDetail,
 * showOptionalWarn, showFinance and showState. Several views are inflated lazily from ViewStubs,
 * and the period buttons swap initRequest and the chart manager's tab id.
 */
package com.talrevel.stock.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.util.expandtx.ExpandableHKUSTextView;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.chart.callback.InfoDataCallback;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ResultData;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.data.entity.SubscribeStockDetailData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.detail.hk_us_trade_bottom_dialog.TradeBottomHKUSFragmentDialog;
import com.talrevel.stock.event.EventMessage;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.TradePageView;
import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.new_stock_detail.detail.adapter.BrokerInfoGoAdapter;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.IPODetailInfoBean;
import com.talrevel.stock.hkus.new_stock_detail.detail.bean.OptionalWarnBean;
import com.talrevel.stock.hkus.new_stock_detail.detail.view.OnePicActivity;
import com.talrevel.stock.hkus.new_stock_detail.finance.bean.IPOFinanceBean;
import com.talrevel.stock.hkus.trade_page.quick_trade.TradeHKUSFragment;
import com.talrevel.stock.hkus.ui.itemdeco.LineItemDecoration;
import com.talrevel.stock.hkus.view.brokersubscribe.BrokerSubscribeDialog;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.ipo.detail.contract.IpoDetailPresenter;
import com.talrevel.stock.ipo.detail.contract.IpoDetailView;
import com.talrevel.stock.ipo.detail.presenter.IpoDetailPresenterImpl;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.keybord.BottomDialog;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuoteDetailsBuySellInfoView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.ui.component.QuoteDetailsTopInfoView;
import com.talrevel.stock.ui.component.QuoteZSInfoView;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhxh.xlibkit.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeStockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener, KLineLoadMoreListener, SubscribeStockDetailActivity.BackPressHandler,
        InfoDataCallback, BitmapCallback, IpoDetailView, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Parallel arrays indexed by period tab position 0, 1 and 2 (time-share, first K-line button,
     * second K-line button); highlightTab receives all three so it can style the button, label and
     * underline at the same index together.
     */
    private static int[] tabButtonIds = {
            R.id.rtBtn, R.id.rt5DayBtn, R.id.klBtn};

    private static int[] tabLineIds = {
            R.id.rtTvLine, R.id.rt5DayTvLine, R.id.klDayTvLine};

    private static int[] tabTextIds = {
            R.id.rtTv, R.id.rt5DayTv, R.id.klDayTv};

    /**
     * initQuoteTop picks a row by the initial request id: an id of 7 selects the second row and
     * anything else the first. Index 0 feeds the time-share button and indexes 1 and 2 the two
     * K-line buttons; for example, starting with id 7 makes the time-share button request with 7,
     * and the K-line buttons use 453 and 454 in both rows.
     */
    private static final int[][] requestIdsByMarket = {{5, 453, 454}, {7, 453, 454}};

    @BindView(R.id.marketSwitchBtn)
    ImageView marketSwitchBtn;

    @BindView(R.id.fragmentContent)
    FrameLayout fragmentContent;

    @BindView(R.id.tabLayout)
    TabSegment mTabSegment;

    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;

    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;

    @BindView(R.id.indexView)
    IndexView indexView;

    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;

    @BindView(R.id.bottomTradeLayout)
    LinearLayout bottomTradeLayout;

    @BindView(R.id.stickyMarketHeader)
    MarketStickyHeader stickyMarketHeader;

    @BindView(R.id.stickyMarketHeaderSpace)
    MarketStickyHeader stickyMarketHeaderSpace;

    @BindView(R.id.bottomPager)
    FrameLayout bottomPager;

    /**
     * The id comes from the R class of a separate library module rather than this app's R, so the
     * layout must contain a view with that module's id.
     */
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.refreshHeader)
    ClassicsHeader refreshHeader;

    @BindView(R.id.quoteqDetailsTopView)
    QuoteDetailsTopInfoView quoteDetailsTopView;

    @BindView(R.id.actualQuotationLlayout)
    LinearLayout actualQuotationLlayout;

    @BindView(R.id.tradeBtn)
    TextView tradeBtn;

    @BindView(R.id.openBtn)
    TextView openBtn;

    @BindView(R.id.talkStockBtn)
    LinearLayout talkStockBtn;

    @BindView(R.id.subscribeClayout)
    ConstraintLayout subscribeClayout;

    @BindView(R.id.StartDate1)
    TextView StartDate1;

    @BindView(R.id.endDate1)
    TextView endDate1;

    @BindView(R.id.publishDate1)
    TextView publishDate1;

    @BindView(R.id.actualQuotationDate1)
    TextView actualQuotationDate1;

    @BindView(R.id.ipodate1)
    TextView ipodate1;

    @BindView(R.id.alertStockBtn)
    LinearLayout alertStockBtn;

    @BindView(R.id.image_remind)
    ImageView alertStockImg;

    @BindView(R.id.alterText)
    TextView alterText;

    @BindView(R.id.myStockBtn)
    LinearLayout myStockBtn;

    @BindView(R.id.my_stock_add_img)
    ImageView myStockAddImg;

    @BindView(R.id.myStockText)
    TextView myStockText;

    @BindView(R.id.cl_stock_finance_top_bg)
    ConstraintLayout clTopBG;

    @BindView(R.id.endTimeTipsTV)
    TextView endTimeTipsTV;

    @BindView(R.id.rtBtn)
    RelativeLayout rtBtn;

    @BindView(R.id.rt5DayBtn)
    RelativeLayout rt5DayBtn;

    @BindView(R.id.klBtn)
    RelativeLayout dayBtn;

    @BindView(R.id.tabTopSpace)
    View tabTopSpace;

    @BindView(R.id.diagnosticStock)
    LinearLayout diagnosticStock;

    @BindView(R.id.period_and_kline_llayout)
    ConstraintLayout periodAndKlineLayout;

    @BindView(R.id.periodLayout)
    LinearLayout periodLayout;

    //新增控件
    @BindView(R.id.iv_new_stock_top_bg)
    ImageView ivTopImg;        //顶部背景图

    /**
     * Hidden or shown by showDetail depending on whether the detail carries an image URL; tapping
     * it opens that URL in OnePicActivity.
     */
    @BindView(R.id.iv_new_stock_identify_stock)
    ImageView ivIdentifyStock;

    @BindView(R.id.rv_new_stock_broker_info)
    RecyclerView rvBrokerInfo;    //经纪商信息
    /**
     * initData creates the decoration and the adapter; showDetail sets the decoration's item count
     * to the broker list size and feeds the adapter, so initData has to run before any detail
     * arrives.
     */
    private LineItemDecoration lineDecoration;
    private BrokerInfoGoAdapter brokerAdapter;

    @BindView(R.id.tv_new_stock_name)
    TextView tvStockName;        //股票名称

    @BindView(R.id.tv_new_stock_market)
    TextView tvStockMarket;    //市场类型

    @BindView(R.id.tv_new_stock_code)
    TextView tvStockCode;        //股票代码

    @BindView(R.id.tv_new_stock_leverage)
    TextView tvStockLeverage;

    @BindView(R.id.StartDate)
    TextView tvStartDate;

    @BindView(R.id.endDate)
    TextView tvEndDate;

    @BindView(R.id.publishDate)
    TextView tvPublishDate;

    @BindView(R.id.ipodate)
    TextView tvIpoDate;

    @BindView(R.id.actualQuotationDate)
    TextView actualQuotationDate;


    /**
     * Its visibility is decided only in cacheIpoInfo: it is hidden for account type 1, and
     * otherwise shown only when noLoadState is 1.
     */
    @BindView(R.id.tv_new_stock_no_load)
    TextView tvNoLoad;

    /**
     * Overlay that showLoadingMask raises when presenter loads begin; showDetail, showFinance and
     * showState lower it again.
     */
    @BindView(R.id.v_new_stock_detail_mask)
    View vMaskBG;

    /**
     * Constraint group hiding or showing every broker-record view at once; showDetail shows it
     * only when the list is non-empty and the user has an HK/US account.
     */
    @BindView(R.id.group_broker_info)
    Group groupBrokerInfo;

    @BindView(R.id.etv_new_stock_description)
    ExpandableHKUSTextView etvContentDes;

    @BindView(R.id.icl_new_stock_sub_layout)
    View vSubProgress;

    @BindView(R.id.imageLayout)
    LinearLayout imageLayout;

    @BindView(R.id.imageFrameLayout)
    FrameLayout imageFrameLayout;

    /**
     * initData loads the same configured download image into this view in subscription mode and
     * into the next one in listed mode; both open the download URL when tapped.
     */
    @BindView(R.id.toGuPiaoNiuAppImg)
    ImageView toGuPiaoNiuAppImg;

    @BindView(R.id.toGuPiaoNiuAppAnPanImg)
    ImageView toGuPiaoNiuAppAnPanImg;

    /**
     * 退市
     */
    @BindView(R.id.delist_txt)
    TextView delist_txt;
    /**
     * Container for the delisting banner; showDelistText makes it visible when the loaded entity
     * reports listing state 0.
     */
    @BindView(R.id.delist_llayout)
    FrameLayout delist_llayout;
    /**
     * 重要步骤
     */
    @BindView(R.id.startBar)
    ImageView ivStartBar;
    /**
     * Each step of the subscription timeline has a bar and a point image, which setStepImage
     * switches together between the active and inactive look.
     */
    @BindView(R.id.startImg)
    ImageView ivStartImg;
    @BindView(R.id.endBar)
    ImageView ivEndBar;
    @BindView(R.id.endImg)
    ImageView ivEndImg;
    @BindView(R.id.publishDateBar)
    ImageView ivPublishDateBar;
    @BindView(R.id.publishDateImg)
    ImageView ivPublishDateImg;
    @BindView(R.id.ipodateBar)
    ImageView ivIpoDateBar;
    @BindView(R.id.ipodateImg)
    ImageView ivIpoDateImg;

    /**
     * Status copied from initRequest in onFirstVisible and compared with string equality
     * throughout, with "1" meaning the listed mode and "0" the subscription mode;
     * onTradingStatusChanged dereferences it, so it must be set before a status reply arrives.
     */
    String beforeTradingStatus;
    /**
     * Row of requestIdsByMarket chosen by initQuoteTop; it is assigned only in listed mode, and
     * PeriodClickListener indexes it at 0, 1 or 2.
     */
    private int[] requestIds;
    private int requestId;
    /**
     * Latest parsed quote entity, set by onEntityLoaded (possibly to null); the sticky headers,
     * alert button, IPO dates and chart read it.
     */
    private IEntityData stockEntity;
    private IEntityData klineEntity;
    /**
     * Caps loadTradingStatus retries: it is reset to 0 in loadIpoDetail, raised on each retry, and
     * forced to 3 after a successful reply so that later callbacks stop retrying.
     */
    private int loadRetryCount;

    private String unusedText;
    /**
     * Child tab fragment now shown in bottomPager; showChildFragment hides it before showing
     * another, and buildStockBundle pushes the stock codes into it.
     */
    private BaseFragment currentFragment;
    /**
     * Refilled in place by loadTabFragments and indexed by tab position in showChildFragment, so
     * its order must match the tab titles.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>(10);
    protected String stockMarket;
    protected String stockCode;
    protected String innerCode;
    protected String stockName;
    /**
     * Inflated from its ViewStub by initFiveDetailLayout the first time trade-detail data (request
     * 105) is parsed.
     */
    private ImageDetailFiveLayout fiveDetailLayout;
    private QuoteDetailsFloatingWindowView floatingWindowView;

    /**
     * Created once in showTradeDialog and kept; the label strings are read at creation, so a later
     * change to tradeSellLabel does not reach a dialog that already exists.
     */
    TradeBottomHKUSFragmentDialog tradeBottomDialog;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    /**
     * Last five-level quote data, stored before any drawing; updateBuySellInfo dereferences it, so
     * it is only reached after one of the loaders has set it.
     */
    private DetailFiveData detailFiveData;
    private boolean unusedFlag;
    private RelativeLayout unusedLayout;
    private LinearLayout buySellLayout;
    private TextView startTextView;
    private TextView endTextView;
    private TextView publishDateTextView;
    private TextView actualQuotationTextView;
    private SubscribeStockDetailData subscribeDetail;
    private int subscribeType;
    /**
     * The presenter reports back through the IpoDetailView methods of this fragment: showDetail,
     * showOptionalWarn, showFinance and showState.
     */
    private IpoDetailPresenter presenter = new IpoDetailPresenterImpl(this);

    /**
     * Built lazily by initBrokerDialog and reused; showDetail refreshes its contents with every
     * new broker list.
     */
    private BrokerSubscribeDialog subscribeDialog;//券商认购弹窗
    public TradeHKUSFragment tradeFragment;
    /**
     * Values stored by cacheIpoInfo; showDetail replays them into cacheIpoInfo only when all five
     * are non-empty.
     */
    private String ipoBuyTypeText = "";
    private String ipoAmount = "";
    private String financeScale = "";
    private String cost = "";
    private String ipoMoney = "";
    private ScrollbarZSDataInfo zsDataInfo;
    private QuoteZSInfoView zsInfoView;
    /**
     * Defaults to 0, which keeps tvNoLoad hidden unless it becomes 1.
     */
    private int noLoadState;
    private int isWarning = 0;
    private int isUserOptional = 0;
    /**
     * Kept in step with onConfigurationChanged; updateZsInfo compares it with 1 and 2, the values
     * of Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Count passed to the K-line request factories and to loadMoreKLine.
     */
    protected int klineCount = 1;
    /**
     * Chart time type: it starts from initRequest and is replaced each time a period button builds
     * a new request context.
     */
    protected int timeType;
    Unbinder unbinder;
    /**
     * Created once in initKlineManager; its tab id is 0 after the time-share button and 1 after
     * either K-line button, and many methods only draw when the tab id is 0.
     */
    private QuoteChartLayoutManager chartManager;
    public int periodIndex = 0;
    /**
     * Timeline stage from the IPO detail: updateIpoStatus draws stages 1 to 4, and hasTradeAccess
     * treats 2 or higher as access.
     */
    private int timeStatus = -1;
    private IPODetailInfoBean.DataBean ipoDetailData;
    /**
     * IsEnd flag from the IPO detail; when it is 1 in subscription mode, updateOpenButton shows a
     * disabled waiting label.
     */
    private int endStatus = -1;
    private int klineIndex = -1;
    private final String[] periodLabels = {"1分", "5分", "15分", "30分", "60分"};

    /**
     * Shared paging state (step and start/end detail indexes) that is reused for every
     * requestTradeDetail call and also handed to the five-level layout, the buy-sell view and the
     * scroll touch listener.
     */
    private BuySellInfoDetailViewData buySellInfoDetail = new BuySellInfoDetailViewData();
    /**
     * Filled from the first row of the five-level list with the sign stripped, and left empty
     * until such a row exists.
     */
    private String bidPrice = "";
    private String askPrice = "";

    /**
     * One list instance shared by the broker adapter and the broker dialog; showDetail clears and
     * refills it in place so both always see the same items.
     */
    private List<MultiItemEntity> brokerInfoItems = new ArrayList<>();
    /**
     * Watchlist options dialog, created on the first tap of the watchlist button while the stock
     * is already in the list.
     */
    private BottomDialog keyboardDialog = null;
    /**
     * 交易文字
     */
    String tradeBuyLabel = "买入";
    /**
     * Empty until updateStockDetail sets it from isshortsell: 0 gives "卖出", any other value "沽出".
     */
    String tradeSellLabel = "";
    private String buyTypeLabel = "买入", sellTypeLabel = "卖出";

    /**
     * Titles last applied to the tab bars; updateTabTitles rebuilds tabs only when the new titles
     * differ, and since this starts as null the first call always rebuilds.
     */
    private String[] marketTabTitles;

    /**
     * Floating copy of the tab bar, inflated on demand by initTabSegment; until then it is null,
     * and every user checks for that.
     */
    @Nullable
    TabSegment scrollTabSegment;

    private TradePageView stockTabView;

    /**
     * Number of cancelSubscribe attempts in the current chain; the password retry path stops after
     * it passes 3 and resets it to 0.
     */
    int cancelRetryCount;

    private String newStockImageUrl = "";

    /**
     * Ensures that the anpan start and end times are handed to the water-line view only for the
     * first entity seen on the time-share tab.
     */
    boolean anPanLineShown = false;
    /**
     * Lets the space-holder header be bound only once, while the visible sticky header is re-bound
     * for every entity.
     */
    private boolean stickyHeaderInited = false;


    /**
     * 滚动改变
     */
    private void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // On every scroll step the sticky header is re-bound with whether the page is scrolled at
        // all (y > 0), the time-line refresh is reset, the floating window gets the new offset,
        // and the floating tab bar is re-evaluated.
        stickyMarketHeader.bindData(y > 0, stockEntity);
        stopChartRefresh();
        if (floatingWindowView != null) {
            floatingWindowView.setScrollViewSlideY(y);
        }
        updateStickyTab(y, oldy);
    }

    /**
     * Accepts null because the floating tab bar may not be inflated yet; the tabs are rebuilt from
     * scratch and notifyDataChanged is called only after all of them are added.
     */
    private void resetTabTitles(TabSegment tabSegment, String[] titles) {
        if (tabSegment == null) {
            return;
        }
        tabSegment.reset();
        for (String title : titles) {
            tabSegment.addTab(new TabSegment.TabItem(title));
        }
        tabSegment.notifyDataChanged();
    }

    private void updateStickyTab(int y, int oldy) {
        // The floating bar appears only when y has decreased since the last event and the page is
        // still scrolled past the main bar's top; for example, with the bar top at 600, y=800 and
        // oldy=820 shows it, while y=820 and oldy=800 hides it.
        boolean isSlideUp = oldy - y > 0;
        boolean isBelowTab = y > mTabSegment.getTop();
        if (isSlideUp && isBelowTab) {
            // Inflates the floating bar on first use, so the setVisibility call below always has
            // an object to work on.
            initTabSegment();
            scrollTabSegment.setVisibility(View.VISIBLE);
        } else {
            if (scrollTabSegment != null) {
                scrollTabSegment.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called when the scroll view reports a full scroll; it can only show the floating bar, never
     * hide it, and does nothing before that bar exists.
     */
    private void showTabSegmentOnScroll(int scrollY) {
        if (scrollTabSegment == null) {
            return;
        }
        boolean isBelowTab = scrollY > mTabSegment.getTop();
        if (isBelowTab) {
            scrollTabSegment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the page data and then hands the stock codes to the current child tab fragment
     * through the bundle.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        refreshData2();
        buildStockBundle();
    }


    /**
     * Ignores a null parse result; otherwise the data is kept and drawn from the given detail
     * start index.
     */
    private void onFiveDetailLoaded(final int startIndex, DetailFiveData data) {
        if (data == null) {
            return;
        }
        this.detailFiveData = data;
        updateFiveDetail(stockMarket, data, startIndex);
    }

    /**
     * Stores the data even when hqvisible is 0 but skips drawing it in that case; the data is
     * dereferenced without a null check.
     */
    private void onFiveDetailReceived(final int startIndex, DetailFiveData data) {
        this.detailFiveData = data;
        if (data.getHqvisible() == 0) {
            return;
        }
        updateFiveDetail(stockMarket, data, startIndex);
    }

    private void onEntityLoaded(final int requestID, final String resultStr, IEntityData data) {
        // Drops replies for a request that is no longer current, for example an entity reply for
        // id 5 that lands after a K-line button has switched initRequest to 453.
        if (initRequest.getRequestID() != requestID) {
            return;
        }

        // The title is set before the null check, so the host activity also receives a null
        // entity.
        stockEntity = data;
        ((SubscribeStockDetailActivity) baseActivity).setTitle(data);
        if (stockEntity == null) {
            return;
        }
        // stockCode is replaced only by a non-empty code from the entity; otherwise the code from
        // initRequest stays.
        if (!CommonUtils.isEmpty(stockEntity.stockCode())) {
            stockCode = stockEntity.stockCode();
        }
        // Listing state 0 shows the delisting banner with the entity's text.
        if (stockEntity.listingstatecode() == 0) {
            showDelistText(stockEntity.delistingtext());
        }
        updateStockDetail(requestID, resultStr);
        baseActivity.stopRefresh(stockEntity.openState());

    }

    private void onZsDataLoaded(ScrollbarZSDataInfo data) {
        this.zsDataInfo = data;
        updateZsInfo(stockMarket, orientation);
    }

    private void onKlineLoaded(StockImageEntity data) {
        // klineEntity is assigned even when the result is null, so a failed parse also clears the
        // stored entity.
        klineEntity = data;
        if (data == null) {
            return;
        }

        // K-line data is drawn only while a K-line tab (tab id 1) is active, and an entity with
        // zero points clears the chart instead of drawing it.
        if (chartManager.getTabId() == 1) {
            if (klineEntity != null && klineEntity.size() == 0) {
                chartManager.clearEntity();
            } else {
                chartManager.setEntity(klineEntity);
            }
        }

        // Every K-line reply also requests trade detail with the shared paging state, so the
        // five-level panel stays in step with the chart.
        RequestManager2.requestTradeDetail(innerCode, stockMarket,
                buySellInfoDetail.step,
                buySellInfoDetail.detailsStartIndex,
                buySellInfoDetail.detailsEndIndex);
    }

    private void hideLoadingMask() {
        if (vMaskBG != null) {
            vMaskBG.setVisibility(View.GONE);
        }
        hideLoading();
    }

    private void showLoadingMask() {
        if (vMaskBG != null) {
            vMaskBG.setVisibility(View.VISIBLE);
        }
        showLoading();
    }

    /**
     * Makes the overlay container visible and replaces its contents with a new trade fragment;
     * in_type and trade_type come from the trade dialog callbacks, and handleBackPress removes the
     * fragment again.
     */
    private void openTradeFragment(int in_type, int trade_type) {
        fragmentContent.setVisibility(View.VISIBLE);

        tradeFragment = TradeHKUSFragment.newInstance(stockName, innerCode, stockCode, stockMarket, null, in_type, trade_type, false, "", "", true);

        getActivity().getSupportFragmentManager().beginTransaction().
                replace(R.id.fragmentContent, tradeFragment).
                commit();
    }

    private void openAlertStock() {
        // Returns early when the user is sent to login first.
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
            return;
        }

        ActivityRequestContext context = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
        // The alert screen receives formatted zero values for price, change and change rate rather
        // than live quote numbers.
        context.setNewPrice(ImageUtil.getValue("0"));
        context.setUpdown(ImageUtil.getCommonValue("0"));
        context.setUpdownRate(ImageUtil.getCommonValue("0"));
        baseActivity.moveNextActivity(AlertStockActivity.class, context);
    }

    private void openTalkStock() {
        // Requires login (mode 1), then switches the host activity to its page at index 1 when the
        // host is the subscribe detail activity.
        if (UserSessionManager.toLoginPage(baseActivity, 1)) {
            return;
        }
        if (getActivity() instanceof SubscribeStockDetailActivity) {
            ((SubscribeStockDetailActivity) getActivity()).setIndex(1);
        }
    }


    private void applySkinColors(@NonNull TabSegment tabSegment) {
        // SKIN_MODE 1 selects the night palette for the normal and tab colors; any other value
        // uses the day palette.
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night));
            tabSegment.setTabColors(
                    ContextCompat.getColor(getContext(), R.color.tool_bar_new),
                    ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin));
            tabSegment.setTabColors(
                    ContextCompat.getColor(getContext(), R.color.C9),
                    ContextCompat.getColor(getContext(), R.color.divider));
        }
    }


    /**
     * The bundle stays empty; all stock identifiers come from initRequest in onFirstVisible.
     */
    public static SubscribeStockDetailFragment newInstance() {
        Bundle args = new Bundle();
        SubscribeStockDetailFragment fragment = new SubscribeStockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe_stock_detail;
    }

    protected void onPageHook() {
    }

    private void initBrokerDialog() {
        // The end-time tips are read from ipoDetailData only when the dialog is first built, with
        // an empty string before any detail exists; later updates go through refresh in
        // showDetail.
        if (subscribeDialog == null) {
            subscribeDialog = new BrokerSubscribeDialog(baseActivity, brokerInfoItems, ipoDetailData == null ? "" : ipoDetailData.getEndTimeTips());
            subscribeDialog.setListener(new BrokerSubscribeDialog.ActionListener() {
                @Override
                public void onTjzRevoke(String ipoBuyLots) {
                    // Revoke for one broker kind: the lot count is formatted and passed to the
                    // confirmation that ends in cancelSubscribe.
                    showRevokeIpoDialog(StockUtils.formatQuantity(ipoBuyLots));
                }

                @Override
                public void onRevoke(String buyQuantity, String buyLots, String financingScale) {
                    showRevokeQuantityDialog(CommonUtils.toInt(buyQuantity), CommonUtils.toInt(buyQuantity), financingScale);
                }

                @Override
                public void onModify(String subscribeUrl) {
                    // The dialog is closed before the modification page opens on the subscription
                    // URL.
                    dismissBrokerDialog();
                    RequestManager2.openWebWithLaunchMode(subscribeUrl, stockName, 536870912);
                }

                @Override
                public void closeDialog() {
                    dismissBrokerDialog();
                }
            });
        }
    }


    private void updateScreenLayout(int orientation) {
        // The host must be SubscribeStockDetailActivity, because the cast fails otherwise.
        SubscribeStockDetailActivity activity = (SubscribeStockDetailActivity) getActivity();
        // Portrait restores the tabs, pager, pull-to-refresh and trade bar; any other orientation
        // hides them and disables refresh, so the chart has the screen.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTabSegment.setVisibility(View.VISIBLE);
            bottomPager.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            refreshHeader.setVisibility(View.VISIBLE);
            bottomTradeLayout.setVisibility(View.VISIBLE);
            activity.setPortrait();
        } else {
            mTabSegment.setVisibility(View.GONE);
            bottomPager.setVisibility(View.GONE);
            refreshHeader.setVisibility(View.GONE);
            bottomTradeLayout.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            activity.setLandScape();
        }
    }

    private void dismissBrokerDialog() {
        if (subscribeDialog != null && subscribeDialog.isShowing()) {
            subscribeDialog.dismiss();
        }
    }

    private void onOpenAccountClick() {
        // The tap is reported before the login check, so it is counted even when login is
        // required.
        ChannelEventReporter.reportEventWithTag(baseActivity, "xingu.ipoinfo.cornerbtn", "新股详情_左下角按钮");
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
            return;
        }
        // The branch follows the text updateOpenButton last wrote: "认购新股" opens the broker dialog,
        // "开户" opens the configured securities page, and any other text opens the account URL.
        if (TextUtils.equals("认购新股", openBtn.getText())) {
            initBrokerDialog();
            // The dialog is not shown while the activity is finishing or destroyed, because
            // showing a window then would fail.
            if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                return;
            }
            subscribeDialog.show();
        } else if (TextUtils.equals("开户", openBtn.getText())) {
            RequestManager2.openWebWithLaunchMode(MyApplication.getInstance().accountH5ConfigData.getSecuritiesPageUrl(), "", 536870912);
        } else {
            RequestManager2.openAccountOpenUrl();
        }
    }


    /**
     * 个票牛状态变化
     *
     * @param newStatus
     */
    private void onTradingStatusChanged(String newStatus) {
        // Nothing happens when the status has not changed; the comparison ignores case and needs
        // beforeTradingStatus to be non-null.
        if (beforeTradingStatus.equalsIgnoreCase(newStatus)) {
            return;
        }
        // Status "2" marks the subscription record and reopens the stock as a regular stock or
        // fund page; any other new status is stored and the subscription page reopens with it; in
        // both cases this activity finishes.
        if ("2".equals(newStatus)) {
            SubscribeStockHelper.takeSubscribeStatus(innerCode, true);
            RequestManager2.openFundOrStock(MarketTypeUtil.getRequestIdByMarket(stockMarket), innerCode, stockCode, stockName, stockMarket);
            baseActivity.finish();
        } else {
            SubscribeStockData data = new SubscribeStockData(innerCode, stockMarket, newStatus);
            SubscribeStockHelper.addOrUpdateSubscribe(data);
            RequestManager2.openSubscribeStock(stockMarket, innerCode, stockCode, stockName, newStatus);
            baseActivity.finish();
        }
    }


    /**
     * Builds the four stock identifiers under fixed keys and, when a child tab is showing, makes
     * it update its content from them.
     */
    private Bundle buildStockBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        if (currentFragment != null) {
            currentFragment.updateViewContent(bundle, true);
        }
        return bundle;
    }

    private void dismissTips() {
        if (getTipsHelper() != null) {
            getTipsHelper().hideTips();
        }
    }


    /**
     * A ViewStub can be inflated only once, so the early return keeps this from looking the stub
     * up again after the floating window exists.
     */
    private void initFloatingWindow() {
        if (floatingWindowView != null) {
            return;
        }
        ViewStub viewStub = rootView.findViewById(R.id.vbFloatingWindow);
        floatingWindowView = (QuoteDetailsFloatingWindowView) viewStub.inflate();
        initFloatingWindowToolbar();
    }

    private void cancelSubscribe() {
        // Counted before each request, so one chain sends at most four requests: attempts 1 to 3
        // may retry after a password prompt, and the fourth ends with a toast and a reset to 0.
        cancelRetryCount++;
        RequestManager2.requestIpoCancel(CommonUtils.toMarketCode(stockMarket), stockCode, new RiskCheckView() {
            @Override
            public void showRiskError(Throwable errorMsg) {
                ToastTool.showToast("网络异常，撤销失败请重试或联系客服");
            }

            @Override
            public void showRiskMessage(String t) {
                ResultData resultData = CommonResolver.fromJson4(t, ResultData.class);
                if (resultData != null) {
                    // Result 0 reloads the page; -2 asks for the trading password and then calls
                    // cancelSubscribe again, subject to the attempt limit.
                    if (resultData.getRes() == 0) {
                        refreshData2();
                    } else if (-2 == resultData.getRes()) {
                        //登录有效期 登录
                        LoginDialogs.showPasswordDialog(baseActivity, new TradePwdCallback() {
                            @Override
                            public void onSuccess() {
                                if (cancelRetryCount > 3) {
                                    ToastTool.showToast("网络错误多次,请重新进入页面!");
                                    cancelRetryCount = 0;
                                    return;
                                }
                                cancelSubscribe();
                            }
                        });
                    }
                }

                // Reached for every reply that arrives, including the success and password cases,
                // so the server message (or a fixed text when parsing gives null) is always shown.
                ToastTool.showToast(resultData != null ? resultData.getMessage() : "撤销失败请重试或联系客服");
            }
        });
    }


    /**
     * Inflates the buy-sell view on first use and resets its step options once; after that only
     * its visibility changes.
     */
    private void showBuySellInfo() {

        if (buySellInfoView != null) {
            buySellInfoView.setVisibility(View.VISIBLE);
        } else {
            ViewStub viewStub = rootView.findViewById(R.id.HKUSBuySellInfoView);
            buySellInfoView = (QuoteDetailsBuySellInfoView) viewStub.inflate();
            buySellInfoView.resetStepOptions();

        }

    }

    private void initFiveDetailLayout() {
        // Inflated once; it is given to chartManager when that exists and is bound to the shared
        // scroll view, refresh layout, switch button, paging state and the timeType in force at
        // that moment, and later time changes go through updateTimeType.
        if (fiveDetailLayout == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vbImageFiveDetail);
            ImageDetailFiveLayout layout = (ImageDetailFiveLayout) viewStub.inflate();
            fiveDetailLayout = layout;
            if (chartManager != null) {
                chartManager.setFiveLayout(layout);
            }
            fiveDetailLayout.bindView(innerCode, stockMarket, scrollView, refreshLayout, marketSwitchBtn, buySellInfoDetail, chartManager, timeType);
        }
    }

    // 只读取当前屏幕方向，不做切换
    private void adjustOrientation(int selectedIndex) {
        boolean horizontal = timeType != 0 && timeType != 18 && timeType != 22 && timeType != 23;
        if (horizontal) {
            int screenOrientation = baseActivity.getResources().getConfiguration().orientation;
        }
    }


    private String[] updateTabTitles(String stockMarket, IEntityData entity) {
        // The titles come from the activity context rather than the stockMarket argument; when
        // they differ from the last set, the fragments are rebuilt first, so when selectTab(0)
        // runs at the end the listener finds a filled fragmentList.
        String[] tabTitles = MarketTypeUtil.getTabTitles(baseActivity);
        if (!Arrays.equals(tabTitles, marketTabTitles)) {
            loadTabFragments(stockMarket, entity);
            resetTabTitles(mTabSegment, tabTitles);
            resetTabTitles(scrollTabSegment, tabTitles);
            initTabSegmentListeners();
            mTabSegment.selectTab(0);
            marketTabTitles = tabTitles;

        }
        return tabTitles;
    }

    /**
     * 根据新股状态更新图形化显示
     *
     * @param status
     */
    private void updateIpoStatus(int status) {
        // Runs even for a status outside 1 to 4, in which case only the open button is refreshed.
        updateOpenButton();
        // Stage N marks the first N steps active, colors the earlier labels and highlights the Nth
        // label; for example, stage 3 activates start, end and publish, leaves the listing step
        // grey, colors the start and end labels and highlights the publish label. The label views
        // come from initView, so initView must have run first.
        switch (status) {
            case 1:
                //公开招股认购
                setStepImage(true, ivStartBar, ivStartImg);
                setStepImage(false, ivEndBar, ivEndImg);
                setStepImage(false, ivPublishDateBar, ivPublishDateImg);
                setStepImage(false, ivIpoDateBar, ivIpoDateImg);
                setStepText(true, startTextView);
                break;
            case 2:
                //公开招股认购结束
                setStepImage(true, ivStartBar, ivStartImg);
                setStepImage(true, ivEndBar, ivEndImg);
                setStepImage(false, ivPublishDateBar, ivPublishDateImg);
                setStepImage(false, ivIpoDateBar, ivIpoDateImg);
                startTextView.setTextColor(StockUtils.getColor(R.color.gpn_subject_color));
                setStepText(true, endTextView);
                break;
            case 3:
                setStepImage(true, ivStartBar, ivStartImg);
                setStepImage(true, ivEndBar, ivEndImg);
                setStepImage(true, ivPublishDateBar, ivPublishDateImg);
                setStepImage(false, ivIpoDateBar, ivIpoDateImg);
                startTextView.setTextColor(StockUtils.getColor(R.color.gpn_subject_color));
                endTextView.setTextColor(StockUtils.getColor(R.color.gpn_subject_color));
                setStepText(true, publishDateTextView);
                break;

            case 4:
                //正式挂牌交易日
                setStepImage(true, ivStartBar, ivStartImg);
                setStepImage(true, ivEndBar, ivEndImg);
                setStepImage(true, ivPublishDateBar, ivPublishDateImg);
                setStepImage(true, ivIpoDateBar, ivIpoDateImg);
                startTextView.setTextColor(StockUtils.getColor(R.color.gpn_subject_color));
                endTextView.setTextColor(StockUtils.getColor(R.color.gpn_subject_color));
                publishDateTextView.setTextColor(StockUtils.getColor(R.color.gpn_subject_color));
                setStepText(true, actualQuotationTextView);
                break;
        }
    }

    private void initQuoteTop() {
        // An initial request id of 7 selects the second row of ids; any other id selects the
        // first.
        requestId = initRequest.getRequestID();
        quoteDetailsTopView.setRequestContext(initRequest);
        quoteDetailsTopView.hideBottomView();
        if (requestId == 7) {
            requestIds = requestIdsByMarket[1];
        } else {
            requestIds = requestIdsByMarket[0];
        }
    }

    private void setStepImage(boolean status, ImageView bar, ImageView point) {
        // Active steps get the theme-colored bar and blue point; inactive steps get the grey bar
        // and a grey point chosen for day or night mode.
        if (status) {
            bar.setImageResource(R.color.gpn_subject_color);
            point.setImageResource(R.drawable.shape_blue_point);
        } else {
            bar.setImageResource(R.color.color_subscribe_view);
            boolean isDayMode = MyApplication.isDayMode();
            point.setImageResource(
                    isDayMode ? R.drawable.shape_gray_point : R.drawable.shape_gray_point_night);

        }
    }

    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Fragments are created from the market and codes and swapped into fragmentList in place,
     * because showChildFragment indexes that list directly.
     */
    private void loadTabFragments(String stockMarket, IEntityData entity) {
        if (entity != null) {
            boolean isKCB = "科创板".equals(entity.boardName());
        }

        List<BaseFragment> fragments = MarketTypeUtil.createTabFragments(
                stockMarket, innerCode, stockName, stockCode
        );
        fragmentList.clear();
        fragmentList.addAll(fragments);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("tradingCode", stockCode));
        // Sends request 844 with the stock code as tradingCode and keeps the subscription in
        // mDisposables.
        mDisposables.add(RxHttpRequest.requestTyped(844, keyValueDatas, String.class, s -> {

        }));


    }

    private void setStepText(boolean status, TextView textView) {
        // An active label gets white text on the popup background; an inactive one gets the day or
        // night grey and has its background removed with resource 0.
        if (status) {
            textView.setTextColor(StockUtils.getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.ipo_centre_popview2);
        } else {
            boolean isDayMode = MyApplication.isDayMode();
            textView.setTextColor(StockUtils.getColor(isDayMode ? R.color.C906 : R.color.C906_night));
            textView.setBackgroundResource(0);
        }
    }

    /**
     * Inflates the floating tab bar once and places it directly under the sticky header when that
     * header is showing, or at the top otherwise.
     */
    private void initTabSegment() {
        if (scrollTabSegment != null) {
            return;
        }
        ViewStub viewStub = rootView.findViewById(R.id.vbTabSegment);
        scrollTabSegment = (TabSegment) viewStub.inflate();

        applySkinColors(scrollTabSegment);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollTabSegment.getLayoutParams();
        layoutParams.topMargin = 0;
        if (stickyMarketHeader != null && stickyMarketHeader.isShown()) {
            layoutParams.topMargin = stickyMarketHeader.getHeight();
        }
        scrollTabSegment.setLayoutParams(layoutParams);
        scrollTabSegment.setMode(1);
        // The titles are copied from the last applied set, so a bar inflated before any titles
        // exist starts empty.
        if (this.marketTabTitles != null) {
            for (String tabTitle : marketTabTitles) {
                TabSegment.TabItem tabItem = new TabSegment.TabItem(tabTitle);
                if (MyApplication.SKIN_MODE == 1) {
                    tabItem.setTextColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night),
                            ContextCompat.getColor(getContext(), R.color.C13_skin));
                } else {
                    tabItem.setTextColor(ContextCompat.getColor(getContext(), R.color.C3_skin),
                            ContextCompat.getColor(getContext(), R.color.C13_skin));
                }

                scrollTabSegment.addTab(tabItem);
            }

        }
        // The floating bar starts on the main bar's selection, and choosing a tab on it selects
        // and syncs the same index on the main bar, so the two bars stay aligned.
        scrollTabSegment.selectTab(mTabSegment.getSelectedIndex());
        scrollTabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int index) {
                super.onTabSelected(index);
                mTabSegment.selectTab(index);
                mTabSegment.syncIndicator(index);

            }
        });

    }


    /**
     * Passes the current stock to the embedded trade tab view, if one exists, with empty optional
     * fields and fixed defaults.
     */
    private void refreshTabData() {
        if (stockTabView != null) {
            stockTabView.setTabData(stockMarket, innerCode, stockName, stockCode, "", "", 0, 0, "1", "");
        }
    }


    private void initChart() {
        // The paging state is set up for the market first, the chart views are then linked to the
        // index view and this listener, and the chart manager is created last.
        buySellInfoDetail.init(stockMarket);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(true);
        timeImageView.setTouchLandScape(false);
        timeImageView.setNorsaTraEvent(this);
        waterLineView.setNorsaTraEvent(this);
        initKlineManager();
    }

    @SuppressLint("SetTextI18n")
    private void showIpoDates() {
        if (stockEntity == null) {
            return;
        }
        StartDate1.setText(stockEntity.IPOStartDate());
        endDate1.setText(stockEntity.IPOEndDate() + "\n" + stockEntity.IPOEndTime());
        publishDate1.setText(stockEntity.IPOPublishDate());
        actualQuotationDate1.setText(stockEntity.IPOAnpanDate() + "\n" + stockEntity.IPOAnpanTime());
        ipodate1.setText(stockEntity.IPOdate());
    }

    @Override
    public void loadMoreKLine() {
        // Uses the current initRequest id, so more K-line data follows whichever period button was
        // chosen last.
        chartManager.requestData(this, innerCode, stockCode, stockName, stockMarket, initRequest.getRequestID(), klineCount);
    }


    @Override
    public boolean handleBackPress() {
        // While a trade fragment is attached, the back press only removes it and reports the press
        // as consumed.
        if (tradeFragment != null && tradeFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(tradeFragment).commit();
            return true;
        }
        return false;
    }


    public void refreshData2() {
        // The ranking request is posted to run 200 ms later on the window's view.
        baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestManager2.requestMarketTypeRanking(stockMarket);

            }
        }, 200);
        // Outside listed mode only the IPO detail is reloaded; the quote steps below run only for
        // status "1".
        if (!"1".equals(beforeTradingStatus)) {
            loadIpoDetail();
            return;
        }
        loadTradingStatus();
        // The shared display flags and the parser's remembered inner code are reset so the next
        // chart reply is treated as fresh data.
        StockDisplayUtils.rateEnabled = false;
        StockDisplayUtils.rateReady = false;
        StockImageParser.lastInnerCode = "";
        // The current request is marked again and re-queued, and trade detail is requested with
        // the shared paging state.
        if (initRequest != null) {
            initRequest.setBoo(false);
            baseActivity.setReStartRequestBoo(true);
            addRequestToRequestCache(initRequest);
        }
        RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfoDetail.step,
                buySellInfoDetail.detailsStartIndex,
                buySellInfoDetail.detailsEndIndex);

    }

    private void loadIpoDetail() {
        // Raises the mask and starts three presenter loads (detail, optional warning and finance);
        // each completion path lowers the mask.
        showLoadingMask();
        presenter.loadDetail(stockCode, subscribeType);
        presenter.loadOptionalWarn(innerCode);
        presenter.loadFinance(stockCode);
        loadRetryCount = 0;
    }

    public void loadTradingStatus() {
        // The callback's showLoading is used as the retry trigger: retries happen while the count
        // is below 3, so at most three retries follow the first call, and a status reply sets the
        // count to 3 to stop further retries.
        RequestManager2.fetchIpoInfo(stockCode, stockMarket, new RiskCheckView() {
            @Override
            public void showLoading() {
                if (loadRetryCount < 3) {
                    loadTradingStatus();
                    loadRetryCount++;
                }
            }

            @Override
            public void showRiskMessage(String newStatus) {
                onTradingStatusChanged(newStatus);
                loadRetryCount = 3;
            }
        });
    }

    /**
     * Handles the three period buttons: the time-share button falls through to the shared block at
     * the end, while both K-line buttons install their own request and return.
     */
    private class PeriodClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ActivityRequestContext context = null;

            int btnId = v.getId();
            if (btnId == R.id.rtBtn) {
                // Time-share: tab id 0 with requestIds[0]; trade detail is requested again only
                // when the market switch applies to this market and time type, and the chart is
                // cleared until new data arrives.
                periodIndex = 0;
                QuoteChartLayoutManager.highlightTab(baseActivity, 0, tabButtonIds, tabTextIds, tabLineIds);
                context = ActivityRequestContextFactory.createWithTimeType(requestIds[0], innerCode, stockCode, stockName, stockMarket);
                timeType = context.getTimeType();
                chartManager.setTabId(0);
                if (chartManager.isMarketSwitchVisible(stockMarket, timeType)) {

                    RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfoDetail.step,
                            buySellInfoDetail.detailsStartIndex,
                            buySellInfoDetail.detailsEndIndex);
                }
                chartManager.clearEntity();
            } else if (btnId == R.id.rt5DayBtn) {
                // First K-line button: tab id 1 with requestIds[1] and the "1分" description; the
                // new context becomes initRequest, so replies with the previous id are dropped
                // from now on.
                periodIndex = 5;
                klineIndex = 0;
                chartManager.setTabId(1);
                QuoteChartLayoutManager.highlightTab(baseActivity, 1, tabButtonIds, tabTextIds, tabLineIds);
                ActivityRequestContext klineContext = ActivityRequestContextFactory.createWithStartDate(requestIds[1], innerCode, stockCode, stockName, stockMarket, "", klineCount);
                timeType = klineContext.getTimeType();
                timeImageView.setKlDescription("1分");
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.updateTimeType(stockMarket, timeType);
                }
                initRequest = klineContext;
                chartManager.reloadTime(initRequest.getTimeType());
                chartManager.setMarketSwitchVisible(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
                adjustOrientation(timeType);
                klineContext.setFragmentRequest(true);
                addRequestToRequestCache(klineContext);

                dismissTips();
                chartManager.clearEntity();
                return;
            } else if (btnId == R.id.klBtn) {
                // Second K-line button: the same steps as the first, using requestIds[2] and the
                // "5分" description.
                periodIndex = 5;
                klineIndex = 1;
                chartManager.setTabId(1);
                QuoteChartLayoutManager.highlightTab(baseActivity, 2, tabButtonIds, tabTextIds, tabLineIds);
                ActivityRequestContext klineContext = ActivityRequestContextFactory.createWithStartDate(requestIds[2], innerCode, stockCode, stockName, stockMarket, "", klineCount);
                timeType = klineContext.getTimeType();
                timeImageView.setKlDescription("5分");
                if (fiveDetailLayout != null) {
                    fiveDetailLayout.updateTimeType(stockMarket, timeType);
                }
                initRequest = klineContext;
                chartManager.reloadTime(initRequest.getTimeType());
                chartManager.setMarketSwitchVisible(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
                adjustOrientation(timeType);
                klineContext.setFragmentRequest(true);
                addRequestToRequestCache(klineContext);

                dismissTips();
                chartManager.clearEntity();
                return;
            }
            // Only the time-share branch reaches this block, so this is where its request becomes
            // initRequest and is queued.
            if (context != null) {

                initRequest = context;
                context.setFragmentRequest(true);
                addRequestToRequestCache(context);

                if (fiveDetailLayout != null) {
                    fiveDetailLayout.updateTimeType(stockMarket, timeType);
                }
                adjustOrientation(periodIndex);
                chartManager.setMarketSwitchVisible(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
            }
        }

    }

    @Override
    public void showState(int message) {
        finishRefresh();
        refreshTabData();
        hideLoadingMask();
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    @Override
    public void showOptionalWarn(OptionalWarnBean.DataBean bean) {
        // Stores the warning and optional flags from the bean, then redraws the alert button.
        this.isWarning = bean.getIsWarning();
        this.isUserOptional = bean.getIsUserOptional();
        updateAlertButton();
    }

    public void showRevokeSubscribeDialog() {
        // Confirmation for the recorded subscription; it needs subscribeDetail to be non-null. On
        // confirm it queues request 742, whose reply is handled in updateViewData.
        DialogHelper.showInfoConfirm("请确认，是否撤销" + subscribeDetail.getStockName() + subscribeDetail.getBuylots() + "股" + "的认购申请", null, new DialogHelper.DialogActionListener() {
            @Override
            public void onDialogClick() {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(742);
                List<KeyValueData> keyValueDatas = new ArrayList<>();
                keyValueDatas.add(new KeyValueData("market", stockMarket));
                keyValueDatas.add(new KeyValueData("symbol", stockCode));
                keyValueDatas.add(new KeyValueData("buylots", subscribeDetail.getBuylots()));
                keyValueDatas.add(new KeyValueData("buystatus", "0"));
                keyValueDatas.add(new KeyValueData("financescale", subscribeDetail.getFinancescale()));
                keyValueDatas.add(new KeyValueData("niuguToken", UserSessionManager.getUserToken()));
                keyValueDatas.add(new KeyValueData("tradeToken", ForeignTradeManager.tradeToken));
                // The shared flow number is post-incremented, so every submission carries a new
                // value.
                keyValueDatas.add(new KeyValueData("flowno", ForeignTradeManager.flowNo++));
                context.setKeyValueDatas(keyValueDatas);
                context.setFragmentRequest(true);
                addRequestToRequestCache(context);
            }
        }, true);
    }

    public void showRevokeIpoDialog(String buyLots) {
        // The broker dialog is closed first so the confirmation is not stacked under it;
        // confirming starts cancelSubscribe.
        dismissBrokerDialog();
        DialogHelper.showTitledInfoConfirm("是否撤销" + stockName + buyLots + "股的认购申请？", "撤销确认", null, new DialogHelper.DialogActionListener() {
            @Override
            public void onDialogClick() {
                cancelSubscribe();
            }
        }, true);
    }

    @Override
    public void cancelInfoData() {
        // Hides the floating info window when the chart's touch info ends.
        if (floatingWindowView != null)
            floatingWindowView.hideWindow();
    }

    public void showRevokeQuantityDialog(int buyQuantity, int buyLots, String financingScale) {
        // Confirmation for one broker record; on confirm it queues request 742 with the given lots
        // and financing scale and shows loading, which the 742 branch of updateViewData hides.
        dismissBrokerDialog();
        DialogHelper.showTitledInfoConfirm("是否撤销" + stockName + buyQuantity + "股的认购申请？", "撤销确认", null, new DialogHelper.DialogActionListener() {
            @Override
            public void onDialogClick() {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(742);
                List<KeyValueData> keyValueDatas = new ArrayList<>();
                keyValueDatas.add(new KeyValueData("market", stockMarket));
                keyValueDatas.add(new KeyValueData("symbol", stockCode));
                keyValueDatas.add(new KeyValueData("buylots", buyLots));
                keyValueDatas.add(new KeyValueData("buystatus", "0"));
                keyValueDatas.add(new KeyValueData("financescale", financingScale));
                keyValueDatas.add(new KeyValueData("niuguToken", UserSessionManager.getUserToken()));
                keyValueDatas.add(new KeyValueData("tradeToken", ForeignTradeManager.tradeToken));
                keyValueDatas.add(new KeyValueData("flowno", ForeignTradeManager.flowNo++));
                context.setKeyValueDatas(keyValueDatas);
                context.setFragmentRequest(true);
                addRequestToRequestCache(context);
                showLoading();
            }
        }, true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageTabImg(EventMessage type) {
        if (type.getEventId() == 100) {
            updateOpenButton();
        }
    }

    private boolean hasTradeAccess() {
        // Access is granted when the account status value is non-empty or the timeline has reached
        // stage 2 or later.
        return !CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue) || timeStatus >= 2;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new orientation drives the layout, index strip and watchlist button, and any
        // exception from these updates is caught and printed.
        try {
            orientation = newConfig.orientation;
            updateScreenLayout(orientation);
            updateZsInfo(stockMarket, orientation);
            MyStockManager.updateMyStockButtonState(innerCode, myStockText, myStockAddImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTradeClick(int type) {
        // Returns early when login is required; the trade dialog opens only in listed mode, and
        // the type is forwarded to it.
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
            return;
        }

        if ("1".equals(beforeTradingStatus)) {//上市了
            showTradeDialog(type);
        }
    }

    /**
     * 更新提醒按钮状态
     */
    private void updateAlertButton() {
        if (stockEntity == null) {
            return;
        }
        // The entity's user-warning flag 1 selects the highlighted icon (night or day version) and
        // "提醒中"; any other value gives the plain icon and "提醒".
        if (stockEntity.hasuserdefwarning() == 1) {
            if (MyApplication.SKIN_MODE == 1) {
                alertStockImg.setImageResource(R.drawable.market_remind_selected_night);
            } else {
                alertStockImg.setImageResource(R.drawable.market_remind_selected);
            }
            alterText.setText("提醒中");
        } else {
            alertStockImg.setImageResource(R.drawable.market_remind);
            alterText.setText("提醒");
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onChartStart() {

    }

    @Override
    public void onStop2() {

    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause2() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onSelect(int targetType) {

    }

    @Override
    public void onRefresh2() {

    }

    @Override
    public void changeTargetBtn(int btnIndex) {

    }

    @Override
    public void onMarketQuoteClose() {
        // Clears the global switch flag, shows the closed icon, then lays out and reloads the
        // chart for the current time type.
        ChartTypeManager.quoteSwitchOpen = false;
        marketSwitchBtn.setImageResource(R.drawable.market_quote_close);
        chartManager.requestLayoutAll();
        chartManager.reloadTime(initRequest.getTimeType());
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onReceiveData(String message) {

    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The bitmap is emitted through an Observable so that sharing runs on the main thread; the
        // subscription is kept in mDisposables.
        Disposable disposable = Observable.<Bitmap>create(emitter -> emitter.onNext(bitmap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::shareStockImage);
        mDisposables.add(disposable);
    }

    private void shareStockImage(Bitmap bitmap) throws Exception {
        // A null bitmap is skipped; the share title joins the name and code, and any failure while
        // opening the share screen is printed.
        if (bitmap != null) {
            try {
                ((SubscribeStockDetailActivity) baseActivity).openShareImg(stockName + "(" + stockCode + ")", "新股申购", bitmap, ShareTypeEnum.STOCK_30.getValue(), this.innerCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopChartRefresh() {
        // Resets the chart's time line whenever the chart manager exists; scrolling and taps on
        // the floating window both call this.
        if (chartManager != null) {
            chartManager.resetTimeLine();
        }
    }

    @Override
    public void showFinance(IPOFinanceBean bean) {
        finishRefresh();
        hideLoadingMask();
        refreshTabData();
    }


    /**
     * 缓存新股必要的数据
     *
     * @param ipoBuyTypeText
     * @param ipoAmount
     * @param financeScale
     * @param cost
     * @param ipoMoney
     */
    public void cacheIpoInfo(String ipoBuyTypeText, String ipoAmount, String financeScale, String cost, String ipoMoney) {
        this.ipoBuyTypeText = ipoBuyTypeText;
        this.ipoAmount = ipoAmount;
        this.financeScale = financeScale;
        this.cost = cost;
        this.ipoMoney = ipoMoney;
        // Account type 1 always hides the notice; for other types it is shown only when
        // noLoadState is 1.
        int accountStatus = UserSessionManager.getAccountType();
        if (accountStatus == 1) {
            tvNoLoad.setVisibility(View.GONE);
            return;
        }
        tvNoLoad.setVisibility(noLoadState == 1 ? View.VISIBLE : View.GONE);
    }


    /******************************      -- LAZY LOAD --        ******************************/

    @Override
    public void onFragmentResume() {
        // Every resume reloads the page data and the watchlist button state.
        super.onFragmentResume();
        refreshData2();
        refreshMyStock(stockMarket, stockCode);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Codes, name, time type and trading status are copied from initRequest; when it is null,
        // all of them keep their defaults.
        if (initRequest != null) {
            stockMarket = initRequest.getStockMark();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            stockName = initRequest.getStockName();
            timeType = initRequest.getTimeType();
            beforeTradingStatus = initRequest.getBeforetradingstatus();
        }
        // Listed mode hides the subscription panel and open button, shows the quote block (the
        // trade button only for HK/US accounts) and picks request ids; any other status shows the
        // subscription panel and open button instead.
        if ("1".equals(beforeTradingStatus)) { //上市了
            subscribeClayout.setVisibility(View.GONE);
            actualQuotationLlayout.setVisibility(View.VISIBLE);
            if (MyApplication.getInstance().isHKUSOpenAccount())
                tradeBtn.setVisibility(View.VISIBLE);
            openBtn.setVisibility(View.GONE);
            initQuoteTop();
        } else {
            subscribeClayout.setVisibility(View.VISIBLE);
            actualQuotationLlayout.setVisibility(View.GONE);
            tradeBtn.setVisibility(View.GONE);
            openBtn.setVisibility(View.VISIBLE);
        }
        // The order matters: initChart creates the chart manager used by the scroll and tab setup,
        // and initView fetches the label views that bindClickListeners and the timeline code
        // dereference.
        initChart();
        bindScrollListeners();
        updateTabTitles(stockMarket, stockEntity);
        refreshMyStock(stockMarket, stockCode);//更新自选按钮状态
        initView();
        initData();
        bindClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife binds the fields to the created view; onDestroyView releases them through
        // the stored unbinder.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the same list the adapter shows, so it lines up with the tapped
        // row.
        if (CommonUtils.isEmptyList(brokerInfoItems)) return;
        MultiItemEntity entity = brokerInfoItems.get(position);

        if (entity instanceof IPODetailInfoBean.DataBean.BrokerInfoListBean) {
            IPODetailInfoBean.DataBean.BrokerInfoListBean childInfo = (IPODetailInfoBean.DataBean.BrokerInfoListBean) entity;
            int viewId = view.getId();
            // Modify opens the record's subscription URL; revoke needs a subscribe record and
            // picks the dialog by broker type: 1 gives the quantity-based revoke request, 2 gives
            // the cancelSubscribe path, and other types do nothing.
            if (viewId == R.id.tv_item_broker_subscribe_state_modify) {//修改
                String modifyUrl = childInfo.getSubscribeUrl();
                RequestManager2.openWebWithLaunchMode(modifyUrl, stockName, 536870912);
                return;
            }

            if (viewId == R.id.tv_item_broker_subscribe_state_revoke) {//撤销
                int type = childInfo.getBrokerType();
                IPODetailInfoBean.DataBean.BrokerInfoListBean.SubscribeRecordBean record = childInfo.getSubscribeRecord();
                if (record == null) {
                    ToastTool.showToast("认购信息为空");
                    return;
                }
                if (type == 1) {
                    showRevokeQuantityDialog(CommonUtils.toInt(record.getBuyQuantity()), CommonUtils.toInt(record.getBuyLots()), record.getFinancingScale());
                } else if (type == 2) {
                    showRevokeIpoDialog(StockUtils.formatQuantity(record.getBuyQuantity()));
                }
            }

        }
    }

    @OnClick(R.id.iv_new_stock_identify_stock)
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_new_stock_identify_stock) {
            OnePicActivity.openSelf(baseActivity, newStockImageUrl);
        }
    }

    @OnClick(R.id.marketSwitchBtn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.marketSwitchBtn) {
            if (chartManager != null) {
                chartManager.toggleMarketSwitch(timeType, marketSwitchBtn);
            }
        }
    }

    @Override
    public void showDetail(IPODetailInfoBean.DataBean data) {
        // Loading indicators are cleared before the null check, so an empty result still stops
        // every spinner.
        finishRefresh();
        hideLoadingMask();
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        ipoDetailData = data;
        if (data == null) return;

        // The name from the detail is used only when none was passed in.
        if (CommonUtils.isEmpty(stockName) && !CommonUtils.isEmpty(data.getStockName())) {
            this.stockName = data.getStockName();
        }

        if (!TextUtils.isEmpty(data.getNewStockImageUrl())) {
            this.newStockImageUrl = data.getNewStockImageUrl();
            if (ivIdentifyStock != null)
                ivIdentifyStock.setVisibility(View.VISIBLE);
        } else {
            if (ivIdentifyStock != null)
                ivIdentifyStock.setVisibility(View.GONE);
        }

        // timeStatus and endStatus are set before updateIpoStatus, because updateOpenButton reads
        // endStatus.
        timeStatus = ipoDetailData.getTimeStatus();
        endStatus = ipoDetailData.getIsEnd();

        // The background image loads only while the activity is alive and a URL exists, with the
        // bundled image as placeholder.
        if (!baseActivity.isFinishing() && !baseActivity.isDestroyed() && !TextUtils.isEmpty(ipoDetailData.getBackImg()))
            Glide.with(baseActivity)
                    .load(ipoDetailData.getBackImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.new_stock_detail_top_bg)
                    .into(ivTopImg);

        updateIpoStatus(timeStatus);

        etvContentDes.setText(StockUtils.safeString(ipoDetailData.getSummary()));
        etvContentDes.setTextColor(getActivity().getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
        tvStockName.setText(TextUtils.isEmpty(ipoDetailData.getStockName()) ? stockName : ipoDetailData.getStockName());
        StockDisplayUtils.setMarketLabel(ipoDetailData.getMarket(), tvStockMarket);
        tvStockCode.setText(ImageUtil.getCommonValue(ipoDetailData.getSymbol()));

        if (!TextUtils.isEmpty(ipoDetailData.getFinancingText())) {
            tvStockLeverage.setVisibility(View.VISIBLE);
            tvStockLeverage.setText(ipoDetailData.getFinancingText());
        } else {
            tvStockLeverage.setVisibility(View.GONE);
        }

        tvStartDate.setText(ipoDetailData.getStartDate());
        tvEndDate.setText(ipoDetailData.getEndDate());
        tvPublishDate.setText(ipoDetailData.getPublishDate());
        actualQuotationDate.setText(ipoDetailData.getAnPanDate());
        tvIpoDate.setText(ipoDetailData.getIpoDate());

        List<IPODetailInfoBean.DataBean.BrokerInfoListBean> list = data.getBrokerInfoList();
        // Broker records appear only when the list is non-empty and the user has an HK/US account;
        // the shared list is refilled, the divider count updated, and the dialog built if needed
        // and refreshed.
        if (CommonUtils.isEmptyList(list) || !MyApplication.getInstance().isHKUSOpenAccount()) {
            groupBrokerInfo.setVisibility(View.GONE);
        } else {
            groupBrokerInfo.setVisibility(View.VISIBLE);
            brokerInfoItems.clear();
            brokerInfoItems.addAll(list);
            lineDecoration.setItemCount(brokerInfoItems.size());
            brokerAdapter.setNewData(brokerInfoItems);
            initBrokerDialog();
            subscribeDialog.refresh(brokerInfoItems, ipoDetailData.getEndTimeTips());
        }

        endTimeTipsTV.setVisibility(View.GONE);

        // Replays the cached values so the notice visibility reflects the latest state once all
        // five are known.
        if (!TextUtils.isEmpty(ipoBuyTypeText)
                && !TextUtils.isEmpty(ipoAmount)
                && !TextUtils.isEmpty(financeScale)
                && !TextUtils.isEmpty(cost)
                && !TextUtils.isEmpty(ipoMoney)) {
            cacheIpoInfo(ipoBuyTypeText, ipoAmount, financeScale, cost, ipoMoney);
        }
    }

    private void refreshMyStock(String stockMarket, String stockCode) {
        // The button state is looked up by innerCode.
        MyStockManager.updateMyStockButtonState(innerCode, myStockText, myStockAddImg);
    }

    /**
     * 筛选服务器返回的数据
     *
     * @param requestID
     * @param resultStr
     */
    @Override
    public void updateViewData(int requestID, String resultStr, final String extra) {

        try {

            refreshLayout.finishRefresh(true);


            switch (requestID) {
                case 5:
                case 146:
                case 6:
                case 102:
                case 7:
                case 576:
                case 577:
                    // Quote entity replies go through onEntityLoaded, which drops any whose id
                    // differs from the current request.
                    parseData(StockImageParser.parseDetailEntity(requestID, resultStr, timeType, stockMarket),
                            data -> onEntityLoaded(requestID, resultStr, data));
                    break;
                case 742:
                    // Revoke reply: error 0 closes the broker dialog and reloads after the success
                    // dialog; any other error shows a retry toast, and a null parse shows nothing.
                    hideLoading();
                    TradeForeignBasicData resultData = TradeForeignDataParseUtil.getBasicDate(resultStr);
                    if (resultData != null) {
                        if (resultData.getErrorNo() == 0) { //申请成功的情况下会刷新页面
                            dismissBrokerDialog();
                            showSuccessDialog(resultData.getErrorInfo(), () -> {
                                refreshData2();
                            });
                        } else {
                            ToastTool.showToast("撤销失败，请重试");
                        }
                    }
                    break;

                case 562:
                case 579:
                case 580:
                    parseData(CommonResolver.fromJson4(resultStr, ScrollbarZSDataInfo.class),
                            info -> onZsDataLoaded(info));
                    break;

                // These are ids 453 and 454, the same ids the K-line buttons use; a reply is kept
                // only when it matches the current request.
                case 0x01C5:
                case 0x01C6:
                    //K线历史
                    StockDisplayUtils.rateEnabled = false;
                    if (initRequest.getRequestID() != requestID) {
                        return;
                    }
                    parseData(StockImageParser.parseChartEntity(requestID, resultStr, innerCode, timeType,
                            klineCount, ChartTypeManager.getHeaderTypeFlag()
                    ), this::onKlineLoaded);

                    break;

                case 105:
                    // extra carries the detail start index; when it does not parse, the shared
                    // start index is used.
                    parseKlineResult(resultStr, CommonUtils.parseIntOrDefault(extra, buySellInfoDetail.detailsStartIndex));
                    break;

                case 30:
                case 31:
                    // Watchlist replies toggle by local membership: a stock already stored is
                    // removed and reported, otherwise it is recorded and reported, with a push
                    // reminder check first.
                    if (MyStockManager.containsStock(innerCode, 0)) {
                        MyStockManager.removeStockCode(innerCode, 0);
                        MyStockManager.sendStockChangedBroadcast(innerCode, false, baseActivity);
                        if (myStockText != null && myStockAddImg != null) {
                            MyStockManager.updateMyStockButton(false, myStockText, myStockAddImg);
                        }

                        ToastTool.showToast("已删除自选");
                    } else {
                        PushNotifier.checkPushReminder(baseActivity, 3);
                        MyStockManager.sendStockChangedBroadcast(innerCode, true, baseActivity);
                        MyStockManager.recordStockCode(innerCode, 0);
                        if (myStockText != null && myStockAddImg != null) {
                            MyStockManager.updateMyStockButton(true, myStockText, myStockAddImg);
                        }
                    }
                    break;


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInfoData(IElementData infoElementData, int drawType, IEntityData imageEntity) {

        // Nothing is shown for a null element; otherwise the floating window is created on first
        // use and bound to the touched data.
        if (infoElementData == null) {
            return;
        }
        initFloatingWindow();
        floatingWindowView.bindTouchData(imageEntity, infoElementData, drawType, initRequest.getRequestID(), stockMarket);
    }

    private void updateBuySellInfo() {

        // Grants both level-2 permissions to the chart and the five-level layout before the market
        // switch is re-evaluated.
        chartManager.setLevel2Permissions(true, true);

        chartManager.setMarketSwitchVisible(marketSwitchBtn, stockMarket, timeType);
        if (fiveDetailLayout != null) {
            fiveDetailLayout.setLevel2Permission(true, true);
        }
        // The buy-sell panel is shown only in portrait and only when the five-level list has rows;
        // the view then receives the data, and the first row's bid and ask are cached.
        if (!detailFiveData.getFiveList().isEmpty()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showBuySellInfo();
            }
        }

        if (!detailFiveData.getFiveList().isEmpty()) {
            if (buySellInfoView != null) {
                buySellInfoView.setData(detailFiveData, buySellInfoDetail, initRequest.getInnerCode(), initRequest.getStockMark());
                if (detailFiveData.getFiveList().size() > 0) {

                    bidPrice = StockDisplayUtils.stripSignOrDefault(((TradePositionData) detailFiveData.getFiveList().get(0)).getBidp(), "");
                    askPrice = StockDisplayUtils.stripSignOrDefault(((TradePositionData) detailFiveData.getFiveList().get(0)).getAskp(), "");
                }
            }
        }

    }

    private void parseKlineResult(String jsonResult, int startIndex) {

        // The five-level layout is made to exist before either parser result is drawn.
        initFiveDetailLayout();
        // Full-quote markets and market "7" use one parser for every tab; other markets parse a
        // JSON variant and only while the time-share tab is active.
        if (MarketTypeUtil.isFullQuoteMarket(stockMarket) || "7".equals(stockMarket)) {
            parseData(StockDataResolver.parseDetailFive(jsonResult), data -> onFiveDetailLoaded(startIndex, data));
        } else if (chartManager != null && chartManager.getTabId() == 0) {
            parseData(StockDataResolver.parseDetailFiveJson(jsonResult), o -> onFiveDetailReceived(startIndex, o));
        }

        // The refresh stamp comes from the latest stored data, which is the previous reply when
        // this one was not parsed.
        if (detailFiveData != null) {
            baseActivity.stopRefresh(detailFiveData.getUpdate());
        }
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }


    private void updateFiveDetail(String stockMark, DetailFiveData data, int startIndex) {
        // Draws only on the time-share tab with the layout inflated; full-quote markets and "7"
        // additionally refresh the buy-sell panel before updating times and details.
        if (fiveDetailLayout != null && chartManager != null && chartManager.getTabId() == 0) {
            if (MarketTypeUtil.isFullQuoteMarket(stockMark) || "7".equals(stockMark)) {
                updateBuySellInfo();
                fiveDetailLayout.updateTimeType(stockMark, timeType);
                fiveDetailLayout.updateDetailsData(data, stockMark, startIndex);
            } else {
                fiveDetailLayout.updateTimeType(stockMark, timeType);
                fiveDetailLayout.updateDetailsData(data, stockMark, startIndex);
            }
        }

    }

    public void openSubscribeUrl() {

        // Returns without action when there is no subscription record or no URL.
        if (subscribeDetail == null || CommonUtils.isEmpty(subscribeDetail.getSubscribeurl())) {
            return;
        }
        String market = MarketTypeUtil.isHkMarket(stockMarket) ? "HK" : "US";
        StringBuffer url = new StringBuffer(subscribeDetail.getSubscribeurl());
        // The query is inserted before the first '#', so the URL must contain one; for example
        // "page#frag" becomes "page?market=HK&symbol=CODE&isUpdate=1#frag", and this screen then
        // finishes.
        url.insert(url.indexOf("#"), "?market=" + market + "&symbol=" + stockCode + "&isUpdate=1");
        RequestManager2.openWebWithTitle(url.toString(), "");

        baseActivity.finish();
    }

    private void initFloatingWindowToolbar() {
        // Anchors the floating window below the host activity's toolbar over the chart layout, and
        // makes a tap on it reset the time line.
        int toolbarHeight = ((SubscribeStockDetailActivity) getActivity()).getToolbarHeight();
        floatingWindowView.setAnchorViews(toolbarHeight, imageLayout, null, null);
        floatingWindowView.setFWVOnCLickListener(this::stopChartRefresh);
    }

    private void showTradeDialog(int type) {
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity))
            return;
        // The dialog and its callbacks are created once; the four callbacks pass (in_type,
        // trade_type) as real buy (1,0), real sell (0,0), simulated buy (0,1) and simulated sell
        // (1,1).
        if (tradeBottomDialog == null) {

            tradeBottomDialog = TradeBottomHKUSFragmentDialog.create(false, stockMarket, tradeBuyLabel, tradeSellLabel, buyTypeLabel, sellTypeLabel);
            tradeBottomDialog.setTradeActionCallBack(new TradeBottomHKUSFragmentDialog.TradeActionCallBack() {

                @Override
                public void onRealBuy() {
                    openTradeFragment(1, 0);
                }

                @Override
                public void onRealSell() {
                    openTradeFragment(0, 0);
                }

                @Override
                public void onSimulationBuy() {
                    openTradeFragment(0, 1);
                }

                @Override
                public void onSimulationSell() {
                    openTradeFragment(1, 1);
                }
            });

        }

        tradeBottomDialog.show(getChildFragmentManager(), "bottom");
    }


    private void updateZsInfo(String stockMarket, int orientation) {
        // In markets whose index strip is hidden, the strip is hidden and its marquee stopped;
        // otherwise landscape hides it, portrait shows it, and any other orientation value leaves
        // it unchanged.
        if (MarketTypeUtil.isIndexHidden(stockMarket)) {
            if (zsInfoView != null) {
                zsInfoView.setVisibility(View.GONE);
                zsInfoView.stopMarquee();
            }
            return;
        } else {
            if (2 == orientation) {//横屏
                if (zsInfoView != null) {
                    zsInfoView.hide();
                }
            } else if (1 == orientation) {//竖屏
                showZsInfo();
            }
        }
    }

    private void initTabSegmentListeners() {
        // Colors, mode and selection are reset on every title rebuild, but the listener is added
        // only while none is registered, so rebuilds never stack duplicate listeners.
        applySkinColors(mTabSegment);
        mTabSegment.setMode(1);
        mTabSegment.resetSelection();
        if (mTabSegment.getmSelectedListeners() == 0) {
            mTabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
                @Override
                public void onTabSelected(int index) {
                    super.onTabSelected(index);

                    // A selection on the main bar swaps the child fragment and moves the floating
                    // bar's indicator to the same tab.
                    showChildFragment(index);
                    if (scrollTabSegment != null) {
                        scrollTabSegment.syncIndicator(index);

                    }
                }
            });
        }

    }

    private void showDelistText(String text) {
        // Shows the delisting container with the given text.
        delist_llayout.setVisibility(View.VISIBLE);
        delist_txt.setText(text);
    }

    private synchronized void showChildFragment(int tabPosition) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Child fragments are tagged with their tab position as a string, for example "2", and
        // selecting the tab already shown does nothing.
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(tabPosition));
        if (fragment != null && fragment == currentFragment) {
            return;
        }

        if (currentFragment != null) {
            // The hide is committed in its own transaction, and a fresh transaction is started for
            // the show or add.
            fragmentTransaction.hide(currentFragment).commit();
            fragmentTransaction = getChildFragmentManager().beginTransaction();
        }
        if (!fragmentList.isEmpty()) {
            // tabPosition must be below the fragmentList size; a fragment not yet added is added
            // under its tag, otherwise it is shown, and it becomes currentFragment.
            BaseFragment mFragment = fragmentList.get(tabPosition);
            if (mFragment == null || !mFragment.isAdded()) {
                fragmentTransaction.add(R.id.bottomPager, mFragment, String.valueOf(tabPosition));
            } else {
                fragmentTransaction.show(mFragment);
            }
            currentFragment = mFragment;
            fragmentTransaction.commit();
        }
    }


    //更新显示指数
    private void showZsInfo() {
        // The strip is inflated on first use, made visible on later calls, and then re-bound to
        // the latest index data.
        if (zsInfoView == null) {

            ViewStub viewStub = rootView.findViewById(R.id.ZSInfo);
            zsInfoView = (QuoteZSInfoView) viewStub.inflate();
        } else {
            zsInfoView.setVisibility(View.VISIBLE);
        }
        zsInfoView.setVerticalScreenChange(zsDataInfo);
        zsInfoView.bindData(zsDataInfo);
    }


    //开户状态变更 更改开户
    private void updateOpenButton() {
        // Without an HK/US account the button is hidden; an account that is not opened and has no
        // account number gets "开户"; in subscription mode endStatus 1 gives a disabled waiting
        // label and any other value gives the enabled "认购新股" label.
        if (MyApplication.getInstance().isHKUSOpenAccount()) {
            if (!TextUtils.equals("2", MyApplication.getInstance().userOpenAccountStatusValue) && TextUtils.isEmpty(StockUtils.getOpenAccountNo())) {
                tradeBtn.setVisibility(View.GONE);
                openBtn.setVisibility(View.VISIBLE);
                openBtn.setText("开户");
                openBtn.setTextColor(StockUtils.getColor(R.color.white));
                openBtn.setBackgroundColor(StockUtils.getColor(R.color.gpn_subject_color));
                openBtn.setClickable(true);
            } else if ("0".equals(beforeTradingStatus)) {
                if (endStatus == 1) {
                    openBtn.setText("等待认购结果");
                    openBtn.setTextColor(Color.parseColor("#FF6400"));
                    openBtn.setBackgroundColor(Color.parseColor("#33FF6400"));
                    openBtn.setClickable(false);
                } else {
                    openBtn.setText("认购新股");
                    openBtn.setTextColor(StockUtils.getColor(R.color.white));
                    openBtn.setBackgroundColor(Color.parseColor("#ff6400"));
                    openBtn.setClickable(true);
                }
            }

        } else {
            openBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 界面UI更新
     *
     * @param requestID
     * @param localJO
     */
    private void updateStockDetail(int requestID, String localJO) {

        // The period row is hidden unless the entity allows K-line display, and it is never shown
        // again here once hidden.
        if (!"1".equals(stockEntity.isKlineShow())) {
            periodLayout.setVisibility(View.GONE);
        }
        showIpoDates();

        this.tradeSellLabel = (stockEntity.isshortsell() == 0 ? "卖出" : "沽出");
        quoteDetailsTopView.updateQuoteView(requestID, localJO, stockEntity);
        updateStickyHeaders();
        // The chart receives the entity only on the time-share tab, where the anpan times are also
        // passed the first time.
        if (chartManager != null && chartManager.getTabId() == 0) {
            if ("1".equals(stockEntity.isAnPan())) {
                if (!anPanLineShown) {
                    waterLineView.setAnpanTimes(stockEntity.anpanStartTime(), stockEntity.anpanEndTime());
                    anPanLineShown = true;
                }

            }
            chartManager.setEntity(stockEntity);
        }

        // Tab titles, the watchlist button and the alert button are re-evaluated after every
        // entity.
        updateTabTitles(stockMarket, stockEntity);
        refreshMyStock(stockMarket, stockCode);//更新自选按钮状态

        updateAlertButton();
    }

    private void updateStickyHeaders() {
        if (stickyMarketHeader != null) {
            // The sticky header is hidden in subscription mode ("0") and shown otherwise, then
            // re-bound; the space-holder header is bound only once.
            stickyMarketHeader.setVisibility("0".equals(beforeTradingStatus) ? View.GONE
                    : View.VISIBLE);
            stickyMarketHeader.setImages(stockEntity.getStockImageIcon());
            stickyMarketHeader.rebindData(stockEntity);
            if (!stickyHeaderInited) {

                stickyMarketHeaderSpace.rebindData(stockEntity);
                stickyMarketHeaderSpace.setImages(stockEntity.getStockImageIcon());
                stickyHeaderInited = true;
            }

            if (stockTabView != null) {
                stockTabView.setCurDetailData(stockEntity);
            }
        }
    }

    /**
     * 初始化小标题
     */
    private void initView() {
        // These views are looked up in the activity's whole view tree rather than the fragment
        // root.
        buySellLayout = (LinearLayout) baseActivity.findViewById(R.id.buySellLlayout);
        startTextView = (TextView) baseActivity.findViewById(R.id.startTxt);
        endTextView = (TextView) baseActivity.findViewById(R.id.endTxt);
        publishDateTextView = (TextView) baseActivity.findViewById(R.id.publishDateTxt);
        actualQuotationTextView = (TextView) baseActivity.findViewById(R.id.actualQuotationTxt);
    }

    private void initData() {
        // Builds the broker list on the shared brokerInfoItems with an inset divider, and routes
        // child taps to onItemChildClick.
        rvBrokerInfo.setLayoutManager(new LinearLayoutManager(baseActivity));
        lineDecoration = new LineItemDecoration();
        lineDecoration.setLeftMargin(DisplayUtil.dpToPx(16.0F));
        rvBrokerInfo.addItemDecoration(lineDecoration);
        brokerAdapter = new BrokerInfoGoAdapter(brokerInfoItems);
        rvBrokerInfo.setAdapter(brokerAdapter);
        brokerAdapter.setOnItemChildClickListener(this);
        // Status "0" loads the configured download image into the subscription-mode view and "1"
        // into the listed-mode view; both open the download URL when tapped, and the image load is
        // skipped when no URL is configured.
        if ("0".equals(beforeTradingStatus)) {
            if (MyApplication.getInstance() != null && MyApplication.getInstance().accountH5ConfigData != null && !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getAppDownloadImg4NGW())) {
                Glide.with(baseActivity).load(MyApplication.getInstance().accountH5ConfigData.getAppDownloadImg4NGW()).into(toGuPiaoNiuAppImg);
            }
            toGuPiaoNiuAppImg.setOnClickListener(v -> {
                RequestManager2.openAppDownloadUrl();
            });

        } else if ("1".equals(beforeTradingStatus)) {
            if (MyApplication.getInstance() != null && MyApplication.getInstance().accountH5ConfigData != null && !CommonUtils.isEmpty(MyApplication.getInstance().accountH5ConfigData.getAppDownloadImg4NGW())) {
                Glide.with(baseActivity).load(MyApplication.getInstance().accountH5ConfigData.getAppDownloadImg4NGW()).into(toGuPiaoNiuAppAnPanImg);
            }
            toGuPiaoNiuAppAnPanImg.setOnClickListener(v -> {
                RequestManager2.openAppDownloadUrl();
            });
        }
    }

    private void initDialog() {
        // Every direct child of the dialog's content layout gets the same listener, and
        // onDialogButtonClick tells them apart by id.
        keyboardDialog = new BottomDialog(getContext(), R.layout.layout_stock_bottom);
        ViewGroup layoutKeyboard = keyboardDialog.getContentLayout();
        View.OnClickListener listener = this::onDialogButtonClick;
        for (int i = 0; layoutKeyboard != null && i < layoutKeyboard.getChildCount(); i++) {
            layoutKeyboard.getChildAt(i).setOnClickListener(listener);
        }
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.tradeBtn) {
                onTradeClick(0);
            } else if (i == R.id.openBtn) {
                onOpenAccountClick();
            } else if (i == R.id.talkStockBtn) {
                openTalkStock();
            } else if (i == R.id.alertStockBtn) {
                openAlertStock();
            } else if (i == R.id.myStockBtn) {
                // When the label reads "已自选", the options dialog is shown (created on first use);
                // otherwise the watchlist entry is toggled and the change is posted on RxBus.
                if ("已自选".equals(myStockText.getText())) {
                    if (keyboardDialog == null) {
                        initDialog();
                    }
                    keyboardDialog.show();
                } else {
                    MyStockManager.toggleMyStockWithUi(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);
                    RxBus.getDefault().post("STOCK_DETAIL_ADD_DELETE", innerCode);
                }
            }
        }
    };

    /**
     * endTextView comes from initView, which onFirstVisible calls before this method.
     */
    private void bindClickListeners() {

        tradeBtn.setOnClickListener(buttonClickListener);
        openBtn.setOnClickListener(buttonClickListener);
        talkStockBtn.setOnClickListener(buttonClickListener);
        alertStockBtn.setOnClickListener(buttonClickListener);
        myStockBtn.setOnClickListener(buttonClickListener);
        endTextView.setOnClickListener(buttonClickListener);
        // Pull-to-refresh then reloads the data through refreshData2.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData2();
            }
        });
    }

    private void initKlineManager() {
        // The manager is created once with the chart views and the initial request, and receives
        // the entity only when one already exists on the time-share tab; the buttons and indicator
        // types are set up on every call.
        if (chartManager == null) {
            chartManager = new QuoteChartLayoutManager((SystemBasicSubActivity) baseActivity);
            chartManager.initWithQuoteInfo(imageFrameLayout, imageLayout, timeImageView, indexView, this, waterLineView, initRequest, this, marketSwitchBtn);
            if (this.stockEntity != null && chartManager.getTabId() == 0) {
                chartManager.setEntity(stockEntity);
            }
        }
        bindPeriodButtons();
        updateIndicatorTypes();
    }

    private void bindPeriodButtons() {
        PeriodClickListener clickListener = new PeriodClickListener();
        rtBtn.setOnClickListener(clickListener);
        dayBtn.setOnClickListener(clickListener);
        rt5DayBtn.setOnClickListener(clickListener);
    }

    private void updateIndicatorTypes() {
        // The replacement applies only to markets that do not support every indicator; indexes
        // other than 5, 3 and 2 are left as they are.
        if (!MarketTypeUtil.supportsAllTargets(stockMarket)) {
            // ChartTypeManager.footerIndexes is changed in place for every screen that reads it.
            // For example {1, 5, 3} becomes {1, 6, 6}.
            for (int i = 0; ChartTypeManager.footerIndexes != null && i < ChartTypeManager.footerIndexes.length; i++) {
                int mIndex = ChartTypeManager.footerIndexes[i];
                if (mIndex == 5 || mIndex == 3 || mIndex == 2) {
                    ChartTypeManager.footerIndexes[i] = 6;
                }
            }
        }
    }

    private void onDialogButtonClick(View v) {
        // Delete toggles the watchlist entry and posts the change; scan opens MainActivity at
        // index 1; top pins the stock; every branch dismisses the dialog.
        if (v.getId() == R.id.tvStockDelete) {
            MyStockManager.toggleMyStockWithUi(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);
            RxBus.getDefault().post("STOCK_DETAIL_ADD_DELETE", innerCode);
            keyboardDialog.dismiss();
        } else if (v.getId() == R.id.tvStockCancel) {
            keyboardDialog.dismiss();
        } else if (v.getId() == R.id.tvStockScan) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
            keyboardDialog.dismiss();
        } else if (v.getId() == R.id.tvStockTop) {
            MyStockManager.pinMyStock(baseActivity, innerCode);
            keyboardDialog.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindScrollListeners() {

        // Refreshing here also pushes the codes to the child tab; the touch listener shares the
        // paging state with the five-level views, and full-scroll events can only show the
        // floating tab bar.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnTouchListener(new BuySellTouchListener(buySellInfoDetail));
        scrollView.setScrollViewListener(this::onScrollChanged);
        scrollView.setFullScrollListener(this::showTabSegmentOnScroll);
    }


}
