/*
 * Builds a stock-market home screen: paged index cards, a top link menu, a banner, sector blocks,
 * an up/down distribution chart with extra server-driven tabs, an AI signal chart, a popularity
 * grid and a sortable top-20 ranking list. On resume, refreshData sends several requests. The home
 * response (request 736) arrives through updateViewData and drives most sections. Rankings,
 * banner, popularity and distribution data come back through RxHttpRequest callbacks. Once the
 * index list is known, a quote socket subscription feeds live prices into the index cards through
 * onReceiveData. A 5-second poll and an optional Timer keep some sections fresh, and
 * onFragmentPause tears down the socket, pending posts, the timer and the poll.
 */
package com.talrevel.stock.fragment;

import com.talrevel.stock.network.NetworkClient2;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.framework.common.StringUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingAStockActivity;
import com.talrevel.stock.UpDownDistributionActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.PopularityStockRankActivity;
import com.talrevel.stock.activity.main.adapter.PopuStockRankMarketAdapter;
import com.talrevel.stock.activity.main.fragment.find.top.FindBannerViewHolder;
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity;
import com.talrevel.stock.ai.AiRecordActivity;
import com.talrevel.stock.ai.AiStockBorderView;
import com.talrevel.stock.ai.AiStockView;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.AiStockResponse;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.entity.JjzyDetailData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PopuStockRank;
import com.talrevel.stock.data.entity.PopuStockRankInfo;
import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.entity.QuoteHomeData;
import com.talrevel.stock.data.entity.StockRankingData;
import com.talrevel.stock.data.entity.kotlinData.Linkify;
import com.talrevel.stock.data.entity.kotlinData.StockEventPickDetail;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.QuoteActivityCache;
import com.talrevel.stock.detail.StockDetailActivity;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.linkify.LinkifyClickHandler;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.pick.activity.EventSellPickActivity;
import com.talrevel.stock.pick.activity.LimitUpStockPickActivity;
import com.talrevel.stock.pick.adapter.LimitUpStockPickAdapter;
import com.talrevel.stock.quotes.QuoteBlockRankingActivity;
import com.talrevel.stock.quotes.adapter.QuoteHomeBlockAdapter;
import com.talrevel.stock.quotes.adapter.StockRankingAdapter;
import com.talrevel.stock.quotes.adapter.ZSPagerAdapter;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.GridSpacingItemDecoration;
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.ui.component.RoundNumberProgressBar;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.talrevel.stock.util.SpanUtils2;
import com.teldavan.library.network.cache.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import skin.support.widget.SkinCompatSupportable;

/**
 * Registers itself as the pull-to-refresh listener, the socket listener and the skin target, so
 * refresh gestures, socket frames and theme changes all land in methods of this class.
 */
