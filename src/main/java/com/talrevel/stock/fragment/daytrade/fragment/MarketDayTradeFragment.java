/*
 * Builds and refreshes a scrolling day-trade market page from two independent network calls.
 * requestData fetches the page entity and flattens it in a map step into one list of typed rows:
 * articles, a banner wrapper, a user-zone header with interactions and an expand row, and either a
 * hot-stock header with rows or recommended stocks. bindEntity then pushes that list and the
 * header and countdown views onto screen and keeps the entity as lastEntity. Later mappings, the
 * expand/collapse click and the stock-list predicate all read lastEntity. requestStockData loads
 * the ranking list from the market, multiple, ETF, sort-field and sort-order fields, which onClick
 * and switchSortColumn change before calling it again. Pausing disposes both subscriptions and
 * stops the banner, and resuming reloads everything except on the first resume.
 */
package com.talrevel.stock.fragment.daytrade.fragment;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.adapter.DayTradeViewBinder;
import com.talrevel.stock.fragment.daytrade.adapter.MarketDayTradeAdapter;
import com.talrevel.stock.fragment.daytrade.adapter.MarketDayTradeColumnAdapter;
import com.talrevel.stock.fragment.daytrade.adapter.MarketDayTradeStockAdapter;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeBannerWrapper;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeMoreEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeRecommendStockEntity;
import com.talrevel.stock.fragment.daytrade.entity.MarketArticlelist;
import com.talrevel.stock.fragment.daytrade.entity.MarketDLPhotlist;
import com.talrevel.stock.fragment.daytrade.entity.MarketDayTradeEntity;
import com.talrevel.stock.fragment.daytrade.entity.MarketDayTradeStock;
import com.talrevel.stock.fragment.daytrade.entity.MarketDayTradeStockEntity;
import com.talrevel.stock.fragment.daytrade.entity.MarketHeaderUserZone;
import com.talrevel.stock.fragment.daytrade.entity.MarketInteractionlist;
import com.talrevel.stock.fragment.daytrade.entity.MarketSpcolumnlist;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.ui.component.NestedObservableScrollView;
import com.talrevel.stock.ui.component.countdown.CountdownView;
import com.talrevel.stock.util.StatusBarUtil;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the pull-to-refresh listener and the single click handler for the header labels,
 * the market tabs and the multiple/ETF tabs, so each of those views reaches the switch in onClick.
 */
public class MarketDayTradeFragment extends BaseLazyLoadFragment implements OnRefreshListener, View.OnClickListener {
    private static final String logTag = MarketDayTradeFragment.class.getSimpleName();

    /**
     * 构造函数
     *
     * @return MarketDayTradeFragment
     */
    public static MarketDayTradeFragment newInstance() {
        // Use this factory instead of the constructor so the lazy-inflate flag on
        // BaseLazyLoadFragment is set before the fragment is attached.
        MarketDayTradeFragment fragment = new MarketDayTradeFragment();
        fragment.setInflateLazy(true);
        return fragment;
    }

    /**
     * Every view field below is injected by ButterKnife from fragment_market_day_trade, so none
     * may be touched before binding; onSuccess still checks tabHk and tabUs for null before
     * clicking them.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.articel_title)
    TextView articelTitle;
    @BindView(R.id.more_articel_btn)
    RelativeLayout moreArticelBtn;
    @BindView(R.id.column_title)
    TextView columnTitle;
    @BindView(R.id.more_column_news)
    RelativeLayout moreColumnNews;
    @BindView(R.id.recycler_column_news)
    RecyclerView recyclerColumnNews;
    /**
     * Ranking list fed only by requestStockData, separate from the main recyclerView.
     */
    @BindView(R.id.recycler_view_stock)
    RecyclerView stockRecyclerView;
    @BindView(R.id.stock_name_lable)
    TextView stockNameLable;
    /**
     * Each header label is paired with its layout: the layouts are the click targets, and the
     * three sortable labels become tabViews[0..2] in switchSortColumn, so their order must match
     * sortIndex.
     */
    @BindView(R.id.stock_name_lable_layout)
    LinearLayout stockNameLableLayout;
    @BindView(R.id.stock_max_income_rate_lable)
    TextView stockMaxIncomeRateLable;
    @BindView(R.id.stock_max_income_rate_lable_layout)
    LinearLayout stockMaxIncomeRateLableLayout;
    @BindView(R.id.stock_today_date)
    TextView stockTodayDate;
    @BindView(R.id.stock_today_date_layout)
    LinearLayout stockTodayDateLayout;
    @BindView(R.id.stock_today_right)
    TextView stockTodayRight;
    @BindView(R.id.stock_today_right_layout)
    LinearLayout stockTodayRightLayout;
    @BindView(R.id.scroll_view)
    NestedObservableScrollView scrollView;
    /**
     * Counts towards the open or close stamp chosen in bindEntity; hidden when neither stamp is
     * usable.
     */
    @BindView(R.id.count_down_view)
    CountdownView countDownView;
    @BindView(R.id.opening_type_image)
    ImageView openingTypeImage;
    @BindView(R.id.opening_pre_text)
    TextView openingPreText;
    @BindView(R.id.opentime_text)
    TextView opentimeText;
    @BindView(R.id.content_view)
    LinearLayout contentView;
    @BindView(R.id.statusBarInsert)
    View statusBarInsert;
    @BindView(R.id.search_btn)
    ImageView search_btn;
    //港美股Tab
    @BindView(R.id.tab_hk)
    TextView tabHk;
    /**
     * HK and US tabs; their selected state mirrors marketType, 5 for HK and 7 for US.
     */
    @BindView(R.id.tab_us)
    TextView tabUs;
    //  50倍tab
    @BindView(R.id.tab_50_btn)
    RelativeLayout tab_50_btn;
    /**
     * The first tab means "all" in HK and "50x" in US; updateTabState swaps its text and which
     * underline view shows.
     */
    @BindView(R.id.tab_50_text)
    TextView tab_50_text;
    @BindView(R.id.tab_50_view)
    View tab_50_view;
    //25倍tab
    @BindView(R.id.tab_25_btn)
    RelativeLayout tab_25_btn;
    /**
     * The second tab means "ETF" in HK and "25x" in US, driven by etfOnly or tabMultiple depending
     * on the market.
     */
    @BindView(R.id.tab_25_text)
    TextView tab_25_text;
    @BindView(R.id.tab_25_view)
    View tab_25_view;

