/*
 * Drives the quote detail screen for one security. The stock fields and the request in force
 * (initRequest) change only through onFirstVisible, loadStockData and the period buttons. Requests
 * are queued through addRequestToRequestCache, and every answer comes back through updateViewData,
 * which routes it by request id to parsers that feed the headers, the five-level panel, the chart
 * layout manager and the DK and quant widgets. currentPeriod (0 realtime to 6 DK), the row of
 * periodCodeTable chosen in applyRequestId and the static ChartTypeManager indexes decide which
 * request, targets and tips are used. A socket opened once the first entity arrives pushes live
 * quotes into handleQuoteMessage. Orientation changes re-run a fixed chain of layout updates, and
 * trade pages live as child fragments in fragmentContent until back or onTradeClosed removes them.
 */
package com.talrevel.stock.detail;

import com.talrevel.stock.network.NetworkClient2;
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
import com.talrevel.stock.socket.SocketListener;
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewStub;
import com.talrevel.stock.AlertStockActivity;
import com.talrevel.stock.FirstBuyStockActivity1;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.data.entity.HorizontalStockListData;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DialogHelper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.data.resolver.impl.StockDataResolver;
import com.talrevel.stock.fragment.OuterNewsFragment;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zentalia.futures.data.StockIndexFuturesBean;
import com.zentalia.futures.widget.ISpotCompareListener;
import android.os.Handler;
import com.tordevik.trade.data.manager.BrokerManager;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.StockFooterPermission;
import com.talrevel.stock.data.entity.kotlinData.StockMainTargetData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.tool.StockDataRegistry;
import com.talrevel.stock.ui.component.QuantDkMainDialog;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteStockData;
import com.zentalia.futures.util.ToastUtils;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import com.bumptech.glide.Glide;
import com.talrevel.stock.data.entity.DiagnosticStock;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.entity.SubscribeStockData;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.tool.SubscribeStockHelper;
import io.reactivex.ObservableEmitter;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import com.hz.hkus.util.SpanUtils;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.PopularityStockRankActivity;
import com.talrevel.stock.data.entity.PopuStockRankDetail;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.util.StatusBarUtil;
import com.teldavan.library.mashup.MashupActivity;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.Toast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.kotlinData.ChangeStockQuoteEvent;
import com.talrevel.stock.event.IndexHolder;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import butterknife.OnClick;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.FinancingData;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomType;
import com.talrevel.stock.event.WaterLineRefreshEvent;
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.spotlight.guide.FirstGuideSpotlight;
import org.greenrobot.eventbus.EventBus;
import com.talrevel.stock.ui.component.MinuteSelectPopup;