public class HSFragment extends BaseLazyLoadFragment implements com.scwang.smartrefresh.layout.listener.OnRefreshListener, SocketListener, SkinCompatSupportable {

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvMenu)
    RecyclerView rvMenu;
    @BindView(R.id.flMenuIndicator)
    View flMenuIndicator;
    @BindView(R.id.rlMenuIndicator)
    View rlMenuIndicator;
    @BindView(R.id.menuIndicator)
    View menuIndicator;
    @BindView(R.id.dividerRvMenu)
    View dividerRvMenu;
    @BindView(R.id.rvHotMenu)
    RecyclerView rvHotMenu;
    @BindView(R.id.blockTab)
    TabLayoutIndicatorWidthCustom blockTab;
    @BindView(R.id.blockMoreLayout)
    ConstraintLayout blockMoreLayout;
    @BindView(R.id.blockRecyclerView)
    RecyclerView blockRecyclerView;
    @BindView(R.id.upDownTab)
    TabLayoutIndicatorWidthCustom upDownTab;
    @BindView(R.id.updownMoreLayout)
    ConstraintLayout updownMoreLayout;
    @BindView(R.id.updownView)
    UpDownChartView updownView;
    @BindView(R.id.updownLayout)
    LinearLayout updownLayout;
    @BindView(R.id.limitUpRv)
    RecyclerView limitUpRv;
    @BindView(R.id.geniusAiLayout)
    ConstraintLayout geniusAiLayout;
    @BindView(R.id.chartBorderView)
    AiStockBorderView chartBorderView;
    @BindView(R.id.aiChartView)
    AiStockView chartView;
    @BindView(R.id.aiMoreLayout)
    ConstraintLayout aiMoreLayout;
    @BindView(R.id.aiMoreTextView)
    TextView aiMoreTextView;
    @BindView(R.id.popuStockRv)
    RecyclerView popuStockRv;
    @BindView(R.id.popu_stock_view)
    View popu_stock_view;
    @BindView(R.id.rankingMoreLayout)
    TextView rankingMoreLayout;
    @BindView(R.id.rankingRecyclerView)
    RecyclerView rankingRecyclerView;
    @BindView(R.id.top_price_tag)
    TextView top_price_tag;
    @BindView(R.id.top_updownrate_tag)
    TextView top_updownrate_tag;
    @BindView(R.id.vpIndicator)
    View vpIndicator;
    @BindView(R.id.rlVpIndicator)
    View rlVpIndicator;
    @BindView(R.id.zsViewpager)
    ViewPager zsViewpager;
    @BindView(R.id.bannerView)
    ConvenientBanner<ADLinkData> bannerView;
    @BindView(R.id.rlBanner)
    RelativeLayout rlBanner;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.viewstub_event_layout)
    ViewStub viewStubEventLayout;
    /**
     * Stays null until showEventPick inflates the ViewStub; the event text views below are
     * assigned only at that point, so bindEventPick must not run before that inflation.
     */
    ConstraintLayout eventLayout;
    ConstraintLayout eventTopLayout;
    TextView eventNameText;
    TextView eventHourText;
    TextView eventWinRateText;
    TextView eventReasonText;
    TextView exampleStockText1;
    TextView exampleStockText2;
    TextView eventDetailText;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.divider3)
    View divider3;
    @BindView(R.id.divider4)
    View divider4;

    LayoutInflater layoutInflater;
    private StockRankingAdapter rankingAdapter;
    QuoteHomeBlockAdapter blockAdapter;
    LimitUpStockPickAdapter limitUpAdapter;
    private PopuStockRankMarketAdapter popuStockAdapter;

    private ZSPagerAdapter zsPagerAdapter;
    /**
     * Null until buildIndexPages runs, so initView hands ZSPagerAdapter a null array; real pages
     * arrive later through zsPagerAdapter.setData.
     */
    private ViewGroup[] pageViews;
    /**
     * Last successfully parsed home response (request 736), from the network or from the offline
     * cache. It stays null until then, which is why most section binders return early on null.
     */
    private QuoteHomeData quoteHomeData;
    /**
     * Body of the request 929 response; it is shown in the up/down chart whenever any tab other
     * than position 0 drives refreshDistributionData.
     */
    private JjzyDetailData.DataBean distributeDetail;
    /**
     * These three lists are reassigned by refreshBlockList to the response's own lists, or to
     * subList views of them capped at 8 entries; the initial empty lists are only placeholders.
     */
    List<QuoteHomeData.Industry> industryList = new ArrayList<>();
    List<QuoteHomeData.Industry> topicIndustryList = new ArrayList<>();
    List<QuoteHomeData.Industry> territoryIndustryList = new ArrayList<>();

    /**
     * One entry in the 3-column ranking menu; checked marks the active ranking and makes convert
     * render its label disabled.
     */
    class HotMenuItem{
        public boolean checked;
        public String name;

        public HotMenuItem(String name) {
            this(name, false);
        }

        public HotMenuItem(String name, boolean checked) {
            this.checked = checked;
            this.name = name;
        }
    }

    /**
     * Filled in the constructor in the same order as the cases in updateRankingSortLabel, so an
     * adapter position maps straight to a server sort code; for example, position 2 selects sort
     * type 25.
     */
    private List<HotMenuItem> hotMenuItems = new ArrayList<>();

    /**
     * A value of 1 turns on the periodic Timer. It is set from the home response's dingpan block
     * and from the AI response. The Timer task re-reads it on every tick, so a later value other
     * than 1 makes ticks do nothing without cancelling the Timer.
     */
    private int autoRefresh;

    private Timer refreshTimer;

    /**
     * Server sort code of the selected ranking tab; it is sent as "sort" unless sortByPrice is
     * set, in which case 4 is sent instead.
     */
    private int rankingSortType = 15;
    /**
     * Position of the checked HotMenuItem; onMenuClick reads it before it changes, so it can
     * uncheck and redraw the previous row.
     */
    private int rankingTabIndex = 0;
    private boolean sortByPrice = false;
    /**
     * Sent as the "type" parameter. It is 1 whenever a header shows the down arrow and 0 when it
     * shows the up arrow, and it is reset to 1 on every ranking tab change.
     */
    private int sortDirection = 1;

    /**
     * Holds the fragment only through a WeakReference. delayHandler is used only for postDelayed
     * runnables, which the Handler runs directly and so never pass through handleMessage.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<HSFragment> activityRef;

        FragmentHandler(HSFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HSFragment activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }

    /**
     * Built once, from the first index list, by initSubscribeStocks; it stays null before that.
     * The same list is sent as a snapshot request on connect and as a realtime request on pause.
     */
    ArrayList<QuoteStockData> subscribeStockList = null;
    /**
     * Replaced by connectSocket whenever it is null or not connected, and set to null on pause, so
     * every resume after the first builds a new client.
     */
    private SocketClient2 socketClient;

    /**
     * Backing list of the rvMenu adapter; updateBannerMenu clears and refills this same instance
     * so the adapter sees the change.
     */
    private List<FindTopData.FindMenu> topMenuItems = new ArrayList<>();
    /**
     * Passed to the banner in initBanner and refilled in place by onBannerResult, so the banner
     * and onBannerClick index the same list.
     */
    private List<ADLinkData> bannerList = new ArrayList<>();

    private final FragmentHandler delayHandler = new FragmentHandler(this);
    private Disposable refreshDisposable = null;
    /**
     * Last isopen flag from request 929. The selected up/down tab is switched only when this flag
     * changes, so a tab the user picks by hand is kept until the server flips the state.
     */
    private boolean isDistributeOpen = false;

    /**
     * Flat list holding three card slots per page, so slot i shows getMindexes().get(i). With 7
     * indexes there are 3 pages and 9 slots, and slots 7 and 8 stay unbound.
     */
    private List<ConstraintLayout> indexLayouts;

    /**
     * The first item starts checked to match the initial rankingTabIndex of 0 and rankingSortType
     * of 15.
     */
    public HSFragment() {
        hotMenuItems.add(new HotMenuItem("涨幅榜", true));
        hotMenuItems.add(new HotMenuItem("5分钟涨速榜"));
        hotMenuItems.add(new HotMenuItem("换手榜"));
        hotMenuItems.add(new HotMenuItem("量比榜"));
        hotMenuItems.add(new HotMenuItem("振幅榜"));
        hotMenuItems.add(new HotMenuItem("成交额榜"));
    }

    /**
     * Four columns; with the 8-item cap in refreshBlockList, the block grid shows at most two
     * rows.
     */
    private void initBlockRecycler() {
        GridLayoutManager manager = new GridLayoutManager(baseActivity, 4);
        blockRecyclerView.setLayoutManager(manager);
        blockAdapter = new QuoteHomeBlockAdapter(baseActivity);
        blockRecyclerView.setAdapter(blockAdapter);
    }

    /**
     * Reads the selected time of the first limit-up stock, so the caller must ensure the list is
     * non-empty. bindLimitUpList later rewrites this TextView as the footer layout's first child,
     * so it must stay that child.
     */
    private void addUpdateTimeFooter() {
        TextView textView = new TextView(baseActivity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setTextColor(baseActivity.getResColor(R.color.C4_skin));
        textView.setText("更新于 " + quoteHomeData.getRiselimitstocks().get(0).getSelectedtime());
        textView.setPadding(DensityUtils.dipToPx(baseActivity, 15), DensityUtils.dipToPx(baseActivity, 10), DensityUtils.dipToPx(baseActivity, 15), DensityUtils.dipToPx(baseActivity, 10));
        limitUpAdapter.addFooterView(textView);
    }

    /**
     * Tab 0 shows the distribution from the home response, and any other tab shows the request 929
     * detail. If the needed data is missing, the chart keeps whatever it showed before.
     */
    private void refreshDistributionData() {
        if (quoteHomeData == null) {
            return;
        }
        if (upDownTab.getSelectedTabPosition() == 0) {
            //涨跌分布
            if (quoteHomeData.getDistributedatas() != null) {
                updownView.setData(quoteHomeData.getDistributedatas());
            }
        } else {
            if (distributeDetail != null && distributeDetail.getDistributedto() != null) {
                updownView.setData(distributeDetail.getDistributedto());
            }
        }
    }

    /**
     * Two-column grid; onPopuStockResult reorders the data so each column reads top to bottom
     * instead of row by row.
     */
    private void initPopuStockRank() {
        popuStockAdapter = new PopuStockRankMarketAdapter();
        popuStockRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        popuStockRv.setAdapter(popuStockAdapter);
        popuStockAdapter.setOnItemClickListener((adapter, view, position) -> onPopuStockItemClick(adapter, view, position));
    }

    /**
     * Does nothing unless autoRefresh is 1, so with any other value an already running Timer is
     * left as it is.
     */
    private void startAutoRefresh(int refreshSecond) {

        if (autoRefresh == 1) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();
            // Timer tasks run on the Timer's own thread, not the main thread. The first run comes
            // 10 s after scheduling, then one every refreshSecond seconds. Each call replaces any
            // earlier Timer and its task. A refreshSecond of zero or less makes Timer.schedule throw
            // IllegalArgumentException.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (autoRefresh == 1) {
                        requestMarketIndex();
                        requestAiStock();
                    }
                }
            }, 10000, refreshSecond * 1000);
        }
    }

    /**
     * Horizontal strip of server-defined shortcuts whose scroll position drives a small indicator
     * bar under it.
     */
    private void initTopMenu() {
        LinkifyClickHandler linkifyClickHandler = new LinkifyClickHandler(baseActivity, false);

        rvMenu.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false));
        rvMenu.setAdapter(new BaseQuickAdapter<FindTopData.FindMenu, BaseViewHolder>(R.layout.item_hs_top_menu, topMenuItems) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FindTopData.FindMenu item) {
                View view = helper.itemView;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Each item is sized to the screen width divided by 4.5, so four and a half items
                // are visible at once; on a 1080 px wide screen that gives 240 px per item.
                layoutParams.width = (int) (getResource().getDisplayMetrics().widthPixels / 4.5);
                view.setLayoutParams(layoutParams);
                helper.setText(R.id.menuName, item.name);
                // Items without an icon show a round progress bar whose value is item.extension
                // parsed as an integer, with 0 passed as the fallback; items with an icon load it
                // through Glide and hide the bar.
                if (TextUtils.isEmpty(item.icon)) {
                    //number
                    helper.setGone(R.id.menuIcon, false);
                    helper.setGone(R.id.rnpNumber, true);
                    RoundNumberProgressBar progressBar = helper.getView(R.id.rnpNumber);
                    progressBar.setProgress(StringUtils.stringToInteger(item.extension, 0));

                } else {
                    helper.setGone(R.id.menuIcon, true);
                    helper.setGone(R.id.rnpNumber, false);
                    ImageView menuIcon = helper.getView(R.id.menuIcon);
                    Glide.with(baseActivity).load(item.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(menuIcon);
                }

                //点击
                helper.itemView.setOnClickListener(v -> {
                    // Only the link type, parsed from item.type with 0 as the fallback, is set on
                    // the Linkify; the item name goes to the handler as a separate argument.
                    Linkify linkify = new Linkify();
                    linkify.setType(StringUtils.stringToInteger(item.type, 0));
                    linkifyClickHandler.handleLinkify(linkify, item.name);
                });
            }
        });
        rvMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.computeHorizontalScrollOffset() != 0) {

                    // Moves the indicator by the same fraction that the list has scrolled. For a
                    // 60 px track, a 20 px indicator, an offset of 300, a range of 1500 and an
                    // extent of 1080, it moves 40*300/420, which integer division makes 28 px.
                    // Multiplying before dividing keeps that precision.
                    int offset = (rlMenuIndicator.getMeasuredWidth() - menuIndicator.getMeasuredWidth()) * recyclerView.computeHorizontalScrollOffset() / (recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent());
                    menuIndicator.setTranslationX(offset);
                } else {
                    // At the very start it sets zero directly rather than computing the ratio.
                    menuIndicator.setTranslationX(0);
                }

                Logger.log("viewpager", "HorizontalScrollOffset--->" + recyclerView.computeHorizontalScrollOffset() + "dx--->" + dx);
            }
        });

    }

    /**
     * Code 102 is the same code that onReceiveData treats as an index quote update. Nothing is
     * sent before the subscription list exists or while it is empty.
     */
    private void refreshSubscribeStocks() {
        if ((socketClient != null) && subscribeStockList != null && subscribeStockList.size() > 0) {
            socketClient.send(QuotePacketCodec.getSnapshotRequests(102, subscribeStockList));
        }
    }

    /**
     * Disposes any earlier subscription first, so repeated resumes never stack intervals.
     */
    private void startPolling() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
        // The first tick comes after 5 s and then one every 5 s. Observable.interval emits on
        // RxJava's computation scheduler by default, so these calls start off the main thread.
        refreshDisposable = Observable.interval(5, 5, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                requestDistributionDetail();
                // The popularity tab sits at position 1 when there are two tabs, and at position 2
                // once request 929 has inserted its tab at position 1; the popularity request is
                // repeated only while that tab is selected.
                if (upDownTab != null && ((upDownTab.getTabCount() == 2 && upDownTab.getSelectedTabPosition() == 1) || (upDownTab.getTabCount() >= 3 && upDownTab.getSelectedTabPosition() == 2))) {
                    //热度飙升
                    requestPopuStockRank();
                }
            }
        });
    }

    private void stopPolling() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * Position indexes the shared bannerList. Each click both dispatches the ad link and reports
     * statistics type 3 with the banner's id.
     */
    private void onBannerClick(int position) {
        if (bannerList != null && !bannerList.isEmpty()) {
            ADLinkData data = bannerList.get(position);
            AdLinkHandler.handleAdClick(data, baseActivity);
            StatisticsManager.reportTypeWithData(3, data.getBannerID(), "");

        }
    }

    /**
     * An index of -1 rebinds every card, pairing indexes and slots up to the shorter of the two
     * lists; any other index rebinds one card. It returns early when there is no index data, no
     * card slots, or the index is past the last slot.
     */
    private void refreshIndexViews(int index) {
        if (quoteHomeData == null || (quoteHomeData.getMindexes() == null) || (CommonUtils.isEmpty(quoteHomeData.getMindexes())) || CommonUtils.isEmpty(indexLayouts) || index >= indexLayouts.size()) {
            return;
        }
        if (index != -1) {
            ConstraintLayout constraintLayout = indexLayouts.get(index);
            QuoteHomeData.Index indexBean = quoteHomeData.getMindexes().get(index);
            bindIndexView(constraintLayout, indexBean);
        } else {
            for (int i = 0; i < quoteHomeData.getMindexes().size() && i < indexLayouts.size(); i++) {
                ConstraintLayout constraintLayout = indexLayouts.get(i);
                QuoteHomeData.Index indexBean = quoteHomeData.getMindexes().get(i);
                bindIndexView(constraintLayout, indexBean);
            }
        }
    }

    /**
     * The position refers to the adapter's reordered list, so the item matches the tapped cell
     * rather than the server's rank order.
     */
    private void onPopuStockItemClick(BaseQuickAdapter adapter, View view, int position) {
        PopuStockRank item = popuStockAdapter.getItem(position);
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(5, item.innercode, item.stockcode, item.stockname, item.market);
        baseActivity.moveNextActivity(StockDetailActivity.class, requestContext);
    }

    /**
     * The adapter receives the ranking tab index, not the server sort code, before its rows are
     * replaced.
     */
    private void updateRankingList(final StockRankingData data) {
        if (null != rankingAdapter) {
            rankingAdapter.setSortType(rankingTabIndex);
            rankingAdapter.replaceData(data.getList());
        }
    }

    /**
     * Parses a JSON array of ads. A non-empty result shows the banner and its divider and refills
     * the shared list in place; a null or empty result hides both.
     */
    private void onBannerResult(String result) {
        List<ADLinkData> adList = new Gson().fromJson(result, new TypeToken<List<ADLinkData>>() {
        }.getType());
        if (adList != null && adList.size() > 0) {
            rlBanner.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            bannerList.clear();
            bannerList.addAll(adList);
            bannerView.notifyDataSetChanged();
        } else {
            rlBanner.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    private void onBannerError(Throwable throwable) {
        rlBanner.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
    }

    /**
     * The grid fills row by row, left then right. Even positions take from the first half of the
     * ranks and odd positions from the second half. With 5 ranks, leftSize is 3 and the order
     * becomes 0,3,1,4,2, giving rows (1,4), (2,5), (3). An empty or missing list keeps the
     * previous grid.
     */
    private void onPopuStockResult(String result) {
        PopuStockRankInfo popuStockRankInfo = new Gson().fromJson(result, PopuStockRankInfo.class);
        if (popuStockRankInfo != null && popuStockRankInfo.data != null) {
            List<PopuStockRank> stockRanks = popuStockRankInfo.data.stockranks;
            if (!CommonUtils.isEmpty(stockRanks)) {
                //处理数据
                int totalSize = stockRanks.size();
                List<PopuStockRank> gridOrder = new ArrayList<>();
                int leftSize = totalSize / 2 + totalSize % 2;
                for (int i = 0; i < totalSize; i++) {
                    gridOrder.add(stockRanks.get(i % 2 == 0 ? i / 2 : leftSize + i / 2));
                }

                popuStockAdapter.setNewData(gridOrder);
            }
        }
    }

    /**
     * Null or empty results keep the current list.
     */
    private void onRankingResult(StockRankingData stockRankingData) {
        if (stockRankingData != null && !CommonUtils.isEmpty(stockRankingData.getList())) {
            // The update waits 100 ms on delayHandler; onFragmentPause removes every pending post,
            // so an update still waiting at pause is dropped.
            delayHandler.postDelayed(() -> updateRankingList(stockRankingData), 100);
        }
    }

    /**
     * Plate indexes open through RequestManager2 with a market id derived from the index's market;
     * all other indexes open the detail screen with time type 6.
     */
    private void onIndexClick(final QuoteHomeData.Index index, View v) {
        if (index.isIsplate()) {
            RequestManager2.openFundOrStockWithSel(MarketTypeUtil.getMarketId(index.getMarket()), index.getInnercode(),
                    index.getStockcode(), index.getIndexname(), index.getMarket(), "", "");
        } else {
            ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(6, index.getInnercode(),
                    index.getStockcode(), index.getIndexname(), index.getMarket());
            baseActivity.moveNextActivity(StockDetailActivity.class, requestContext);
        }
    }

    /**
     * The position is ignored: any child click opens the full limit-up pick screen.
     */
    private void onLimitUpItemClick(BaseQuickAdapter adapter, View view, int position) {
        baseActivity.moveNextActivity(LimitUpStockPickActivity.class, null);
    }

    /**
     * Marks the fragment for lazy inflation and attaches an empty arguments bundle.
     */
    public static HSFragment newInstance() {
        Bundle args = new Bundle();
        HSFragment fragment = new HSFragment();
        fragment.setInflateLazy(true);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.aiMoreLayout, R.id.aiMoreTextView, R.id.geniusAiLayout})
    public void goAiMore() {
        baseActivity.moveNextActivity(AiRecordActivity.class, null);
    }


    /**
     * Maps the selected block tab to a ranking screen type: 0 to 1, 1 to 4, 2 to 3 and 3 to 5. Any
     * other position opens nothing.
     */
    @OnClick(R.id.blockMoreLayout)
    public void goBlockMore() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (blockTab.getSelectedTabPosition() == 0) {
            requestContext.setType(1);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        } else if (blockTab.getSelectedTabPosition() == 1) {
            requestContext.setType(4);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        } else if (blockTab.getSelectedTabPosition() == 2) {
            requestContext.setType(3);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        } else if (blockTab.getSelectedTabPosition() == 3) {
            requestContext.setType(5);
            baseActivity.moveNextActivity(QuoteBlockRankingActivity.class, requestContext);
        }

    }

    /**
     * Passes only the tab's sort code; the price-header sort and the sort direction are not
     * carried to the next screen.
     */
    @OnClick(R.id.rankingMoreLayout)
    public void goRankingMore() {
        StockRankingAStockActivity.Companion.start(getContext(), rankingSortType);
    }

    /**
     * Tab 0 opens the distribution screen. With exactly three tabs, position 1 is the server-added
     * tab and opens the open-catch screen. Every other selection opens the popularity ranking.
     */
    @OnClick({R.id.updownMoreLayout, R.id.updownTextView})
    public void goUpdownMore() {
        if (upDownTab.getSelectedTabPosition() == 0) {
            baseActivity.moveNextActivity(UpDownDistributionActivity.class, null);
        } else {
            if (upDownTab.getTabCount() == 3 && upDownTab.getSelectedTabPosition() == 1) {
                baseActivity.moveNextActivity(OpenCatchStockActivity.class, null);
            } else {
                //热度飙升
                baseActivity.moveNextActivity(PopularityStockRankActivity.class, null);
            }
        }
    }

    /**
     * Besides scrolling the list, it fully expands the collapsing header by resetting the
     * AppBarLayout behaviour's offset to 0; this works only when the behaviour is an
     * AppBarLayout.Behavior.
     */
    public void scrollRankingToTop() {
        rankingRecyclerView.scrollToPosition(0);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // 判断behavior是否属于AppBarLayout.Behavior类
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            // 获取AppBarLayout的全部偏移量
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hs_layout;
    }

    /**
     * Runs once per view. It sets up adapters and listeners only; no data is bound until the first
     * responses arrive.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        layoutInflater = LayoutInflater.from(baseActivity);
        updownView.hideTitle();
        updownView.setApplySkin(true);
        chartBorderView.setApplySkin(true);
        rankingAdapter = new StockRankingAdapter(baseActivity);
        rankingRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
        rankingRecyclerView.setLayoutManager(manager);
        rankingAdapter.loadMoreEnd(false);
        rankingRecyclerView.setAdapter(rankingAdapter);

        refreshLayout.setOnRefreshListener(this);

        zsPagerAdapter = new ZSPagerAdapter(pageViews);
        // Keeps two pages on each side of the current one attached, so their index cards can still
        // be rebound by refreshIndexViews while off screen.
        zsViewpager.setOffscreenPageLimit(2);
        zsViewpager.setAdapter(zsPagerAdapter);

        zsViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int lastOffset = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.log("viewpager", "i----->" + position + "v----->" + positionOffset + "i1----->" + positionOffsetPixels);
                if (positionOffset == 0) {
                    lastOffset = positionOffsetPixels;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each page step moves the indicator by the free track width divided by one less
                // than the pager's attached child count. With a 300 px track, a 60 px indicator
                // and 3 children, that is 120 px per step, so page 2 sits at 240 px.
                int offset = (rlVpIndicator.getMeasuredWidth() - vpIndicator.getMeasuredWidth()) / (zsViewpager.getChildCount() - 1);
                vpIndicator.setTranslationX(offset * position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initBlockRecycler();

        // Selecting a block tab rebinds the grid from the stored home response without sending a
        // request.
        blockTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                refreshBlockList();
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }
        });

        rvHotMenu.setLayoutManager(new GridLayoutManager(baseActivity, 3));
        rvHotMenu.setAdapter(new BaseQuickAdapter<HotMenuItem, BaseViewHolder>(R.layout.item_hs_hot_menu, hotMenuItems) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HotMenuItem item) {
                helper.setText(R.id.menuName, item.name);
                helper.setEnabled(R.id.menuName, !item.checked);
                helper.itemView.setOnClickListener(v -> {
                    onMenuClick(item, helper, v);
                });
            }

            // Unchecks the row at the old rankingTabIndex before onRankingTabChanged overwrites
            // it, and redraws both the old and new rows. Tapping position 2 while 0 is checked
            // unchecks row 0, sets sort type 25, sends the request, and redraws rows 0 and 2.
            private void onMenuClick(final HotMenuItem item, final BaseViewHolder helper, View v) {
                int tempPosition = rankingTabIndex;
                getData().get(tempPosition).checked = false;
                item.checked = true;
                // Header arrows go back to their defaults, matching sortDirection being reset to 1
                // in onRankingTabChanged.
                resetTopTags();
                onRankingTabChanged(helper.getAdapterPosition());
                notifyItemChanged(tempPosition);
                notifyItemChanged(rankingTabIndex);
            }
        });

        rvHotMenu.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dpToPx(baseActivity, 8), DensityUtils.dpToPx(baseActivity, 9)));

        // The AI chart is the default content; the event layout is hidden if it was ever inflated.
        showAiChart();

        // Position 0 is the distribution chart. Position 1 becomes the server-added tab when there
        // are more than two tabs; otherwise the remaining position is the popularity grid.
        upDownTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                if (tab.getPosition() == 0) {
                    //涨跌分布
                    showDistributionTab();
                } else {
                    if (upDownTab.getTabCount() > 2 && tab.getPosition() == 1) {
                        showOpenCatchTab();
                    } else {
                        showPopuStockTab();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }
        });
        // These setups need the bound views but no data, so they run at the end of initView.
        initBanner();
        initTopMenu();
        initPopuStockRank();
    }

    /**
     * Re-checks the selection, because it can be reached while another tab is already selected.
     */
    private void showDistributionTab() {
        if (upDownTab.getSelectedTabPosition() != 0) {
            return;
        }
        updownView.setVisibility(View.VISIBLE);
        limitUpRv.setVisibility(View.GONE);
        popu_stock_view.setVisibility(View.GONE);
        refreshDistributionData();
    }

    /**
     * Once the connection is up, a snapshot request is sent so the cards refresh immediately.
     */
    @Override
    public void onConnected() {
        //连接成功后
        refreshSubscribeStocks();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Offline cache replay happens only on the first visible pass; later passes rely on network
     * requests.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        loadCachedData();
        readGuideFlag();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (socketClient != null) {

            // If still connected, a realtime request is sent for the subscribed list before
            // disconnecting.
            if (socketClient.isConnected()) {
                socketClient.send(QuotePacketCodec.getRealtimeRequests(102, subscribeStockList));
            }
            socketClient.disconnect();

        }
        // Clearing the reference makes the next connectSocket build a new client.
        socketClient = null;

        // Removes delayed ranking updates still queued, so none is applied after pause.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        stopPolling();

    }

    /**
     * The socket is not opened here; that happens in onFragmentResume(boolean) on later resumes,
     * or in initSubscribeStocks once indexes arrive.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        applySkin();
        refreshData();
        startPolling();
    }

    /**
     * The first resume skips connecting, because buildIndexPages connects through
     * initSubscribeStocks once the index list has been received.
     */
    @Override
    public void onFragmentResume(boolean firstResume) {
        super.onFragmentResume(firstResume);

        if (!firstResume) {
            connectSocket();
        }

    }

    /**
     * Colours follow the sign prefix of updownrate. "+" gives a red family, "-" a green family,
     * and anything else a neutral background with white text, since -1 as an ARGB int is white.
     * The background tint differs between SKIN_MODE 0 and other modes. An empty rate leaves the
     * card's previous background and colours in place.
     */
    private void bindIndexView(View view, QuoteHomeData.Index index) {
        TextView stockNameText = view.findViewById(R.id.stockName);
        TextView stockPriceText = view.findViewById(R.id.stockPrice);
        TextView riseFallText = view.findViewById(R.id.riseFall);
        TextView changeRateText = view.findViewById(R.id.changeRate);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(baseActivity, 2));
        String updownrate = index.getUpdownrate();
        if (!TextUtils.isEmpty(updownrate)) {
            if (updownrate.startsWith("+")) {
                if (MyApplication.SKIN_MODE == 0) {
                    background.setColor(Color.parseColor("#14F23030"));
                } else {
                    background.setColor(Color.parseColor("#26F23030"));
                }
                stockPriceText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_RED));
                riseFallText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_RED));
                changeRateText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_RED));
            } else if (updownrate.startsWith("-")) {
                if (MyApplication.SKIN_MODE == 0) {
                    background.setColor(Color.parseColor("#1400A93B"));
                } else {
                    background.setColor(Color.parseColor("#2600A93B"));
                }
                stockPriceText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_GREEN));
                riseFallText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_GREEN));
                changeRateText.setTextColor(ContextCompat.getColor(baseActivity, R.color.NNC_GREEN));
            } else {
                background.setColor(ContextCompat.getColor(baseActivity, R.color.C4));
                stockPriceText.setTextColor(-1);
                riseFallText.setTextColor(-1);
                changeRateText.setTextColor(-1);
            }
            view.setBackground(background);
        }
        stockNameText.setText(index.getIndexname());
        StockTextUpdater.updateNumericText(stockPriceText, ImageUtil.getValue(index.getNowpx()));
        stockPriceText.setText(ImageUtil.getValue(index.getNowpx()));
        riseFallText.setText(StockDisplayUtils.withPlusIfPositive(index.getUpdown()));
        changeRateText.setText(StockDisplayUtils.withPlusIfPositive(index.getUpdownrate()));
        // The click listener is replaced on every bind, so it always refers to the index object
        // last bound to this card.
        view.setOnClickListener(v -> onIndexClick(index, v));
    }

    /**
     * Splits the indexes into pages of three and binds each card. Seven indexes give 7/3+1 = 3
     * pages, with one card bound on the last page; six indexes give exactly 2 full pages.
     */
    private void buildIndexPages(QuoteHomeData quoteHomeData) {
        List<QuoteHomeData.Index> indexList = quoteHomeData.getMindexes();
        if (!CommonUtils.isEmpty(indexList)) {
            LayoutInflater inflater = baseActivity.getLayoutInflater();
            int pageSize = 3;
            int pageCount;
            if (indexList.size() % 3 == 0) {
                pageCount = indexList.size() / pageSize;
            } else {
                pageCount = indexList.size() / pageSize + 1;
            }
            // The array is reused only when its length matches, but every page view is newly
            // inflated on each call.
            if ((pageViews == null) || (pageViews.length != pageCount)) {
                pageViews = new ViewGroup[pageCount];
            }
            // Rebuilt on every call so slot positions keep lining up with the current index list.
            indexLayouts = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                LinearLayout zsPageLayout = (LinearLayout) inflater.inflate(R.layout.item_quote_viewpager, null);
                ConstraintLayout zsLayout1 = zsPageLayout.findViewById(R.id.zsLayout1);
                ConstraintLayout zsLayout2 = zsPageLayout.findViewById(R.id.zsLayout2);
                ConstraintLayout zsLayout3 = zsPageLayout.findViewById(R.id.zsLayout3);
                indexLayouts.add(zsLayout1);
                indexLayouts.add(zsLayout2);
                indexLayouts.add(zsLayout3);
                // Only the last page can be partial: for 7 indexes, page 2 binds 7 % 3 = 1 card
                // and the other pages bind 3.
                int itemCount = i == (pageCount - 1) && indexList.size() % 3 != 0 ? indexList.size() % 3 : pageSize;
                for (int j = 0; j < itemCount; j++) {
                    int position = i * pageSize + j;
                    switch (j) {
                        case 0:
                            bindIndexView(zsLayout1, indexList.get(position));
                            break;
                        case 1:
                            bindIndexView(zsLayout2, indexList.get(position));
                            break;
                        case 2:
                            bindIndexView(zsLayout3, indexList.get(position));
                            break;
                        default:
                            break;
                    }
                }
                pageViews[i] = zsPageLayout;
            }
            //连接websocket
            initSubscribeStocks(indexList);
            zsPagerAdapter.setData(pageViews);
            zsPagerAdapter.notifyDataSetChanged();
        }
    }

    private void showAiChart() {
        chartBorderView.setVisibility(View.VISIBLE);
        chartView.setVisibility(View.VISIBLE);
        aiMoreTextView.setText("更多");
        if (eventLayout != null) {
            eventLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also starts the periodic refresh with the response's interval in seconds, provided its
     * autorefresh flag is 1.
     */
    private void updateDingpanChart() {
        if (quoteHomeData == null || quoteHomeData.getDingpan() == null) {
            return;
        }
        chartView.setApplySkin(true);
        chartView.setFlagsData(quoteHomeData.getDingpan().getList());
        autoRefresh = quoteHomeData.getDingpan().getAutorefresh();
        startAutoRefresh(quoteHomeData.getDingpan().getAutorefreshsecond());
    }

    /**
     * Inflates the ViewStub only on the first call and caches the child views; later calls just
     * make the layout visible again.
     */
    private void showEventPick() {
        chartBorderView.setVisibility(View.GONE);
        chartView.setVisibility(View.GONE);
        aiMoreTextView.setText("更多");
        if (eventLayout == null) {
            eventLayout = (ConstraintLayout) viewStubEventLayout.inflate();
            eventNameText = eventLayout.findViewById(R.id.eventItemName);
            eventHourText = eventLayout.findViewById(R.id.hour);
            eventWinRateText = eventLayout.findViewById(R.id.eventItemWinRate);
            eventReasonText = eventLayout.findViewById(R.id.eventRecommendReason);
            exampleStockText1 = eventLayout.findViewById(R.id.exampleStock1);
            exampleStockText2 = eventLayout.findViewById(R.id.exampleStock2);
            eventDetailText = eventLayout.findViewById(R.id.eventDetail);
            eventTopLayout = eventLayout.findViewById(R.id.topLayout);
        } else {
            eventLayout.setVisibility(View.VISIBLE);
        }
        refreshEventSkin();
        bindEventPick();
    }

    /**
     * Shows up to two example stocks: none when the list is missing or empty, one, or the first
     * two when there are two or more.
     */
    private void bindEventPick() {
        if (quoteHomeData == null || quoteHomeData.getHottheme() == null) {
            return;
        }
        StockEventPickDetail.StockEventPickDetailItem hottheme = quoteHomeData.getHottheme();
        eventNameText.setText(hottheme.getPlatename());
        eventReasonText.setText(hottheme.getSelectionreason());
        eventDetailText.setText(hottheme.getStockselectionreason());
        eventHourText.setText(hottheme.getCreatetimeformate());
        eventWinRateText.setText(hottheme.getUpdownrate());
        eventWinRateText.setTextColor(StockDisplayUtils.colorForAmount(hottheme.getUpdownrate()));
        int stockCount = hottheme.getStocks() != null ? hottheme.getStocks().size() : 0;
        if (stockCount == 0) {
            exampleStockText1.setVisibility(View.GONE);
            exampleStockText2.setVisibility(View.GONE);
        } else if (stockCount == 1) {
            exampleStockText1.setVisibility(View.VISIBLE);
            exampleStockText2.setVisibility(View.GONE);
            StockEventPickDetail.StockEventPickDetailItem.Stock stock = hottheme.getStocks().get(0);
            // The text is the name, two spaces and the rate, and the span offset is the name
            // length plus 2, which is where the rate starts. For "ABC  +1.2%", the offset 5 points
            // at "+".
            exampleStockText1.setText(SpanUtils2.SpanUtilsCompanion.colorSpan(stock.getStockname() + "  " + stock.getUpdownrate(),
                    StockDisplayUtils.colorForAmount(stock.getUpdownrate()), stock.getStockname().length() + 2));
        } else {
            exampleStockText1.setVisibility(View.VISIBLE);
            exampleStockText2.setVisibility(View.VISIBLE);
            StockEventPickDetail.StockEventPickDetailItem.Stock stock1 = hottheme.getStocks().get(0);
            StockEventPickDetail.StockEventPickDetailItem.Stock stock2 = hottheme.getStocks().get(1);
            exampleStockText1.setText(SpanUtils2.SpanUtilsCompanion.colorSpan(stock1.getStockname() + "  " + stock1.getUpdownrate(),
                    StockDisplayUtils.colorForAmount(stock1.getUpdownrate()), stock1.getStockname().length() + 2));
            exampleStockText2.setText(SpanUtils2.SpanUtilsCompanion.colorSpan(stock2.getStockname() + "  " + stock2.getUpdownrate(),
                    StockDisplayUtils.colorForAmount(stock2.getUpdownrate()), stock2.getStockname().length() + 2));

        }
        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.moveNextActivity(EventSellPickActivity.class, null);
            }
        });
    }

    private void refreshEventSkin() {
    }

    private void readGuideFlag() {
        SharedPreferencesManager.getIntPreferenceOrDefault(baseActivity, "guide_market", -1);
    }

    /**
     * Returns unless position 1 is selected. It shows the same chart view as tab 0;
     * refreshDistributionData then picks the request 929 data because the selection is not 0.
     */
    private void showOpenCatchTab() {

        if (upDownTab.getSelectedTabPosition() != 1) {
            return;
        }
        updownView.setVisibility(View.VISIBLE);
        limitUpRv.setVisibility(View.GONE);
        popu_stock_view.setVisibility(View.GONE);
        refreshDistributionData();
    }

    /**
     * The adapter, its footer and its decoration are created once on the first non-empty list;
     * later calls only rewrite the footer text and replace the rows.
     */
    private void bindLimitUpList() {
        if (quoteHomeData == null || CommonUtils.isEmpty(quoteHomeData.getRiselimitstocks())) {
            return;
        }
        if (limitUpAdapter == null) {
            limitUpRv.setLayoutManager(new LinearLayoutManager(baseActivity));
            limitUpRv.setHasFixedSize(true);
            limitUpRv.setNestedScrollingEnabled(false);
            limitUpAdapter = new LimitUpStockPickAdapter(true);
            limitUpAdapter.setSupportNight(true);
            addUpdateTimeFooter();
            updateLimitUpDecoration();
            limitUpRv.setAdapter(limitUpAdapter);
        }
        ((TextView) limitUpAdapter.getFooterLayout().getChildAt(0))
                .setText("更新于 " + quoteHomeData.getRiselimitstocks().get(0).getSelectedtime());
        limitUpAdapter.setNewData(quoteHomeData.getRiselimitstocks());
        // Set on every call, so the newest listener replaces the previous one.
        limitUpAdapter.setOnItemChildClickListener((adapter, view, position) -> onLimitUpItemClick(adapter, view, position));
    }

    /**
     * Shows the grid only when the popularity tab is selected: position 1 of two tabs or position
     * 2 of three.
     */
    private void showPopuStockTab() {
        if ((upDownTab.getTabCount() == 2 && upDownTab.getSelectedTabPosition() == 1) || (upDownTab.getTabCount() == 3 && upDownTab.getSelectedTabPosition() == 2)) {
            updownView.setVisibility(View.GONE);
            limitUpRv.setVisibility(View.GONE);
            popu_stock_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 102 carries an index quote and code -1 ends the connection; all other codes are logged
     * and ignored.
     */
    @Override
    public void onReceiveData(String data) {
        QuoteStockData stockData = QuotePacketCodec.parsePacket(data);
        Logger.log("socket", stockData.toString());
        if (stockData.getCode() == 102) {
            updateIndexFromSocket(stockData);
        } else if (stockData.getCode() == -1) {
            if (socketClient != null) {
                socketClient.disconnect();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshData();
    }

    /**
     * Ends the pull-refresh state, as setList does for the list-based quote tabs. Safe before the
     * view exists.
     */
    public void setList() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The subscription list is built only the first time, so later calls keep the first index
     * list. connectSocket is still called every time and does nothing while a connected client
     * exists.
     */
    public void initSubscribeStocks(List<QuoteHomeData.Index> indexList) {
        if (subscribeStockList == null) {
            subscribeStockList = new ArrayList<QuoteStockData>();
            for (QuoteHomeData.Index item : indexList) {
                QuoteStockData data = new QuoteStockData();
                data.setStockCode(item.getStockcode());
                data.setStockMarket(item.getMarket());
                subscribeStockList.add(data);
            }
        }
        connectSocket();
    }

    /**
     * Each header cycles through three tag states. Tag 1 switches to the down arrow, tag 0 and
     * direction 1. Tag 0 switches to the up arrow, tag 1 and direction 0. Tag -1, any other tag,
     * or no tag switches to the down arrow and tag 0. The other header is reset to the neutral
     * icon with tag -1.
     */
    @OnClick({R.id.top_price_tag, R.id.top_updownrate_tag})
    public void rankUpdownrate(TextView view) {
        TextView otherView;
        if (view.getId() == R.id.top_updownrate_tag) {
            otherView = (TextView) baseActivity.findViewById(R.id.top_price_tag);
        } else {
            otherView = (TextView) baseActivity.findViewById(R.id.top_updownrate_tag);
        }

        Drawable drawableUp = baseActivity.getResources().getDrawable(R.drawable.rise_img);
        int w = drawableUp.getMinimumWidth();
        int h = drawableUp.getMinimumHeight();
        drawableUp.setBounds(0, 0, w, h);

        Drawable drawableDown = baseActivity.getResources().getDrawable(R.drawable.fall_img);
        int d_w = drawableDown.getMinimumWidth();
        int d_h = drawableDown.getMinimumHeight();
        drawableDown.setBounds(0, 0, d_w, d_h);

        Drawable drawable = baseActivity.getResources().getDrawable(R.drawable.stocksign_long);
        int id_w = drawable.getMinimumWidth();
        int id_h = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, id_w, id_h);
        otherView.setCompoundDrawables(null, null, drawable, null);
        otherView.setTag(-1);
        // Tags are boxed Integers, so equals compares values. A first tap on the price header
        // after resetTopTags (tag -1) requests sort 4 with direction 1; a second tap requests
        // direction 0.
        if (view.getTag() != null) {
            if (view.getTag().equals(1)) {
                view.setCompoundDrawables(null, null, drawableDown, null);
                view.setTag(0);
                sortDirection = 1;
            } else if (view.getTag().equals(0)) {
                view.setCompoundDrawables(null, null, drawableUp, null);
                view.setTag(1);
                sortDirection = 0;
            } else if (view.getTag().equals(-1)) {
                view.setCompoundDrawables(null, null, drawableDown, null);
                view.setTag(0);
                sortDirection = 1;
            } else {
                view.setCompoundDrawables(null, null, drawableDown, null);
                view.setTag(0);
                sortDirection = 1;
            }
        } else {
            view.setCompoundDrawables(null, null, drawableDown, null);
            view.setTag(0);
            sortDirection = 1;
        }
        sortByPrice = view.getId() == R.id.top_price_tag;
        requestRankingList();

    }

    /**
     * The change-rate header starts at tag 0 with the down arrow, so a first tap on it flips
     * straight to the up arrow; the price header starts neutral at -1.
     */
    private void resetTopTags() {
        top_price_tag.setTag(-1);
        top_updownrate_tag.setTag(0);
        Drawable drawableDown = baseActivity.getResources().getDrawable(R.drawable.fall_img);
        int d_w = drawableDown.getMinimumWidth();
        int d_h = drawableDown.getMinimumHeight();
        drawableDown.setBounds(0, 0, d_w, d_h);

        Drawable drawable = baseActivity.getResources().getDrawable(R.drawable.stocksign_long);
        int id_w = drawable.getMinimumWidth();
        int id_h = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, id_w, id_h);
        top_price_tag.setCompoundDrawables(null, null, drawable, null);
        top_updownrate_tag.setCompoundDrawables(null, null, drawableDown, null);
        sortByPrice = false;
    }

    /**
     * Falls back to the offline cache if nothing has loaded yet, and ends the pull-refresh spinner
     * for request 736 or 5.
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception object) {
        super.responseErrorCallBack(requestID, object);
        if (quoteHomeData == null) {
            loadCachedData();
        }
        if (requestID == 736 || requestID == 5) {
            SmartRefreshLayout refreshLayout = this.refreshLayout;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Handles responses from the shared request cache, and cache replays via loadCachedData.
     * Request 5 feeds the AI time chart, 736 the home sections, and 737 the ranking list without
     * the 100 ms delay used by onRankingResult.
     */
    @Override
    public void updateViewData(int requestID, String result, String crc32) {
        if (requestID == 5) {
            QuantLinkTimeData quantLinkTimeData = CommonResolver.fromJson4(result, QuantLinkTimeData.class);
            if (quantLinkTimeData == null) {
                return;
            }
            // Only responses that parsed are stored, so a later cache replay gets data that parsed
            // before.
            DaoUtil.getQuoteActivityInstance().saveQuoteCache(5, getClass().getName(), result);
            chartView.setData(quantLinkTimeData);
        } else if (requestID == 736) {
            // The spinner is ended before parsing, so it stops even when the response does not
            // parse.
            refreshLayout.finishRefresh();
            quoteHomeData = CommonResolver.fromJson4(result, QuoteHomeData.class);
            if (quoteHomeData != null) {
                DaoUtil.getQuoteActivityInstance().saveQuoteCache(736, getClass().getName(), result);

                // Pages are built only once; later responses rebind the existing cards in place
                // with -1.
                if (CommonUtils.isEmpty(indexLayouts)) {
                    buildIndexPages(quoteHomeData);
                } else {
                    refreshIndexViews(-1);
                }

                updateBannerMenu();
                refreshBlockList();
                refreshDistributionData();
                updateDingpanChart();
                showOpenCatchTab();
            }

        } else if (requestID == 737) {
            StockRankingData stockRankingData = CommonResolver.fromJson4(result, StockRankingData.class);
            if (stockRankingData != null && !CommonUtils.isEmpty(stockRankingData.getList())) {
                rankingAdapter.replaceData(stockRankingData.getList());
            }
        }

    }

    /**
     * Builds a new client whenever there is none or it is not connected, passing host, port 8991
     * and a login packet. The listener is set before connection() so no callback is missed.
     */
    public void connectSocket() {
        if (socketClient == null || !socketClient.isConnected()) {

            socketClient = new SocketClient2();
            socketClient.connect(NetworkClient2.subquoteHost, 8991,
                    QuotePacketCodec.buildLoginPacket());
            socketClient.setListener(this);
            socketClient.connection();
        }
    }

    /**
     * If several indexes share a code, the last match wins. The new price, rate and change are
     * written into the model so later full rebinds show them. When nothing matches, changeIndex
     * stays -1 and every card is rebound.
     */
    private void updateIndexFromSocket(QuoteStockData stockData) {
        if (CommonUtils.isEmpty(quoteHomeData.getMindexes())) {
            return;
        }
        QuoteHomeData.Index quoteHome = null;
        int changeIndex = -1;
        if (stockData != null) {
            String stockCode = stockData.getStockCode();
            for (int i = 0; i < quoteHomeData.getMindexes().size(); i++) {
                String indexCode = quoteHomeData.getMindexes().get(i).getStockcode();
                if (indexCode != null && indexCode.equals(stockCode)) {
                    quoteHome = quoteHomeData.getMindexes().get(i);
                    changeIndex = i;
                }
            }
            if (quoteHome != null) {
                quoteHome.setNowpx(stockData.getNewPrice());
                quoteHome.setUpdownrate(stockData.getUpdownRate());
                quoteHome.setUpdown(stockData.getUpdown());
            }
        }
        refreshIndexViews(changeIndex);
    }

    /**
     * Runs only when offline with nothing loaded. It replays cached 736 and then 5 through
     * updateViewData, the same path network data takes; any exception is printed and swallowed.
     */
    private void loadCachedData() {
        if (!NetworkUtil.isConnected() && quoteHomeData == null) {
            try {
                QuoteActivityCache cache736 = DaoUtil.getQuoteActivityInstance().getQuoteCache(736,
                        getClass().getName());
                QuoteActivityCache cache5 = DaoUtil.getQuoteActivityInstance().getQuoteCache(5,
                        getClass().getName());
                if (cache736 != null) {
                    updateViewData(736, cache736.getData(), DEFAULT_REQUEST_TAG);
                }
                if (cache5 != null) {
                    updateViewData(5, cache5.getData(), DEFAULT_REQUEST_TAG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no menu items, the menu strip, its divider and its indicator are all hidden; otherwise
     * the shared list is refilled and the adapter notified.
     */
    private void updateBannerMenu() {
        if (quoteHomeData.getBanneritems() == null || quoteHomeData.getBanneritems().size() == 0) {
            dividerRvMenu.setVisibility(View.GONE);
            rvMenu.setVisibility(View.GONE);
            flMenuIndicator.setVisibility(View.GONE);
        } else {
            dividerRvMenu.setVisibility(View.VISIBLE);
            rvMenu.setVisibility(View.VISIBLE);
            flMenuIndicator.setVisibility(View.VISIBLE);
            topMenuItems.clear();
            topMenuItems.addAll(quoteHomeData.getBanneritems());
            RecyclerView.Adapter adapter = rvMenu.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tab change always restarts at direction 1 and sends a new ranking request.
     */
    private void onRankingTabChanged(int index) {
        updateRankingSortLabel(index);
        sortDirection = 1;
        requestRankingList();
    }

    /**
     * Unknown positions fall back to the settings of tab 0: sort 15 with the change-rate label.
     */
    private void updateRankingSortLabel(int index) {
        rankingTabIndex = index;
        switch (rankingTabIndex) {
            case 0:
                rankingSortType = 15;
                top_updownrate_tag.setText("涨跌幅");
                break;
            case 1:
                rankingSortType = 26;
                top_updownrate_tag.setText("5分钟");
                break;
            case 2:
                rankingSortType = 25;
                top_updownrate_tag.setText("换手");
                break;
            case 3:
                rankingSortType = 21;
                top_updownrate_tag.setText("量比");
                break;
            case 4:
                rankingSortType = 17;
                top_updownrate_tag.setText("振幅");
                break;
            case 5:
                rankingSortType = 6;
                top_updownrate_tag.setText("成交额");
                break;
            default:
                rankingSortType = 15;
                top_updownrate_tag.setText("涨跌幅");
                break;
        }
    }

    /**
     * Adds tabs lazily: the third tab appears only when exactly two exist and territory data is
     * non-empty, and the fourth only when exactly three exist and custom data is present, so the
     * custom tab never comes before the territory tab.
     */
    private void refreshBlockList() {
        if (quoteHomeData == null) {
            return;
        }
        if (quoteHomeData.getHotindustry() == null) {
            return;
        }
        if ((quoteHomeData.getHotterritory() != null) && !CommonUtils.isEmpty(quoteHomeData.getHotterritory().getIndustries())) {
            if (blockTab.getTabCount() == 2) {

                TabLayoutIndicatorWidthCustom.Tab tab = blockTab.newTab();
                tab.setText("地域板块");
                blockTab.addTab(tab);
            }
        }
        if ((quoteHomeData.getHotniuguwangcustom() != null)) {
            if (blockTab.getTabCount() == 3) {
                TabLayoutIndicatorWidthCustom.Tab tab = blockTab.newTab();
                tab.setText(quoteHomeData.getHotniuguwangcustom().getName());
                blockTab.addTab(tab);
            }
        }

        // Each tab shows at most 8 entries, taken as a subList view of the response list. Tabs 1
        // and 2 leave the grid unchanged when their data is missing or empty.
        if (blockTab.getSelectedTabPosition() == 0) {
            industryList = quoteHomeData.getHotindustry().getIndustries();
            if (industryList.size() > 8) {
                industryList = industryList.subList(0, 8);
            }
            blockAdapter.setType(0);
            blockAdapter.replaceData(industryList);
        } else if (blockTab.getSelectedTabPosition() == 1) {
            if (quoteHomeData.getHottopic() == null || CommonUtils.isEmpty(quoteHomeData.getHottopic().getIndustries())) {
                return;
            }
            topicIndustryList = quoteHomeData.getHottopic().getIndustries();
            if (topicIndustryList.size() > 8) {
                topicIndustryList = topicIndustryList.subList(0, 8);
            }
            blockAdapter.setType(1);
            blockAdapter.replaceData(topicIndustryList);
        } else if (blockTab.getSelectedTabPosition() == 2) {
            if (quoteHomeData.getHotterritory() == null) {
                return;
            }
            territoryIndustryList = quoteHomeData.getHotterritory().getIndustries();
            if (CommonUtils.isEmpty(territoryIndustryList)) {
                return;
            }
            if (territoryIndustryList.size() > 8) {
                territoryIndustryList = territoryIndustryList.subList(0, 8);
            }
            blockAdapter.setType(2);
            blockAdapter.replaceData(territoryIndustryList);
        } else if (blockTab.getSelectedTabPosition() == 3) {
            if (quoteHomeData.getHotniuguwangcustom() == null) {
                return;
            }
            List<QuoteHomeData.Industry> customBlockList = quoteHomeData.getHotniuguwangcustom().getIndustries();
            if (customBlockList.size() > 8) {
                customBlockList = customBlockList.subList(0, 8);
            }
            blockAdapter.setType(3);
            blockAdapter.replaceData(customBlockList);
        }
    }

    /**
     * Reapplies skin colours that are not picked up from resources automatically: tab text
     * colours, the limit-up divider and the AI chart border.
     */
    @Override
    public void applySkin() {
        blockTab.setTabTextColors(skin.support.content.res.SkinCompatResources.getColor(baseActivity, R.color.NNC2_skin), baseActivity.getResColor(R.color.NNC_RED));
        upDownTab.setTabTextColors(skin.support.content.res.SkinCompatResources.getColor(baseActivity, R.color.NNC2_skin), baseActivity.getResColor(R.color.NNC_RED));
        updateLimitUpDecoration();
        applyChartSkin();
        refreshEventSkin();
    }

    private RecyclerView.ItemDecoration limitUpDecoration;

    /**
     * Acts only while tab position 1 is selected. The old decoration is removed before the new one
     * is added, so repeated skin changes do not stack dividers.
     */
    private void updateLimitUpDecoration() {
        if (upDownTab.getSelectedTabPosition() == 1) {
            if (limitUpDecoration != null) {
                limitUpRv.removeItemDecoration(limitUpDecoration);
            }
            limitUpDecoration = new ItemDecorationBuilder(baseActivity)
                    .leftMargin(DensityUtils.dipToPx(baseActivity, 15))
                    .rightMargin(DensityUtils.dipToPx(baseActivity, 15))
                    .applySkinDividerColor()
                    .build();
            limitUpRv.addItemDecoration(limitUpDecoration);
        }
    }

    private void applyChartSkin() {
        if (chartBorderView != null) {
            chartBorderView.setApplySkin(true);
        }
    }

    /**
     * Requests 736 and the market index go through addRequestToRequestCache and return via
     * updateViewData; the others use RxHttpRequest callbacks.
     */
    private void refreshData() {
        requestMarketIndex();
        requestQuoteHome();
        requestRankingList();
        requestDistributionDetail();
        requestBanner();
        requestPopuStockRank();
    }

    /**
     * Request 739. A code other than 200 shows the server message as a toast. Otherwise it updates
     * autoRefresh and, when the list is non-empty, the chart flags.
     */
    private void requestAiStock() {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("newplate", 1));
        RxHttpRequest.requestTyped(739, keyValueDataList, AiStockResponse.class, new RxHttpRequest.ResultCallback<AiStockResponse>() {
            @Override
            public void onResult(AiStockResponse data) {
                if (data != null) {
                    if (data.getCode() != 200) {
                        ToastTool.showToast(data.getMessage());
                    } else {
                        if (data.getData() == null) {
                            return;
                        }
                        autoRefresh = data.getData().getAutorefresh();
                        List<AiStockResponse.AiData> aiList = data.getData().getList();
                        if (!CommonUtils.isEmpty(aiList)) {
                            chartView.setFlagsData(aiList);
                        }
                    }
                }
            }

        });
    }

    /**
     * Request 932 for banner type "143"; the success and error paths both settle the banner's
     * visibility.
     */
    private void requestBanner() {
        List<KeyValueData> postData = new ArrayList<>();
        postData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        postData.add(new KeyValueData("bannerType", "143"));
        mDisposables.add(RxHttpRequest.requestStringWithError(932, postData, result -> onBannerResult(result), error -> onBannerError(error)));
    }

    private void requestQuoteHome() {
        List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(736);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("newplate", 1));
        requestContext.setKeyValueDatas(keyValueDataList);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Request 929. It inserts the extra tab at position 1 when there are two tabs or fewer, and
     * removes it when the data disappears. Tabs [distribution, popularity] become [distribution,
     * X, popularity], which moves popularity to position 2 and is why other methods check
     * positions against the tab count.
     */
    private void requestDistributionDetail() {
        List<KeyValueData> data = new ArrayList<KeyValueData>();
        data.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(RxHttpRequest.requestTyped(929, data, JjzyDetailData.class, new RxHttpRequest.ResultCallback<JjzyDetailData>() {
            @Override
            public void onResult(@NonNull JjzyDetailData data) {

                if (data != null && data.data != null && data.data.getDistributedto() != null) {
                    distributeDetail = data.data;
                    if (upDownTab.getTabCount() <= 2) {
                        upDownTab.addTabAt(upDownTab.newTab().setText(data.data.getDistributedto().name), 1);
                    }
                    if (upDownTab.getSelectedTabPosition() == 1) {
                        updownView.setData(distributeDetail.getDistributedto());
                    }
                    // When the open flag flips, tab 1 or tab 0 is selected, and that selection
                    // triggers the tab listener.
                    if (isDistributeOpen != data.data.isIsopen()) {
                        //状态切换了
                        if (data.data.isIsopen()) {
                            upDownTab.getTabAt(1).select();
                        } else {
                            upDownTab.getTabAt(0).select();

                        }
                        isDistributeOpen = data.data.isIsopen();
                    }
                    if (upDownTab.getTabCount() >= 3 && upDownTab.getSelectedTabPosition() == 1) {
                        showOpenCatchTab();
                    }
                } else {
                    if (upDownTab.getTabCount() > 2) {
                        upDownTab.removeTabAt(1);
                    }
                }
            }
        }));
    }

    /**
     * Request 1005 for ten ranks of type "1". Errors are ignored, so the grid keeps its last data.
     */
    private void requestPopuStockRank() {
        List<KeyValueData> postData = new ArrayList<>();
        postData.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        postData.add(new KeyValueData("type", "1"));
        postData.add(new KeyValueData("size", "10"));
        mDisposables.add(RxHttpRequest.requestStringWithError(1005, postData, result -> onPopuStockResult(result), e -> {
        }));
    }


    /**
     * Each banner page holder receives this fragment; clicks are routed through onBannerClick by
     * position.
     */
    private void initBanner() {
        bannerView.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new FindBannerViewHolder(itemView, HSFragment.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_img_find;
            }
        }, bannerList);

        bannerView.setOnItemClickListener(position -> onBannerClick(position));
        bannerView.setOnPageChangeListener(new com.bigkoo.convenientbanner.listener.OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    /**
     * Request 737 for entries 0 to 20 of block 252. Results go through onRankingResult, which
     * applies them after 100 ms.
     */
    private void requestRankingList() {
        List<KeyValueData> keyValueDataList = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(737);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);
        keyValueDataList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("block", 252));
        keyValueDataList.add(new KeyValueData("sort", sortByPrice ? 4 : rankingSortType));
        keyValueDataList.add(new KeyValueData("type", sortDirection));
        keyValueDataList.add(new KeyValueData("start", 0));
        keyValueDataList.add(new KeyValueData("end", 20));
        requestContext.setKeyValueDatas(keyValueDataList);
        mDisposables.add(RxHttpRequest.requestTyped(737, keyValueDataList, StockRankingData.class, stockRankingData -> {
            onRankingResult(stockRankingData);
        }));
    }

    /**
     * Sends a time-type-5 request for inner code "2318" with type -1 through the shared request
     * cache.
     */
    private void requestMarketIndex() {
        ActivityRequestContext context = ActivityRequestContextFactory.createWithTimeType(5, "2318", "", "", "");
        context.setType(-1);
        addRequestToRequestCache(context);
    }

}