    @BindView(R.id.float_view)
    RelativeLayout floatView;

    @BindView(R.id.geniusTitleCenterTxt)
    TextView geniusTitleCenterTxt;

    /**
     * The main adapter is created in initView and the other two in setupLists; all three must
     * exist before the first response arrives, because bindEntity and the stock observer use them
     * without null checks.
     */
    private MarketDayTradeAdapter dayTradeAdapter;
    private MarketDayTradeColumnAdapter columnAdapter;
    private MarketDayTradeStockAdapter stockAdapter;

    /**
     * Entity from the previous successful bind. The mapping step compares against it to count new
     * interactions and to skip animations, the expand click rebuilds rows from its interaction
     * list, and isNotUpdating reads its update flag.
     */
    private MarketDayTradeEntity lastEntity;
    /**
     * Created once and then updated in place on each refresh, so the same object stays in the
     * adapter list; its current position is rewritten on every mapping.
     */
    private MarketHeaderUserZone userZoneHeader;
    /**
     * Reused across refreshes so a user's expanded or collapsed choice survives the next
     * requestData.
     */
    private DayTradeMoreEntity expandEntity;
    /**
     * Each disposable holds the in-flight observer so a new request or onFragmentPause can cancel
     * it before another result binds.
     */
    private DisposableObserver dataDisposable;
    private DisposableObserver stockDisposable;

    /**
     * Last market reported by the server for the ranking list; when a response differs from it,
     * the matching HK or US tab is clicked programmatically.
     */
    private int rankingMarket = 5; // 港股：5
    private int marketType = 5; // 港股：5    美股：7
    /**
     * Sent as the multiple filter; only US can switch it to 25, and choosing HK forces it back to
     * 50.
     */
    private int tabMultiple = 50;     // 倍数  默认50倍tab， 25倍tab
    /**
     * A new sort column always starts at 0 (descending); tapping the same column flips between 0
     * and 1.
     */
    private int sortOrder = 0; // 0——降序 1——升序
    /**
     * The header click sets this as a pair with the column index: column 0 sends 3, column 1 sends
     * 4 and column 2 sends 2. The defaults 2 and sortIndex 2 agree.
     */
    private int sortField = 2;
    /**
     * Set to 1 only by the second tab while in HK; switching to US or tapping the first tab resets
     * it to 0.
     */
    private int etfOnly = 0; /** 0：查ETF和非ETF 1：只查ETF*/