public class StockDetailFragment extends BaseLazyLoadFragment implements ChartActionListener, SocketListener,
        KLineLoadMoreListener, StockDetailActivity.BackInterceptor, InfoDataCallback, StockDetailHorizontalTopView.TopViewClickListener, TargetLayout.TargetClickListener, BitmapCallback, DayTradeIndexListener, TradeFragment.OnTradeListener {

    /**
     * Recolours the tapped header button through updateTabSelection, then maps its id to a
     * main-target type: 14 for hDKBtn, 18 for hDKQSBtn, 0 for hMABtn and 20 for qlxBtn. Any other
     * id only gets the recolour, so the cast to TextView must hold for every view this listener is
     * attached to.
     */
    private class HorizontalTargetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.hDKBtn:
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
     * One icon entry of the chart menu strip rvMenu. The drawable id also serves as the action key
     * in the adapter's click switch, so two entries with the same drawable would run the same
     * action. enabled is written back by the zoom and scroll actions to grey out a button that has
     * reached its limit.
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
     * The three id arrays are parallel and ordered by currentPeriod value: 0 realtime, 1 day, 2
     * week, 3 month, 4 five-day, 5 minute, 6 DK. highlightTab receives currentPeriod as the index
     * into all three, so an entry added to one array must go to the same position in the other
     * two.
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
     * Request ids per page type; applyRequestId picks row 1 when the page id is 6, row 2 for 102,
     * row 3 for 146, row 4 for 7 and row 0 otherwise. Columns are read as 0 realtime, 1 five-day,
     * 2 day, 3 week, 4 month, and 5 to 9 the minute periods in periodLabels order. The same ids
     * appear in updateViewData's routing lists. The row for 146 stops after column 4, which is why
     * applyRequestId hides the minute button on that page.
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
    /**
     * Last titles applied by updateTabTitles. It is null until the first call, so the first
     * comparison with Arrays.equals always rebuilds the tabs and fragments.
     */
    private String[] cachedTabTitles;
    private TextView hintTextView;
    /**
     * The pager fragment that onTabChanged last showed. buildStockBundle updates it directly,
     * which is why refreshFragmentsContent skips it when pushing a new stock.
     */
    private BaseFragment currentFragment;
    @BindView(R.id.DKBtn) RelativeLayout DKBtn;
    private TextView captionTextView;
    private StockDetailHorizontalTopView horizontalTopView;
    private TargetLayout targetLayout;
    private BottomChartFragment bottomChartFragment;
    private QuoteDetailsFloatingWindowView floatingWindowView;
    /**
     * Chart layout manager, created once in initImageHelper. Many methods call it without a null
     * check, so they depend on onFirstVisible having run initImageListeners first.
     */
    private QuoteChartLayoutManager presenter;
    /**
     * Secondary request that prepareStockRefresh re-queues and handleStockImageData accepts
     * answers for. onFirstVisible starts it as initRequest, and loadStockData clears it when the
     * stock changes.
     */
    private ActivityRequestContext requestContext;
    @BindView(R.id.HKNOTVIPTipClose) ImageView HKNOTVIPTipClose;
    @BindView(R.id.HKNOTVIPTipGroup) Group HKNOTVIPTipGroup;
    @BindView(R.id.HKNOTVIPTipView) ImageView HKNOTVIPTipView;
    private ImageDetailFiveLayout detailFiveLayout;
    private AcrossStockListAdapter acrossStockListAdapter;
    /**
     * Follow-trade flag taken from initRequest when followBuyDay is set ("1" for the isdlp value);
     * it is passed on to onFollowChanged.
     */
    private boolean hasLoaded;
    private MinuteKlTabListener componentCallback;
    /**
     * Set once the pending follow-trade info has been applied, so later entity loads do not open
     * the trade dialog again.
     */
    private boolean hasLoadedData;
    private ScrollbarZSDataInfo scrollbarInfo;
    private boolean followBuyDay;
    private RelativeLayout quoteTabLayout;
    private String stockDetailsConfig;
    private TabSegment dynamicTabSegment;
    private String orderNumber;
    /**
     * Set when the user closes the level-two tip; from then on updateNotVipTip keeps the tip
     * hidden for this fragment.
     */
    private boolean hasData;
    private QuoteDetailsBuySellInfoView buySellInfoView;
    private IndexSpotCompareFragment indexSpotCompareFragment;
    private DetailFiveData detailFiveData;
    private GuideViewHost guideView;
    private RelativeLayout bottomLayout;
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
    @BindView(R.id.financeShortView) FinanceShortView financeShortView;
    @BindView(R.id.flFuturesLine) View flFuturesLine;
    @BindView(R.id.fragmentContent) FrameLayout fragmentContent;
    private int currentTargetIndex;
    private PopuStockRank popuStockRank;
    @BindView(R.id.btn_go_dkpool) TextView goDkPoolBtn;
    private int selectedKlineIndex;
    @BindView(R.id.horizontal_stock_list) AdjustListView horizontalStockList;
    /**
     * Row of periodCodeTable chosen by applyRequestId. The period buttons and the minute listener
     * index into it, so it must be set before any of them runs.
     */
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
    /**
     * Time type of the request in force. It is read back from every new request so that
     * detailFiveLayout, setupTargetLayout and the market switch all see the same period.
     */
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
    private final String[] minutePeriodTitles = {"1\u5206", "5\u5206", "15\u5206", "30\u5206", "60\u5206"};
    /**
     * Selected chart period in the same 0 to 6 order as tabButtonIds. 5 stands for any minute
     * period, and 6 is the DK tab, which many DK checks test for.
     */
    public int currentPeriod = 0;
    /**
     * Main-target header index saved when the DK tab is entered, or changed while it is open. -1
     * means nothing is pending. setupMainTargetTabs puts it back into ChartTypeManager.headerIndex
     * once a period other than DK is active, then resets it to -1.
     */
    private int dkTargetIndex = -1;
    /**
     * Level-two permission from the last five-level data. While it is false, handleQuoteMessage
     * drops every push for market type 1.
     */
    protected boolean canViewHkLevel2 = false;
    private boolean hasUsVipLevel = false;
    private int requestType = -1;
    /**
     * Price adjustment mode for K-line requests. onTargetClick sets 0, 1 or 2;
     * onConfigurationChanged and onFragmentResume reload it from the restorationType preference,
     * with 1 as the default.
     */
    protected int adjustType = 1;
    /**
     * Paging window (step, start and end index) for trade-detail requests. It is rebuilt and
     * initialised for the market on every reloadRequest.
     */
    private BuySellInfoDetailViewData buySellInfo = new BuySellInfoDetailViewData();
    private int quoteType = 1;
    /**
     * Set when loadStockData switches stock over a live socket. It is passed to financeShortView
     * on configuration changes and cleared by the socket branches of handleQuoteMessage.
     */
    private boolean financeFlag = false;
    private String buyText = "\u4e70\u5165";
    private String sellText = "\u5356\u51fa";
    private String hkusBuyText = "\u4e70\u5165";
    private String hkusSellText = "\u5356\u51fa";
    /**
     * Index into periodLabels of the minute period last chosen, or -1 before any choice. It
     * restores the minute label when the popup closes without a choice, and re-selects the same
     * minute period after a stock switch.
     */
    private int pendingIndex = -1;
    private boolean isTradeViewHidden = false;
    /**
     * Set once the new-user spotlight has been shown. refreshAllData checks it right after
     * showNewUserGuide, so the DK dialog is not opened in the same pass as the spotlight.
     */
    private boolean guideShown = false;
    private int lastSelectedIndex = -1;
    /**
     * menuItems is the list behind the rvMenu adapter. It is refilled in place from collapsedMenu
     * or expandedMenu, so the adapter has to be notified after every change.
     */
    private List<MenuItem2> menuItems = new ArrayList<>();
    private List<MenuItem2> collapsedMenu = new ArrayList<>();
    private List<MenuItem2> expandedMenu = new ArrayList<>();
    /**
     * Whether rvMenu is in K-line mode; switchMenuMode compares against it and returns early when
     * the mode is unchanged. It starts true, so the first call with false from initView does
     * rebuild the menu.
     */
    private boolean isAutoRefresh = true;
    private BottomDialog keyboardDialog = null;
    /**
     * Bottom-pager fragments in tab order. onTabChanged indexes it by tab position, so it is
     * rebuilt together with the tab titles in updateTabTitles.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>(10);
    /**
     * Set after the placeholder sticky header has been bound once; from then on
     * updateStickyHeaders binds only the real header.
     */
    private boolean isLoadingMore = false;
    /**
     * Last request built by a period button. It becomes null after the minute and settings
     * buttons. onSelect re-queues it when target type 18 is chosen.
     */
    private ActivityRequestContext pendingRequest = null;
    private boolean isChartReady = false;
    /**
     * Set when a trade page is placed into fragmentContent. canConsumeBack removes the A-share
     * trade page only while it is set.
     */
    private boolean isFragmentHidden = false;
    /**
     * Height listener created once by updateDkTipsLayout and attached to timeImageView again on
     * each call, so the guide height follows later chart changes.
     */
    private Function1<Integer, Unit> onPeriodSelected = null;
    View.OnClickListener dkTipClickListener = view -> onDkTipClick(view);

    /**
     * Hides every DK element together: the tab, the chart's DK tab mode, both tip layouts and the
     * index switch button, and shows the chart layout again. reloadRequest and requestUserData
     * call it before the entrance data can turn DK back on.
     */
    private void hideDkTab() {
        DKBtn.setVisibility(View.GONE);
        timeImageView.setDkTab(false);
        dkTipsLyaout.setVisibility(View.GONE);
        dknotBuyLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        indexView.setShowDkSwitchButton(false);
    }

    /**
     * Toggle for the expanded index chart. When the arrow is already expanded, it removes the
     * bottom chart and stops. Otherwise it shows the container, flips the arrow, and adds a new
     * BottomChartFragment only when none is visible, so repeated taps do not stack fragments. The
     * fragment receives the current level-two and DK flags at creation.
     */
    private void showZsChart(ActivityRequestContext requestContext, String response) {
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

        if (bottomChartFragment == null || !bottomChartFragment.isVisible()) {
            bottomChartFragment = BottomChartFragment.newInstance(requestContext, response, canViewHkLevel2, showDk);
            getChildFragmentManager().beginTransaction().replace(R.id.zsExpandedLayout, bottomChartFragment).commit();
        }

    }

    /**
     * Hides both DK tip layouts but, unlike hideDkTab, leaves the DK tab and the chart's DK mode
     * as they are.
     */
    private void hideDkTips() {
        dkTipsLyaout.setVisibility(View.GONE);
        dknotBuyLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the target name list for the market and drops the DK (14) and QLX (20) names unless
     * the entrance data enables them. It then preselects the entry whose name matches index.
     * Because the match is by name, removing entries does not shift the selection; a name missing
     * from the list gives indexOf -1.
     */
    private void showTargetPicker(int index, boolean showDk) {
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(ChartTypeManager.getTargetNames(stockMarket)));
        // DK and QLX targets are only offered when the entrance config enables them
        if (entranceData == null || !entranceData.isShowMainDkTarget()) {
            list.remove(ChartTypeManager.idToName.get(14));
        }
        if (entranceData == null || !entranceData.isShowMainQLXTarget()) {
            list.remove(ChartTypeManager.idToName.get(20));
        }
        if (pickerView == null) {
            initOptionPicker(list);
        }
        selectedTargetIndex = index;
        pickerView.setPicker(list);
        String targetName = ChartTypeManager.idToName.get(index);
        LogUtil.log("\u9009\u4e2d\u7684", "\u9009\u4e2d\u7684\uff1a" + list.indexOf(targetName));
        pickerView.setSelectOptions(list.indexOf(targetName));
        pickerView.show();
    }

    /**
     * Forwards the skip type and value of the detail entity to handleAdvertiseSkip.
     * detailEntityData is set only by applyImageEntity, so this needs a K-line response first.
     */
    private void onAdvertiseClick(View view) {
        handleAdvertiseSkip(detailEntityData.advertiseSkipType(), detailEntityData.advertiseSkipValue());
    }

    /**
     * Shows the index strip and binds it to the last scrollbar data. A tap on an index entry opens
     * or closes the expanded chart through showZsChart.
     */
    private void initZsInfoView() {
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

    /**
     * tradeTipLayout is the target mask inflated by inflateMainTargetMask. Before that it is null
     * and the call does nothing.
     */
    private void hideTradeTipLayout() {
        ViewGroup layout = tradeTipLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the realtime subscription for the current stock. Markets "8", "6", "3" and "4" use
     * code 103; "7", US markets and market type 0 use 104; any other market sends nothing.
     * unsubscribeQuotePush repeats these branches with the cancel packet, so the two must change
     * together.
     */
    private void subscribeQuotePush() {
        if (quoteConnection == null) {
            return;
        }
        if (!"8".equals(stockMarket) && !"6".equals(stockMarket) && !"3".equals(stockMarket) && !"4".equals(stockMarket)) {
            if ("7".equals(stockMarket) || MarketTypeUtil.isUSMarket(stockMarket) || MarketTypeUtil.getMarketType(stockMarket) == 0) {
                quoteConnection.send(QuotePacketCodec.getRealtimeRequest(104, stockCode, stockMarket));
            }
        } else {
            quoteConnection.send(QuotePacketCodec.getRealtimeRequest(103, stockCode, stockMarket));
        }
    }

    /**
     * Only hides the container of the HK/US trade page. The fragment stays added, so
     * canConsumeBack can still remove it later.
     */
    private void hideTradeFragment() {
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
        // The stored switch is 1 for on and 0 for off, and the -1 default means unset. For an
        // entitled user, unset counts as on, which matches updateDkSwitch2.
        int dkSwitch = SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "KLINE_DK_SWITCH", -1);
        // A user who is not logged in, or whose DK status is not 2, is treated as unset. That
        // sends the tap to the DK page instead of toggling the overlay.
        if (!UserManager.isLoggedIn() || dkInfo.getStatus() != 2) {
            dkSwitch = -1;
        }
        if (dkSwitch == -1) {
            // Unset for an entitled user means the overlay is on by default, so this tap turns it
            // off and stores 0.
            if (UserManager.isLoggedIn() && dkInfo.getStatus() == 2) {
                if (dkInfo.getStatus() == 2) {
                    indexView.setShowDk(false);
                    TimeImageView timeImageView = this.timeImageView;
                    if (timeImageView != null) {
                        timeImageView.setSwitchKlineDK(false);
                    }
                    SharedPreferencesManager.putIntPreference(baseActivity, "KLINE_DK_SWITCH", 0);
                }
            } else {
                TimeImageView timeImageView = this.timeImageView;
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(false);
                }
                // The DK page opens only when the menu has a non-empty url. An rxbus event marks
                // the source first, and HK markets pass flag "2" while others pass "1".
                if (dkInfo != null && !CommonUtils.isEmpty(dkInfo.getUrl())) {
                    com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("DK_FROM_STOCKDETAIL", "stock");
                    String marketFlag = MarketTypeUtil.isHKMarket(stockMarket) ? "2" : "1";
                    QuantNavigator.openQuantTypeWebWithExeType(2, "DK\u8d8b\u52bf", dkInfo.getUrl(), "", "", "", marketFlag);
                }
            }
        } else if (dkSwitch == 1) {
            indexView.setShowDk(false);
            TimeImageView timeImageView = this.timeImageView;
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(false);
            }
            SharedPreferencesManager.putIntPreference(baseActivity, "KLINE_DK_SWITCH", 0);
        } else {
            indexView.setShowDk(true);
            TimeImageView timeImageView = this.timeImageView;
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(true);
            }
            SharedPreferencesManager.putIntPreference(baseActivity, "KLINE_DK_SWITCH", 1);
        }
    }

    /**
     * Entry point for TradeBottomType events. It always opens the HK/US trade page with default
     * tab index 0.
     */
    private void openTradePage(int type, boolean isHGTOrSGT) {
        openHKUSTrade(type, isHGTOrSGT, 0);
    }

    /**
     * Cancels the subscription made by subscribeQuotePush, using the same market branches.
     * loadStockData calls it before the stock fields change, so the cancel carries the old code
     * and market.
     */
    private void unsubscribeQuotePush() {
        if (quoteConnection == null) {
            return;
        }
        if (!"8".equals(stockMarket) && !"6".equals(stockMarket) && !"3".equals(stockMarket) && !"4".equals(stockMarket)) {
            if ("7".equals(stockMarket) || MarketTypeUtil.isUSMarket(stockMarket) || MarketTypeUtil.getMarketType(stockMarket) == 0) {
                quoteConnection.send(QuotePacketCodec.getCancelRealtimeRequest(104, stockCode, stockMarket));
            }
        } else {
            quoteConnection.send(QuotePacketCodec.getCancelRealtimeRequest(103, stockCode, stockMarket));
        }
    }

    private void hideLoadingTips() {
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
    }

    private int pageIndex;

    private int menuIndex;

    private int minuteIndex = -1;

    private IEntityData entityData;

    private String isShort;

    private SocketClient2 quoteConnection;


    private LinearLayout contentLayout;

    private TextView extraTextView;

    private AcrossStockListAdapter stockListAdapter;

    ConstraintLayout targetMaskLayout;


    /**
     * Replaces whatever is in fragmentContent with a new TradeHKUSFragment and marks a trade page
     * as shown. It then reports a channel event for HK ETF markets or market "7". stockMarket must
     * be non-null here because equals is called on it.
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
     * True when either connect flag of the entity is "1"; a null entity gives false. The result is
     * stored in isFirstLoad and handed to the A-share trade fragments.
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
     * A ViewStub can be inflated only once, so the view is kept in the field and later calls reuse
     * it. initFloatingWindow wires it right after inflation.
     */
    private void inflateFloatingWindow() {
        if (floatingWindowView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vbFloatingWindow);
            floatingWindowView = (QuoteDetailsFloatingWindowView) viewStub.inflate();
            initFloatingWindow();
        }
    }


    /**
     * Picker callback. It maps the chosen name to a target id and draws it, then re-selects
     * through the header button that matches the static header index, so the button colours
     * follow. When that button has not been inflated (portrait, or before setupTargetLayout),
     * selectQuantType is called directly. An option index past the list end is ignored.
     */
    private void selectTargetFromList(List currentList, int optionsIndex, int options2, int options3, View view) {
        if (optionsIndex >= currentList.size()) {
            return;
        }
        Object tempTarget = currentList.get(optionsIndex);
        int targetType = ChartTypeManager.nameToId.get(tempTarget);
        timeImageView.setDrawMainTarget(targetType);
        int headerIndex = ChartTypeManager.headerIndex;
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
     * Sends a logged-out user to the login page and stops. Otherwise it switches the host
     * StockDetailActivity to its page 1.
     */
    private void switchToChartTab() {
        if (UserSessionManager.toLoginPage(baseActivity, 1)) {
            return;
        }
        if (getActivity() instanceof StockDetailActivity) {
            ((StockDetailActivity) getActivity()).setIndex(1);
        }
    }


    /**
     * Clears the chart and queues the current request id again with the new adjustment mode. For
     * example, noRightsBtn in onTargetClick passes 0.
     */
    private void requestKlineByType(int adjustType) {
        presenter.clearEntity();
        StockDetailFragment.this.adjustType = adjustType;
        ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithStartDate(initRequest.getRequestID(), innerCode, stockCode, stockName, stockMarket, "", StockDetailFragment.this.adjustType);
        addRequestToRequestCache(activityRequestContext);
    }


    /**
     * Inflates the buy/sell panel from its stub the first time and only shows it on later calls.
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
     * For market type 1 with a level-two advert text, it shows the VIP warning, whose action opens
     * the advert url, instead of the alert page. Otherwise it opens the alert page with the price,
     * change and rate, where the display helpers strip the sign and replace empty values.
     */
    private void openPriceAlert() {
        if (entityData != null) {
            if (1 == MarketTypeUtil.getMarketType(stockMarket) && !CommonUtils.isEmpty(entityData.lvtwoadvertising())) {
                DialogHelper.showVipWarningDialog(baseActivity, this::openAdvertisingUrl);
                return;
            }
            ActivityRequestContext alertRequest = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
            alertRequest.setNewPrice(StockDisplayUtils.stripSignSafe(entityData.newPrice()));
            alertRequest.setUpdown(StockDisplayUtils.emptyToDash(entityData.rise()));
            alertRequest.setUpdownRate(StockDisplayUtils.emptyToDash(entityData.markUp()));
            baseActivity.moveNextActivity(AlertStockActivity.class, alertRequest);
        }
    }


    /**
     * Requests landscape only when landscape is not already the requested orientation.
     */
    private void setLandscapeOrientation() {
        if(baseActivity != null){
            if (baseActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    /**
     * Inflates the five-level layout on the first detail response, hands it to the chart manager
     * and binds it. Later calls do nothing because the field is no longer null.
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
     * Confirm callback of the picker built in createPickerView. It maps the name to a target code,
     * sets it on sub-chart slot currentTargetIndex, and syncs the side-panel buttons and DK
     * placeholders through changeTargetBtn.
     */
    private void applyTargetFromList(List currentList, int optionsIndex, int options2, int options3, View view) {
        if (optionsIndex >= currentList.size()) {
            return;
        }
        Object tempTarget = currentList.get(optionsIndex);
        int targetType = ChartTypeManager.nameToCode.get(tempTarget);
        timeImageView.selectIndicator(currentTargetIndex, targetType);
        changeTargetBtn(targetType);
    }


    /**
     * Native menu actions keyed by course id. 3930 opens chip details for the stock in
     * initRequest, 3921 stores an empty value under quant_guide_click and opens the quant home,
     * and 4398 opens the billboard. Other ids do nothing.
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
     * If an A-share trade page is already added, this opens the HK/US page in its place with
     * default index 1. Otherwise it builds a new TradeFragment from the entity, with this fragment
     * as listener. That second branch reads entityData, so it needs a loaded entity.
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


    /**
     * Inflates the target guide stub once; loadStockData calls it on every switch while the field
     * is still null.
     */
    private void inflateTargetGuide() {
        if (bottomLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.vb_target_guide_layout);
            bottomLayout = (RelativeLayout) stub.inflate();
        }
    }


    /**
     * Turns the minute count from the launch request into a periodLabels index: 1, 5, 15, 30 and
     * 60 map to 0 to 4, so 15 gives 2. A value of -1 skips the method, and other counts leave
     * pendingIndex as it was. The listener then runs as if that item had been picked in the popup.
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
            componentCallback.onIndexSelected(pendingIndex);
        }
    }


    /**
     * Switches the screen to another stock taken from the horizontal list or a StockDataContext.
     * The order of steps matters. The old subscription is cancelled before the four stock fields
     * change, and the new one is sent after. initRequest is updated before reloadRequest reads it.
     * Finally the button of the current period is clicked again, so the chart is requested for the
     * new stock. Any exception is printed and swallowed.
     */
    private <T> void loadStockData(T mSourceStockData) {
        try {
            requestContext = null;
            onTradeClick();
            horizontalTopView.clearQuoteData();
            // On a live socket connection the old stock's quotes are cancelled here and the new
            // stock is subscribed once its fields are set below. financeFlag is set first.
            if (quoteConnection != null && quoteConnection.isConnected()) {
                financeFlag = true;
                unsubscribeQuotePush();
            }
            onTradeClick();
            if (bottomLayout == null) {
                inflateTargetGuide();
            }
            ChartTypeManager.hideGuideIfNeeded(baseActivity, stockMarket);

            presenter.clearEntity();

            // Any other source type leaves the stock fields unchanged, so the rest of the method
            // reloads the current stock.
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
            if (quoteConnection != null && quoteConnection.isConnected()) {
                subscribeQuotePush();
            }

            initRequest.setStockCode(stockCode);
            initRequest.setInnerCode(innerCode);
            initRequest.setStockName(stockName);
            initRequest.setStockMark(stockMarket);

            // The request id is derived from the new market, so applyRequestId in reloadRequest
            // can pick a different periodCodeTable row than the previous stock used.
            initRequest.setRequestID(MarketTypeUtil.getMarketId(stockMarket));
            tSystemView.loadTSystemInfo(mDisposables, stockMarket, stockCode, tSystemViewLine);
            refreshFragmentsContent();
            markDetailFiveChanged();
            presenter.applyRequest(initRequest);
            stockListAdapter.setSelectedInnerCode(innerCode);
            stockListAdapter.notifyDataSetChanged();

            menuIndex = initRequest.getRequestID();
            reloadRequest();

            // Page 146 is reset to realtime before the period button is clicked again, because its
            // row has no minute columns.
            if (pageIndex == 146) {
                currentPeriod = 0;
            }

            // Clicks the current period button again. DK stays only for index or block markets
            // that have DK info, and then clicks DKBtn only when the first footer index is 4.
            // Otherwise it falls back to day K and restores the VOL target. The minute period
            // replays the stored pendingIndex.
            if (0 == currentPeriod || 4 == currentPeriod || 6 == currentPeriod) {
                if (6 == currentPeriod) {
                    if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket) && entranceData != null && entranceData.getDkInfo() != null) {
                        if (ChartTypeManager.footerIndexes[0] == 4) {//选中大K系统
                            DKBtn.performClick();
                        }
                    } else {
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
                componentCallback.onIndexSelected(pendingIndex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Inflates the target mask once and stores it under both constraintLayout2 and tradeTipLayout,
     * so layoutSidePanel and hideTradeTipLayout act on the same view.
     */
    private void inflateMainTargetMask() {
        if (targetMaskLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.mainTargetMaskLayout);
            targetMaskLayout = (ConstraintLayout) stub.inflate();
            // The side panel that layoutSidePanel shows and hideTradeTipLayout hides is this mask.
            constraintLayout2 = targetMaskLayout;
            tradeTipLayout = targetMaskLayout;
        }
    }


    /**
     * Menu type 2 opens the item's url in a web page and type 3 runs a native action through
     * handleMenuAction. Other types are ignored.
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
     * Restarts the detail screen with the entity's codes, image type, market code and the
     * follow-trade values, then finishes this activity.
     */
    private void saveAndFinish() {
        RequestManager2.startQuoteDetailActivity(entityData.innerCode(), entityData.stockCode(), entityData.stockName(), entityData.imageType(), MarketTypeUtil.toMarketCode(entityData.stockMarkt()), orderNumber, isShort);
        baseActivity.finish();
    }


    /**
     * The target side panel exists only in landscape and for time types other than 0, 18, 22 and
     * 23. It is inflated once; its four header buttons all get IndicatorClickListener, and each
     * call refreshes market visibility, entrance binding and the selected trend button.
     * refreshTimeLayout runs in every case, even when the panel is skipped.
     */
    private void setupTargetLayout(int targetType) {
        boolean showTarget = (this.timeType != 0 && this.timeType != 18 && this.timeType != 22 && this.timeType != 23);
        if (showTarget) {
            if (baseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
                    setupMainTargetTabs();
                }
                targetLayout.updateMarketVisibility(stockMarket, timeImageView);
                updateTargetLayout(entranceData);
                targetLayout.selectButtonForIndex(ChartTypeManager.footerIndexes[0], TargetLayout.TREND_BTN_IDS);
            }
        }
        refreshTimeLayout();
    }


    /**
     * Arguments stay empty; the stock comes from initRequest in onFirstVisible.
     */
    public static StockDetailFragment newInstance() {
        Bundle args = new Bundle();
        StockDetailFragment fragment = new StockDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns when toLoginAfterPrivacy sends the user to login. Otherwise it opens the HK/US trade
     * page with the side and the default tab index; for example, onSimulationSell passes (1, 1).
     */
    private void startBuySell(int openBs, int defaultIndex) {
        if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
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
     * A missing entity shows a toast and stops. Otherwise it branches on the stored trade type: 0
     * goes through openTrade, 1 embeds a TradeFragment directly, and -1 opens the first-buy page
     * with the tab flags set. Any other value does nothing.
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
     * Runs on every scroll step. It rebinds the sticky header, resets the chart time line, moves
     * the floating window with y, updates the sticky tab copy and may load the next news page.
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
     * Switches the scroll content between the two layouts. Portrait shows the headers, tabs, pager
     * and trade bar and enables pull-to-refresh; any other value hides them and disables it. It
     * casts the activity to StockDetailActivity, so it only works inside that activity.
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
            refreshLayout.setEnableRefresh(true);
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
            refreshLayout.setEnableRefresh(false);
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
     * Listener for the four landscape header buttons. It recolours the tapped one and selects
     * target 20, 0, 14 or 18 by id.
     */
    private class IndicatorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.qlxBtn:
                    selectQuantType(20);
                    break;
                case R.id.hMABtn:
                    selectQuantType(0);
                    break;
                case R.id.hDKBtn:
                    selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    selectQuantType(18);
                    break;
            }
        }

    }


    private void refreshMyStockState() {
        MyStockManager.updateMyStockButtonState(innerCode, myStockText, myStockAddImg);
    }


    private DetailDataHost quoteHelper;

    private RelativeLayout topLayout;


    /**
     * Block markets hide every action button except my-stock, which is laid out horizontally with
     * 16sp text and 20 px left padding. Every other market gets the vertical layout with 11sp text
     * and a 2 dp top padding converted to pixels.
     */
    private void applyMarketVisibility(String stockMarket) {
        if (MarketTypeUtil.isBlockMarket(stockMarket)) {
            tradeBtn.setVisibility(View.GONE);
            mZSInfoView.setVisibility(View.GONE);
            talkStockLayout.setVisibility(View.GONE);
            smartStockBtn.setVisibility(View.GONE);
            shareStockBtn.setVisibility(View.GONE);
            alertStockBtn.setVisibility(View.GONE);
            diagnosticStock.setVisibility(View.GONE);
            myStockBtn.setOrientation(LinearLayout.HORIZONTAL);
            myStockBtn.setGravity(Gravity.CENTER);
            myStockText.setPadding(20, 0, 0, 0);
            myStockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            myStockBtn.setOrientation(LinearLayout.VERTICAL);
            myStockText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            myStockText.setPadding(0, DensityUtils.dipToPx(baseActivity, 2), 0, 0);
        }
    }


    /**
     * When the entity has a user-defined warning (flag 1), it shows the selected bell, in the
     * night or day variant by skin mode, with the monitoring label. Otherwise it shows the plain
     * bell from the skin resources with the remind label. Bounds are set first because
     * setCompoundDrawables does not size a drawable by itself.
     */
    private void updateAlertButton() {
        if (entityData.hasuserdefwarning() == 1) {
            if (MyApplication.SKIN_MODE == 1) {
                Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.market_remind_selected_night);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                alertStockBtn.setCompoundDrawables(null, img, null, null);
            } else {
                Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.market_remind_selected);
                img.setBounds(0, 0, img.getMinimumWidth(),
                        img.getMinimumHeight());
                alertStockBtn.setCompoundDrawables(null, img, null, null);
            }
            alertStockBtn.setText("监控中");
        } else {
            Drawable img = skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.market_remind);
            img.setBounds(0, 0, img.getMinimumWidth(),
                    img.getMinimumHeight());
            alertStockBtn.setCompoundDrawables(null, img, null, null);
            alertStockBtn.setText("提醒");
        }
    }


    private void updateSmartButtonVisibility(String stockMarket) {
        if (MarketTypeUtil.isShSzIndexMarket(stockMarket)) {
            smartStockBtn.setVisibility(View.VISIBLE);
        } else {
            smartStockBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the sticky tab copy once the full-scroll position passes the top of mTabSegment. It
     * only shows the copy; hiding is left to updateTabSegmentVisibility.
     */
    private void onFullScroll(int t) {
        if (null != dynamicTabSegment && t > mTabSegment.getTop()) {
            dynamicTabSegment.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Flags the five-level layout as showing a new stock and binds it again; it does nothing
     * before the layout is inflated.
     */
    private void markDetailFiveChanged() {
        if (null != detailFiveLayout) {
            detailFiveLayout.setChangeStock(true);
            updateDetailLayout();
        }
    }


    /**
     * Pushes the new stock to every pager fragment except the current one, which buildStockBundle
     * has already updated. Each one is flagged as changed and told whether it is added yet.
     */
    private void refreshFragmentsContent() {
        Bundle bundle = buildStockBundle();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                BaseFragment fragment = fragmentList.get(i);
                if (fragment != currentFragment) {
                    fragment.setHasChangeStock(true);
                    fragment.updateViewContent(bundle, fragment.isAdded());
                }
            }
        }
    }


    /**
     * Titles depend on the market, ETF status and connect flags. Only when they differ from
     * cachedTabTitles are the fragments, both tab strips and the listener rebuilt and tab 0
     * selected, so refreshing the same stock keeps the tab the user chose. A null entity returns
     * null and changes nothing.
     */
    private String[] updateTabTitles(String stockMarket, IEntityData mImageEntity) {
        if (mImageEntity == null) return null;

        int etfStatus = mImageEntity.isEtf();
        boolean isHGT = ("1".equals(mImageEntity.hugangtong()) || "1".equals(mImageEntity.shengangtong()));
        String[] titles = MarketTypeUtil.getTabTitles(baseActivity, stockMarket, etfStatus, isHGT);

        if (!Arrays.equals(titles, cachedTabTitles)) {
            updateFragmentList(stockMarket, mImageEntity);
            setTabTitles(mTabSegment, titles);
            setTabTitles(dynamicTabSegment, titles);
            initMainTabSegment();
            mTabSegment.selectTab(0);
            cachedTabTitles = titles;
        }
        return titles;
    }


    /**
     * Besides returning the bundle, this updates the current pager fragment, which is the only
     * reason onRefresh and onNetWorkChange call it.
     */
    private Bundle buildStockBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_INNER_CODE", innerCode);
        bundle.putString("EXTRA_STOCK_MARKET", stockMarket);
        bundle.putString("EXTRA_STOCK_CODE", stockCode);
        bundle.putString("EXTRA_STOCK_NAME", stockName);
        if (currentFragment != null) currentFragment.updateViewContent(bundle, true);
        return bundle;
    }


    /**
     * HK ETF markets and "7" parse the five-level response one way and stop the refresh with its
     * update time. Other markets use the JSON parser, and only while the realtime tab (id 0) is
     * shown. page is the request tag read as a number, 0 when it is not one.
     */
    private void handleDetailData(String result, int page) {
        inflateImageFiveDetail();
        if (MarketTypeUtil.isHkEtfMarket(stockMarket) || "7".equals(stockMarket)) {
            parseData(StockDataResolver.parseDetailFive(result), f -> onDetailFiveLoaded(page, f));
            if (detailFiveData != null) {
                baseActivity.stopRefresh(detailFiveData.getUpdate());
            }
        } else if (presenter != null && presenter.getTabId() == 0) {
            parseData(StockDataResolver.parseDetailFiveJson(result), f -> refreshDetailFive(page, f));
        }
        if (getTipsHelper() != null) getTipsHelper().hideTips();
    }


    /**
     * Resets per-stock state from initRequest: the chart row, quote helper, five-level data and
     * trade-detail paging, then queues the requests and rebuilds button visibility. DK is hidden
     * first and turned on again only when the entrance response arrives. Outside A-share index
     * markets the main target falls back to 0 and the switch is hidden.
     */
    private void reloadRequest() {
        if (initRequest == null) return;
        applyRequestId();
        if (quoteHelper != null) quoteHelper.updateRequestContext(initRequest);
        detailFiveData = null;
        buySellInfo = new BuySellInfoDetailViewData();
        buySellInfo.init(stockMarket);
        requestType = initRequest.getType();

        prepareStockRefresh();

        updateTradeButtonVisibility(stockMarket, stockCode);
        updateSmartButtonVisibility(stockMarket);
        if (targetLayout != null) targetLayout.updateMarketVisibility(stockMarket, timeImageView);
        hideDkTab();
        if (!MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) setDkTargetShow(false);
        if (!MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
            ChartTypeManager.headerIndex = 0;
            if (timeImageView != null) {
                timeImageView.setShowSKTarget(false);
                timeImageView.setDrawMainTarget(0);
            }
            if (indexView != null) {
                indexView.setShowSwitchMainTarget(false);
                indexView.invalidate();
            }
        }
        setupMainTargetTabs();
    }


    /**
     * Pull-to-refresh: reloads the stock, the futures comparison and the current pager fragment.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        prepareStockRefresh();
        requestFuturesData();
        buildStockBundle();
    }


    /**
     * Refreshes the futures comparison only when its line is visible and the fragment exists,
     * which happens after showFuturesCompare matched one of its three codes.
     */
    private void requestFuturesData() {
        if (flFuturesLine != null && flFuturesLine.getVisibility() == View.VISIBLE && indexSpotCompareFragment != null) {
            indexSpotCompareFragment.requestData();
        }
    }


    /**
     * Accepts null entrance data. Sub-targets 12 and 13 follow the stored entrance flags, and
     * permissions are forwarded when data exists. Index or block markets show the quant menu in
     * portrait and run updateDkPermissions. Other markets hide the menu, leave the DK tab for day
     * K and turn DK targets off. The sub-target flags read this.entranceData rather than the
     * argument, which is why applyEntranceData2 sets the field first.
     */
    private void applyEntranceData(EntranceData entranceData) {
        boolean hasMenus = entranceData != null && entranceData.gethMenuList() != null && entranceData.gethMenuList().size() > 0;
        boolean isShowMenu = MarketTypeUtil.isIndexOrBlockMarket(stockMarket);
        timeImageView.setTargetVisible(12, this.entranceData != null && this.entranceData.isShowDkqsSubTarget());
        timeImageView.setTargetVisible(13, this.entranceData != null && this.entranceData.isShowDkdnSubTarget());
        if (targetLayout != null) {
            targetLayout.setTargetVisiable(timeImageView.getTargetVisiableMap());
        }

        if (entranceData != null) {
            timeImageView.setCurPermission(entranceData.getMosaic());
            indexView.setCurPermission(entranceData.getMosaic());
            indexView.setQlLinePermission(entranceData.getIsbuyyysy() == 1);
            timeImageView.setQlLinePermission(entranceData.getIsbuyyysy() == 1);
        }
        if (isShowMenu) {
            //判断是否有菜单
            if (hasMenus) {
                List<EntranceData.Menu> menuList = entranceData.getMenuList();
                if (menuList != null && menuList.size() > 0) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        quantMenuList.setVisibility(View.VISIBLE);
                    } else {
                        quantMenuList.setVisibility(View.GONE);
                    }
                    if (quantMenuAdapter == null) initQuantMenu();
                    quantMenuAdapter.replaceMenus(menuList);
                }
            }
            updateDkPermissions();
        } else {
            quantMenuList.setVisibility(View.GONE);
            if (currentPeriod == 6) {
                dayBtn.performClick();
            }
            setupTimeImageView();
            setDkTargetShow(false);
        }
    }


    /**
     * Copies the request id into pageIndex and selects the periodCodeTable row. The minute button
     * is hidden for 146 because that row has no minute columns.
     */
    private void applyRequestId() {
        pageIndex = initRequest.getRequestID();

        quoteDetailsTopView.setRequestContext(initRequest);
        if (pageIndex == 6) {
            colorArray = StockDetailFragment.periodCodeTable[1];
        } else if (pageIndex == 102) {
            colorArray = StockDetailFragment.periodCodeTable[2];
        } else if (pageIndex == 146) {
            colorArray = StockDetailFragment.periodCodeTable[3];
        } else if (pageIndex == 7) {
            colorArray = StockDetailFragment.periodCodeTable[4];
        } else {
            colorArray = StockDetailFragment.periodCodeTable[0];
        }

        if (pageIndex == 146) {
            minuteKlBtn.setVisibility(View.GONE);
        } else {
            minuteKlBtn.setVisibility(View.VISIBLE);
        }
    }


    private int selectedMode = 1;


    /**
     * Full data refresh for the current stock. It clears the static parse flags so the next
     * response counts as new, re-queues initRequest and requestContext, asks for trade details,
     * and later the entrance, chip, rank, advert and ranking requests, then loads the trade button
     * labels.
     */
    private void prepareStockRefresh() {
        StockDisplayUtils.firstFlag = false;
        StockDisplayUtils.secondFlag = false;
        StockImageParser.lastInnerCode = "";
        if (initRequest != null) {
            initRequest.setBoo(false);
            baseActivity.setReStartRequestBoo(true);
            addRequestToRequestCache(initRequest);
        }
        if (requestContext != null) {
            addRequestToRequestCache(requestContext);
        }

        // Trade detail for rows 0 to 19 at the current step, independent of the paging window.
        RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfo.step, 0, 19);

        if (baseActivity != null) {
            // Posted 200 ms later on the decor view. The runnable reads stockMarket when it runs,
            // so a stock switched in between uses the new market. Without an activity these five
            // requests are skipped.
            baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestUserData(stockMarket);
                    requestStockStatus();
                    requestUserInfo();
                    requestStockInfo();
                    RequestManager2.requestMarketTypeRanking(stockMarket);
                }
            }, 200L);
        }
        loadTradeConfig();
    }


    /**
     * y is the pager's on-screen top plus its height minus the screen height, that is, how far its
     * bottom extends below the screen. For example, top 1500, height 1200 and screen 2400 give 300
     * px, which is more than 80 dp at density 3 (240 px), so nothing loads. At top 1400 it gives
     * 200, and the next page loads if the news fragment already has data.
     */
    private void loadOuterNewsIfVisible() {
        try {
            if (currentFragment instanceof OuterNewsFragment) {
                OuterNewsFragment newsFragment = (OuterNewsFragment) currentFragment;
                int[] location = new int[2];

                bottomPager.getLocationOnScreen(location);

                // 获取屏幕底部的高度
                int visibleBottom = bottomPager.getMeasuredHeight() - com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenHeight(getContext());

                int pps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResource().getDisplayMetrics());
                int y = location[1] + visibleBottom;
                if (y < pps && newsFragment.hasData) {
                    newsFragment.loadNextPage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the three DK sub-chart placeholders that layoutDkButtons later sizes and shows. The
     * 19 dp top and 5 dp bottom margins are subtracted again from the row height there. Each row
     * starts invisible. Tapping the small view shows the big one, and tapping the big one
     * collapses it through toggleLargeSmallView.
     */
    private void buildDkdnViews() {
        llDKDN.removeAllViews();
        for (int i = 0; i < 3; i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_dkdn_top, llDKDN, false);
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, com.talrevel.stock.util.DensityUtils.dip2px(getContext(), 19), 0, com.talrevel.stock.util.DensityUtils.dip2px(getContext(), 5));
            view.setVisibility(View.INVISIBLE);
            View llSmall = view.findViewById(R.id.llSmall);
            View llBig = view.findViewById(R.id.llBig);

            if (MyApplication.SKIN_MODE == 0) {
                llSmall.setBackgroundResource(R.drawable.dkdn_lock_bg);
                llBig.setBackgroundResource(R.drawable.dkdn_lock_bg);
            } else {
                llSmall.setBackgroundColor(Color.parseColor("#1f222d"));
                llBig.setBackgroundColor(Color.parseColor("#1f222d"));
            }
            //闭合的情况
            llSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llBig.getTag();
                    llBig.setVisibility(View.VISIBLE);
                }
            });

            //展开布局
            llBig.setOnClickListener(v -> toggleLargeSmallView(llBig, llSmall, v));
            llDKDN.addView(view);
        }
    }


    /**
     * Reads both level-two flags from detailFiveData and pushes them into the chart, the
     * five-level layout and the bottom chart. Market "7" without the US VIP level, or an HK ETF
     * market without level two, hides the buy/sell panel. Otherwise the panel is inflated in
     * portrait and filled whenever the five-level list is not empty.
     */
    private void applyFiveLevelPermissions() {
        //是否可以查看期权及港股五档权限
        canViewHkLevel2 = detailFiveData.canViewHKLeve2();
        hasUsVipLevel = detailFiveData.hasUsVipLevel();

        //设置五档图是否可查看
        presenter.setLevel2Permissions(canViewHkLevel2, hasUsVipLevel);
        presenter.setMarketSwitchVisible(marketSwitchBtn, stockMarket, timeType);
        if (detailFiveLayout != null) {
            detailFiveLayout.setLevel2Permission(canViewHkLevel2, hasUsVipLevel);
        }
        if (bottomChartFragment != null) bottomChartFragment.setCanViewLevel2(canViewHkLevel2);

        if ("7".equals(stockMarket) && !detailFiveData.hasUsVipLevel()) {
            if (buySellInfoView != null) {
                buySellInfoView.setVisibility(View.GONE);
            }
        } else if (MarketTypeUtil.isHkEtfMarket(stockMarket) && !detailFiveData.isCanviewLevel2()) {
            canViewHkLevel2 = false;
            if (buySellInfoView != null) {
                buySellInfoView.setVisibility(View.GONE);
            }
        } else {
            if (!detailFiveData.getFiveList().isEmpty() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                inflateBuySellInfo();
            }
            if (!detailFiveData.getFiveList().isEmpty() && buySellInfoView != null) {
                buySellInfoView.setData(detailFiveData, buySellInfo, initRequest.getInnerCode(), initRequest.getStockMark());
            }
        }

    }


    /**
     * Syncs the chart with currentPeriod after a tab change. Minute mode is turned off, DK mode
     * and the guide flag are on only for period 6, and the DK tips are hidden elsewhere. The
     * minute listener turns minute mode back on after calling this.
     */
    private void setupTimeImageView() {
        timeImageView.setMinutes(false);
        timeImageView.setDkTab(currentPeriod == 6);
        imageLayout.setVisibility(View.VISIBLE);
        ChartTypeManager.setGuideShown(currentPeriod == 6);
        if (currentPeriod != 6) hideDkTips();
    }


    private void openAdvertisingUrl() {
        RequestManager2.openWebUrl(entityData.lvtwoadvertisingjumpurl());
    }


    /**
     * Landscape inflates the horizontal header once, with the stock name clickable only when the
     * stock list adapter has items, and binds the entity. Portrait hides the header if it exists.
     */
    private void updateHorizontalTop(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalTopView == null) {
                horizontalTopView = (StockDetailHorizontalTopView) ((ViewStub) rootView.findViewById(R.id.horizontalTop)).inflate();
                horizontalTopView.setTopViewClickListener(this);
                if (stockListAdapter != null && stockListAdapter.getCount() > 0) {
                    horizontalTopView.setStockNameLayoutView(stockListAdapter);
                    horizontalTopView.setStockNameLayoutClickable(true);
                } else {
                    horizontalTopView.setStockNameLayoutClickable(false);
                }
            } else {
                horizontalTopView.setVisibility(View.VISIBLE);
            }
            horizontalTopView.bindEntityData(entityData);
        } else {
            if (horizontalTopView != null) horizontalTopView.setVisibility(View.GONE);
        }

    }


    /**
     * 更新fragment列表
     */
    private void updateFragmentList(String stockMarket, IEntityData mImageEntity) {
        int etfStatus = mImageEntity == null ? 0 : mImageEntity.isEtf();
        boolean hGt = mImageEntity != null && ("1".equals(mImageEntity.hugangtong()) || "1".equals(mImageEntity.shengangtong()));
        // A null entity also sets this flag to true.
        boolean is科创板 = mImageEntity == null || "科创板".equals(mImageEntity.boardName());

        List<BaseFragment> listFragment = MarketTypeUtil.createDetailFragmentList(stockMarket, innerCode, stockName, stockCode, etfStatus, hGt, is科创板);

        fragmentList.clear();
        fragmentList.addAll(listFragment);

        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("tradingCode", stockCode));
        mDisposables.add(RxHttpRequest.requestTyped(844, params, String.class, result -> {
        }));
        // A current fragment that is not in the new list is removed from the container so it no
        // longer sits behind the new tabs.
        if (currentFragment != null && !fragmentList.contains(currentFragment)) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Needs both the five-level layout and the chart manager. HK ETF and "7" markets apply the
     * permissions first. On the realtime tab the time type is updated and, for other markets, the
     * five quotes are drawn. The detail rows are updated on every tab.
     */
    private void applyDetailFive(String stockMarket, DetailFiveData fiveData, int pageIndex) {

        if (detailFiveLayout == null || presenter == null) return;
        if (MarketTypeUtil.isHkEtfMarket(stockMarket) || "7".equals(stockMarket)) {
            applyFiveLevelPermissions();
        }
        if (presenter.getTabId() == 0) {
            detailFiveLayout.updateTimeType(stockMarket, this.timeType);
            if (!MarketTypeUtil.isHkEtfMarket(stockMarket) && !"7".equals(stockMarket)) {
                detailFiveLayout.updateFiveData(fiveData, tradeFragment, null);
            }
        }
        detailFiveLayout.updateDetailsData(fiveData, stockMarket, pageIndex);
    }


    /**
     * Only the codes 000016, 000300 and 000905 get the comparison fragment. Its line stays hidden
     * until the first response and hides again when that response is null. Any other code hides
     * the line.
     */
    private void showFuturesCompare() {
        if (stockCode == null) return;
        switch (stockCode) {
            case "000016":
            case "000300":
            case "000905":
                indexSpotCompareFragment = IndexSpotCompareFragment.newInstance(stockCode);
                indexSpotCompareFragment.setISpotCompareListener(new ISpotCompareListener() {
                    @Override
                    public void onDataReturn(StockIndexFuturesBean stockIndexFuturesBean) {
                        //请求返回数据后再显示外层布局
                        if (flFuturesLine != null)
                            flFuturesLine.setVisibility(stockIndexFuturesBean == null ? View.GONE : View.VISIBLE);
                    }
                });
                getChildFragmentManager().beginTransaction().replace(R.id.flFutures, indexSpotCompareFragment).commitAllowingStateLoss();
                break;
            default:
                flFuturesLine.setVisibility(View.GONE);
                break;
        }
    }

    ConstraintLayout constraintLayout2;


    // 分钟周期标签
    private final String[] periodLabels = {"1分", "5分", "15分", "30分", "60分"};


    private boolean hasRequestedDk;


    private int screenType = 1;

    private RelativeLayout rootLayout;


	private boolean isFromDK = false;


    /**
     * Same id-to-target mapping as IndicatorClickListener: recolour, then 14, 18, 0 or 20.
     */
    private class QuantTargetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StockDetailFragment.this.updateTabSelection((TextView) view);
            switch (view.getId()) {
                case R.id.hDKBtn:
                    StockDetailFragment.this.selectQuantType(14);
                    break;
                case R.id.hDKQSBtn:
                    StockDetailFragment.this.selectQuantType(18);
                    break;
                case R.id.hMABtn:
                    StockDetailFragment.this.selectQuantType(0);
                    break;
                case R.id.qlxBtn:
                    StockDetailFragment.this.selectQuantType(20);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Both DK tip layouts open the DK skip link when the entrance data has one; clicks from any
     * other view are ignored.
     */
    private void onDkTipClick(View view) {
        switch (view.getId()) {
            case R.id.dknotBuyLayout:
            case R.id.dkTipsLyaout:
                if (entranceData != null && entranceData.getDkInfo() != null
                        && entranceData.getDkInfo().getSkip() != null) {
                    AdLinkHandler.handleAdClick(entranceData.getDkInfo().getSkip(), baseActivity);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Receives the configuration orientation, so 2 means landscape and 1 portrait. Landscape sets
     * up the target panel and gives the market switch 105, portrait gives it 80. After the
     * relayout, landscape on the DK tab also lays out the default rectangles.
     */
    private void applyScreenType2(int screenType) {
        presenter.setScreenType(screenType);
        if (screenType == 2) {
            setupTargetLayout(currentPeriod);
            presenter.initMarketSwitch(marketSwitchBtn, 105.0F);
        } else if (screenType == 1) {
            presenter.initMarketSwitch(marketSwitchBtn, 80.0F);
        }

        presenter.requestLayoutAll();
        presenter.reloadTime(initRequest.getTimeType());

        if (screenType == 2 && currentPeriod == 6) {
            presenter.layoutDefaultRects();
        }
    }


    /**
     * Inflated on the first scroll past the tabs. Its top margin is the sticky header's height at
     * that moment, it copies cachedTabTitles with skin colours, and its selections are forwarded
     * to mTabSegment, whose own listener selects back into this copy.
     */
    private void initTabSegment() {
        // 在吸顶头部下方创建与 mTabSegment 同步的 TabSegment
        if (dynamicTabSegment == null) {
            ViewStub tabSegmentStub = rootView.findViewById(R.id.vbTabSegment);
            dynamicTabSegment = (TabSegment) tabSegmentStub.inflate();
            applyTabSegmentSkin(dynamicTabSegment);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dynamicTabSegment.getLayoutParams();
            layoutParams.topMargin = stickyMarketHeader.getHeight();
            dynamicTabSegment.setLayoutParams(layoutParams);

            // 设置TabSegment的样式和内容
            dynamicTabSegment.setMode(1);
            if (cachedTabTitles != null) {
                for (String title : cachedTabTitles) {
                    TabSegment.TabItem item = new TabSegment.TabItem(title);
                    if (MyApplication.SKIN_MODE == 1) {
                        item.setTextColor(ContextCompat.getColor(getContext(), (R.color.color_warrants_line)), ContextCompat.getColor(getContext(), (R.color.NC12)));
                    } else {
                        item.setTextColor(ContextCompat.getColor(getContext(), (R.color.text_content)), ContextCompat.getColor(getContext(), (R.color.NC12)));
                    }
                    dynamicTabSegment.addTab(item);
                }
            }

            dynamicTabSegment.selectTab(mTabSegment.getSelectedIndex());

            // 选中状态同步到 mTabSegment
            dynamicTabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
                @Override
                public void onTabSelected(int index) {
                    super.onTabSelected(index);

                    mTabSegment.selectTab(index);

                }

            });
        }

    }


    /**
     * Landscape hides the top advert; otherwise the last stored advert data is applied again.
     */
    private void updateAdvertisingVisibility(int screenType) {
        if (screenType == 2) {
            // 横屏下不显示顶部广告位
            ivAdvertisingActivity.setVisibility(View.GONE);
        } else {
            updateAdvertisingView(adLinkData);
        }
    }


    /**
     * A non-empty response replaces the shared StockDataRegistry contexts. The contexts are then
     * copied and cleared, so each list is consumed once. With nothing to show it returns before
     * touching the adapter. Tapping an item calls loadStockData, which switches the stock in
     * place.
     */
    private void loadHorizontalStockList(HorizontalStockListData horizontalStockListData) {

        try {
            List o = new ArrayList<>();
            if (horizontalStockListData != null && horizontalStockListData.getList().size() > 0) {
                StockDataRegistry.getInstance().contexts = horizontalStockListData.getList();
            }
            if (StockDataRegistry.getInstance().contexts != null && StockDataRegistry.getInstance().contexts.size() > 0) {
                o.addAll(StockDataRegistry.getInstance().contexts);
                StockDataRegistry.getInstance().clearContexts();
            }
            if (o.size() < 1) {
                return;
            }

            if (stockListAdapter == null) {
                stockListAdapter = new AcrossStockListAdapter<>(baseActivity);
                horizontalStockList.setAdapter(stockListAdapter);
                stockListAdapter.setOnItemClickListener(stock -> loadStockData(stock));

            }

            horizontalStockList.setParentScrollView(scrollView);
            horizontalStockList.setDividerHeight(0);

            stockListAdapter.setSelectedInnerCode(innerCode);
            if (o.size() > 0) {
                stockListAdapter.setItems(o);
            }

            stockListAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs 200 ms after first visibility. It rebuilds the header, tabs and buttons and loads the
     * horizontal list. It may show the new-user spotlight, or, for markets "1" and "2" when the
     * spotlight did not show, the DK dialog. It then replays the launch minute period and sets up
     * the futures comparison.
     */
    private void refreshAllData() {
        updateHorizontalTopView();
        updateTabTitles(stockMarket, entityData);

        updateTradeButtonVisibility(stockMarket, stockCode);
        updateSmartButtonVisibility(stockMarket);

        applyMarketVisibility(stockMarket);

        refreshSelectedStock();
        showNewUserGuide(alertStockBtn);

        if (!guideShown) {
            if ("1".equals(stockMarket) || "2".equals(stockMarket)) {
                QuantNavigator.showQuantDkDialog(getActivity(), QuantDkMainDialog.Companion.getTypeImage());
            }
        }
        updatePeriodSelection();

        showFuturesCompare();
    }


    /**
     * Top margin of rvMenu: 150 dp when screenType is 1, 127 dp otherwise.
     */
    private void updateMenuMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rvMenu.getLayoutParams();
        if (screenType == 1) {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 150);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 127);
        }
        rvMenu.setLayoutParams(layoutParams);
    }


    /**
     * 根据市场调整副图指标：非指数市场把指标 2、3、5 替换为 6
     */
    private void adjustChartTargets() {
        if (!MarketTypeUtil.isAShareIndexMarket(stockMarket)) {
            // Rewrites the shared static footerIndexes in place, so [3, 7, 5] becomes [6, 7, 6],
            // and later screens see the changed array.
            for (int i = 0; i < ChartTypeManager.footerIndexes.length; i++) {
                int value = ChartTypeManager.footerIndexes[i];
                if (value == 3 || (value == 5) || (value == 2)) {
                    ChartTypeManager.footerIndexes[i] = 6;
                }
            }
            // Zoom caching is on only for A-share index markets.
            timeImageView.setZoomCacheEnabled(false);

        } else {
            timeImageView.setZoomCacheEnabled(true);
        }
    }


    /**
     * Wires the chart callbacks once, on first visibility. Footer and main target names open the
     * picker, a double tap goes through onBackButton, and each minus button flips its own state
     * and the matching chart mark. The static header index is loaded from storage only for markets
     * that are both A-share index and index-or-block; otherwise it is forced to 0.
     */
    private void initImageListeners() {
        buySellInfo.init(stockMarket);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(true);
        timeImageView.setTouchLandScape(false);
        timeImageView.setNorsaTraEvent(this);
        timeImageView.setOnFooterNameClickListener((index, isLeft) -> showTargetPicker(index, isLeft));
        timeImageView.setOnDoubleClickListener(view ->  onBackButton(view));

        timeImageView.setOnMainTargetNameClickListener((index, isLeftButton) -> showTargetPicker(index, isLeftButton));
        this.waterLineView.setNorsaTraEvent(this);
        indexView.setShowSwitchMainTarget(MarketTypeUtil.isAShareIndexMarket(stockMarket));
        indexView.setDKQSMinusBtnClickListener(new IndexView.ClickAction() {
            @Override
            public void onClick() {
                if (timeImageView != null) {
                    boolean newQSState = !indexView.isDkqsMinusShown();
                    indexView.setShowDkQSSwitchMinus(newQSState);
                    timeImageView.setShowMainMark(newQSState);
                }
            }
        });
        indexView.setQlLineBtnClickListener(new IndexView.ClickAction() {
            @Override
            public void onClick() {
                if (timeImageView != null) {
                    boolean newQlState = !indexView.isQlMinusShown();
                    indexView.setShowQlSwitchMinus(newQlState);
                    timeImageView.setShowSubMark(newQlState);
                }
            }
        });
        indexView.setDKLineBtnClickListener(() -> switchDkDisplay());

        initImageHelper();
        if (MarketTypeUtil.isAShareIndexMarket(stockMarket) && MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
            ChartTypeManager.loadHeaderIndex();
        } else {
            ChartTypeManager.headerIndex = 0;
        }
    }


    // 根据屏幕类型更新菜单
    private void updateMenuItems() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rvMenu.getLayoutParams();

        // 清空菜单、添加菜单
        menuItems.clear();
        // Portrait (screenType 1) shows only the enlarge icon. Otherwise the collapsed menu fills
        // the width on the K-line tab (id 1), and other tabs get an empty strip.
        if (screenType == 1) {
            menuItems.add(new MenuItem2(R.drawable.market_chart_enlarge, true));

            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            if (presenter.getTabId() == 1) {
                menuItems.addAll(collapsedMenu);
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }
        rvMenu.setLayoutParams(layoutParams);
        if (rvMenu.getAdapter() != null) rvMenu.getAdapter().notifyDataSetChanged();
    }


    /**
     * Binds the entrance and entity data into the target panel only in landscape, and only when
     * the panel exists.
     */
    private void updateTargetLayout(EntranceData entranceData) {

        int orientation = getResource().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        TargetLayout target = targetLayout;
        if (isLandscape && target != null) {
            target.bindEntrance(entranceData, entityData, baseActivity);
        }
    }


    /**
     * Creates the chart manager once and gives it the existing entity on the realtime tab. Binding
     * the period buttons and cleaning up the targets run on every call.
     */
    private void initImageHelper() {
        if (presenter == null) {
            presenter = new QuoteChartLayoutManager((SystemBasicSubActivity) baseActivity, Boolean.TRUE);
            presenter.initWithQuoteInfo(imageFrameLayout, imageLayout, timeImageView, indexView, this, waterLineView, initRequest, this, marketSwitchBtn);
            if (entityData != null && presenter.getTabId() == 0) {
                presenter.setEntity(entityData);
            }
        }

        bindPeriodButtons();
        adjustChartTargets();
    }


    /**
     * Same action as openAdvertisingUrl, but checks the entity and url first.
     */
    private void onAdvertisingClick2(View view) {
        if (entityData != null && !CommonUtils.isEmpty(entityData.lvtwoadvertisingjumpurl())) {
            RequestManager2.openWebUrl(entityData.lvtwoadvertisingjumpurl());
        }
    }


    private void updateDkGuide() {
        // 横屏日K下按图表高度调整引导浮层尺寸
        if (screenType == 2 && currentPeriod == 6) {

            if (entranceData != null) {
                EntranceData.Menu dkInfo = entranceData.getDkInfo();
                // Only a DK status other than 2 shows the landscape guide image.
                if (dkInfo != null && dkInfo.getStatus() != 2) {
                    dkGuide.setImageResource(R.drawable.dk_kline_image_landscape);
                    if (horizontalStockList.getVisibility() != View.GONE) {
                        DensityUtils.dp2px(getContext(), 111);
                    }

                    // For example, a chart area 312 px high gives a 1354 px wide guide, and 156 px
                    // gives 677 px.
                    float imageFrameHeight = this.timeImageView.getChartAreaHeight();
                    dkGuideLayout.getLayoutParams().height = (int) (imageFrameHeight);

                    // 引导图宽高比为 1354:312，宽度按比例计算
                    dkGuideLayout.getLayoutParams().width = (int) (imageFrameHeight / 312 * 1354);

                }
            }
        }
    }


    /**
     * The rank strip shows only for A-share, fund or bond markets in portrait, with a positive
     * rank and non-empty text; otherwise an inflated strip is hidden.
     */
    private void updatePopupRank(PopuStockRank popuStockRank) {
        boolean isLandscape = baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        boolean hasData = popuStockRank != null && popuStockRank.rank > 0 && !CommonUtils.isEmpty(popuStockRank.text);
        if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket) || !hasData || isLandscape) {
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        } else {
            showPopuRank(popuStockRank);
        }
    }


    /**
     * Builds the picker whose confirm callback runs selectTargetFromList on the list captured
     * here, so positions refer to that list.
     */
    private void initOptionPicker(final List<String> currentList) {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getContext(), (opt1, opt2, opt3, v) -> selectTargetFromList(currentList, opt1, opt2, opt3, v));
        pvOptions.setBgColor(-1)
                .setTitleBgColor(Color.parseColor("#F9F9F9")).setCancelText("取消")
                .setItemVisibleCount(6).setSubmitText("完成").setCancelColor(Color.parseColor("#141416")).setSubmitColor(ContextCompat.getColor(getContext(), R.color.NC12)).setDividerColor(Color.parseColor("#14141416")).setTextColorCenter(Color.parseColor("#333333")).setContentTextSize(20);
        klinePicker = pvOptions.build();
    }


    /**
     * Needs entrance data. It forwards sub and main target permissions, then handles DK. An empty
     * label hides the DK tab. Otherwise it shows the status, tips, label and tab; a pending
     * isFromDK jumps to the DK tab once; status 2 turns DK targets on; and the guide is shown 300
     * ms later.
     */
    private void updateDkPermissions() {
        if (entranceData == null) {
            return;
        }
        StockFooterPermission mosaic = entranceData.getMosaic();
        timeImageView.setCurPermission(mosaic);
        indexView.setCurPermission(mosaic);

        StockMainTargetData mmosaic = entranceData.getMainmosaic();
        timeImageView.setCurMainTargetPermission(mmosaic);
        indexView.setCurMainTargetPermission(mmosaic);

        EntranceData.Menu dkInfo = entranceData.getDkInfo();
        if (dkInfo != null) {
            if (CommonUtils.isEmpty(dkInfo.getLabelname())) {
                hideDkTab();
                timeImageView.setHighlighted(false);
            } else if (timeImageView != null) {
                timeImageView.setDKBuyStatus(dkInfo.getStatus());
                timeImageView.setIsDKTestUser(entranceData.getIsdktest());

                updateDkTipsLayout();
                dkTextView.setText(dkInfo.getLabelname());
                showDkButton();

                if (isFromDK) {
                    DKBtn.performClick();
                    isFromDK = false;
                }

                if (dkInfo.getStatus() == 2) {
                    setDkTargetShow(true);
                    timeImageView.setHighlighted(true);
                } else {
                    setDkTargetShow(false);
                }

                // 延迟300ms后展示引导
                new Handler().postDelayed(() -> showGuide(dkInfo), 300);
            }
        } else {
            timeImageView.setHighlighted(false);
        }

    }


    /**
     * The chip guide shows only for A-share, fund or bond markets in portrait, with both coupling
     * texts present; otherwise an inflated guide is hidden.
     */
    private void updateChipGuide(ChipDetailsData quantificationStockGuide) {
        boolean isLandscape = baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        boolean hasData = quantificationStockGuide != null && quantificationStockGuide.getCoupling() != null && !CommonUtils.isEmpty(quantificationStockGuide.getCoupling().getLinktext()) && !CommonUtils.isEmpty(quantificationStockGuide.getCoupling().getButtontext());
        if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket) || !hasData || isLandscape) {
            if (rootLayout != null) {
                rootLayout.setVisibility(View.GONE);
            }
        } else {
            showQuantRemind(quantificationStockGuide);
        }
    }


    /**
     * Passes the current stock, the scroll and refresh views, paging, manager and time type to the
     * five-level layout when it exists.
     */
    private void updateDetailLayout() {
        if (detailFiveLayout != null) {
            detailFiveLayout.bindView(innerCode, stockMarket, scrollView, refreshLayout, marketSwitchBtn, buySellInfo, presenter, timeType);
        }
    }


    /**
     * Hides the level-two tip group and sets hasData, so updateNotVipTip keeps it hidden.
     */
    private void hideHkNotVipTip(View view) {
        if (this.HKNOTVIPTipGroup != null) {
            this.HKNOTVIPTipGroup.setVisibility(View.GONE);
            hasData = true;
        }
    }


    /**
     * Binds icons, data and plate clicks on the sticky header for each new entity. It also gives
     * the entity to the quote helper, which is the host activity when it is a StockDetailActivity.
     */
    private void updateStickyHeaders() {
        if (stickyMarketHeader != null) {

            stickyMarketHeader.setImages(entityData.getStockImageIcon());
            stickyMarketHeader.rebindData(entityData);
            stickyMarketHeader.bindPlateClick(stockMarket, entityData);

            // 占位头部只绑定一次
            if (!isLoadingMore) {
                stickyMarketHeaderSpace.rebindData(entityData);
                stickyMarketHeaderSpace.setImages(entityData.getStockImageIcon());
                isLoadingMore = true;
            }


            if (quoteHelper != null) {
                quoteHelper.setCurDetailData(entityData);
            }
        }
    }


    /**
     * One PeriodClickListener instance serves all seven period buttons and the settings icon.
     */
    private void bindPeriodButtons() {
        PeriodClickListener listener = new PeriodClickListener();
        rtBtn.setOnClickListener(listener);
        dayBtn.setOnClickListener(listener);
        weekBtn.setOnClickListener(listener);
        monthBtn.setOnClickListener(listener);
        rt5DayBtn.setOnClickListener(listener);
        minuteKlBtn.setOnClickListener(listener);
        DKBtn.setOnClickListener(listener);
        ivStockCharSetting.setOnClickListener(listener);
    }


    /**
     * Common tail of the entity handlers. The sell text depends on the short-sell flag. The chart
     * entity is replaced only when tabIndex matches the manager's tab, so the five-day handler (2)
     * does not overwrite a realtime chart. The socket is connected here, once an entity exists,
     * and isFirstLoad is refreshed from the connect flags.
     */
    private void onStockDataLoaded(int requestID, int timeType, String resultStr, int tabIndex) {
        sellBtnText = (entityData.isshortsell() == 0) ? "卖出" : "沽出";

        this.quoteDetailsTopView.bindData(requestID, timeType, resultStr, entityData);
        updateStock1008Header();
        updateStickyHeaders();

        if (presenter != null && presenter.getTabId() == tabIndex) {
            presenter.setEntity(entityData);
        }

        this.financeShortView.updateEntity(entityData, stockCode, screenType);
        updateTabTitles(stockMarket, entityData);
        isFirstLoad = isStockConnectStock(entityData);
        connectQuoteServer();

        updateHorizontalTopView();
        updateVipBanner();
        updateAlertButton();
    }


    /**
     * H5 brokers and users with no broker login go to the trade activity. A logged-in native
     * broker records the login and embeds a TradeFragment with the connect flag.
     */
    private void openTrade(int type, ActivityRequestContext requestContext) {
        if (entityData == null) {
            ToastTool.showToast("网络异常");
            return;
        }

        if (BrokerTradeHelper.isH5Broker()) {
            baseActivity.moveNextActivity(TradeActivity.class, requestContext);
        } else {
            // 判断是否已登录
            if (BrokerManager.isLogin()) {
                BrokerTradeHelper.sendLoginRecord(BrokerManager.getCurrentBrokerInfo().getBrokerID(), 1);

                // 显示Fragment内容区域
                fragmentContent.setVisibility(View.VISIBLE);
                tradeFragment = TradeFragment.newInstance(entityData.stockName(), entityData.innerCode(), entityData.stockCode(), entityData.stockMarkt(), entityData.newPrice(), entityData.rasinglimit(), entityData.limitdown(), entityData.markUp(), type, requestType);

                tradeFragment.setOnTradeListener(this);
                tradeFragment.setConnectStock(isFirstLoad);


                getChildFragmentManager().beginTransaction().replace(R.id.fragmentContent, tradeFragment).commit();

                isFragmentHidden = true;
            } else {
                baseActivity.moveNextActivity(TradeActivity.class, requestContext);
            }
        }
    }


    private TextView tipsTextView;

    private ConstraintLayout constraintLayout;

    private String[] tabTitles;

    private int[] location;


    private String buyLabelHk = "买入";

    private String sellLabelHk = "卖出";


    private TextView tradeBuyView;

    private TextView tradeSellView;

    private TextView tradeHintView;


    /**
     * Builds the picker whose confirm callback applies the chosen name to the sub-chart slot
     * through applyTargetFromList.
     */
    private void createPickerView(List<String> currentList) {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(getContext(),
                (options1, option2, options3, v) -> applyTargetFromList(currentList, options1, option2, options3, v));

        pickerBuilder.setBgColor(Color.WHITE)
                .setTitleBgColor(Color.parseColor("#F9F9F9"))
                .setCancelText("取消")
                .setItemVisibleCount(6)
                .setSubmitText("完成")
                .setCancelColor(Color.parseColor("#141416"))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.NC12))
                .setDividerColor(Color.parseColor("#14141416"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(20);

        pickerView = pickerBuilder.build();
    }


    /**
     * 显示引导
     */
    private void showGuide(final EntranceData.Menu dkInfo) {
        // Needs setGuideViewListener to have been called first; updateDkPermissions runs this 300
        // ms after DK is set up.
        guideView.showGuideView(dkInfo);
    }


    /**
     * Landscape hides the level-two tip. Portrait shows it with the entity's advert text until the
     * user closes it.
     */
    private void updateNotVipTip() {
        if (screenType == 2) {
            HKNOTVIPTipGroup.setVisibility(View.GONE);
        } else {
            if ((entityData != null) && (!CommonUtils.isEmpty(entityData.lvtwoadvertising()))
                    && !hasData) {
                lvtwoadvertisingTxt.setText(entityData.lvtwoadvertising());
                HKNOTVIPTipGroup.setVisibility(View.VISIBLE);
            } else {
                HKNOTVIPTipGroup.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 更新 tab 标题
     */
    private void setTabTitles(TabSegment tabSegment, String[] titles) {
        if (tabSegment == null) return;
        tabSegment.reset();
        for (String title : titles) {
            tabSegment.addTab(new TabSegment.TabItem(title));
        }
        // Visibility is always applied to mTabSegment, whichever strip is being filled: hidden for
        // block markets, shown outside landscape.
        if (MarketTypeUtil.isBlockMarket(stockMarket)) {
            mTabSegment.setVisibility(View.GONE);
        } else if (screenType != 2) {
            mTabSegment.setVisibility(View.VISIBLE);
        }
        tabSegment.notifyDataChanged();
    }


    /**
     * quant 列表
     */
    private void initQuantMenu() {
        quantMenuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        quantMenuAdapter = new HSQuantMenuAdapter();
        quantMenuList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 10 dp gap after each menu item.
                outRect.right = DensityUtils.dipToPx(baseActivity, 10.0F);
            }
        });
        quantMenuAdapter.setOnItemClickListener(this::onMenuItemClick);
        quantMenuList.setAdapter(quantMenuAdapter);
    }


    /**
     * 更新横屏头部
     */
    private void updateHorizontalTopView() {
        if (getResource().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (horizontalTopView != null) {
                horizontalTopView.bindEntityData(entityData);
            }
        }
    }


    /**
     * 更新平移 指标 TabSegment 显隐
     */
    private void updateTabSegmentVisibility(int scrollY, int oldScrollY) {
        boolean updateTabSegment = ((oldScrollY - scrollY) > 0 && scrollY > mTabSegment.getTop());
        Log.e("updateTabSegmentHide", "scrollY:" + scrollY + " oldScrollY:" + oldScrollY + " Top:" + mTabSegment.getTop());
        // The first test already requires scrollY above the tab top, so the copy shows exactly
        // when scrollY is past mTabSegment's top. For example, with the top at 800, scrollY 820
        // shows it and 780 makes it invisible.
        if (updateTabSegment || scrollY > mTabSegment.getTop()) {
            initTabSegment();
            dynamicTabSegment.setVisibility(View.VISIBLE);
        } else {
            if (dynamicTabSegment != null) {
                dynamicTabSegment.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 初始化行情头部交互事件
     */
    private void initTopInfoClicks() {
        quoteDetailsTopView.setOnCLickListener(new StockDetailTopInfoView.TopInfoClickListener() {
            @Override
            public void onTemporaryClick() {
                // The temporary switch opens the stock from the entity's switch fields and
                // finishes this screen. The A/H link opens the paired stock and keeps this screen.
                if (entityData != null) {
                    RequestManager.moveToStock(MarketTypeUtil.getMarketId("" + entityData.switchmarket()),
                            "" + entityData.switchinncode(),
                            entityData.switchsymbol(),
                            entityData.switchstockname(),
                            "" + entityData.switchmarket(),
                            entityData.switchtype());
                    baseActivity.finish();
                }
            }

            @Override
            public void onAhClick() {
                if (entityData != null) {
                    RequestManager.moveToStock(MarketTypeUtil.getMarketId(entityData.ahMarket()),
                            entityData.ahInnerCode(),
                            entityData.ahStockCode(),
                            entityData.ahStockName(),
                            entityData.ahMarket());
                }
            }

            @Override
            public void onMoreRequested() {
                onTradeClick();
            }
        });
    }


    /**
     * ad 点击
     */
    private void onAdClick(final ADLinkData adLinkData, View v) {
        ADLinkData adData = adLinkData.dataList.get(0);
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)
                || MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            adData.setBannerID("50000");
        }
        AdLinkHandler.handleAdClick(adData, baseActivity);
    }


    /**
     * 按是否为K线切换菜单
     */
    private void switchMenuMode(boolean isKline) {
        if (isAutoRefresh == isKline) {
            return;
        }
        isAutoRefresh = isKline;
        menuItems.clear();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rvMenu.getLayoutParams();
        if (screenType == 2) {
            if (isKline) {
                menuItems.addAll(collapsedMenu);
            }
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            menuItems.add(new MenuItem2(R.drawable.market_chart_enlarge, true));
        }
        rvMenu.setLayoutParams(params);
        if (rvMenu.getAdapter() != null) {
            rvMenu.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * 处理的推送需要做的 UI
     */
    private void handleQuoteMessage(String content) {
        QuoteStockData stockData = QuotePacketCodec.parsePacket(content);
        if (stockData == null) return;
        // Market type 1 without level two ignores pushes entirely.
        if (MarketTypeUtil.getMarketType(stockMarket) == 1
                && !canViewHkLevel2) {
            return;
        }
        // Only realtime packets (103 and 104) update the UI. A price that does not parse counts as
        // 0 and is dropped like a real zero; for example, "--" and "0.00" both stop here.
        if (stockData.getCode() == 104 || stockData.getCode() == 103) {
            float newPrice;
            try {
                newPrice = Float.valueOf(stockData.getNewPrice());
            } catch (Exception e) {
                e.printStackTrace();
                newPrice = 0;
            }
            if (newPrice == 0) {
                return;
            }
            // Portrait updates the headers only when the entity already has a price, queues the
            // quote into a visible buy/sell panel and refreshes the five-level layout. Landscape
            // does the same for the horizontal header while the chart is not drawing the index.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (entityData != null && (!CommonUtils.isEmpty(entityData.newPrice()))
                        && (!CommonUtils.isEmpty(entityData.newPrice()))) {
                    stickyMarketHeader.bindQuoteData(stockData);
                    quoteDetailsTopView.updateFromSocket(stockData);
                }
                if (buySellInfoView != null && buySellInfoView.getVisibility() == View.VISIBLE) {
                    buySellInfoView.enqueueQuote(stockData);
                }
                if (detailFiveLayout != null) {
                    detailFiveLayout.updateRealtimeDetails(detailFiveData,
                            stockData, stockMarket);
                    detailFiveLayout.updateFiveData(detailFiveData, tradeFragment, stockData);
                }
            } else if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE && !timeImageView.isIndexDrawn()) {
                if (horizontalTopView != null) {
                    horizontalTopView.bindQuoteData(entityData, stockData);
                }
                if (detailFiveLayout != null) {
                    detailFiveLayout.updateRealtimeDetails(detailFiveData,
                            stockData, stockMarket);
                    detailFiveLayout.updateFiveData(detailFiveData, tradeFragment, stockData);
                }
            } else {
                if (stockData.getCode() == 2 && financeFlag) {
                    financeFlag = false;
                    subscribeQuotePush();
                } else if (stockData.getCode() == -1) {
                    financeFlag = false;
                    if (quoteConnection != null) {
                        quoteConnection.disconnect();
                    }
                }
            }
            // When the push says trading is open while the entity still says closed, the whole
            // stock is refreshed. This repeats on each push until a new entity reports the open
            // state.
            if ("1".equals(stockData.getOpenStatus())
                    && "0".equals(entityData.openState())) {
                LogUtil.log("开盘刷新成功", "开盘刷新成功");
                prepareStockRefresh();
            }
        }
    }


    /**
     * Pull-to-refresh goes to onRefresh. The touch listener gets the current paging object, and
     * scroll changes drive the sticky tabs, floating window and news paging.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollListeners() {
        refreshLayout.setOnRefreshListener(
                StockDetailFragment.this::onRefresh
        );
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnTouchListener(new BuySellTouchListener(buySellInfo));
        scrollView.setScrollViewListener((scrollView1, x, y, oldx, oldy) -> onDetailScrolled(scrollView1, x, y, oldx, oldy));
        scrollView.setFullScrollListener(scrollY -> onFullScroll(scrollY));

    }


    /**
     * 更新VIP广告
     */
    private void updateVipBanner() {
        int orientation = baseActivity.getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if ((entityData != null) && (!CommonUtils.isEmpty(entityData.advertiseTitle()))) {
                if (quoteTabLayout == null) {
                    quoteTabLayout = (RelativeLayout) ((ViewStub) rootView.findViewById(R.id.vbVipHk)).inflate();
                }
                if (quoteTabLayout != null) {
                    quoteTabLayout.setVisibility(View.VISIBLE);
                    // Inside the banner, the HK and US parts are chosen by market type 1 and 2.
                    quoteTabLayout.findViewById(R.id.HKVIPFLayout).setVisibility(1 == MarketTypeUtil.getMarketType(stockMarket) ? View.VISIBLE : View.GONE);
                    quoteTabLayout.findViewById(R.id.flUsVip).setVisibility(2 == MarketTypeUtil.getMarketType(stockMarket) ? View.VISIBLE : View.GONE);
                    quoteTabLayout.setOnClickListener(
                            (View vAdvertising) -> onAdvertiseClick(vAdvertising)
                    );
                }
            } else {
                if (quoteTabLayout != null) {
                    quoteTabLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (quoteTabLayout != null) {
                quoteTabLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fetches the trade button labels. Only showRiskButtons stores state here (the HK/US labels
     * later passed to the trade dialogs); every other callback is forwarded to
     * RiskCheckViewHelper.
     */
    private void loadTradeConfig() {
        RequestManager2.fetchTjzUsPosition(stockMarket, stockCode, new RiskCheckView() {
            @Override
            public void showRiskButtons(String btnBuy, String btnSell) {
                buyLabelHk = btnBuy;
                sellLabelHk = btnSell;
            }

            @Override
            public void showLoading() {
                RiskCheckViewHelper.showLoading(this);
            }

            @Override
            public void onRiskResult(String hrhkfl, String txjylx, boolean b) {
                RiskCheckViewHelper.onRiskResult(this, hrhkfl, txjylx, b);
            }

            @Override
            public void hideRiskLoading() {
                RiskCheckViewHelper.hideRiskLoading(this);
            }

            @Override
            public void showRiskToast(String toast) {
                RiskCheckViewHelper.showRiskToast(this, toast);
            }

            @Override
            public void showRiskTip(boolean showCancle, String msg, String title, String btn) {
                RiskCheckViewHelper.showRiskTip(this, showCancle, msg, title, btn);
            }

            @Override
            public void showRiskError(Throwable throwable) {
                RiskCheckViewHelper.showRiskError(this, throwable);
            }

            @Override
            public void showRiskMessage(String err) {
                RiskCheckViewHelper.showRiskMessage(this, err);
            }

            @Override
            public void setRiskRequired(boolean isTelephoneRequired) {
                RiskCheckViewHelper.setRiskRequired(this, isTelephoneRequired);
            }

            @Override
            public void showRiskResult(Object object) {
                RiskCheckViewHelper.showRiskResult(this, object);
            }
        });
    }


    /**
     * Fills one DK placeholder for footer slot index. Type 3 starts expanded and other types
     * collapsed. Both views carry the slot index as a tag for toggleLargeSmallView, and the long
     * text is one of two fixed strings, picked by whether the type is 17.
     */
    private void bindMenuItem(ViewGroup popView, int index) {
        int type = ChartTypeManager.footerIndexes[index];
        View llSmall = popView.findViewById(R.id.llSmall);
        TextView tvSmall = (TextView) popView.findViewById(R.id.tvSmallText);
        View llBig = popView.findViewById(R.id.llBig);
        llBig.setTag(index);
        llSmall.setTag(index);
        TextView tvBig = (TextView) popView.findViewById(R.id.tvBigText);
        if (type == 3) {
            llSmall.setVisibility(View.GONE);
            llBig.setVisibility(View.VISIBLE);
        } else {
            llSmall.setVisibility(View.VISIBLE);
            llBig.setVisibility(View.GONE);
        }
        tvSmall.setText(ChartTypeManager.codeToName.get(type));
        if (type == 17) {
            tvBig.setText("本指标为实战班学员权益，暂不对外开放");
        } else {
            tvBig.setText("本指标为DK智投产品权益，暂不对外开放");
        }
    }



    /**
     * The listener is added only when none is attached, because this runs every time the titles
     * change. Selection and reselection both switch the pager fragment and mirror the index to the
     * sticky copy.
     */
    private void initMainTabSegment() {
        applyTabSegmentSkin(mTabSegment);
        if (mTabSegment == null) return;
        mTabSegment.setMode(1);
        mTabSegment.applyStyle();
        if (mTabSegment.getmSelectedListeners() == 0) {
            mTabSegment.addOnTabSelectedListener(new TabSegment.SimpleTabSelectedListener() {
                @Override
                public void onTabReselected(int position) {
                    super.onTabReselected(position);
                    onTabChanged(position);
                    if (dynamicTabSegment != null) {
                        dynamicTabSegment.selectTab(position);
                    }
                }

                @Override
                public void onTabSelected(int position) {
                    super.onTabSelected(position);
                    onTabChanged(position);
                    if (dynamicTabSegment != null) {
                        dynamicTabSegment.selectTab(position);
                    }
                }
            });
        }
    }


    /**
     * Stores non-null five-level data and applies it; a null result leaves the previous data in
     * place.
     */
    private void onDetailFiveLoaded(final int requestMin, DetailFiveData fiveData) {
        if (fiveData == null) return;
        this.detailFiveData = fiveData;
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            updateScreenLayout(screenType);
        }
        applyDetailFive(stockMarket, fiveData, requestMin);
    }


    /**
     * Anchors the floating window below the activity toolbar and the chart views, and lets its
     * clicks reset the chart time line. The cast requires a StockDetailActivity host.
     */
    private void initFloatingWindow() {
        int tabHeight = ((StockDetailActivity) getActivity()).getToolbarHeight();
        floatingWindowView.setAnchorViews(tabHeight, imageLayout, horizontalStockList, lvtwoadvertisingTxt);
        floatingWindowView.setFWVOnCLickListener(this::onTradeClick);
    }


    /**
     * Only entities with security category 1008 get this extra header, and only while screenType
     * is 1. The header is inflated once with a click that opens the stock given by the entity's
     * underlying fields; a failure there shows a toast. It is then filled with that stock's name,
     * price and change and the premium rate, each coloured by its sign.
     */
    private void updateStock1008Header() {
        if (entityData != null) {
            if (entityData.getSecucategorycode() == 1008) {
                if (screenType == 1) {
                    if (constraintLayout == null) {
                        constraintLayout = (ConstraintLayout) ((ViewStub) rootView.findViewById(R.id.top_1008_view)).inflate();
                        tradeBuyView = constraintLayout.findViewById(R.id.tv_stock_name);
                        tradeSellView = constraintLayout.findViewById(R.id.tv_stock_lastPx);
                        tradeHintView = constraintLayout.findViewById(R.id.tv_stock_rate);
                        tipsTextView = constraintLayout.findViewById(R.id.tv_convertpremiumrate2_value);
                        constraintLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    MarketTypeUtil.openStockByCode(entityData.getUnderlyingstockinnercode() + "",
                                            entityData.getUnderlyingstockcode(),
                                            entityData.getUnderlyingstockname(),
                                            entityData.getUnderlyingstockmarket() + "", null);
                                } catch (Exception e) {
                                    ToastUtils.failToast("参数错误");
                                }
                            }
                        });
                    } else {
                        constraintLayout.setVisibility(View.VISIBLE);
                    }
                    tradeBuyView.setText(entityData.getUnderlyingstockname());
                    tradeSellView.setText(entityData.getUnderlyingstocklastpx());
                    tradeHintView.setText(entityData.getUnderlyingstockupdownrate());
                    tipsTextView.setText(entityData.getConvertpremiumrate2());

                    tradeSellView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.getUnderlyingstockupdownrate()));
                    tradeHintView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.getUnderlyingstockupdownrate()));
                    tipsTextView.setTextColor(StockDisplayUtils.colorForChangeText(entityData.getConvertpremiumrate2()));
                } else {
                    if (constraintLayout != null) {
                        constraintLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 初始化底部菜单
     */
    private void initDialog() {
        keyboardDialog = new BottomDialog(getContext(), com.talrevel.stock.R.layout.layout_stock_bottom);
        ViewGroup popContentView = keyboardDialog.getContentLayout();
        View.OnClickListener popItemClick = v -> this.handlePopupAction(v);
        // Every direct child of the dialog layout goes to handlePopupAction.
        for (int j = 0; popContentView != null && j < popContentView.getChildCount(); j++) {
            View child = popContentView.getChildAt(j);
            child.setOnClickListener(popItemClick);
        }
    }


    class MenuEntry {
        int resId;

        boolean enabled;

        public MenuEntry(int resId, boolean enable) {
            this.resId = resId;
            this.enabled = enable;
        }
    }


    /**
     * 更新交易按钮显隐
     */
    private void updateTradeButtonVisibility(String stockMarket, String stockCode) {
        // Market types 1 and 2 also need an opened HK/US account; other supported markets show the
        // button. The my-stock button is refreshed at the end in every case.
        if (MarketTypeUtil.supportsPriceChart(stockMarket, stockCode)) {
            if (MarketTypeUtil.getMarketType(stockMarket) == 1
                    || MarketTypeUtil.getMarketType(stockMarket) == 2) {
                if (MyApplication.getInstance().isHKUSOpenAccount()) {
                    tradeBtn.setVisibility(View.VISIBLE);
                } else {
                    tradeBtn.setVisibility(View.GONE);
                }
            } else {
                tradeBtn.setVisibility(View.VISIBLE);
            }
        } else {
            tradeBtn.setVisibility(View.GONE);
        }
        refreshMyStockState();
    }


    /**
     * Stores the data even when hqvisible is 0, but draws nothing in that case.
     */
    private void refreshDetailFive(final int requestMin, DetailFiveData fiveData) {
        this.detailFiveData = fiveData;
        if (fiveData.getHqvisible() == 0) return;
        applyDetailFive(stockMarket, fiveData, requestMin);
    }

    private final String[] periods = new String[]{"1分", "5分", "15分", "30分", "60分"};

    private int screenOrientation = 1; // 默认竖屏


    /**
     * User-initiated selection: hasClick is true and isAutoRefresh false.
     */
    private void selectQuantType(int type) {
        switchMainTarget(type, true, false);
    }


    /**
     * The dialog check and selectMainTarget run first; the branches below read the static
     * ChartTypeManager.headerIndex after that call.
     */
    private void switchMainTarget(int type, boolean hasClick, boolean isAutoRefresh) {
        showDkUpdateDialog(entranceData);
        timeImageView.selectMainTarget(type, hasClick, isAutoRefresh);
        // DK target (14): the SK target is turned off and the highlight is on only with DK status
        // 2.
        if (ChartTypeManager.headerIndex == 14) {
            timeImageView.setShowSKTarget(false);
            if (entranceData != null && entranceData.getDkInfo() != null) {
                if (entranceData.getDkInfo().getStatus() == 2) {
                    timeImageView.setHighlighted(true);
                } else {
                    timeImageView.setHighlighted(false);
                }
            } else {
                if (timeImageView != null) {
                    timeImageView.setHighlighted(false);
                }
            }
            hideTradeTipLayout();
        } else if (ChartTypeManager.headerIndex == 20) {
            hideTradeTipLayout();
        } else if (ChartTypeManager.headerIndex == 0) {
            if (timeImageView != null) {
                timeImageView.setShowSKTarget(false);
                timeImageView.setHighlighted((currentPeriod != 6
                        || (entranceData.getDkInfo().getStatus() != 2)) ? false : true);
            }
            hideTradeTipLayout();
        } else if (ChartTypeManager.headerIndex == 18) {
            if (presenter.getTabId() == 1) {
                layoutSidePanel();
            }
        }
    }


    private void showDelistInfo(String delistingtext) {
        delist_llayout.setVisibility(View.VISIBLE);
        delist_txt.setText(delistingtext);
    }


    /**
     * For A-share index markets outside the DK tab, it shows the landscape header buttons,
     * creating the panel if needed, with the DK and QLX buttons gated by the entrance flags. It
     * then restores a header index saved on entering DK and applies the header index again,
     * colouring its button; 18 also lays out the side panel.
     */
    private void setupMainTargetTabs() {
        hideTradeTipLayout();
        if (MarketTypeUtil.isAShareIndexMarket(stockMarket) && currentPeriod != 6) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            } else {
                setupTargetLayout(currentPeriod);
            }
            if (hDKQSButton != null && hDKButton != null && captionTextView != null) {
                if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
                    hDKQSButton.setVisibility(View.VISIBLE);
                    if (entranceData.isShowMainDkTarget()) {
                        hDKButton.setVisibility(View.VISIBLE);
                    } else {
                        hDKButton.setVisibility(View.GONE);
                    }
                    if (entranceData.isShowMainQLXTarget()) {
                        captionTextView.setVisibility(View.VISIBLE);
                    } else {
                        captionTextView.setVisibility(View.GONE);
                    }
                } else {
                    hDKQSButton.setVisibility(View.GONE);
                    hDKButton.setVisibility(View.GONE);
                    captionTextView.setVisibility(View.GONE);
                }
            }
            if (indexView != null) {
                indexView.setShowSwitchMainTarget(true);
                indexView.invalidate();
            }
        } else {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
        }
        if (currentPeriod != 6 && ChartTypeManager.headerIndex != dkTargetIndex && dkTargetIndex != -1) {
            ChartTypeManager.headerIndex = dkTargetIndex;
            dkTargetIndex = -1;
        }
        selectQuantType(ChartTypeManager.headerIndex);
        if (ChartTypeManager.headerIndex == 14) {
            updateTabSelection(hDKButton);
        } else if (ChartTypeManager.headerIndex == 20) {
            updateTabSelection(captionTextView);
        } else if (ChartTypeManager.headerIndex == 0) {
            updateTabSelection(hMAButton);
        } else if (ChartTypeManager.headerIndex == 18) {
            layoutSidePanel();
            updateTabSelection(hDKQSButton);
        }
    }


    /**
     * Orientation 1 rebinds the index strip and 2 hides it; any other value changes nothing.
     */
    private void updateZsInfoView(String stockMarket, int orientation) {
        if (1 == orientation) {
            initZsInfoView();
        } else if (2 == orientation) {
            if (mZSInfoView != null) {
                mZSInfoView.hide();
            }
        }

    }


    /**
     * Stores the scrollbar data so later orientation changes can rebind it.
     */
    private void onScrollbarZSData(ScrollbarZSDataInfo info) {
        this.scrollbarInfo = info;
        updateZsInfoView(stockMarket, screenOrientation);
    }


    // 行情状态为"0"时停止刷新
    private boolean checkQuoteState(String hqState) {
        if (hqState == null) {
            return true;
        }
        if ("0".equals(hqState)) {
            baseActivity.stopRefresh("0");
            return false;
        }
        return true;
    }


    /**
     * Accepts an answer only for the secondary request, initRequest or the menu id. For index or
     * futures markets, an answer whose inner code differs from the shown stock is dropped, which
     * discards late answers for a previous stock. A new entity may close the screen through
     * checkSubscribeStock; otherwise the headers, delisting notice, follow-trade info and refresh
     * state are updated.
     */
    private void handleStockImageData(int requestId, String resultStr, IEntityData entityData) {
        boolean isRequest1 = requestContext != null && requestContext.getRequestID() == requestId;
        boolean isRequest2 = initRequest.getRequestID() == requestId || menuIndex == requestId;
        if (!isRequest1 && !isRequest2) {
            return;
        }
        if (!TextUtils.isEmpty(entityData.innerCode())) {
            if (this.entityData != null && MarketTypeUtil.isIndexOrFuturesMarket(this.entityData.stockMarkt())
                    && !entityData.innerCode().equals(this.entityData.innerCode())) {
                return;
            }
        }
        this.entityData = entityData;
        ((StockDetailActivity) baseActivity).setTitle(entityData);
        if (this.entityData == null) {
            return;
        }
        if (this.entityData instanceof StockImageEntity) {
            StockImageEntity data = (StockImageEntity) this.entityData;
            afterHoursView.bind(data.getAfterMkt(), afterHoursLine, StockDisplayUtils.colorForChangeVariant(this.entityData.rise()));
        }
        refreshHeader.setQuoteText(this.entityData.dataSource());
        if (!CommonUtils.isEmpty(this.entityData.stockCode())) {
            stockCode = this.entityData.stockCode();
        }
        checkSubscribeStock(this.entityData);

        if (this.entityData.listingstatecode() == 0) {
            showDelistInfo(this.entityData.delistingtext());
        }
        onStockDataLoaded(requestId, timeType, resultStr, 0);
        applyPendingFollowInfo();

        baseActivity.stopRefresh(this.entityData.openState());

        updateNotVipTip();

    }


    /**
     * Runs the follow-trade action at most once, and only when a follow value and an entity exist.
     */
    private void applyPendingFollowInfo() {
        if (this.entityData != null && !CommonUtils.isEmpty(isShort) && followBuyDay && !hasLoadedData) {
            onFollowChanged(isShort, orderNumber, hasLoaded);
            hasLoadedData = true;
        }

    }


    @NonNull
    private String buildIconUrl(DiagnosticStock.IconList iconList) {
        return iconList.url + "?code=" + innerCode;
    }


    /**
     * 新股或暗盘股票转到申购页面
     */
    private void checkSubscribeStock(IEntityData entityData) {

        if (entityData == null) return;

        String isIPO = entityData.isIPO();
        String isAnPan = entityData.isAnPan();

        // Either flag "1" records the subscription, opens the subscription page and finishes this
        // screen; the dark-market flag is passed as "1" or "0".
        if ("1".equals(isIPO) || "1".equals(isAnPan)) {
            String isAnPanStr = "1".equals(isAnPan) ? "1" : "0";
            SubscribeStockHelper.addOrUpdateSubscribe(new SubscribeStockData(innerCode, stockMarket, isAnPanStr));
            RequestManager2.openSubscribeStock(stockMarket, innerCode, stockCode, stockName, isAnPanStr);
            baseActivity.finish();
            return;
        }
        // Any other stock only reads and consumes the subscription status for its inner code.
        SubscribeStockHelper.takeSubscribeStatus(innerCode, true);
    }


    /**
     * Five-day handler. Unlike handleStockImageData it does not filter by request id and passes
     * tab index 2, so the chart entity is replaced only on the five-day tab.
     */
    private void handleTabData(int requestID, String resultStr, IEntityData entityData) {

        this.entityData = entityData;
        if (this.entityData == null) {
            return;
        }

        if (this.entityData.listingstatecode() == 0) {
            showDelistInfo(this.entityData.delistingtext());
        }
        onStockDataLoaded(requestID, timeType, resultStr, 2);
        baseActivity.stopRefresh(this.entityData.openState());
    }


    private void showDkButton() {
        DKBtn.setVisibility(View.VISIBLE);
    }


    /**
     * Records the state in hasRequestedDk and switches DK targets in the panel, chart and manager.
     * When turning them off, the index switch button is hidden if the DK tab is gone, and shown
     * for periods other than realtime and five-day.
     */
    private void setDkTargetShow(boolean needDk) {
        hasRequestedDk = needDk;
        if (needDk) {
            if (targetLayout != null) {
                targetLayout.setTargetsVisible(true, MarketTypeUtil.isIndexOrBlockMarket(stockMarket));
            }
            if (this.timeImageView != null) {
                this.timeImageView.setDKTartgetShow(true);
                presenter.setShowDk(Boolean.TRUE);
            }
        } else {
            if (targetLayout != null) {
                targetLayout.setTargetsVisible(MarketTypeUtil.isAShareIndexMarket(stockMarket), MarketTypeUtil.isIndexOrBlockMarket(stockMarket));
            }
            if (this.timeImageView != null) {
                this.timeImageView.setDKTartgetShow(false);
                presenter.setShowDk(Boolean.FALSE);
            }
            // DK按钮隐藏时不显示切换按钮
            if (DKBtn.getVisibility() == View.GONE) {
                indexView.setShowDkSwitchButton(false);
            } else if (currentPeriod != 4 && currentPeriod != 0) {
                indexView.setShowDkSwitchButton(true);
            }
        }
    }


    /**
     * Applies night or day tab colours by skin mode; it does nothing when the fragment has no
     * context.
     */
    private void applyTabSegmentSkin(@NonNull TabSegment tabSegment) {
        if (getContext() == null) {
            return;
        }
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.color_warrants_line));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.tool_bar_new),
                    ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.text_content));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.C9),
                    ContextCompat.getColor(getContext(), R.color.divider));
        }
    }


    /**
     * Resets all four header buttons to the skin's normal colour and highlights tv.
     * setupTargetLayout inflates all four together, so they are either all present or tv is null
     * and the method returns.
     */
    private void updateTabSelection(TextView tv) {
        if (tv == null) {
            return;
        }
        if (MyApplication.SKIN_MODE == 1) {
            hDKButton.setTextColor(getResources().getColor(R.color.white));
            hMAButton.setTextColor(getResources().getColor(R.color.white));
            captionTextView.setTextColor(getResources().getColor(R.color.white));
            hDKQSButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            hDKButton.setTextColor(getResources().getColor(R.color.color_second_text));
            hMAButton.setTextColor(getResources().getColor(R.color.color_second_text));
            captionTextView.setTextColor(getResources().getColor(R.color.color_second_text));
            hDKQSButton.setTextColor(getResources().getColor(R.color.color_second_text));
        }
        tv.setTextColor(getResources().getColor(R.color.C13));
    }


    /**
     * Shows the DK update dialog at most once, tracked by a stored flag that is written only after
     * the dialog is shown. It needs all three texts, DK status 2 or no DK info, a K-line period
     * (not 0 or 4) and header index 18.
     */
    private void showDkUpdateDialog(EntranceData entranceData) {
        if (entranceData == null || TextUtils.isEmpty(entranceData.getLayertitle())
                || TextUtils.isEmpty(entranceData.getLayercontent())
                || TextUtils.isEmpty(entranceData.getLayerbtn())) {
            return;
        }
        if (entranceData.getDkInfo() != null && entranceData.getDkInfo().getStatus() != 2) {
            return;
        }
        if (currentPeriod == 0 || currentPeriod == 4) {
            return;
        }
        if (ChartTypeManager.headerIndex != 18) {
            return;
        }
        if (!SharedPreferencesManager.getBooleanPreference(getContext(), "new_dk_update_ipopu", false)) {
            new GpnCustomDialog.Builder(getContext()).hideNegativeButton().setLayout(R.layout.ngw_common_with_title_dialog).setTitle(entranceData.getLayertitle()).setMessage(entranceData.getLayercontent())
                    .setPositiveButton(entranceData.getLayerbtn(), new

                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            return;
        }
        SharedPreferencesManager.putBooleanPreference(getContext(), "new_dk_update_ipopu", true);
    }


    /**
     * Runs only on the DK tab. Without DK status 2 it shows the purchase layout sized to the chart
     * area, turns DK targets off and, in portrait, keeps the guide height in step with later chart
     * changes. With status 2 it shows the tip, turns DK on and pins the tip 92 dp from the chart's
     * end in landscape, or 5 dp in portrait.
     */
    private void updateDkTipsLayout() {
        if (entranceData == null) {
            return;
        }
        if (currentPeriod != 6) {
            return;
        }
        EntranceData.Menu menu = entranceData.getDkInfo();
        if (menu == null || timeImageView == null) {
            return;
        }
        dkTextView.setText(menu.getLabelname());
        if (menu.getStatus() != 2) {
            // 展现没有权限的UI
            dkTipsLyaout.setVisibility(View.GONE);
            dknotBuyLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) dknotBuyLayout.findViewById(R.id.tv_dk_tips);
            textView.setText(menu.getPrompt());
            TextView btnTextView = (TextView) dknotBuyLayout.findViewById(R.id.btn_go_dkpool);
            btnTextView.setText(menu.getButtontext());

            timeImageView.setHighlighted(false);
            setDkTargetShow(false);
            if (screenOrientation == 2) {
                dkGuide.setImageResource(R.drawable.dk_kline_image_landscape);
                updateDkGuide();
            } else {
                int fetch = timeImageView.getChartAreaHeightFix();
                Log.e("chartAreaHeight", "fetch:" + fetch);
                dkGuide.setImageResource(R.drawable.dk_kline_image);
                dkGuideLayout.getLayoutParams().height = fetch;
                dkGuideLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (onPeriodSelected == null) {
                    onPeriodSelected = new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer chartAreaHeightViaChartPacketFix) {
                            if (dknotBuyLayout.getVisibility() == View.VISIBLE && screenOrientation != 2) {
                                dkGuideLayout.getLayoutParams().height = chartAreaHeightViaChartPacketFix;
                            }
                            return null;
                        }
                    };
                }
                timeImageView.setOnIndexChangeListener(onPeriodSelected);
            }
            dknotBuyLayout.setTag(entranceData);
            dknotBuyLayout.setOnClickListener(viewClickListener);
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            dkTipsLyaout.setVisibility(View.VISIBLE);
            dknotBuyLayout.setVisibility(View.GONE);
            dkTipsTextView.setText(menu.getPrompt());
            goDkPoolBtn.setText(menu.getButtontext());
            timeImageView.setHighlighted(true);
            setDkTargetShow(true);
            dkTipsLyaout.setOnClickListener(viewClickListener);
            ConstraintSet set = new ConstraintSet();
            set.clone(periodAndKlineLayout);
            if (screenOrientation == 2) {
                set.connect(dkTipsLyaout.getId(), ConstraintSet.END, imageLayout.getId(), ConstraintSet.END, DensityUtils.dp2px(92));
            } else {
                set.connect(dkTipsLyaout.getId(), ConstraintSet.END, imageLayout.getId(), ConstraintSet.END, DensityUtils.dp2px(5));
            }
            set.applyTo(periodAndKlineLayout);
        }
    }


    View.OnClickListener viewClickListener = v -> {
        onDkTipClick(v);
    };


    /**
     * Builds the share text from the price, change and state, then opens the share sheet with the
     * stock name and code. The scroll bar disabled by emitShareBitmap is turned back on after the
     * share and before any rethrown error.
     */
    private void shareStockImage(Bitmap bitmap) throws Exception {

        if (bitmap != null) {
            try {
                try {
                    String shareTitle = "最新价：" + StockDisplayUtils.stripSignSafe(this.entityData.newPrice()) + "\n涨跌幅：" + StockDisplayUtils.emptyToDash(this.entityData.markUp()) + "\n" + this.entityData.openStateText();
                    ((StockDetailActivity) this.baseActivity).openShareImg(this.initRequest.getStockName() + "(" + stockCode + ")", shareTitle, bitmap, ShareTypeEnum.STOCK_30.getValue(), this.initRequest.getInnerCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                this.scrollView.setVerticalScrollBarEnabled(true);
                throw e;
            }
        }

        this.scrollView.setVerticalScrollBarEnabled(true);
    }


    /**
     * Disables the scroll bar before the bitmap is emitted; shareStockImage turns it back on.
     */
    private void emitShareBitmap(Bitmap bitmap, ObservableEmitter it) throws Exception {
        scrollView.setVerticalScrollBarEnabled(false);
        it.onNext(bitmap);
    }


    /**
     * Markets "10", "11", "14" and "16" never show the top advert, and landscape hides it. The
     * height is half of imgHeight in dp, so "300" gives 150 dp; a non-numeric imgHeight makes
     * Integer.valueOf throw. A missing image url leaves the view as it was.
     */
    private void updateAdvertisingView(ADLinkData adLinkData) {
        boolean isStockMarket = !(this.stockMarket.equals("10") || this.stockMarket.equals("11") || this.stockMarket.equals("14")
                || this.stockMarket.equals("16"));
        if (isStockMarket && getResources().getConfiguration().orientation == 1) {
            if (adLinkData != null && adLinkData.dataList != null && adLinkData.dataList.size() > 0) {
                String imagetUrl = adLinkData.dataList.get(0).getDisplayContent();
                if (!CommonUtils.isEmpty(imagetUrl)) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivAdvertisingActivity.getLayoutParams();
                    linearParams.height = DensityUtils.dipToPx(getContext(), Integer.valueOf(adLinkData.dataList.get(0).imgHeight) / 2);
                    ivAdvertisingActivity.setLayoutParams(linearParams);
                    ivAdvertisingActivity.setVisibility(View.VISIBLE);
                    Glide.with(this).load(imagetUrl).into(ivAdvertisingActivity);
                    ivAdvertisingActivity.setOnClickListener(v -> {
                        onAdClick(adLinkData, v);
                    });
                }
            }
        } else {
            ivAdvertisingActivity.setVisibility(View.GONE);
        }
    }


    /**
     * Tags for chart responses: LOAD and RE_LOAD are plain loads. Any other tag makes
     * applyImageEntity reset the chart and request again with RE_LOAD.
     */
    private static final String RE_LOAD = "reLoad";

    private static final String LOAD = "load";


    /**
     * Compared with the manager's tab id; the K-line period buttons set tab id 1.
     */
    private static final int SUB_FENSHI = 1;


    private int layoutMode = 1;



    /**
     * Stores the K-line entity and stops if the quote is marked invisible. On tab 1 an empty
     * entity clears the chart; otherwise the entity is merged, as an append unless the tag is
     * RE_LOAD. Trade details are requested for the current paging window each time.
     */
    private void applyImageEntity(final String tag, StockImageEntity imageEntityKL) {
        detailEntityData = imageEntityKL;
        if (detailEntityData == null) {
            return;
        }

        if (!checkQuoteState(imageEntityKL.getHqVisable())) {
            return;
        }
        boolean needReset;
        if (!LOAD.equals(tag) && !RE_LOAD.equals(tag)) {
            needReset = true;
        } else {
            needReset = false;
        }

        if (presenter.getTabId() == SUB_FENSHI) {
            if (detailEntityData != null && detailEntityData.size() == 0) {
                presenter.clearEntity();
            } else {
                presenter.updateEntity(detailEntityData, !RE_LOAD.equals(tag), needReset);
            }
        }
        if (DKBtn.getVisibility() == View.VISIBLE) {
            indexView.setShowDkSwitchButton(true);
        }
        if (needReset) {
            presenter.requestDataWithTag(this, innerCode, stockCode, stockName, stockMarket, initRequest.getRequestID(), adjustType, RE_LOAD);
        }
        RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
    }


    /**
     * Hides the current fragment in its own commit, then shows the fragment at index or adds it
     * with the index as its tag. Selecting tab 0 again while its fragment is shown does nothing.
     */
    private synchronized void onTabChanged(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BaseFragment baseFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(index));
        if (baseFragment != null && baseFragment == currentFragment && !fragmentList.isEmpty() && baseFragment == fragmentList.get(0)) {
            return;
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment).commit();
            transaction = getChildFragmentManager().beginTransaction();
        }

        if (!fragmentList.isEmpty()) {
            BaseFragment fragment = fragmentList.get(index);

            if (fragment != null && fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.content, fragment, String.valueOf(index));
            }
            currentFragment = fragment;
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Market types 0, 1 and 2 open a new socket to the quote host on port 8991 with a login packet
     * when none is connected; onConnected then subscribes. Other markets never connect.
     */
    private void connectQuoteServer() {
        boolean connect = false;

        if (MarketTypeUtil.getMarketType(stockMarket) == 2 || MarketTypeUtil.getMarketType(stockMarket) == 1
                || MarketTypeUtil.getMarketType(stockMarket) == 0) {
            connect = true;
        }

        if ((quoteConnection == null || !quoteConnection.isConnected()) && connect) {
            quoteConnection = new SocketClient2();
            quoteConnection.connect(NetworkClient2.subquoteHost, 8991, QuotePacketCodec.buildLoginPacket());
            quoteConnection.setListener(this);
            quoteConnection.connection();
        }
    }


    // Collapses the enlarged view back to the small one, unless its target is picked in the chart.
    private void toggleLargeSmallView(final View llBig, final View llSmall, View v) {

        Object indexObject = llBig.getTag();
        if (indexObject != null) {
            int index = (int) indexObject;
            // When the slot holds type 3, the tap is sent to the chart and the big view stays
            // open.
            if (ChartTypeManager.footerIndexes[index] == 3) {
                timeImageView.selectTarget(index);
                return;
            }
        }

        llSmall.setVisibility(View.VISIBLE);
        llBig.setVisibility(View.GONE);
    }


    /**
     * Hides all three placeholders, then sizes the last defaultFooterCount of them; for example, a
     * count of 2 uses children 1 and 2. In layout mode 1 the height is the footer height minus the
     * 19 dp and 5 dp margins, otherwise 56 dp. Each slot is then filled by bindMenuItem.
     */
    private void layoutDkButtons() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llDKDN.getLayoutParams();

        if (layoutMode == 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(DensityUtils.dp2px(getContext(), 5), 0, DensityUtils.dp2px(getContext(), 5), 0);
        }

        llDKDN.setLayoutParams(layoutParams);

        for (int i = 0; i < llDKDN.getChildCount(); i++) {
            llDKDN.getChildAt(i).setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < ChartTypeManager.defaultFooterCount; i++) {
            ViewGroup itemView = (ViewGroup) llDKDN
                    .getChildAt(3 - ChartTypeManager.defaultFooterCount + i);
            if (layoutMode == 1) {
                itemView.getLayoutParams().height = DensityUtils.dp2px(getContext(), ChartTypeManager.footerHeight - 19 - 5);
            } else {
                itemView.getLayoutParams().height = DensityUtils.dp2px(getContext(), 56);
            }

            itemView.requestLayout();

            if (presenter.getTabId() == SUB_FENSHI && entranceData != null) {
                int type = ChartTypeManager.footerIndexes[i];

                if (entranceData.getMosaic() != null) {
                    StockFooterPermission mosaic = entranceData.getMosaic();

                    // Each footer type is paired with its own mosaic flag, for example 12 with
                    // dkqs and 13 with dkdn; the slot becomes visible only when that flag is 1.
                    if (type == 4 && mosaic.getNxfj() == 1 ||
                            type == 13 && mosaic.getDkdn() == 1 ||
                            type == 12 && mosaic.getDkqs() == 1 ||
                            type == 3 && mosaic.getDydn() == 1 ||
                            type == 5 && mosaic.getQsdd() == 1 ||
                            type == 16 && mosaic.getQrfjup() == 1 ||
                            type == 17 && mosaic.getZjdnup() == 1 ||
                            type == 19 && mosaic.getDbjj() == 1
                    ) {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }
            }

            bindMenuItem(itemView, i);
        }
    }


    /**
     * 绑定入口事件状态
     */
    private void applyEntranceData2(EntranceData entranceData) {
        // The field is set first because applyEntranceData and updateDkPermissions read the field,
        // not the argument.
        this.entranceData = entranceData;

        showDkUpdateDialog(entranceData);
        applyEntranceData(entranceData);
        updateTargetLayout(entranceData);
        layoutDkButtons();

        if (currentPeriod != 0 && currentPeriod != 4 && ChartTypeManager.headerIndex == 18) {
            layoutSidePanel();
        }

        if (entranceData != null) {
            ChartTypeManager.setMenuList(entranceData.gethMenuList());
        }

    }


    /**
     * Applies the stored DK switch without changing it. 1, or the unset value for a logged-in user
     * with DK status 2, turns the overlay on; anything else turns it off. switchDkDisplay writes
     * the same preference.
     */
    private void updateDkSwitch2() {
        if (entranceData == null) {
            return;
        }
        int isDnOpen = SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "KLINE_DK_SWITCH", -1);
        EntranceData.Menu menuInfo = entranceData.getDkInfo();
        if (!UserSessionManager.isLogin() || menuInfo.getStatus() != 2) {
            isDnOpen = -1;
        }
        if (isDnOpen == -1) {
            if (UserSessionManager.isLogin() && (menuInfo.getStatus() == 2)) {
                if (menuInfo.getStatus() == 2) {
                    indexView.setShowDk(true);
                    if (timeImageView != null) {
                        timeImageView.setSwitchKlineDK(true);
                    }
                }

            } else {
                indexView.setShowDk(false);
                if (timeImageView != null) {
                    timeImageView.setSwitchKlineDK(false);
                }
            }

        } else if (isDnOpen == 1) {
            indexView.setShowDk(true);
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(true);
            }
        } else {
            indexView.setShowDk(false);
            if (timeImageView != null) {
                timeImageView.setSwitchKlineDK(false);
            }
        }
    }


    /**
     * screenshot
     */
    private void shareScreenshot() {
        scrollView.scrollTo(0, 0);
        Bitmap bitmap = null;

        if (getActivity() instanceof StockDetailActivity) {
            bitmap = ((StockDetailActivity) getActivity()).getContentBitmap();
        }

        if (bitmap == null) {
            ToastTool.showToast("截图分享失败");
            return;
        }

        // The crop keeps the screen down to the quant menu, if shown, or the period layout, plus
        // 45 dp of title, clamped to the bitmap height, and starts below the status bar. For
        // example, a bottom of 900 px plus a 135 px title gives 1035 px.
        int titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResource().getDisplayMetrics());

        int contextHeight = (quantMenuList != null && quantMenuList.getVisibility() == View.VISIBLE ? quantMenuList.getBottom() : periodAndKlineLayout.getBottom()) + titleHeight;

        if (contextHeight > bitmap.getHeight()) {
            contextHeight = bitmap.getHeight();
        }

        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, StatusBarUtil.getStatusBarHeight(getContext()), AppEnvironment.screenWidth, contextHeight);
        // The full bitmap is recycled once the crop exists.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // HK ETF, "7" and "8" markets pass true to the share-code helper; all others pass false.
        if (MarketTypeUtil.isHkEtfMarket(stockMarket) || (stockMarket.equals("7") || "8".equals(stockMarket))) {
            ImageUtil2.loadAndAppendShareCode(bitmap2, true, this);
        } else {
            ImageUtil2.loadAndAppendShareCode(bitmap2, false, this);
        }

    }



    /**
     * Actions of the bottom dialog shown for a stock already in my stocks: pin it, cancel, open
     * the main page at tab 1, or remove it, which sends two rxbus events.
     */
    private void handlePopupAction(View v) {
        switch (v.getId()) {
            case R.id.tvStockTop:
                MyStockManager.pinMyStock(baseActivity, innerCode);
                keyboardDialog.dismiss();
                break;
            case R.id.tvStockCancel:
                keyboardDialog.dismiss();
                break;
            case R.id.tvStockScan:
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                intent1.putExtra("index", 1);
                startActivity(intent1);
                keyboardDialog.dismiss();
                break;
            case R.id.tvStockDelete:
                MyStockManager.toggleMyStockWithUi(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);

                com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("STOCK_DETAIL_ADD_DELETE", innerCode);
                com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("STOCK_DETAIL_DELETE", innerCode);
                keyboardDialog.dismiss();
                break;
        }
    }



    /**
     * Hidden when the main mosaic has dkjc other than 1. Otherwise the mask is inflated, shown and
     * sized 82 by 168 dp in portrait or 82 by 145 dp otherwise, aligned to the end with 20 dp and
     * 5 dp margins.
     */
    private void layoutSidePanel() {
        if (entranceData != null &&
                entranceData.getMainmosaic() != null && entranceData.getMainmosaic().getDkjc() != 1) {
            hideTradeTipLayout();
            return;
        }

        inflateMainTargetMask();

        this.constraintLayout2.setVisibility(View.VISIBLE);

        if (baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 82), DensityUtils.dp2px(getContext(), 168));
            layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 5));
            layoutParams.gravity = Gravity.END;
            this.constraintLayout2.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 82), DensityUtils.dp2px(getContext(), 145));
            layoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 5));
            layoutParams.gravity = Gravity.END;
            this.constraintLayout2.setLayoutParams(layoutParams);
        }
    }



    /**
     * Any error from dismissing the A-share trade dialog is printed and ignored.
     */
    private void dismissTradeDialog() {
        try {
            if (tradeBottomDialog != null) {
                tradeBottomDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the data so onConfigurationChanged can apply it again for the new orientation.
     */
    private void setQuantStockGuide(ChipDetailsData quantStockGuide) {
        this.chipDetailsData = quantStockGuide;
        updateChipGuide(quantStockGuide);

    }


    /**
     * Colours the first occurrence of the rank's digits in the server text; for example, rank 12
     * in a text containing "12" colours those two characters. When the text lacks the digits, a
     * fixed sentence is built with the rank in red. A tap opens the popularity rank page.
     */
    private void showPopuRank(PopuStockRank popuStockRank) {
        if (popuStockRank == null) {
            return;
        }

        if (dividerView == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.popuStockRankInfoView);
            dividerView = viewStub.inflate();

        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        TextView title = dividerView.findViewById(R.id.rank_stock_title);
        TextView info = dividerView.findViewById(R.id.stock_rank_info_text);

        dividerView.setOnClickListener((v) -> moveNextActivity(PopularityStockRankActivity.class, null));
        if (!TextUtils.isEmpty(popuStockRank.icontext)) {
            title.setText(popuStockRank.icontext);
        }

        if (!TextUtils.isEmpty(popuStockRank.text) && popuStockRank.text.contains(String.valueOf(popuStockRank.rank))) {
            int startIndex = popuStockRank.text.indexOf(String.valueOf(popuStockRank.rank));
            SpannableStringBuilder spannable = new SpannableStringBuilder(popuStockRank.text);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.NNC_RED)), startIndex, startIndex + String.valueOf(popuStockRank.rank).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            info.setText(spannable);
        } else {
            info.setText(
                    SpanUtils.from("今日人气榜排名第")
                            .appendText(String.valueOf(popuStockRank.rank))
                            .setForegroundColor(ContextCompat.getColor(getContext(), R.color.NNC_RED))
                            .appendText("名")
                            .create());
        }

    }



    /**
     * Passes a non-empty price to the A-share trade page while it is added.
     */
    private void sendPriceToTrade(String price) {
        if (TextUtils.isEmpty(price)) {
            return;
        }

        if (tradeFragment != null && tradeFragment.isAdded()) {
            tradeFragment.setPrice(price);
        }
    }


    /**
     * 量化提醒
     */
    private void showQuantRemind(ChipDetailsData quantificationStockGuide) {

        if (rootLayout == null) {
            ViewStub viewStub = rootView.findViewById(R.id.vbQuantRemaind);
            this.rootLayout = (RelativeLayout) viewStub.inflate();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

        ivAdvertisingActivity.setVisibility(View.GONE);


        TextView linkText = rootLayout.findViewById(R.id.tv_quant_linktext);
        TextView linkButton = rootLayout.findViewById(R.id.tv_link);


        linkText.setText(quantificationStockGuide.getCoupling().getLinktext());
        linkButton.setText(quantificationStockGuide.getCoupling().getButtontext());

        rootLayout.setTag(quantificationStockGuide);
        rootLayout.setOnClickListener((view) -> {
            ChipDetailsData quantStockGuide = (ChipDetailsData) view.getTag();
            QuantNavigator.openQuantServiceDetailDefault(quantStockGuide.getCoupling().getCouplinginnercode(), quantStockGuide.getCoupling().getRelationinnercode());
        });

        if (quantificationStockGuide.getPurchaseinfo().getStatus() == 2) {
            linkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_standard_red));
            linkButton.setBackgroundColor(ContextCompat.getColor(getContext(), MyApplication.SKIN_MODE == 1 ? R.color.colorPrimaryDark : R.color.white));

            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.find_arrow_red);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            linkButton.setCompoundDrawables(null, null, drawable, null);
            linkButton.setPadding(0, 0, 0, 0);
        } else {
            linkButton.setBackgroundResource(R.drawable.shape_red_n);
            linkButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            linkButton.setCompoundDrawables(null, null, null, null);
        }
    }



    /**
     * Skip types "0" to "3" open the web url, the generic url opener, the mashup page or the topic
     * page with the value; any other type does nothing.
     */
    private void handleAdvertiseSkip(String advertiseSkipType, String advertiseSkipValue) {
        switch (advertiseSkipType) {
            case "0":
                RequestManager2.openWebUrl(advertiseSkipValue);
                break;
            case "1":
                CommonUtils.openUrl(baseActivity, advertiseSkipValue, "");
                break;
            case "2":
                Intent intent = new Intent(baseActivity, MashupActivity.class);
                startActivity(intent);
                break;
            case "3":
                RequestManager2.openNewTopicPage(120, advertiseSkipValue, 1, 0);
                break;
        }
    }



    /**
     * Keeps the rank so onConfigurationChanged can apply it again.
     */
    private void applyPopuRankDetail(PopuStockRankDetail popuStockRankDetail) {
        if (popuStockRankDetail == null) {
            return;
        }
        this.popuStockRank = popuStockRankDetail.data;
        updatePopupRank(popuStockRank);
    }



    /**
     * Shows the tip dialog once per user token or device and requests the K-line range at the same
     * time; an empty tip is not shown.
     */
    private void showTipsOnce(String tips) {
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(baseActivity);

        boolean isShow = sharedPreferencesManager.isDevicesInfoShown(UserSessionManager.getUserTokenOrDevice());
        if (!tips.isEmpty() && !isShow) {
            DialogHelper.showInfoDialog(tips);
            RequestManager2.requestKlineRange(innerCode, stockMarket, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
            sharedPreferencesManager.markDevicesInfoShown(UserSessionManager.getUserTokenOrDevice());
        }
    }


    /**
     * Applies time-type visibility to the target panel once it has been inflated.
     */
    private void refreshTimeLayout() {
        if (chartContainer != null) {
            presenter.setEntranceVisible(chartContainer, initRequest.getTimeType());
        }
    }


	private int currentIndex;

	private int[] targetIndexes;


	private RelativeLayout bottomBarLayout;


	protected boolean isDataLoaded = false;


	private int selectedPosition = -1;


	private int screenMode = 1;

    private String buyBtnText = "买入";

    private String sellBtnText = "卖出";


	/**
	 * Double-tap handler: screenMode 1 asks for landscape; otherwise it clicks the horizontal
	 * header's close button.
	 */
	private void onBackButton(View view) {
		if (screenMode == 1) {
			setLandscapeOrientation();
		} else {
			// 点击横屏顶部视图的关闭按钮
			if (horizontalTopView != null && horizontalTopView.quoteCloseBtn != null) {
				horizontalTopView.quoteCloseBtn.performClick();
			}
		}
	}


	private void setAdLinkData(ADLinkData adLinkData) {
		this.adLinkData = adLinkData;
		updateAdvertisingView(adLinkData);
	}


	/**
	 * 弹出交易
	 */
	private void showTradeDialog() {
		// An expanded index chart is closed before any trade UI opens.
		removeBottomChartFragment();
		if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
			return;
		}
		// A-share, fund and bond markets reuse one bottom dialog and do not show it again while it
		// is added.
		if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
			if (tradeBottomDialog == null) {
				tradeBottomDialog = TradeBottomFragmentDialog.newInstance(stockCode, stockName, stockMarket, innerCode,
						canViewHkLevel2, buyBtnText, sellBtnText, buyLabelHk, sellLabelHk);
				tradeBottomDialog.setTradeActionCallBack(new TradeBottomFragmentDialog.TradeActionCallBack() {
					@Override
					public void onBuy() {
						startBuySell(0, 0);
					}

					@Override
					public void onSell() {
						startBuySell(1, 0);
					}
				});
			}
			if (tradeBottomDialog.isAdded()) {
				return;
			}

			tradeBottomDialog.show(getChildFragmentManager(), "bottom");
		} else {
			boolean isDLP = false;
			// The DLP flag is read only for HK ETF and US markets.
			int tradeType = MarketTypeUtil.isHkEtfMarket(stockMarket)
					|| MarketTypeUtil.isUsStockOrIndex(stockMarket) ? 1 : 0;
			if (entityData != null && tradeType != 0) {
				isDLP = entityData.isDlp();
			}

			try {
				if (hkusTradeBottomDialog == null) {
					hkusTradeBottomDialog = TradeBottomHKUSFragmentDialog.create(isDLP, stockMarket, buyBtnText,
							sellBtnText, buyLabelHk, sellLabelHk);
					hkusTradeBottomDialog.setTradeActionCallBack(new TradeBottomHKUSFragmentDialog.TradeActionCallBack() {
						@Override
						public void onRealBuy() {
							startBuySell(1, 0);
						}

						@Override
						public void onRealSell() {
							startBuySell(0, 0);

						}

						@Override
						public void onSimulationBuy() {
							startBuySell(0, 1);
						}

						@Override
						public void onSimulationSell() {
							startBuySell(1, 1);
						}

					});
				}
				// An HK/US dialog that is still added is removed before it is shown again.
				if (hkusTradeBottomDialog.isAdded()) {
					getChildFragmentManager().beginTransaction().remove(hkusTradeBottomDialog).commit();
				}

				hkusTradeBottomDialog.show(getChildFragmentManager(), hkusTradeBottomDialog.getClass().getName());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


	/**
	 * Opens footer link 2 through ChartTypeManager; onReset, onFinish and onStop2 do the same with
	 * 3, 4 and 5.
	 */
	@Override
	public void onChartStart() {
		ChartTypeManager.openFooterLink(2);
	}



	/**
	 * 关闭横向股票列表
	 */
	@Override
	public void onQuoteCloseClicked(TextView stockNameView, View stockNameRightView, View stockNameBottomView) {
		presenter.setShowStockList(false);
		if (adjustType != 1) {
			adjustType = 1;
			addRequestToRequestCache(ActivityRequestContextFactory.createWithStartDate(initRequest.getRequestID(),
					innerCode, stockCode, stockName, stockMarket, "", adjustType));
		}
		if (baseActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			StatusBarUtil.clearFullScreen(baseActivity);
			StatusBarUtil.resetStatusBar(baseActivity);
			horizontalStockList.setVisibility(View.GONE);
			if (horizontalStockList.getAdapter() != null && horizontalStockList.getAdapter().getCount() >= 0) {
				ImageUtil2.updateStockArrow(1, stockNameView, stockNameRightView, stockNameBottomView,
						stockListAdapter == null);
			}
			presenter.setShowStockList(false);
		}
	}


	@Override
	public void onStop2() {
		ChartTypeManager.openFooterLink(5);

	}


	@Override
	public void onFinish() {
		ChartTypeManager.openFooterLink(4);
	}


	/**
	 * Target type 18 re-queues the last period request as a fragment request; other types do
	 * nothing.
	 */
	@Override
	public void onSelect(int targetType) {
		switch (targetType) {
			case 18 :
				if (pendingRequest != null) {
					pendingRequest.setFragmentRequest(true);
					addRequestToRequestCache(pendingRequest);
				}

				break;

			default :
				break;
		}

	}


	/**
	 * The emitter disables the scroll bar, then the share runs on the main thread; the
	 * subscription is added to mDisposables.
	 */
	@Override
	public void onBitmapReady(Bitmap bitmap) {
		Disposable disposable = Observable.<Bitmap>create(emitter -> emitShareBitmap(bitmap, emitter))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bitmap1 -> shareStockImage(
						bitmap1));
		mDisposables.add(disposable);
	}


	/**
	 * On the DK tab the header index is only stored, so it can be restored after leaving DK;
	 * elsewhere it is applied. Footer indexes replace the static array only when the event's array
	 * is longer, then each slot is set on the chart.
	 */
	public void onTimeSwitchEvent(IndexHolder event) {
		if (currentPeriod == 6) {
			dkTargetIndex = event.getHeaderIndex();
			ChartTypeManager.saveHeaderIndexValue(false, event.getHeaderIndex());

		} else {
			switchMainTarget(event.getHeaderIndex(), false, false);
		}

		int[] indexs = event.getFooterIndexs();
		if (indexs != null) {
			if (ChartTypeManager.footerIndexes.length < indexs.length) {
				ChartTypeManager.footerIndexes = indexs;
			}
			for (int i = 0; i < indexs.length; i++) {
				timeImageView.setIndicatorTarget(i, indexs[i], false);
			}
		}

	}


	/**
	 * Opens the DK introduction url when the entrance data has one.
	 */
	@Override
	public void onRefresh2() {
		if (this.entranceData != null && this.entranceData.getDkInfo() != null
				&& !CommonUtils.isEmpty(this.entranceData.getDkInfo().getIntroduceurl())) {
			RequestManager2.openWebUrl(this.entranceData.getDkInfo().getIntroduceurl());
			return;
		}

	}


	@Override
	public void onReset() {
		ChartTypeManager.openFooterLink(3);

	}


	/**
	 * Request 402, whose answer updateViewData parses as advert data.
	 */
	public void requestStockInfo() {
		RequestManager2.requestFragment(402, innerCode, stockMarket);
	}


	/**
	 * Markets that are not index or block turn DK off and hide the tab instead of sending a
	 * request. The others queue request 519 with the token and inner code; its answer is parsed as
	 * entrance data.
	 */
	public void requestUserData(String stockMarket) {
		if (!MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
			if (timeImageView != null) {
				timeImageView.setHighlighted(false);
				setDkTargetShow(false);
				hideDkTab();
			}
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(519);
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		keyValueDatas.add(new KeyValueData("code", innerCode));
		requestContext.setKeyValueDatas(keyValueDatas);
		requestContext.setFragmentRequest(true);
		addRequestToRequestCache(requestContext);
	}


	/**
	 * Without a selection type, the list comes from the shared registry. With one, the list
	 * request is 506, 508 or 507 for market type 0, 1 or 2.
	 */
	public void refreshSelectedStock() {
		if (initRequest != null) {
			if (CommonUtils.isEmpty(initRequest.getSelType())) {
				loadHorizontalStockList(null);
			} else if (MarketTypeUtil.getMarketType(stockMarket) == 0) {
				RequestManager2.requestSelection506(initRequest.getSelType(), initRequest.getSelid());
			} else if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
				RequestManager2.requestSelection507(initRequest.getSelType(), initRequest.getSelid());
			} else if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
				RequestManager2.requestSelection508(initRequest.getSelType(), initRequest.getSelid());
			}
		}

	}


	/**
	 * Request 1006, whose answer is parsed as the popularity rank.
	 */
	public void requestUserInfo() {
		// 当股票不是A股，场内基金，债券一样，则不发请求
		if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(1006);
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("code", innerCode));
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		requestContext.setKeyValueDatas(keyValueDatas);
		requestContext.setFragmentRequest(true);
		addRequestToRequestCache(requestContext);
	}


	/**
	 * Request 484, whose answer is parsed as the chip guide.
	 */
	public void requestStockStatus() {
		// 当股票不是A股，场内基金，债券一样，则不发请求
		if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(484);
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("code", innerCode));
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		requestContext.setKeyValueDatas(keyValueDatas);
		requestContext.setFragmentRequest(true);
		addRequestToRequestCache(requestContext);
	}


	/**
	 * Maps the side-panel button to a target type for slot index, or to adjustment mode 0, 1 or 2
	 * through requestKlineByType. The DK placeholders are laid out again after every click.
	 */
	@Override
	public void onTargetClick(int index, View view) {

		switch (view.getId()) {
			case R.id.reverseTextBtn :
				timeImageView.selectIndicator(index, 2);
				break;
			case R.id.muiltyTextBtn :
				timeImageView.selectIndicator(index, 3);
				break;
			case R.id.trendTextBtn :
				timeImageView.selectIndicator(index, 5);
				break;
			case R.id.bullBearTextBtn :
				timeImageView.selectIndicator(index, 4);
				break;

			case R.id.volBtn :
				timeImageView.selectIndicator(index, 6);
				break;
			case R.id.macdBtn :
				timeImageView.selectIndicator(index, 7);
				break;
			case R.id.kdjBtn :
				timeImageView.selectIndicator(index, 8);
				break;
			case R.id.rsiBtn :
				timeImageView.selectIndicator(index, 9);
				break;
			case R.id.dkqsTextBtn :
				timeImageView.selectIndicator(index, 12);
				break;
			case R.id.dkdnTextBtn :
				timeImageView.selectIndicator(index, 13);
				break;
			case R.id.zidnBtn :
				timeImageView.selectIndicator(index, 17);
				break;
			case R.id.swdBtn :
				timeImageView.selectIndicator(index, 16);
				break;
			case R.id.dbjjBtn :
				timeImageView.selectIndicator(index, 19);
				break;
			case R.id.noRightsBtn :
				requestKlineByType(0);
				break;

			case R.id.beforeRightsBtn :
				requestKlineByType(1);
				break;

			case R.id.afterRightsBtn :
				requestKlineByType(2);
				break;
		}

		layoutDkButtons();

	}


	/**
	 * 设置引导视图的回调
	 */
	public void setGuideViewListener(GuideViewHost guideViewListener) {
		this.guideView = guideViewListener;
	}


	/**
	 * Opens the trade dialog; applyPendingFollowInfo calls it once after the first entity with
	 * follow info.
	 */
	public void onFollowChanged(String followIsShortValue, String followNumValue, boolean isDlp) {
		showTradeDialog();
	}


	@Override
	public void cancelInfoData() {
		if (this.floatingWindowView != null) {
			this.floatingWindowView.hideWindow();
		}
	}


	/**
	 * Selects the side-panel trend button for the type and lays out the DK placeholders again.
	 */
	@Override
	public void changeTargetBtn(int btnIndex) {
		if (this.targetLayout != null) {
			targetLayout.selectButtonForIndex(btnIndex, TargetLayout.TREND_BTN_IDS);
		}

		layoutDkButtons();

	}


	/**
	 * Opens the trade page for the side reported by the trade fragment.
	 */
	@Override
	public void onIndexChanged(int type) {
		openTradeFragment(type);
	}


	/**
	 * DK status 2 opens the DK tab; anything else, including null, opens day K.
	 */
	public void onDkMenuClick(EntranceData.Menu dkInfo) {
		if (dkInfo != null && dkInfo.getStatus() == 2) {
			this.DKBtn.performClick();
		} else {
			dayBtn.performClick();
		}

	}


	/**
	 * Inflates the floating window on the first touch data and binds it. On index or block markets
	 * with DK info it is aligned right when DK status is 2.
	 */
	@Override
	public void onInfoData(IElementData elementData, int drawType, IEntityData imageData) {

		if (elementData == null) {
			return;
		}

		inflateFloatingWindow();
		floatingWindowView.bindTouchData(imageData, elementData, drawType, this.initRequest.getRequestID(),
				stockMarket);

		if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket) && entranceData != null && entranceData.getDkInfo() != null) {
			//右对齐
			floatingWindowView.setDkRight(entranceData.getDkInfo().getStatus() == 2);
		}
	}


	protected void refreshIndicators() {
		shareScreenshot();
	}


	/**
	 * Builds the chart menu strip. collapsedMenu holds the open icon, and expandedMenu holds
	 * close, minus, plus, left and right in that order; the click handler relies on those
	 * positions.
	 */
	@Override
	protected void initView(View view) {
		collapsedMenu.add(new MenuItem2(R.drawable.market_chart_open_menu, true));

		expandedMenu.add(new MenuItem2(R.drawable.market_chart_close_menu, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_subtract, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_plus, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_left, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_right, true));

		rvMenu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

		menuItems.addAll(collapsedMenu);
		menuItems.add(new MenuItem2(R.drawable.market_chart_enlarge, true));

		rvMenu.setAdapter(new BaseQuickAdapter<MenuItem2, BaseViewHolder>(R.layout.item_rv_img, menuItems) {
			@Override
			protected void convert(@NonNull BaseViewHolder helper, MenuItem2 item) {
				ImageButton view = helper.getView(R.id.image);
				view.setImageResource(item.resId);
				view.setEnabled(item.enabled);
				view.setOnClickListener(v -> {
					onMenuItemClick(item, v);
				});
			}

			// Minus and plus, and left and right, re-enable each other by position (1 and 2, 3 and
			// 4) after a move. A move that reaches its limit disables its own button and shows a
			// toast.
			private void onMenuItemClick(MenuItem2 item, View v) {
				switch (item.resId) {
					case R.drawable.market_chart_open_menu :
						if (rvMenu.isAnimating()) {
							return;
						}

						// 展开
						menuItems.clear();
						menuItems.addAll(expandedMenu);
						// Expanding keeps item 0 and inserts the rest; with five expanded items,
						// four are inserted from position 1.
						notifyItemChanged(0);
						notifyItemRangeInserted(1, menuItems.size() - 1);

						break;

					case R.drawable.market_chart_close_menu : // 关闭菜单
						if (rvMenu.isAnimating()) {
							return;
						}
						// 移除的范围基于收起前的列表大小
						int size = menuItems.size();

						menuItems.clear();
						menuItems.addAll(collapsedMenu);

						notifyItemChanged(0);
						notifyItemRangeRemoved(1, size - 1);
						break;

					case R.drawable.market_chart_enlarge : // 放大
						setLandscapeOrientation();
						break;

					case R.drawable.selector_market_chart_subtract : // -
						if (timeImageView.zoomKLine(-1) == -1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u6700\u5c0f\u663e\u793aK\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						menuItems.get(2).enabled = true;
						notifyDataSetChanged();
						break;

					case R.drawable.selector_market_chart_plus : // +
						if (timeImageView.zoomKLine(1) == 1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u6700\u5927\u663e\u793aK\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						menuItems.get(1).enabled = true;
						notifyDataSetChanged();
						break;

					case R.drawable.selector_market_chart_left : // 左移,老K线
						if (timeImageView.scrollByOffset(-1) == -1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u663e\u793a\u6700\u65e7K\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						menuItems.get(4).enabled = true;
						notifyDataSetChanged();
						break;

					case R.drawable.selector_market_chart_right : // 右移, 新K线
						if (timeImageView.scrollByOffset(1) == 1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u663e\u793a\u6700\u65b0K\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						menuItems.get(3).enabled = true;
						notifyDataSetChanged();
						break;
				}
			}
		});

		// Switches to non-K-line mode; in portrait that leaves only the enlarge icon.
		switchMenuMode(false);
	}


	/**
	 * Loads older K-line data for the current request id and adjustment mode.
	 */
	@Override
	public void loadMoreKLine() {
		presenter.requestData(this, innerCode, stockCode, stockName, stockMarket, initRequest.getRequestID(),
				adjustType);
	}


	/**
	 * Back closes embedded pages in this order: the A-share trade page (only while
	 * isFragmentHidden), the HK/US trade page, then the bottom chart. false lets the activity
	 * handle back.
	 */
	@Override
	public boolean canConsumeBack() {
		if (tradeFragment != null && tradeFragment.isAdded() && isFragmentHidden) {
			getChildFragmentManager().beginTransaction().remove(tradeFragment).commit();
			return true;
		}

		if (hkusTradeFragment != null && hkusTradeFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().remove(hkusTradeFragment).commit();
			isFragmentHidden = false;
			return true;
		}

		if (bottomChartFragment != null && bottomChartFragment.isAdded()) {
			return removeBottomChartFragment();
		}

		return false;
	}


	/**
	 * The embedded A-share trade page closed itself: it is dropped from the container as back
	 * would do.
	 */
	@Override
	public void onTradeClosed() {
		if (tradeFragment != null && tradeFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().remove(tradeFragment).commitAllowingStateLoss();
		}
		isFragmentHidden = false;
	}


	@Override
	public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
		updateViewData(requestID, resultStr, tag);
	}


	/**
	 * Closes the market switch and reloads image and time for the current time type.
	 */
	@Override
	public void onPause2() {
		ChartTypeManager.quoteSwitchOpen = false;
		if (marketSwitchBtn != null) {
			marketSwitchBtn.setImageResource(R.drawable.market_quote_close);
		}

		presenter.reloadImage(initRequest.getTimeType());
		presenter.reloadTime(initRequest.getTimeType());
	}


	/**
	 * The host activity serves as quote helper when it is a StockDetailActivity; reloadRequest and
	 * updateStickyHeaders skip it otherwise.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		if (activity instanceof StockDetailActivity) {
			quoteHelper = (StockDetailActivity) activity;
		}

	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeQuoteView(ChangeStockQuoteEvent event) {

		// Any quote-view change event goes back to the realtime tab.
		if (rtBtn != null) {
			rtBtn.performClick();
		}
	}

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    private ExecutorService executor;

    private int chartWidth;

    private int chartHeight;

    private int[] chartLocation;


    /**
     * Subscribes the current stock as soon as the socket is up.
     */
    @Override
    public void onConnected() {
        subscribeQuotePush();
    }


    @Override
    public void onDisconnected() {
    }


    @Override
    public void onClose() {
    }


    /**
     * Rebuilds the screen for the new orientation in a fixed order. It closes dialogs and the
     * bottom chart and reloads the adjustment mode, then updates the menu, header, chart layout,
     * trade page, strips, banners, guides and entrance-dependent views, and finally the main
     * visibility switch, tips, DK placeholders and category header.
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
        orientation = newConfig.orientation;
        updateMenuMargin();
        updateMenuItems();
        // The chart settings icon keeps its space but is invisible in landscape.
        ivStockCharSetting.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.INVISIBLE : View.VISIBLE);
        removeBottomChartFragment();
        updateHorizontalTop(orientation);
        applyScreenType2(orientation);
        hideTradeFragment();
        financeShortView.updateForScreen(entityData, stockCode, orientation, financeFlag);
        updateZsInfoView(stockMarket, orientation);
        if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
            updateScreenLayout(orientation);
        }
        updateVipBanner();
        refreshMyStockState();
        updateChipGuide(chipDetailsData);
        updatePopupRank(popuStockRank);
        updateAdvertisingVisibility(orientation);
        requestUserData(stockMarket);
        applyEntranceData(entranceData);
        if (detailFiveLayout != null) {
            detailFiveLayout.updateTextSize(orientation);
        }
        applyScreenType(orientation);
        updateNotVipTip();
        layoutDkButtons();
        updateStock1008Header();
    }


    private void updateScreenLayout(int screenType) {
    }


    /**
     * Disconnects and drops the socket and stops the executor. onDestroyView drops the socket too,
     * and the null checks let either method run after the other.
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
     * Copies the stock, type, minute and follow-trade values from initRequest, sets up listeners
     * and the chart, and runs refreshAllData 200 ms later. requestContext starts as initRequest,
     * so its answers pass handleStockImageData.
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
        rootView.postDelayed(() -> refreshAllData(), 200);
        lvtwoadvertisingTxt.setOnClickListener(this::onAdvertisingClick2);
        HKNOTVIPTipClose.setOnClickListener(this::hideHkNotVipTip);
        buildDkdnViews();
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The expanded index chart does not survive a pause.
        removeBottomChartFragment();
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Every resume reloads the stock data.
        prepareStockRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_detail;
    }


    /**
     * On reconnection after first visibility, it reloads the stock, futures, current pager
     * fragment and ranking.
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
     * Disconnects and drops the socket, unregisters from EventBus and stops refreshing requests
     * 562, 579 and 580. onResume registers again, and connectQuoteServer opens a new socket on the
     * next entity load.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (quoteConnection != null) {
            subscribeQuotePush();
            quoteConnection.disconnect();
            quoteConnection = null;
        }
        EventBus.getDefault().unregister(this);
        baseActivity.stopRefresh(562, 579, 580);
    }


    @Override
    public void onReceiveData(String data) {
        handleQuoteMessage(data);
    }


    /**
     * Reconnects only a socket that exists but is disconnected; after onPause the field is null,
     * so this branch is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (quoteConnection != null && !quoteConnection.isConnected()) {
            quoteConnection.connection();
            subscribeQuotePush();
        }
        refreshMyStockState();
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onTradeEvent(TradeBottomType tradeBottomType) {
        openTradePage(tradeBottomType.getType(), true);
    }


    /**
     * Sticky login event: A-share index markets reload so DK permissions follow the new user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent userLogInEvent) {
        LogUtil.debug("denglu", "denglu");
        if (initRequest.getStockMark() != null && MarketTypeUtil.isAShareIndexMarket(initRequest.getStockMark()))
            prepareStockRefresh();
    }


    /**
     * For my-stock, when the label equals the added-state text the bottom dialog opens; otherwise
     * the stock is toggled and two rxbus events are sent. The smart button requires login before
     * opening the chat page with name and code.
     */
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
                if ("已自选".equals(myStockText.getText())) {
                    if (keyboardDialog == null) {
                        initDialog();
                    }
                    keyboardDialog.show();
                } else {
                    MyStockManager.toggleMyStockWithUi(innerCode, stockMarket, myStockText, myStockAddImg, baseActivity);
                    com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("STOCK_DETAIL_ADD_DELETE", innerCode);
                    com.zhxh.xlibkit.rxbus.RxBus.getDefault().post("STOCK_DETAIL_ADD", innerCode);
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
                if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                    return;
                } else {
                    String title = stockName + "(" + stockCode + ")";
                    baseActivity.startActivity(AskStockChatActivity.getStartIntent(baseActivity, title));
                }
                break;
            default:
                break;
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWaterLineInvalidate(WaterLineRefreshEvent waterLineRefreshEvent) {
        if (waterLineView != null) {
            waterLineView.setCurrentMarket(stockMarket);
            waterLineView.invalidate();
        }
    }


    /**
     * Shown once, when new-user guide step three is done and step four is not; tapping the target
     * marks step four as done.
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


    /**
     * A failed request ends pull-to-refresh as unsuccessful.
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception error) {
        super.responseErrorCallBack(requestID, error);
        if (refreshLayout != null)
            refreshLayout.finishRefresh(false);
    }


    /**
     * Works only in landscape. It toggles the horizontal stock list, its arrow and the manager's
     * list flag, then lays out the chart again and resizes the DK guide.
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
            presenter.requestLayoutAll();
            presenter.reloadTime(initRequest.getTimeType());
            onTradeClick();
            updateDkGuide();
        }
    }


    // Hands each response to its parser according to the request id
    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        refreshLayout.finishRefresh(true);
        // Detail answers tagged bottomChart belong to the embedded bottom chart and are ignored
        // here.
        if (requestID == 5 || requestID == 146 || requestID == 6 || requestID == 102 || requestID == 7) {
            if ("bottomChart".equals(tag)) {
                return;
            }
            parseData(StockImageParser.parseDetailEntity(requestID, resultStr, timeType, stockMarket), data -> handleStockImageData(requestID, resultStr, data));
        } else if (requestID == 576 || requestID == 577) {
            parseData(StockImageParser.parseDetailEntity(requestID, resultStr, timeType, stockMarket), data -> handleTabData(requestID, resultStr, data));
        } else if (requestID == 105 || requestID == 1004) {
            handleDetailData(resultStr, CommonUtils.parseInt(tag, 0));
        } else if (requestID == 562 || requestID == 579 || requestID == 580) {
            parseData(CommonResolver.parse(resultStr, ScrollbarZSDataInfo.class), data -> onScrollbarZSData(data));
        } else if (requestID == 9 || requestID == 10 || requestID == 11 || requestID == 453 || requestID == 454
                || requestID == 455 || requestID == 456 || requestID == 457 || requestID == 12
                || requestID == 13 || requestID == 14 || requestID == 806 || requestID == 807
                || requestID == 822) {
            StockDisplayUtils.rateEnabled = false;
            // K-line answers for any id other than the current request are dropped, so a late
            // answer for a previous period does not reach the chart.
            if (initRequest.getRequestID() != requestID)
                return;
            parseData(StockImageParser.parseChartEntity(requestID, resultStr, innerCode, timeType, adjustType, ChartTypeManager.getHeaderTypeFlag()), klineEntity -> applyImageEntity(tag, klineEntity));
        } else if (requestID == 506 || requestID == 507 || requestID == 508) {
            loadHorizontalStockList(CommonResolver.parse(resultStr, HorizontalStockListData.class));
        } else if (requestID == 519) {
            parseData(CommonResolver.parse(resultStr, EntranceData.class), data -> applyEntranceData2(data));
        } else if (requestID == 484) {
            parseData(CommonResolver.parse(resultStr, ChipDetailsData.class), data -> setQuantStockGuide(data));
        } else if (requestID == 1006) {
            parseData(CommonResolver.parse(resultStr, PopuStockRankDetail.class), popuStockRankDetail -> applyPopuRankDetail(popuStockRankDetail));
        } else if (requestID == 402) {
            // The advert is skipped while the quant reminder occupies its place.
            if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE)
                return;
            parseData(CommonResolver.parse(resultStr, ADLinkData.class), data -> setAdLinkData(data));
        } else if (requestID == 459) {
            // Financing data is decoded first and used only with error number 0; it also supplies
            // the trade button texts.
            FinancingData data = CommonResolver.parse(ResponseDecoder.decode(resultStr), FinancingData.class);
            if (data != null && data.getError_no() == 0) {
                if (financeShortView != null) {
                    financeShortView.bindFinancingData(data);
                }
                buyBtnText = data.getBtnbuy();
                sellBtnText = data.getBtnsell();
            }
        } else if (requestID == 30 || requestID == 31) {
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
    public void onResume2() {
        IEntityData data = entityData;
    }


    // Resets the time line of the chart layout manager
    public void onTradeClick() {
        if (presenter != null)
            presenter.resetTimeLine();
    }


    // Remove the embedded bottom-chart fragment, hide the expansion layout and reset the arrow images; returns whether it was removed
    public boolean removeBottomChartFragment() {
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
     * Reloads the adjustment mode on every resume. Resumes after the first also clear the chart
     * and update the time type and DK placeholders.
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
                    detailFiveLayout.updateTimeType(stockMarket, timeType);
                }
                layoutDkButtons();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogIn(TradeLoginEvent userLogInEvent) {
        // Broker login: A-share index markets reload the stock.
        if (initRequest.getStockMark() != null && MarketTypeUtil.isAShareIndexMarket(initRequest.getStockMark()))
            prepareStockRefresh();
    }


    class MenuItemState {
        int resId;
        boolean enabled;

        public MenuItemState(int id, boolean enable) {
            resId = id;
            enabled = enable;
        }
    }

    private int loadMode = 1;


    /**
     * Position -2 means the popup closed without a choice. Otherwise the period becomes minute
     * (5), the manager switches to tab 1, and the new request becomes initRequest and is queued.
     * The DK placeholders and menu margin are updated in both cases.
     */
    private class MinuteKlTabListener implements MinuteSelectPopup.IndexSelectListener {
        @Override
        public void onIndexSelected(int position) {
            switchMenuMode(true);
            // -2：未选择新的分钟周期，恢复原标签
            if (position == -2) {
                if (pendingIndex >= 0) {
                    minuteTxt.setText(periodLabels[pendingIndex]);
                }
            } else {
                currentPeriod = 5;
                if (DKBtn.getVisibility() == View.VISIBLE) {
                    indexView.setShowDkSwitchButton(true);
                    updateDkSwitch2();
                }
                updateDkTipsLayout();
                setupTimeImageView();
                timeImageView.setMinutes(true);
                presenter.setTabId(1);
                hideLoadingTips();
                QuoteChartLayoutManager.highlightTab(getActivity(), currentPeriod, tabButtonIds, tabTextIds, tabLineIds);
                // The request id is column 5 plus position in the current row; for example,
                // position 2 in row 0 reads column 7, which holds 455.
                int timeType = colorArray[4 + position + 1];
                ActivityRequestContext request = ActivityRequestContextFactory.createWithStartDate(
                        timeType, innerCode, stockCode,
                        stockName, stockMarket, "", adjustType);
                StockDetailFragment.this.timeType = request.getTimeType();
                if (detailFiveLayout != null) {
                    detailFiveLayout.updateTimeType(stockMarket, StockDetailFragment.this.timeType);
                }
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
     * Each branch sets currentPeriod and the manager tab, highlights the tab and builds the
     * request from colorArray. The shared tail then makes it initRequest and queues it. The minute
     * button only opens the popup and returns, so its request is queued later by
     * MinuteKlTabListener.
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
                    updateDkTipsLayout();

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
                    hideLoadingTips();
                    break;
                case R.id.minuteKlBtn:
                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }

                    MinuteSelectPopup checkPopup = new MinuteSelectPopup(getActivity(), minuteKlBtn, periodLabels, pendingIndex);
                    componentCallback = new MinuteKlTabListener();
                    checkPopup.setOnIndexTabClickListener(componentCallback);
                    checkPopup.showBelowAnchor();
                    return;
                case R.id.weekKlBtn:
                    switchMenuMode(true);
                    currentPeriod = 2;
                    if(DKBtn.getVisibility() == View.VISIBLE) {
                        indexView.setShowDkSwitchButton(true);
                        updateDkSwitch2();
                    }
                    updateDkTipsLayout();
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
                    hideLoadingTips();
                    break;
                case R.id.monthKlBtn:
                    switchMenuMode(true);
                    currentPeriod = 3;
                    if(DKBtn.getVisibility() == View.VISIBLE) {
                        indexView.setShowDkSwitchButton(true);
                        updateDkSwitch2();
                    }
                    updateDkTipsLayout();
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
                    hideLoadingTips();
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
                    if (presenter.isMarketSwitchVisible(stockMarket, timeType)) {
                        RequestManager2.requestTradeDetail(innerCode,
                                stockMarket,
                                buySellInfo.step, buySellInfo.detailsStartIndex,
                                buySellInfo.detailsEndIndex);
                    }

                    presenter.clearEntity();
                    indexView.setShowDkSwitchButton(false);
                    hideTradeTipLayout();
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
                    // Five-day requests are forced to time type 23 and type 1.
                    request.setTimeType(23);
                    request.setType(1);
                    timeType = request.getTimeType();
                    presenter.clearEntity();
                    indexView.setShowDkSwitchButton(false);
                    hideTradeTipLayout();
                    break;
                case R.id.ivStockCharSetting:
                    StockCharSettingActivity.intentStart(getContext(), stockMarket , (entranceData != null && entranceData.getIsbuysxql() == 1));
                    break;
                case R.id.DKBtn:
                    currentPeriod = 6;

                    // The current header index is saved before DK switches it to 18, unless it
                    // already is 18.
                    int startTarget = ChartTypeManager.headerIndex;
                    if (startTarget != 18) {
                        dkTargetIndex = startTarget;
                    }
                    if (presenter != null) {
                        presenter.useBottomCount = true;
                    }
                    ChartTypeManager.setGuideShown(true);
                    presenter.setTabId(1);
                    QuoteChartLayoutManager.highlightTab(baseActivity, 6, tabButtonIds, tabTextIds, tabLineIds);
                    // DK uses 806, or 807 for index and futures markets and 822 for block markets.
                    int dayType = 806;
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
                    boolean isInit = SharedPreferencesManager.getIntPreference(getContext(), "stockTargetDkInit") == 0;
                    // 首次进入DK时设置默认的副图指标
                    if (isInit){
                        SharedPreferencesManager.putIntPreference(getContext(), "stockTargetDkInit", 1);
                        int tempTarget;
                        // Slots 0 and 1 default to 16 and 19 and every later slot to 17. A slot
                        // that already holds its default is left alone; for example, [16, 6, 7]
                        // changes only slots 1 and 2.
                        for (int i=0;i< ChartTypeManager.footerIndexes.length;i++){
                            int footerTarget = ChartTypeManager.footerIndexes[i];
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
                                ChartTypeManager.saveFooterIndexes(false);
                            }
                        }
                    }

                    switchMainTarget(18, false, true);
                    updateDkGuide();
                    hideLoadingTips();
                    indexView.setShowDkSwitchButton(true);
                    updateDkSwitch2();
                    updateDkTipsLayout();
                    break;
            }
            if (v.getId() != R.id.minuteKlBtn) {
                setupTimeImageView();
            }
            // pendingRequest is overwritten even with null, for example by the settings icon.
            pendingRequest = request;
            if (request != null) {
                initRequest = request;
                initRequest.setFragmentRequest(true);
                addRequestToRequestCache(request);
                if (detailFiveLayout != null) {
                    detailFiveLayout.updateTimeType(stockMarket, timeType);
                }
                setupTargetLayout(currentPeriod);
                presenter.setMarketSwitchVisible(marketSwitchBtn, initRequest.getStockMark(), initRequest.getTimeType());
            }
            layoutDkButtons();
            updateMenuMargin();

            // Entrance data is applied again so DK and menu visibility follow the new period.
            applyEntranceData(entranceData);
        }
    }
}
