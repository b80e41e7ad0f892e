/*
 * Shows either a five-level quote list (a RecyclerView with AFiveAdapter) or a trade-details list
 * (a ListView with DetailsAdapter) in the same space, and a RadioGroup switches between them and
 * saves the choice in shared preferences. initMarketDetailFiveView (or bindView) must run first:
 * it stores the stock, wires adapters and touch handling, and picks the starting tab, and the
 * paging requests throw until it has run. Five-level updates that arrive while that list is hidden
 * are held and replayed when the user switches to it. Detail rows come from paged responses
 * (updateDetailsData) and pushed quotes (updateRealtimeDetails). Each merge keeps only rows past
 * the day-volume edge of what is already shown, and for market type 0 it drops snapshots whose
 * cumulative volume went down.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class ImageDetailFiveLayout extends RelativeLayout implements SkinCompatSupportable {
    /**
     * Queue of pushed detail snapshots waiting to be merged: updateRealtimeDetails adds to the end
     * and drains from the front unless buySellInfo reports the outer scroll view is sliding, and
     * setChangeStock clears it.
     */
    private List<DetailFiveData> pendingDetailList = new ArrayList<>();
    //  明细列表无数据时显示的 header
    private TextView emptyView;
    //  明细列表未被触摸时才允许外层下拉刷新
    private boolean scrollAllowed = true;
    //  五档最新的数据
    private DetailFiveData lastFiveData;
    //  待处理的五档行情数据
    private QuoteStockData pendingQuoteData = null;
    //  待处理的五档数据
    private DetailFiveData pendingFiveData = null;
    //  交易页面
    private TradeFragment tradeFragment;
    //  明细Header View
    private View headerView;
    //  五档信息
    private BuySellInfoDetailViewData buySellInfo;
    //  跟换股票
    private boolean changeStock;
    //  港股2档
    private boolean hkLevel2Viewable;
    //  美股2档
    private boolean usLevel2Viewable;
    //  上一条数据
    private DetailFiveData formerDetailData;
    //  明细下拉加载
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView marketSwitchBtn;
    //  五档
    private RecyclerView fiveSpeedList;
    //  明细
    private ListView detailsListView;
    //    五档Adapter
    private AFiveAdapter fiveAdapter;
    //    内部码
    private String innerCode;
    //    股票市场
    private String stockMarket;
    //    图表管理者
    private QuoteChartLayoutManager imageViewControl;
    //    RadioGroup
    private RadioGroup radioGroup;
    //    明细Adapter
    private DetailsAdapter detailsAdapter;
    //    明细布局
    private LinearLayout detailLayout;
    //    提供皮肤功能
    private SkinCompatBackgroundHelper skinDelegate;
    //    时间类型
    private int timeType = 0;

    /**
     * Only the two-argument constructor creates skinDelegate, so applySkin does nothing for
     * instances built with this one or the three-argument one.
     */
    public ImageDetailFiveLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ImageDetailFiveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        skinDelegate = new SkinCompatBackgroundHelper(this);
        skinDelegate.loadFromAttributes(attrs, 0);
        init(context);
    }


    public ImageDetailFiveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 初始化
     */
    private void init(Context context) {
        // Attaching to this layout makes the inflated children direct content of this view, so all
        // findViewById lookups below resolve inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_detail_five, this, true);
        radioGroup = view.findViewById(R.id.rgSlider);
        swipeRefreshLayout = view.findViewById(R.id.pullListView);
        detailsListView = view.findViewById(R.id.listView);
        detailLayout = view.findViewById(R.id.llDetail);
        fiveSpeedList = view.findViewById(R.id.AFiveSpeedList);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onRadioChecked(group, checkedId));
    }


    private void onRadioChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_five) {
            switchToFive();
        } else if (checkedId == R.id.radio_details) {
            switchToDetails();
        }

    }

    /**
     * 初始化MarketDetailFive Value
     *
     * @param innerCode        innerCode
     * @param stockMarket      stockMarket
     * @param scrollView       scrollView
     * @param refreshLayout    refreshLayout
     * @param marketSwitchBtn  marketSwitchBtn
     * @param mBSIDVData       mBSIDVData
     * @param imageViewControl imageViewControl
     * @param timeType         timeType
     */
    public void bindView(String innerCode, String stockMarket, ViewGroup scrollView, SmartRefreshLayout refreshLayout, ImageView marketSwitchBtn, BuySellInfoDetailViewData mBSIDVData, QuoteChartLayoutManager imageViewControl, int timeType) {
        // Thin alias that forwards every argument unchanged.
        initMarketDetailFiveView(innerCode, stockMarket, scrollView, refreshLayout, marketSwitchBtn, mBSIDVData, imageViewControl, timeType);
    }

    /**
     * scrollView is the outer scrolling container (a ScrollView or NestedScrollView).
     */
    public void initMarketDetailFiveView(String innerCode, String stockMarket, ViewGroup scrollView, SmartRefreshLayout refreshLayout, ImageView marketSwitchBtn, BuySellInfoDetailViewData mBSIDVData, QuoteChartLayoutManager imageViewControl, int timeType) {
        this.stockMarket = stockMarket;
        this.innerCode = innerCode;
        buySellInfo = mBSIDVData;
        this.marketSwitchBtn = marketSwitchBtn;
        this.imageViewControl = imageViewControl;
        this.timeType = timeType;
        // Order matters: initRadioGroup is last because radioGroup.check fires onRadioChecked, and
        // switchToFive then reads fiveSpeedList's adapter (set in initFiveList) and the
        // stockMarket and timeType stored just above.
        initDetailsList();
        initFiveList();
        initEmptyView();
        initTouchHandling(scrollView, refreshLayout);
        initRadioGroup(stockMarket, timeType);
    }

    /**
     * 触摸明细列表时禁止外层滚动和下拉刷新
     */
    private void initTouchHandling(@NonNull ViewGroup scrollView, @NonNull SmartRefreshLayout smartRefreshLayout) {
        // The listener only toggles interception and scrollAllowed. Because it returns false, the
        // ListView still gets every event and scrolls by itself.
        detailsListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action except ACTION_UP and ACTION_CANCEL keeps the outer scroll view from
                // intercepting and blocks pull-to-refresh. Returning false leaves the list to scroll itself.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    scrollAllowed = true;
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    scrollAllowed = false;
                }
                return false;
            }
        });
        // Pull-to-refresh on the outer layout is allowed only when no finger is on the details
        // list and the outer container is scrolled to the top. Load-more is always refused.
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return scrollAllowed && scrollView.getScrollY() == 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
    }


    /**
     * 是否需要显示 左右滑动的切换 Button
     */
    private void initRadioGroup(String stockMarket, int timeType) {
        // The tab bar appears only for timeType 0 on a tradable market. There, a saved preference
        // of 0 opens the five-level tab and any other value opens details. Otherwise the whole
        // view, the switch button and the tabs are hidden and details is checked, and
        // switchToDetails writes no preference because its guard repeats this condition.
        if (timeType == 0 && MarketTypeUtil.isTradableMarket(stockMarket)) {
            setVisibility(VISIBLE);
            marketSwitchBtn.setVisibility(VISIBLE);
            radioGroup.setVisibility(VISIBLE);
            int newEditor = SharedPreferencesManager.getIntPreferenceOrDefault(getContext(), "DETAIL_FIVE_RADIO_GROUP_CHECK", 0);
            if (newEditor == 0) {
                radioGroup.check(R.id.radio_five);
            } else {
                radioGroup.check(R.id.radio_details);
            }
        } else {
            marketSwitchBtn.setVisibility(GONE);
            setVisibility(GONE);
            radioGroup.setVisibility(GONE);
            radioGroup.check(R.id.radio_details);
        }
    }


    /**
     * 初始化定义的五档
     */
    private void initFiveList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        fiveSpeedList.setLayoutManager(linearLayoutManager);
        fiveAdapter = new AFiveAdapter(getContext());
        fiveSpeedList.setAdapter(fiveAdapter);
        fiveSpeedList.setVerticalScrollBarEnabled(false);
        fiveSpeedList.setVerticalFadingEdgeEnabled(false);
        // Tapping a row copies its price into the trade screen with every plus and minus sign
        // removed, so "+12.30" becomes "12.30". Nothing happens until updateFiveData has supplied
        // a fragment that is still added.
        fiveAdapter.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradeFragment == null || !tradeFragment.isAdded()) {
                    return;
                }
                TradePositionData position = (TradePositionData) v.getTag();
                if (position != null) {
                    String price = position.getPrice().replace("+", "").replace("-", "");
                    if (!TextUtils.isEmpty(price) && tradeFragment.isAdded()) {
                        tradeFragment.setPrice(price);
                    }

                }

            }
        });
    }


    /**
     * 初始化 明细的一些 配置
     */
    private void initDetailsList() {
        detailsListView.setDivider(null);
        detailsListView.setVerticalScrollBarEnabled(false);
        detailsListView.setVerticalFadingEdgeEnabled(false);
        detailsListView.setFooterDividersEnabled(false);
        // With stack-from-bottom and normal transcript mode, rows fill from the bottom, and the
        // list follows newly appended rows only when the last row is already visible.
        detailsListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        detailsListView.setStackFromBottom(true);
        // Pulling down on the details list asks for the next page window, 20 indices further on,
        // rather than reloading the first page.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * 添加明细的 Header View
     */
    private void addDetailsHeader(ListView listView) {
        // The header count guard makes repeated calls add the header only once.
        if (listView.getHeaderViewsCount() == 0) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_five_details, listView, false);
            listView.addHeaderView(headerView);
        }
    }


    private boolean canViewHKLevel2() {
        return hkLevel2Viewable;
    }

    private boolean canViewUSLevel2() {
        return usLevel2Viewable;
    }

    /**
     * 设置第一条的数据
     */
    private void initEmptyView() {
        // The same TextView is reused across calls, and only its color, text and layout are
        // refreshed.
        if (emptyView == null) {
            emptyView = new TextView(getContext());
        }
        // Skin mode 1 uses white text, and every other mode uses color C1.
        if (MyApplication.SKIN_MODE == 1) {
            emptyView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            emptyView.setTextColor(ContextCompat.getColor(getContext(), R.color.C1));
        }
        emptyView.setText("暂无数据");
        // AbsListView.LayoutParams is needed because this view is added to the ListView as a
        // header. The 400 is in pixels, not dp.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 400);
        emptyView.setLayoutParams(layoutParams);
        emptyView.setGravity(Gravity.CENTER);
    }


    /**
     * 切为五档模式
     */
    private void switchToFive() {
        fiveSpeedList.setVisibility(VISIBLE);
        detailLayout.setVisibility(GONE);
        // Replays data stashed by updateFiveData while this list was hidden, but only when the
        // adapter has no rows yet, so a filled list is not overwritten by older stashed data.
        if (pendingFiveData != null && fiveSpeedList.getAdapter().getItemCount() == 0) {
            updateFiveData(pendingFiveData, tradeFragment, pendingQuoteData);
        }
        // The preference is written under the same condition that makes initRadioGroup show the
        // tabs, so a forced details selection on other markets never overwrites the user's saved
        // choice.
        if (timeType == 0 && MarketTypeUtil.isTradableMarket(stockMarket)) {
            SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "DETAIL_FIVE_RADIO_GROUP_CHECK", 0);
        }
    }

    /**
     * 切换为明细
     */
    private void switchToDetails() {
        fiveSpeedList.setVisibility(GONE);
        detailLayout.setVisibility(VISIBLE);
        if (timeType == 0 && MarketTypeUtil.isTradableMarket(stockMarket)) {
            SharedPreferencesManager.putIntPreference(MyApplication.getInstance(), "DETAIL_FIVE_RADIO_GROUP_CHECK", 1);
        }
    }


    /**
     * 更新五档数据
     *
     * @param detailData     五档
     * @param aFragment      fragment
     * @param quoteStockData 行情数据
     */
    public void updateFiveData(DetailFiveData detailData, TradeFragment aFragment, QuoteStockData quoteStockData) {
        // When the five-level list is visible, pushed quote levels and volume overwrite those in
        // detailData before the staleness check. A snapshot with no levels is neither shown nor
        // recorded in lastFiveData.
        if (fiveSpeedList.getVisibility() == VISIBLE && detailData != null) {
            if (quoteStockData != null) {
                detailData.setFiveList(quoteStockData.getFiveList());
                detailData.setLitotalvolumetrade(quoteStockData.getVolume());
            }
            // Example: if lastFiveData had total volume 5000 and this one reports 4800, the update
            // is dropped, while an equal or larger value, or an unparsable one, passes.
            if (!isNewerData(detailData, lastFiveData)) return;
            if (detailData.getFiveList() != null && detailData.getFiveList().size() > 0) {
                lastFiveData = detailData;
                fiveAdapter.setTradeData(detailData.getFiveList(), stockMarket);
            }
        } else {
            // While hidden, only the newest pair is kept, because each call overwrites the
            // previous stash.
            pendingQuoteData = quoteStockData;
            pendingFiveData = detailData;
        }
        // The first non-null fragment is kept, and later different fragments are ignored.
        if (tradeFragment == null && aFragment != null) {
            tradeFragment = aFragment;
        }

    }

    /**
     * 显示接口返回的明细列表数据
     *
     * @param detailData detailData
     * @param market     market
     * @param startIndex startIndex
     */
    public void updateDetailsData(DetailFiveData detailData, String market, int startIndex) {

        // Created lazily on the first response. setChangeStock sets this back to null so the next
        // stock starts with a fresh adapter.
        if (detailsAdapter == null) {
            detailsAdapter = new DetailsAdapter(getContext());
            detailsListView.setAdapter(detailsAdapter);
        }
        // An empty first page shows the empty-text header next to the existing one. After a stock
        // change, it instead removes that header again, clears the rows, resets the flag and
        // returns early.
        if (CommonUtils.isEmptyList(detailData.getDetailsList())) {
            if (startIndex == 0) {
                if (detailsListView.getHeaderViewsCount() == 1) {
                    detailsListView.addHeaderView(emptyView);
                }
                if (changeStock) {
                    if (detailsListView.getHeaderViewsCount() == 2) {
                        detailsListView.removeHeaderView(emptyView);
                    }
                    changeStock = false;
                    detailsAdapter.setTradeList(null);
                    stopRefresh();
                    return;
                }
            }
            stopRefresh();
        } else {
            // For market type 0, a first-page response whose cumulative volume is below the last
            // accepted one is ignored without stopping the refresh indicator.
            if (MarketTypeUtil.getMarketType(market) == 0 && !isNewerData(detailData, formerDetailData) && startIndex == 0) {
                return;
            }
            if (emptyView != null) {
                if (detailsListView.getHeaderViewsCount() == 2) {
                    detailsListView.removeHeaderView(emptyView);
                }
            }
            // A null list means the first load, and the page replaces the list wholesale.
            // Otherwise, an empty list or a paged request prepends older rows, and a repeated
            // first page appends newer rows.
            List<TradePositionData> tradePositionDataList = detailsAdapter.getTradeList();
            if (tradePositionDataList != null) {
                if (CommonUtils.isEmptyList(tradePositionDataList) || startIndex != 0) {
                    if (!CommonUtils.isEmptyList(detailData.getDetailsList())) {
                        // When paging onto existing rows, page rows are skipped from the front
                        // while compareVolume against the first displayed row stays positive. For
                        // results positive, positive, then not, index ends at 1 and rows from 2 on
                        // are prepended. If every row compares positive, nothing is added.
                        if (startIndex > 0 && !CommonUtils.isEmptyList(tradePositionDataList)) {
                            TradePositionData lastPositionData = tradePositionDataList.get(0);
                            List<TradePositionData> tradePositionDataListTemp = detailData.getDetailsList();
                            int index = -1;
                            for (int i = 0; i < tradePositionDataListTemp.size(); i++) {
                                TradePositionData positionData = tradePositionDataListTemp.get(i);

                                int compareValue = CommonUtils.compareVolume(positionData.getDayvolume(), lastPositionData.getDayvolume());
                                if (compareValue <= 0) {
                                    break;
                                } else {
                                    index = i;
                                }

                            }
                            if (index + 1 < tradePositionDataListTemp.size()) {
                                if (index == -1) {
                                    detailsAdapter.prependTrades(tradePositionDataListTemp);
                                } else {
                                    detailsAdapter.prependTrades(tradePositionDataListTemp.subList(index + 1, tradePositionDataListTemp.size()));
                                }
                            }
                        } else {
                            detailsAdapter.prependTrades(detailData.getDetailsList());
                        }
                    }
                } else {
                    if (!CommonUtils.isEmptyList(detailData.getDetailsList())) {
                        // A fresh first page is compared with the newest displayed row instead.
                        // Only the leading run that compares positive is appended: for positive,
                        // positive, then not, rows 0 and 1 are appended. If the first row is not
                        // positive, nothing is appended.
                        TradePositionData lastPositionData = tradePositionDataList.get(tradePositionDataList.size() - 1);
                        List<TradePositionData> tradePositionDataListTemp = detailData.getDetailsList();
                        int index = -1;
                        for (int i = 0; i < tradePositionDataListTemp.size(); i++) {
                            TradePositionData positionData = tradePositionDataListTemp.get(i);
                            int compareValue = CommonUtils.compareVolume(positionData.getDayvolume(), lastPositionData.getDayvolume());
                            if (compareValue <= 0) {
                                break;
                            } else {
                                index = i;
                            }
                        }
                        if (index >= 0 && index < tradePositionDataListTemp.size()) {
                            if (index != tradePositionDataListTemp.size() - 1)
                                tradePositionDataListTemp = tradePositionDataListTemp.subList(0, index + 1);
                            detailsAdapter.appendTrades(tradePositionDataListTemp);
                        }
                    }
                }
            } else {
                detailsAdapter.setTradeList(detailData.getDetailsList());
            }
            // Only non-empty pages reach this point. The stored baseline for later staleness
            // checks is updated only by first pages of market type 0.
            finishRefresh();
            if (MarketTypeUtil.getMarketType(market) == 0 && startIndex == 0) {
                formerDetailData = detailData;
            }
        }
    }


    /**
     * 总成交量不小于上一条数据时视为新数据
     */
    private boolean isNewerData(DetailFiveData stockFive, DetailFiveData lastFiveData) {
        // Returns false only when a previous snapshot exists with non-empty volume and time and
        // the new volume parses lower. A missing previous snapshot, an equal or higher volume, or
        // a NumberFormatException (including a null new volume) all count as newer.
        try {
            if (lastFiveData != null && !CommonUtils.isEmptyText(lastFiveData.getLitotalvolumetrade()) && !CommonUtils.isEmptyText(lastFiveData.getTime())) {
                long mLastTotalVolume = Long.parseLong(stockFive.getLitotalvolumetrade());
                long temLastTotalVolume = Long.parseLong(lastFiveData.getLitotalvolumetrade());
                if (mLastTotalVolume < temLastTotalVolume) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }


    private void onRefresh() {
        requestNextPage();
    }

    /**
     * 首次获取数据
     */
    private void requestFirstPage() {
        // The first page is the index window 0 to 19, and the same window is written to
        // buySellInfo so requestNextPage can continue from it.
        scrollAllowed = true;
        if (buySellInfo == null) {
            throw new RuntimeException("请调用 initMarketDetailFiveView 初始化本 View ");
        }
        buySellInfo.detailsStartIndex = 0;
        buySellInfo.detailsEndIndex = 19;
        RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfo.step, 0, 19);
    }

    /**
     * 获取更多数据
     */
    private void requestNextPage() {
        if (buySellInfo == null) {
            throw new RuntimeException("请调用 initMarketDetailFiveView 初始化本 View ");
        }

        // Each call moves both ends of the window by 20, so 0–19 becomes 20–39, then 40–59.
        buySellInfo.detailsStartIndex = buySellInfo.detailsStartIndex + 20;
        buySellInfo.detailsEndIndex = buySellInfo.detailsEndIndex + 20;
        RequestManager2.requestTradeDetail(innerCode, stockMarket, buySellInfo.step, buySellInfo.detailsStartIndex, buySellInfo.detailsEndIndex);
    }

    private void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * 实时的 明细
     *
     * @param detailData     明细数据
     * @param quoteStockData 实时行情数据
     * @param market         市场
     */
    public void updateRealtimeDetails(DetailFiveData detailData, QuoteStockData quoteStockData, String market) {
        // Pushed rows are merged only after a first page has created the adapter, while the list
        // is not hidden, and when both inputs carry rows.
        if (swipeRefreshLayout.getVisibility() == GONE || detailsAdapter == null || detailData == null || quoteStockData == null || detailData.getDetailsList() == null || detailData.getDetailsList().size() == 0 || quoteStockData.getDetailsList() == null || quoteStockData.getDetailsList().size() == 0) {
            return;
        }
        // The quote's rows, time and volume are wrapped in a DetailFiveData so that isNewerData
        // can compare them against formerDetailData in the same way as paged responses.
        DetailFiveData detailFiveData = new DetailFiveData();
        detailFiveData.setDetailsList(quoteStockData.getDetailsList());
        detailFiveData.setTime(quoteStockData.getStockTime());
        detailFiveData.setLitotalvolumetrade(quoteStockData.getVolume());
        pendingDetailList.add(detailFiveData);
        // While the outer scroll view is sliding, snapshots only pile up in the queue. A later
        // call drains everything queued so far, and the check is repeated after each item so
        // draining can pause midway.
        if (buySellInfo.isScrollViewSlideing) {
            return;
        }
        while (pendingDetailList.size() != 0) {
            DetailFiveData tmpStockFive = pendingDetailList.get(0);
            // For market type 0, queued snapshots with lower cumulative volume are discarded
            // without touching the list.
            if (MarketTypeUtil.getMarketType(market) == 0 && !isNewerData(tmpStockFive, formerDetailData)) {
                pendingDetailList.remove(0);
                continue;
            }

            List<TradePositionData> tradePositionDataList = detailsAdapter.getTradeList();

            List<TradePositionData> tradePositionDataListTemp = tmpStockFive.getDetailsList();
            // The pushed list is reversed in place before the leading-run scan, so the scan starts
            // from the end the quote delivered last.
            if (tradePositionDataListTemp.size() > 1) Collections.reverse(tradePositionDataListTemp);

            if (CommonUtils.isEmptyList(tradePositionDataList)) {
                //如果界面上没有数据，直接加入
                detailsAdapter.setTradeList(tradePositionDataListTemp);
            } else {
                //=1:原来分时逐笔成交的最后一条 2:实时成交明细的逐笔列表
                TradePositionData lastPositionData = tradePositionDataList.get(tradePositionDataList.size() - 1);
                int index = -1;
                // Same leading-run rule as the first-page append: rows are taken from the front
                // while compareVolume against the newest displayed row is positive, and only those
                // rows are appended.
                for (int i = 0; i < tradePositionDataListTemp.size(); i++) {
                    TradePositionData positionData = tradePositionDataListTemp.get(i);
                    int compareValue = CommonUtils.compareVolume(positionData.getDayvolume(), lastPositionData.getDayvolume());
                    if (compareValue <= 0) {
                        break;
                    } else {
                        index = i;
                    }
                }

                if (index >= 0 && index < tradePositionDataListTemp.size()) {
                    tradePositionDataListTemp = tradePositionDataListTemp.subList(0, index + 1);
                    detailsAdapter.appendTrades(tradePositionDataListTemp);
                }
            }
            // The snapshot is dequeued whether or not any rows were appended.
            pendingDetailList.remove(0);
            // For market type 0, each processed snapshot becomes the volume baseline for the next
            // one.
            if (MarketTypeUtil.getMarketType(market) == 0) {
                formerDetailData = tmpStockFive;
                formerDetailData.setTime(tmpStockFive.getTime());
                formerDetailData.setLitotalvolumetrade(tmpStockFive.getLitotalvolumetrade());
            }
            if (buySellInfo.isScrollViewSlideing) {
                return;
            }
        }
    }


    /**
     * The flag is read by updateDetailsData on an empty first page. When an adapter exists,
     * buySellInfo must already be set, because the page window is reset to 0–19 here. The volume
     * baselines and the queue are cleared in every case.
     */
    public void setChangeStock(boolean changeStock) {
        this.changeStock = changeStock;
        if (detailsAdapter != null) {
            detailsAdapter.setTradeList(null);
            detailsAdapter = null;
            buySellInfo.detailsStartIndex = 0;
            buySellInfo.detailsEndIndex = 19;
        }
        lastFiveData = null;
        formerDetailData = null;
        pendingDetailList.clear();
    }

    /**
     * 港股 美股 二档
     *
     * @param canViewHKLevel2 canViewHKLevel2
     * @param canViewUSLevel2 canViewUSLevel2
     */
    public void setLevel2Permission(boolean canViewHKLevel2, boolean canViewUSLevel2) {
        // Read by shouldShow, through canViewHKLevel2 and canViewUSLevel2, to show the view on
        // markets that are not tradable.
        usLevel2Viewable = canViewUSLevel2;
        hkLevel2Viewable = canViewHKLevel2;
    }

    /**
     * 根据高度设置五档条目高度
     *
     * @param height height
     */
    public void setFiveListHeight(int height) {
        // Ten rows share the given height minus 25 dp. For example, 550 px on a 2x screen leaves
        // 500 px, so each row is 50 px tall. Nothing changes if initFiveList has not run yet.
        int availableHeight = height - DensityUtils.dipToPx(getContext(), 25.0F);
        if (fiveAdapter != null) {
            fiveAdapter.setItemHeight(availableHeight / 10F);
        }
    }

    /**
     * 根据屏幕类型设置明细字体大小
     *
     * @param screenType screenType
     */
    public void updateTextSize(int screenType) {
        // Screen type 2 uses 12 sp text in rows and header, and every other type uses 11 sp. Each
        // part is skipped if it has not been created yet.
        if (screenType == 2) {
            if (detailsAdapter != null) {
                detailsAdapter.setDetailTextSize(12);
            }
            if (headerView != null) {
                setHeaderTextSize(headerView, 12);
            }
        } else {
            if (detailsAdapter != null) {
                detailsAdapter.setDetailTextSize(11);
            }
            if (headerView != null) {
                setHeaderTextSize(headerView, 11);
            }
        }
    }

    /**
     * The header layout must contain tradeName, tradePrice and tradeVol, or setTextSize is called
     * on null.
     */
    private void setHeaderTextSize(View headerView, int size) {
        TextView tvRight1Title = headerView.findViewById(R.id.tradeName);
        TextView tvRight1 = headerView.findViewById(R.id.tradePrice);
        TextView tvRight2 = headerView.findViewById(R.id.tradeVol);
        tvRight1Title.setTextSize(size);
        tvRight1.setTextSize(size);
        tvRight2.setTextSize(size);
    }

    /**
     * 更新股票
     *
     * @param stockMarket stockMarket
     * @param innerCode   innerCode
     */
    public void resetStock(String stockMarket, String innerCode) {
        // Unlike setChangeStock, this keeps the adapter, the page window and the queued pushes,
        // and only swaps the stock identity and clears both volume baselines.
        this.innerCode = innerCode;
        this.stockMarket = stockMarket;
        lastFiveData = null;
        formerDetailData = null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置皮肤
     */
    @Override
    public void applySkin() {
        if (skinDelegate != null) {
            skinDelegate.applySkin();
        }

    }

    /**
     * 切换时间类型
     *
     * @param stockMarket stockMarket
     * @param timeType    timeType
     */
    public void updateTimeType(String stockMarket, int timeType) {
        // The tabs are updated only when the view is shown. The chart reload runs even when the
        // view is hidden.
        this.stockMarket = stockMarket;
        if (shouldShow(stockMarket, timeType)) {
            setVisibility(VISIBLE);
            updateRadioGroupVisibility(stockMarket);
        } else {
            setVisibility(GONE);
        }
        if (imageViewControl != null) {
            imageViewControl.reloadImage(timeType);
        }

    }

    /**
     * 根据市场、时间类型和二档权限判断是否显示
     */
    private boolean shouldShow(String stockType, int timeType) {
        // Index and futures markets are always hidden. Tradable markets show for time types 0, 18
        // and 22. Other markets also need either level-2 permission, so timeType 18 there with
        // neither permission returns false.
        boolean isTimeType = timeType == 0 || timeType == 18 || timeType == 22;
        boolean isTradableMarket = MarketTypeUtil.isTradableMarket(stockType);
        boolean isOtherMarket = MarketTypeUtil.isIndexOrFuturesMarket(stockType);
        boolean hasPermission = canViewHKLevel2() || canViewUSLevel2();

        if (isOtherMarket) {
            return false;
        }
        if (isTradableMarket) {
            return isTimeType;
        }
        return isTimeType && hasPermission;

    }

    private void updateRadioGroupVisibility(String stockType) {
        // The tabs stay visible only for tradable markets whose code is neither "12" nor "13".
        // Both other branches hide them.
        boolean isSubBank = "13".equals(stockType) || "12".equals(stockType);
        boolean isTradableMarket = MarketTypeUtil.isTradableMarket(stockType);
        if (isTradableMarket && !isSubBank) {
            radioGroup.setVisibility(VISIBLE);
        } else if (isSubBank) {
            radioGroup.setVisibility(GONE);
        } else {
            radioGroup.setVisibility(GONE);
        }
    }
}