    /**
     * Built lazily on the first sort click from the three sortable labels.
     */
    private TextView[] tabViews;
    /**
     * Index into tabViews of the current sort column, always 0..2.
     */
    private int sortIndex = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_day_trade;
    }

    @Override
    protected void initView(View view) {
        smartRefresh.setOnRefreshListener(this);
        setTipView(contentView);
        // Shows a loading tip over contentView until finishRefresh hides it on either success or
        // error.
        if (getTipsHelper() != null) {
            getTipsHelper().showLoading(true, true);
        }
        // This list sits inside the nested scroll view, so it neither takes focus nor scrolls on
        // its own.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Any exception thrown while laying out children is caught and printed here instead of
        // propagating, which matters because expand and collapse change the adapter's data and
        // then send range notifications.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dayTradeAdapter = new MarketDayTradeAdapter();
        moreArticelBtn.setOnClickListener(this);
        // Must run before requestData below, because it creates columnAdapter and stockAdapter,
        // which the response callbacks use directly.
        setupLists();
        recyclerView.setAdapter(dayTradeAdapter);
        dayTradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row types seen here: 1 and 2 are articles, 3 are hot-stock rows, 10 are
                // recommended stocks and 11 is the expand row.
                MultiItemEntity item = dayTradeAdapter.getItem(position);
                switch (item.getItemType()) {
                    case 1:
                    case 2: {
                        MarketArticlelist articlelist = (MarketArticlelist) item;
                        openArticle(articlelist.getArticleType(), articlelist.getNewsUrl(), articlelist.getBbsId());
                    }
                    break;
                    // Expand row toggle. Example with 5 interactions: subList(3, 5) holds 2 items.
                    // Expanding inserts them at this position, pushing the expand row 2 places
                    // down. Collapsing finds the expand row at position p with the extras at p-2
                    // and p-1, removes them from the adapter's data and notifies the range
                    // starting at p-2 with count 2.
                    case 11: {
                        // 展开/收起更多互动
                        if (lastEntity == null || StringUtils2.isEmpty(lastEntity.getInteractionlist())) {
                            return;
                        }
                        DayTradeMoreEntity moreEntity = (DayTradeMoreEntity) item;
                        // The row clicked is the shared expandEntity, so flipping its flag also
                        // decides whether the next requestData mapping adds all interactions or
                        // only the first three.
                        moreEntity.setExpand(!moreEntity.isExpand());
                        dayTradeAdapter.notifyItemChanged(position);
                        List<MarketInteractionlist> interactionlist = lastEntity.getInteractionlist();
                        int total = interactionlist.size();
                        // The mapping adds an expand row only for more than three interactions, so
                        // smaller lists change nothing but the flag.
                        if (total > 3) {
                            List<MarketInteractionlist> subInteraction = interactionlist.subList(3, total);
                            List<MultiItemEntity> data = dayTradeAdapter.getData();
                            if (moreEntity.isExpand()) {
                                dayTradeAdapter.addData(position, subInteraction);
                            } else {
                                // Edits the adapter's backing list directly, so the removal has to
                                // be followed by a manual range notification rather than a full
                                // rebind.
                                data.removeAll(subInteraction);
                                dayTradeAdapter.notifyItemRangeRemoved(position - subInteraction.size(), subInteraction.size());
                            }
                        }
                    }
                    break;
                    case 10: {
                        //荐股
                        DayTradeRecommendStockEntity recommendEntity = (DayTradeRecommendStockEntity) item;
                        // Tapping a recommended stock row anywhere outside its child buttons opens
                        // its trade page.
                        DayTradeViewBinder.openTrade(recommendEntity.getDetailedMarket(), recommendEntity.getInnerCode(), recommendEntity.getStockCode(), recommendEntity.getStockName());
                    }
                    break;
                    case 3: {
                        //通联
                        MarketDLPhotlist dlPhotlist = (MarketDLPhotlist) item;
                        DayTradeViewBinder.openTrade(dlPhotlist.getDetailedMarket(), dlPhotlist.getInnerCode(), dlPhotlist.getStockCode(), dlPhotlist.getStockName());
                    }
                    break;
                }
            }
        });

        dayTradeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity item = dayTradeAdapter.getItem(position);
                switch (item.getItemType()) {
                    // Article rows map child buttons to trade actions: the stock intro opens the
                    // plain trade page, the more and trade buttons open with direction 0, and the
                    // short button opens with direction 1.
                    case 1: {
                        MarketArticlelist articlelist = (MarketArticlelist) item;
                        switch (view.getId()) {
                            case R.id.stock_intro_view: // 股票名称
                                DayTradeViewBinder.openTrade(articlelist.getDetailedMarket(), articlelist.getInnerCode(), articlelist.getStockCode(), articlelist.getStockName());
                                break;
                            case R.id.do_more_btn:
                            case R.id.trade_btn:
                                DayTradeViewBinder.openTradeWithType(articlelist.getDetailedMarket(), articlelist.getInnerCode(), articlelist.getStockCode(), articlelist.getStockName(), 0);
                                break;
                            case R.id.do_short_btn:
                                DayTradeViewBinder.openTradeWithType(articlelist.getDetailedMarket(), articlelist.getInnerCode(), articlelist.getStockCode(), articlelist.getStockName(), 1);
                                break;
                            default:
                        }
                    }
                    break;
                    // Interaction rows send any child click to handleInteraction, which picks the
                    // trade page variant.
                    case 5: {//交互
                        MarketInteractionlist interactionlist = (MarketInteractionlist) item;
                        handleInteraction(interactionlist);
                    }
                    break;
                    case 3: {
                        // 通联
                        MarketDLPhotlist dlPhotlist = (MarketDLPhotlist) item;
                        switch (view.getId()) {
                            case R.id.do_more_btn:
                            case R.id.trade_btn:
                                DayTradeViewBinder.openTradeWithType(dlPhotlist.getDetailedMarket(), dlPhotlist.getInnerCode(), dlPhotlist.getStockCode(), dlPhotlist.getStockName(), 0);
                                break;
                            case R.id.do_short_btn:
                                DayTradeViewBinder.openTradeWithType(dlPhotlist.getDetailedMarket(), dlPhotlist.getInnerCode(), dlPhotlist.getStockCode(), dlPhotlist.getStockName(), 1);
                                break;
                            default:
                        }
                    }
                    break;
                    case 10: {
                        //荐股
                        DayTradeRecommendStockEntity recommendEntity = (DayTradeRecommendStockEntity) item;
                        // A stock not yet in the watchlist is toggled in and its rows redrawn
                        // through the callback; a stock already there opens its trade page
                        // instead.
                        if (!MyStockManager.containsStock(recommendEntity.getInnerCode(), 0)) {
                            MyStockManager.toggleMyStockWithListener(recommendEntity.getInnerCode(), recommendEntity.getDetailedMarket(), baseActivity,
                                    addMyStock -> refreshRecommend(position, addMyStock));
                        } else {
                            DayTradeViewBinder.openTrade(recommendEntity.getDetailedMarket(), recommendEntity.getInnerCode(), recommendEntity.getStockCode(), recommendEntity.getStockName());
                        }
                    }
                    break;
                }
            }

            // Redraws the rows that show watchlist state. With the header and recommend list both
            // present, e.g. the header at index 4 and 3 recommendations, rows 5..7 are redrawn.
            // That range assumes the recommendations follow the header directly, as the mapping's
            // recommend branch lays them out; otherwise only the clicked row is redrawn.
            private void refreshRecommend(final int position, boolean addMyStock) {
                // 荐股
                if (userZoneHeader == null || lastEntity == null || StringUtils2.isEmpty(lastEntity.getRecomendList())) {
                    dayTradeAdapter.notifyItemChanged(position);
                } else {
                    int startPosition = userZoneHeader.getCurrentPosition() + 1;
                    dayTradeAdapter.notifyItemRangeChanged(startPosition, lastEntity.getRecomendList().size());
                }
            }
        });

        // The search icon opens local stock search without passing any request context.
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                moveNextActivity(LocalSearchActivity.class, null);
            }
        });
        // The first load happens here; onFragmentResume skips requestData when isFirst is true so
        // the page is not fetched twice.
        requestData();
    }

    @Override
    public void requestData() {

        // Cancelling the previous observer stops a slower older response from binding over a newer
        // one.
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        // RxTransformers.retryWithDelayAndPredicate gets 5L and a predicate that is true when the
        // entity is null or its update flag is 0.
        DayTradeApi.getInstance().onGetMarketDayTradeInfo()
                .compose(RxTransformers.retryWithDelayAndPredicate(5L, new Predicate<MarketDayTradeEntity>() {
                    @Override
                    public boolean test(MarketDayTradeEntity marketDayTradeEntity) throws Exception {
                        return marketDayTradeEntity == null || marketDayTradeEntity.getUpdate() == 0;
                    }
                }))
                .compose(RxTransformers.applyIoMainSchedulers())
                .map(new Function<MarketDayTradeEntity, MarketDayTradeEntity>() {
                    @Override
                    public MarketDayTradeEntity apply(MarketDayTradeEntity entity) throws Exception {
                        if (entity != null) {
                            List<MultiItemEntity> entityList = new ArrayList<>();
                            // 排行列表
                            int lastPosition = 0;
                            // The article count is passed to the adapter as lastPosition; e.g. 4
                            // articles give rows 0..3 and lastPosition 4, and no articles give 0.
                            if (!StringUtils2.isEmpty(entity.getArticlelist())) {
                                entityList.addAll(entity.getArticlelist());
                                lastPosition = entity.getArticlelist().size();
                            }
                            dayTradeAdapter.setLastPosition(lastPosition);
                            //  banner列表
                            if (!StringUtils2.isEmpty(entity.getBannerlist())) {
                                // The whole banner list becomes one row wrapped in
                                // DayTradeBannerWrapper.
                                entityList.add(new DayTradeBannerWrapper(entity.getBannerlist()));
                            }

                            // Chooses between two layouts: the user-zone layout with interactions
                            // and hot stocks, or the recommend layout with the header followed by
                            // recommended stocks.
                            if (entity.isShowUserZoneUI()) {
                                // 用户讨论区布局样式
                                List<MarketInteractionlist> interactionlist = entity.getInteractionlist();
                                MarketInteractionlist topInteraction = null;
                                if (!StringUtils2.isEmpty(interactionlist)) {
                                    // Counts interactions whose sort id was absent last time.
                                    // Example: previous sids [a, b, c] and new [d, a, b] give
                                    // plusNum 1. With no previous entity or an empty previous
                                    // list, plusNum stays 0.
                                    List<String> lastSids = null;
                                    if (lastEntity != null) {
                                        lastSids = lastEntity.getSids();
                                    }
                                    List<String> sids = new ArrayList<>();
                                    int plusNum = 0;
                                    int position = 0;
                                    for (MarketInteractionlist interaction : interactionlist) {
                                        String sortId = interaction.getSortId();
                                        sids.add(sortId);
                                        interaction.setPosition(position++);
                                        // The loop does not stop at a match, so when several items
                                        // are flagged top the last one becomes the header's top
                                        // interaction.
                                        if (interaction.getIsTop() == 1) {
                                            topInteraction = interaction;
                                        }
                                        if (!StringUtils2.isEmpty(lastSids) && !lastSids.contains(sortId)) {
                                            // 增加的更新数
                                            plusNum++;
                                        }
                                    }
                                    // Only the first interaction carries the new-item count; the
                                    // list is non-empty here, so index 0 exists.
                                    interactionlist.get(0).setPlusNum(plusNum);
                                    // These sids become the baseline for the next mapping once
                                    // bindEntity stores this entity as lastEntity.
                                    entity.setSids(sids);
                                    if (userZoneHeader == null) {
                                        userZoneHeader = new MarketHeaderUserZone(entity.getInteractiontitle(), topInteraction, entity.getRecomend());
                                    } else { // 仅更新数据
                                        userZoneHeader.setTitle(entity.getInteractiontitle());
                                        userZoneHeader.setInteractionlist(topInteraction);
                                        userZoneHeader.setRecommend(entity.getRecomend());
                                    }

                                    entityList.add(userZoneHeader);
                                    // Records the header's row index; e.g. 3 articles plus a
                                    // banner put it at index 4. refreshRecommend starts one row
                                    // after it.
                                    userZoneHeader.setCurrentPosition(entityList.size() - 1);
                                    int interactionSize = interactionlist.size();
                                    if (interactionSize > 0) {
                                        // Example: 5 interactions collapsed give the first 3 plus
                                        // the expand row, and expanded give all 5 plus the expand
                                        // row; with 3 or fewer, all are added and no expand row
                                        // appears.
                                        if (interactionSize > 3) {
                                            if (expandEntity == null) {
                                                expandEntity = new DayTradeMoreEntity();
                                            }
                                            if (expandEntity.isExpand()) {
                                                entityList.addAll(interactionlist);
                                            } else {
                                                entityList.addAll(interactionlist.subList(0, 3));
                                            }
                                            entityList.add(expandEntity);
                                        } else {
                                            entityList.addAll(interactionlist);
                                        }
                                    }
                                }

                                // 通联
                                if (!StringUtils2.isEmpty(entity.getDLPhotlist())) {
                                    // 一个头部  N个条目
                                    entityList.add(new MultiHeaderEntity(entity.getDLPhotlisttitle(), 0));
                                    // Hot-stock rows follow their own header row, and only the
                                    // user-zone layout shows them.
                                    List<MarketDLPhotlist> dlPhotlist = entity.getDLPhotlist();// 最新图标位置数据
                                    // Every new hot-stock row is flagged to animate unless a row
                                    // with the same innerCode was in the previous list; a row with
                                    // an empty innerCode always animates. Without a previous list,
                                    // rows are added without touching the flag.
                                    if (lastEntity != null && !StringUtils2.isEmpty(lastEntity.getDLPhotlist())) {
                                        List<MarketDLPhotlist> lastDlPhotlist = lastEntity.getDLPhotlist(); // 上一次图表数据
                                        for (MarketDLPhotlist dlPhoto : dlPhotlist) {
                                            dlPhoto.setNeedAnimal(true);// 默认播放动画
                                            if (!TextUtils.isEmpty(dlPhoto.getInnerCode())) {
                                                // The labelled break ends the inner search at the
                                                // first matching innerCode.
                                                btn:
                                                for (MarketDLPhotlist preDlPhoto : lastDlPhotlist) {
                                                    if (dlPhoto.getInnerCode().equals(preDlPhoto.getInnerCode())) {
                                                        dlPhoto.setNeedAnimal(false);
                                                        break btn;
                                                    }
                                                }
                                            }
                                            entityList.add(dlPhoto);
                                        }
                                    } else {
                                        entityList.addAll(dlPhotlist);
                                    }
                                }
                            } else {
                                // 荐股内容位置
                                if (!StringUtils2.isEmpty(entity.getRecomendList())) {
                                    //是否有置顶互动内容； 1 是
                                    MarketInteractionlist topInteraction = null;
                                    // Unlike the user-zone branch, this scan stops at the first
                                    // item flagged top.
                                    List<MarketInteractionlist> interactionlist = entity.getInteractionlist();
                                    if (!StringUtils2.isEmpty(interactionlist)) {
                                        for (MarketInteractionlist topItem : interactionlist) {
                                            if (topItem.getIsTop() == 1) {
                                                topInteraction = topItem;
                                                break;
                                            }
                                        }
                                    }
                                    // The header and the recommend rows are built only when a
                                    // recommend list exists, so this layout may show nothing after
                                    // the banner.
                                    if (userZoneHeader == null) {
                                        userZoneHeader = new MarketHeaderUserZone(entity.getInteractiontitle(), topInteraction, entity.getRecomend());
                                    } else {
                                        userZoneHeader.setTitle(entity.getInteractiontitle());
                                        userZoneHeader.setInteractionlist(topInteraction);
                                        userZoneHeader.setRecommend(entity.getRecomend());
                                    }
                                    entityList.add(userZoneHeader);
                                    userZoneHeader.setCurrentPosition(entityList.size() - 1);
                                    entityList.addAll(entity.getRecomendList());
                                }
                            }
                            // This list is what bindEntity hands to the adapter.
                            entity.setMultiItemEntities(entityList);
                            return entity; // 数据转换
                        } else {
                            // A null input becomes an empty entity rather than null.
                            return new MarketDayTradeEntity();
                        }
                    }
                })
                .subscribe(dataDisposable = new ApiObserver<MarketDayTradeEntity>() {

                    @Override
                    public void onApiError(ApiException e) {
                        finishRefresh();
                        if (getTipsHelper() != null) {
                            // The error tip's click simply repeats requestData, which also reloads
                            // the stock list.
                            getTipsHelper().showError(true, e.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(MarketDayTradeEntity value) {
                        finishRefresh();
                        if (value == null) {
                            return;
                        }
                        // bindEntity runs before the market check, so lastEntity is already the
                        // new entity when a tab click triggers another stock request.
                        bindEntity(value);
                        // 排行市场变化时切换港美股 tab
                        if (value.getRankinglistmarket() != rankingMarket) {
                            // Example: the field starts at 5; a response reporting 7 stores 7 and
                            // clicks the US tab, whose handler sets marketType to 7, resets
                            // etfOnly and requests stock data. If marketType is already 7, the
                            // handler returns early.
                            rankingMarket = value.getRankinglistmarket();
                            if (tabHk != null && tabUs != null) {
                                if (rankingMarket == 5) {
                                    tabHk.performClick();
                                } else {
                                    tabUs.performClick();
                                }
                            }

                        }
                    }
                });
        // Starts as soon as the page request is subscribed, not after it finishes, so its
        // predicate may still see the previous lastEntity or none.
        requestStockData();
    }

    /**
     * 获取排行数据
     */
    private void requestStockData() {
        // Cancelling the previous stock observer keeps a late response for an older filter from
        // replacing the current list.
        if (stockDisposable != null && !stockDisposable.isDisposed()) {
            stockDisposable.dispose();
        }
        // The filter values are read at call time, so callers update marketType, tabMultiple,
        // sortField, sortOrder and etfOnly before calling this.
        DayTradeApi.getInstance()
                .onGetMarketDayStockInfo(0, marketType, tabMultiple, sortField, sortOrder, etfOnly)
                .compose(RxTransformers.retryWithDelayAndPredicate(5L, new Predicate<MarketDayTradeStockEntity>() {
                    @Override
                    public boolean test(MarketDayTradeStockEntity stockEntity) throws Exception {
                        // This predicate ignores the stock response and looks only at the update
                        // flag of the last bound day-trade entity, so it is false until one has
                        // been bound.
                        return isNotUpdating(stockEntity);
                    }
                }))
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(stockDisposable = new ApiObserver<MarketDayTradeStockEntity>() {

                    @Override
                    public void onApiError(ApiException e) {
                        Log.e(logTag, "onError: ");
                        // Passing null to setNewData clears the list, letting the empty view from
                        // setupLists show.
                        stockAdapter.setNewData(null);
                    }

                    @Override
                    public void onSuccess(MarketDayTradeStockEntity value) {
                        if (value == null) {
                            return;
                        }
                        // Logs the whole response as JSON through JsonHelper on every success.
                        Log.e(logTag, "onSuccess: " + JsonHelper.getInstance().toJson(value));
                        bindStockData(value);
                    }
                });
    }

    /**
     * 切换排行点击内容
     */
    private void switchSortColumn(int newIndex) {
        // The array order fixes the mapping of column index to label used by sortIndex.
        if (tabViews == null) {
            tabViews = new TextView[3];
            tabViews[0] = stockMaxIncomeRateLable;
            tabViews[1] = stockTodayDate;
            tabViews[2] = stockTodayRight;
        }

        // Same column again flips the order; e.g. sortOrder 0 becomes 1 and the label shows the up
        // icon, and a further tap returns to 0 and the down icon.
        if (newIndex == sortIndex) { // 切换升降序
            sortOrder = (sortOrder == 0) ? 1 : 0;
            tabViews[newIndex].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), (sortOrder != 0) ? R.drawable.icon_gains_up :
                    R.drawable.icon_gains_dowm), null);
        } else {
            // 原来的排序字段设为灰色
            tabViews[sortIndex].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_gains_triangle), null);
            // 新的排序字段初始化成降序
            sortOrder = 0;
            // A new column resets the old label to the neutral triangle and starts the new one
            // descending, whatever order the old column had.
            tabViews[newIndex].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_gains_dowm), null);
        }
        // sortIndex is updated only after both icons are set, because the reset above needs the
        // old index.
        sortIndex = newIndex;
        requestStockData();
    }

    private void resetSortState() {
        if (sortField == 3) {
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    /**
     * 绑定数据
     *
     * @param entity
     */
    private void bindEntity(MarketDayTradeEntity entity) {

        // Writes the title views, the main list, the column list and the countdown float from one
        // entity, then stores it as lastEntity.
        articelTitle.setText(entity.getArticletitle());
        columnTitle.setText(entity.getSpcolumntitle());
        // The more-articles button shows only when the entity has articles.
        if (!StringUtils2.isEmpty(entity.getArticlelist())) {
            moreArticelBtn.setVisibility(View.VISIBLE);
        } else {
            moreArticelBtn.setVisibility(View.GONE);
        }

        // Replaces all rows at once with the list built during mapping.
        dayTradeAdapter.setNewData(entity.getMultiItemEntities());

        // The column section and its more button hide together when the column list is empty.
        if (StringUtils2.isEmpty(entity.getSpcolumnlist())) {
            moreColumnNews.setVisibility(View.GONE);
            recyclerColumnNews.setVisibility(View.GONE);
        } else {
            moreColumnNews.setVisibility(View.VISIBLE);
            recyclerColumnNews.setVisibility(View.VISIBLE);
            columnAdapter.setNewData(entity.getSpcolumnlist());
        }

        // The whole float view depends only on the countdown text; stamps and icons are not
        // checked when it is empty.
        if (TextUtils.isEmpty(entity.getCountdownstr())) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            openingTypeImage.setVisibility(View.VISIBLE);
            // openmarket picks the icon: 4 and 6 show the US icon, 3 and 5 the HK icon, 7 the rest
            // icon, and any other value hides it.
            switch (entity.getOpenmarket()) {
                case 4:
                case 6:
                    openingTypeImage.setImageResource(R.drawable.icon_financing_usa);
                    break;
                case 3:
                case 5:
                    openingTypeImage.setImageResource(R.drawable.icon_financing_hk);
                    break;
                case 7:
                    openingTypeImage.setImageResource(R.drawable.icon_financing_rest);
                    break;
                default:
                    openingTypeImage.setVisibility(View.GONE);
                    break;
            }
            Log.e(logTag, "onGetHttpData: " + entity.getCountdownstr() + " Nowstamp:" + entity.getNowstamp() + " Openmarket:" + entity.getOpenmarket());
            openingPreText.setText(entity.getCountdownstr());

            // The open-time text has its own visibility, so the float can show a countdown with no
            // time line.
            if (TextUtils.isEmpty(entity.getOpentimestr())) {
                opentimeText.setVisibility(View.GONE);
            } else {
                opentimeText.setVisibility(View.VISIBLE);
                opentimeText.setText(entity.getOpentimestr());
            }
            // 开盘倒计时
            if (entity.getNowstamp() > 0 && entity.getOpenstamp() > 0) {
                // The opening stamp wins when both are set. Example: nowstamp positive, openstamp
                // 0 and closestamp positive start the closing countdown; a nowstamp of 0 hides the
                // view whatever the other stamps are.
                countDownView.setVisibility(View.VISIBLE);
                countDownView.startCountdown(entity.getNowstamp(), entity.getOpenstamp());

            } else if (entity.getNowstamp() > 0 && entity.getClosestamp() > 0) {
                // 收盘倒计时
                countDownView.setVisibility(View.VISIBLE);
                countDownView.startCountdown(entity.getNowstamp(), entity.getClosestamp());
            } else {
                countDownView.setVisibility(View.GONE);
            }
        }
        // Assigned last so the mapping of the next request compares against this entity.
        lastEntity = entity;
    }

    private void bindStockData(MarketDayTradeStockEntity value) {
        // Replaces the whole ranking list.
        stockAdapter.setNewData(value.getRankinglist());
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.setStatusBarInsertHeight(statusBarInsert, baseActivity);
        applyStatusBarSkin();
    }

    @OnClick(R.id.rl_back)
    public void onBackClick(View view) {
        if (baseActivity != null) {
            baseActivity.finish();
        }
    }

    /**
     * 换肤：变更状态栏样式
     */
    private void applyStatusBarSkin() {
        // SKIN_MODE 1 selects the night status bar; any other value selects the day status bar.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setNightStatusBar(baseActivity);
        } else {
            StatusBarUtil.setDayStatusBar(baseActivity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The name label opens a fixed field-explanation page in WebActivity.
            case R.id.stock_name_lable_layout:// 字段说明页
                ActivityRequestContext mActivityRequestContext1 = new ActivityRequestContext();
                mActivityRequestContext1.setUrl("https://h5.broker.example/multipage/intraday-explain/index.html");
                mActivityRequestContext1.setTitle("日内融相关字段说明");
                mActivityRequestContext1.setType(0);
                moveNextActivity(WebActivity.class, mActivityRequestContext1);
                break;
            case R.id.stock_max_income_rate_lable_layout:
                // Each sortable column sets its server sort field before switchSortColumn sends
                // the request.
                sortField = 3;
                resetSortState();
                switchSortColumn(0);
                break;
            case R.id.stock_today_date_layout:
                sortField = 4;
                resetSortState();
                switchSortColumn(1);
                break;
            case R.id.stock_today_right_layout:
                sortField = 2;
                resetSortState();
                switchSortColumn(2);
                break;
            case R.id.tab_hk:
                // Returns early when HK is already chosen, so no request is repeated. HK has no
                // 25x option, so a 25 multiple is reset to 50, while etfOnly keeps its value.
                if (marketType == 5) { // 已是港股
                    return;
                }
                marketType = 5;
                tabHk.setSelected(true);
                tabUs.setSelected(false);
                if (tabMultiple == 25) {
                    tabMultiple = 50;
                }
                updateTabState();
                requestStockData();
                break;
            case R.id.tab_us:
                if (marketType == 7) {  // 已是美股
                    return;
                }
                marketType = 7;
                // US has no ETF filter, so etfOnly is cleared and the second tab becomes the 25x
                // option.
                etfOnly = 0;
                tabHk.setSelected(false);
                tabUs.setSelected(true);
                //存在25倍tab
                tab_25_btn.setVisibility(View.VISIBLE);
                updateTabState();
                requestStockData();
                break;
            case R.id.tab_50_btn:
                // In HK this tab means "all", so only etfOnly matters; in US it means 50x, so only
                // tabMultiple matters. Each branch returns early when that choice is already
                // active.
                if (marketType == 5) { // 港股
                    if (etfOnly == 0) {  // 已选中全部
                        return;
                    }
                    etfOnly = 0;
                } else { // 美股
                    etfOnly = 0;
                    if (tabMultiple == 50) {  // 已选中50倍
                        return;
                    }
                }
                tabMultiple = 50;
                updateTabState();
                requestStockData();
                break;
            case R.id.tab_25_btn:
                // In HK this tab turns on the ETF filter, and in US it selects the 25 multiple;
                // both paths skip the request when nothing changes.
                if (marketType == 5) { // 港股
                    if (etfOnly == 1) {   // 已选中ETF
                        return;
                    }
                    etfOnly = 1;
                    updateTabState();
                } else {
                    etfOnly = 0;
                    if (tabMultiple == 25) { // 已选中25倍
                        return;
                    }
                    tabMultiple = 25;
                    updateTabState();
                }
                requestStockData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFragmentResume(boolean isFirst) {
        // Later resumes reload the data; the first one is covered by initView.
        if (!isFirst) { // 首次已在 initView 中加载
            requestData();
        }
        if (dayTradeAdapter != null) {
            // Banner auto-scroll runs only while the fragment is resumed; onFragmentPause switches
            // it off.
            dayTradeAdapter.toggleBannerAutoScroll(true);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Both in-flight requests are cancelled on pause so no result binds to a paused fragment.
        if (dataDisposable != null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        if (stockDisposable != null && !stockDisposable.isDisposed()) {
            stockDisposable.dispose();
        }
        if (dayTradeAdapter != null) {
            dayTradeAdapter.toggleBannerAutoScroll(false);
        }
    }

    @Override
    public void onNetWorkChange(boolean isConnected) {
        if (isConnected) {
            requestData();
        }
    }

    /**
     * 初始化专栏和排行列表
     */
    private void setupLists() {
        // Sets up the horizontal column list and the ranking list, then registers this fragment as
        // the click handler for the headers and tabs.
        recyclerColumnNews.setFocusable(false);
        recyclerColumnNews.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        columnAdapter = new MarketDayTradeColumnAdapter();
        recyclerColumnNews.setAdapter(columnAdapter);
        columnAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketSpcolumnlist item = columnAdapter.getItem(position);
                openArticle(item.getArticleType(), item.getNewsUrl(), item.getBbsId());
            }
        });

        stockRecyclerView.setNestedScrollingEnabled(false);
        stockRecyclerView.setFocusable(false);
        stockRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        stockAdapter = new MarketDayTradeStockAdapter();

        // Shown whenever the ranking adapter holds no rows, including after a stock request error.
        stockAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.ngw_tips_empty, null));
        stockRecyclerView.setAdapter(stockAdapter);
        stockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketDayTradeStock tradeStock = stockAdapter.getItem(position);
                DayTradeViewBinder.openTrade(tradeStock.getDetailedMarket(), tradeStock.getInnerCode(), tradeStock.getStockCode(), tradeStock.getStockName());
            }
        });
        // These four layouts go through onClick: the first opens the explanation page and the
        // other three change the sort.
        stockNameLableLayout.setOnClickListener(this);
        stockMaxIncomeRateLableLayout.setOnClickListener(this);
        stockTodayDateLayout.setOnClickListener(this);
        stockTodayRightLayout.setOnClickListener(this);

        //要闻详情
        moreColumnNews.setOnClickListener(this);
        // 港美股切换Tab
        tabHk.setSelected(true);
        // HK starts selected to match the default marketType 5.
        tabHk.setOnClickListener(this);
        tabUs.setOnClickListener(this);
        //  50、25切换Tab
        tab_50_btn.setOnClickListener(this);
        tab_25_btn.setOnClickListener(this);
        // Applies the defaults, marketType 5 and etfOnly 0, so the first tab reads "all" and is
        // selected.
        updateTabState();
    }

    /**
     * 刷新tab选中状态
     */
    private void updateTabState() {
        // tab 的选中状态
        if ((tabMultiple == 50 && marketType != 5) || (etfOnly == 0 && marketType == 5)) { // true：美股50倍；港股全部
            // The first tab is selected for US with multiple 50 or for HK with etfOnly 0, and the
            // second tab otherwise. Example: HK with etfOnly 1 selects the second tab, labelled as
            // ETF.
            tab_50_text.setSelected(true);
            tab_50_view.setVisibility(View.VISIBLE);
            tab_25_text.setSelected(false);
            tab_25_view.setVisibility(View.GONE);
        } else {
            tab_50_text.setSelected(false);
            tab_50_view.setVisibility(View.GONE);
            tab_25_text.setSelected(true);
            tab_25_view.setVisibility(View.VISIBLE);
        }
        // tab 的文字状态
        if (marketType == 5) {//港股
            // The label text depends only on the market, not on which tab is selected.
            tab_50_text.setText("全部(50倍)");
            tab_25_text.setText("ETF(50倍)");
        } else { // 美股
            tab_50_text.setText("50倍");
            tab_25_text.setText("25倍");
        }
    }

    private void openArticle(int articleType, String newsUrl, String bbsId) {
        // Type 1 opens the news URL in WebActivity; every other type opens the topic page for
        // bbsId through RequestManager2.
        if (articleType == 1) {
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setUrl(newsUrl);
            mActivityRequestContext.setTitle("要闻详情");
            mActivityRequestContext.setType(0);

            moveNextActivity(WebActivity.class, mActivityRequestContext);
        } else {
            RequestManager2.openNewTopicPage(120, bbsId, 1, 0);
        }
    }

    private void finishRefresh() {
        // Called on both success and error so the loading tip and the pull-to-refresh spinner
        // always stop.
        if (getTipsHelper() != null) {
            getTipsHelper().hideLoading();
        }
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
        }
    }

    private boolean isNotUpdating(MarketDayTradeStockEntity stockEntity) throws Exception {
        // Decided from lastEntity, not from stockEntity; a null lastEntity counts as updating.
        return lastEntity != null && lastEntity.getUpdate() == 0;
    }

    private void handleInteraction(MarketInteractionlist interactionlist) {
        // Special bstype values open the plain trade page; other interactions open it with the
        // short direction, where isShort 1 maps to 1 and anything else to 0, and with a quantity
        // parsed from qty.
        if (DayTradeViewBinder.isSpecialType(interactionlist.getBstype())) {
            DayTradeViewBinder.openTrade(interactionlist.getDetailedMarket(), interactionlist.getInnerCode(), interactionlist.getStockCode(), interactionlist.getStockName());
        } else {
            DayTradeViewBinder.openTradeWithNum(interactionlist.getDetailedMarket(), interactionlist.getInnerCode(), interactionlist.getStockCode(), interactionlist.getStockName(), interactionlist.getIsShort() == 1 ? 1 : 0, com.talrevel.stock.tool.CommonUtils.parseQuantity(interactionlist.getQty()));
        }
    }
}
