/*
 * Shows a collapsible bottom panel for a market index: up to three index tabs, a header with name,
 * price and change, up to five labelled data rows, and a chart driven by QuoteChartLayoutManager.
 * Setup runs lazily from onFirstVisible, which fills the row arrays, reads the arguments in
 * initData, builds the tabs and then the chart. Data arrives in two stages: a request with id 6 is
 * parsed in updateViewData and bound by onEntityDataReceived, which then opens a socket. Socket
 * packets with code 103 then patch the header and first rows in onQuoteUpdate. initRequest,
 * stockMarket and stockCode are shared state that tab selection rewrites, and the socket methods
 * build their packets from them.
 */
package com.talrevel.stock.detail.bottom_chart;

import com.talrevel.stock.network.NetworkClient2;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.detail.StockDetailFragment;
import com.talrevel.stock.detail.QuoteChartLayoutManager;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.stockwatching.StockWatchingFragment;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.OutTouchFrameLayout;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;

/**
 * 指数底部布局
 */
public class BottomChartFragment extends BaseLazyLoadFragment implements SocketListener {

    /**
     * Tag put on every request this fragment adds to the request cache; it is set again each time
     * because tab selection replaces the request object.
     */
    public static final String BOTTOM_CHART_TAG = "bottomChart";
    /**
     * A股对应的指数名称
     */
    private static final String[] aShareIndexNames = {"创业板指", "深证成指", "上证指数"};
    /**
     * 港股指数名称
     */
    private static final String[] hkIndexNames = {"恒生指数", "国企指数", "红筹指数"};
    /**
     * 美股指数名称
     */
    private static final String[] usIndexNames = {"道指ETF", "纳斯达克100", "标普500ETF"};
    /**
     * 美股-最高、最低、今开、昨收
     */
    private static final String[] highLowOpenCloseLabels ={ "最&emsp;高","最&emsp;低", "今&emsp;开", "昨&emsp;收"};
    /**
     * 港股-成交额、涨家数、平家数、跌家数
     */
    private static final String[] amountBreadthLabels = {"成交额", "涨家数", "平家数", "跌家数"};
    /**
     * A股-成交量、成交额、涨家数、平家数、跌家数
     */
    private static final String[] volumeBreadthLabels = {"成交量", "成交额", "涨家数", "平家数", "跌家数"};

    /**
     * Index name; for market type 1 without level-2 permission it also carries a refresh icon and
     * acts as a button that re-requests the data.
     */
    @BindView(R.id.zsName)
    TextView zsName;
    /**
     * 最新价
     */
    @BindView(R.id.zsPrice)
    TextView newPriceView;
    /**
     * Change percentage, filled from markUp() when an entity is bound and from getUpdownRate() on
     * socket updates.
     */
    @BindView(R.id.updownRate)
    TextView updownRateView;
    /**
     * Change amount, filled from rise() when an entity is bound and from getUpdown() on socket
     * updates.
     */
    @BindView(R.id.updownPrice)
    TextView updownView;
    /**
     * Row titles and values: the labels depend on market type, with four rows for types 1 and 2
     * and five for type 0. Only bindVolumeRows makes row5 and its title visible.
     */
    @BindView(R.id.row1Title)
    TextView row1Title;
    @BindView(R.id.row1)
    TextView row1;
    @BindView(R.id.row2Title)
    TextView row2Title;
    @BindView(R.id.row2)
    TextView row2;
    @BindView(R.id.row3Title)
    TextView row3Title;
    @BindView(R.id.row3)
    TextView row3;
    @BindView(R.id.row4Title)
    TextView row4Title;
    @BindView(R.id.row4)
    TextView row4;
    @BindView(R.id.row5Title)
    TextView row5Title;
    @BindView(R.id.row5)
    TextView row5;
    /**
     * Handled by onViewClicked, which collapses the panel.
     */
    @BindView(R.id.collopseIcon)
    ImageButton collopseIcon;
    /**
     * Indexed copies of the five title and value views, filled in onFirstVisible after binding;
     * clearPriceViews and the bind methods loop over them, so they must be filled first.
     */
    private final TextView[] rowTitleViews = new TextView[5];
    private final TextView[] rowValueViews = new TextView[5];
    /**
     * Touches outside the watched child collapse the panel, as set up in initView.
     */
    @BindView(R.id.rootLayout)
    OutTouchFrameLayout rootLayout;
    @BindView(R.id.topTabLayout)
    TabSegment topTabLayout;
    /**
     * Clicking it opens the detail of whichever index initRequest holds at click time.
     */
    @BindView(R.id.chartView)
    FrameLayout chartView;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    /**
     * 股票市场
     */
    private String stockMarket;
    /**
     * Together with stockMarket and timeType, copied from initRequest by updateRequest; the socket
     * packets and the entity parser read these copies rather than initRequest.
     */
    private String stockCode;
    /**
     * 时间类型
     */
    private int timeType;
    /** 顶部tab的指数名称 */
    private String[] tabNames = null;
    /**
     * Set when a tab change closes a live subscription; the next packet with code 2 clears it and
     * subscribes to the new index, while code -1 clears it and drops the connection.
     */
    private boolean pendingResubscribe = false;
    /** 是否有港股二级报价权限 */
    private boolean canViewLevel2 = false;

    /**
     * Created by connectSocket after an entity arrives and discarded in onFragmentPause; null
     * means no socket is open.
     */
    private SocketClient2 socketClient;
    private IEntityData entityData;
    /**
     * Index list parsed from the "data" argument; tab names come from it only when it holds at
     * least three entries, and tab selection only switches index when the list has an entry at
     * that position.
     */
    private ArrayList<ScrollbarZSDataInfo.IndexinfoBean> indexInfos;
    /**
     * Passed to the chart controller once, when it is created.
     */
    private boolean showDkFlag;
    /**
     * Built once by initChartController and then fed each new entity in onEntityDataReceived.
     */
    private QuoteChartLayoutManager chartController;

    /**
     * 创建fragment对象
     */
    public static BottomChartFragment newInstance(ActivityRequestContext initRequest,
                                                  String data, boolean canViewHKLevel2, boolean showDkFlag) {
        // The arguments travel in the Bundle so initData can read them back; these keys must match
        // the ones read there.
        BottomChartFragment fragment = new BottomChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        bundle.putString("data", data);
        bundle.putBoolean("canViewHKLevel2", canViewHKLevel2);
        bundle.putBoolean("showDk", showDkFlag);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置港股二级权限标识
     */
    public void setCanViewLevel2(boolean canViewLevel2) {
        // Only updates the flag: the refresh icon is redrawn when applySkin or setupTabs next
        // runs, while onQuoteUpdate reads the flag on every packet.
        this.canViewLevel2 = canViewLevel2;
    }

    /** Clears all price/change display views to blank state. */
    private void clearPriceViews() {
        // Returns early while the header views are unbound; the loop below also relies on
        // rowValueViews having been filled in onFirstVisible.
        if (newPriceView == null || updownRateView == null || updownView == null) {
            return;
        }
        newPriceView.setText("");
        updownRateView.setText("");
        updownView.setText("");
        for (TextView rowView : rowValueViews) {
            rowView.setText("");
        }
    }

    /** Configures tab names, title bar actions, and click listeners based on market type. */
    private void setupTabs() {
        // Market type 1 picks the names in hkIndexNames, 2 usIndexNames and 0 aShareIndexNames;
        // any other value leaves tabNames unchanged.
        switch (MarketTypeUtil.getMarketType(initRequest.getStockMark())) {
            case 1:
                tabNames = hkIndexNames;
                if (!canViewLevel2) {
                    // 如果没有港股行情权限，显示刷新按钮
                    if (MyApplication.SKIN_MODE == 1) {
                        zsName.setCompoundDrawablesWithIntrinsicBounds(
                                null, null,
                                ContextCompat.getDrawable(getContext(), R.drawable.market_refresh_night), null);
                    } else {
                        zsName.setCompoundDrawablesWithIntrinsicBounds(
                                null, null,
                                ContextCompat.getDrawable(getContext(), R.drawable.market_refresh), null);
                    }
                    // Tapping the name re-requests only this panel's data.
                    zsName.setOnClickListener(v -> onZsNameClicked(v));
                } else {
                    // With permission, the refresh icon is removed.
                    zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
            case 2:
                tabNames = usIndexNames;
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 0:
                tabNames = aShareIndexNames;
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            default:
                break;
        }

        // 如果传过来的指数列表不为空, 则使用列表中的指数作为tab
        if (!CommonUtils.isEmptyList(indexInfos) && indexInfos.size() >= 3) {
            tabNames = new String[3];
            for (int i = 0; i < tabNames.length; i++) {
                tabNames[i] = indexInfos.get(i).getIndexname();
            }
        }

        // 设置tab颜色
        applyTabColors(topTabLayout);

        // 设置tab名称
        for (String tabName : tabNames) {
            // Counts tabs already present, so no more than three are ever added and a later call
            // adds nothing once three exist.
            if (topTabLayout.getTabCount() >= 3) {
                break;
            }
            topTabLayout.addTab(new TabSegment.TabItem(tabName));
        }
        topTabLayout.notifyDataChanged();

        // 添加指数tab点击seletctedListener
        topTabLayout.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {

            // Maps the tab index to the entry at the same position in indexInfos; when indexInfos
            // is null or too short for that index, selection changes nothing.
            @Override
            public void onTabSelected(int index) {
                super.onTabSelected(index);
                if (indexInfos == null || index >= 3 || index >= indexInfos.size()) {
                    return;
                }

                ScrollbarZSDataInfo.IndexinfoBean selectIndex = indexInfos.get(index);
                //重新设置纪录请求参数(因为tab改变了)
                initRequest = ActivityRequestContextFactory.createWithTimeType(
                        6, selectIndex.getInnercode(),
                        selectIndex.getStockcode(), selectIndex.getIndexname(), selectIndex.getMarket());
                // The rebuilt request gets the tag here so it is tagged even before updateRequest
                // stores it.
                initRequest.setTag(BOTTOM_CHART_TAG);

                // Closing must happen before updateRequest, because closePreviousSocket builds its
                // packet from the old stockMarket and stockCode; the flag makes the code 2 reply
                // subscribe to the new ones.
                if (socketClient != null && socketClient.isConnected()) {
                    pendingResubscribe = true;
                    closePreviousSocket();
                }
                //更新底部数据
                updateRequest(initRequest);
                // Blanking the price also pauses socket updates in onQuoteUpdate until the new
                // index's entity is bound.
                clearPriceViews();
                //设置tag
                initRequest.setTag(BOTTOM_CHART_TAG);
                // Queues the new index's request; its reply reaches updateViewData with id 6.
                addRequestToRequestCache(initRequest);
            }
        });

        topTabLayout.selectTab(0);

        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads initRequest when clicked, not when the listener is set, so it follows tab
                // changes.
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(initRequest.getStockMark()), initRequest.getInnerCode(), initRequest.getStockCode(), initRequest.getStockName(), initRequest.getStockMark());
            }
        });
    }

    /**
     * Sends a packet with request code 103 for the current stockCode and stockMarket, only when
     * stockMarket is "8", "6", "3" or "4"; for other markets nothing is sent.
     */
    private void closePreviousSocket() {
        LogUtil.d("关闭了上一个socket");
        if (socketClient == null) {
            return;
        }

        if ("8".equals(stockMarket) || "6".equals(stockMarket)
                || "3".equals(stockMarket)|| "4".equals(stockMarket)) {
            socketClient.send(
                    QuotePacketCodec.getRealtimeRequest(103, stockCode, stockMarket));
        }
    }

    /**
     * Uses the same market check as closePreviousSocket but sends a snapshot request; called on
     * connect, on resume, and after a code 2 reply while a resubscription is pending.
     */
    private void subscribeSocketQuote() {
        if (socketClient == null) {
            return;
        }

        if ("8".equals(stockMarket) || "6".equals(stockMarket)
                || "3".equals(stockMarket)|| "4".equals(stockMarket)) {
            socketClient.send(
                    QuotePacketCodec.getSnapshotRequest(103, stockCode, stockMarket));
        }
    }

    // 刷新按钮单独点击事件（只刷新zsName区域）
    private void onZsNameClicked(View v) {
        // 这里只需要重新请求单只数据即可
        requestData();
    }

    /**
     * Listener installed by applySkin; it does the same as onZsNameClicked.
     */
    private void onSkinZsNameClicked(View v) {
        // 这里只需要重新请求单只数据即可
        requestData();
    }


    /**
     * Fills four rows for market type 1 under the amountBreadthLabels titles; empty values pass
     * through emptyToDash, and row5 is left as it was.
     */
    private void bindIndexRows(IEntityData entity) {
        for (int i = 0; i < amountBreadthLabels.length; i++) {
            rowTitleViews[i].setText(amountBreadthLabels[i]);
        }
        row1.setText(StockDisplayUtils.emptyToDash(entity.totalTurnover()));
        row2.setText(StockDisplayUtils.emptyToDash(entity.bullish()));
        row3.setText(StockDisplayUtils.emptyToDash(entity.unchange()));
        row4.setText(StockDisplayUtils.emptyToDash(entity.bearish()));
    }

    /**
     * Uses all five rows for market type 0 and is the only binder that makes row5 and its title
     * visible.
     */
    private void bindVolumeRows(IEntityData entity) {
        for (int i = 0; i < volumeBreadthLabels.length; i++) {
            rowTitleViews[i].setText(volumeBreadthLabels[i]);
        }
        rowTitleViews[4].setVisibility(View.VISIBLE);
        row1.setText(StockDisplayUtils.emptyToDash(entity.totalVol()));
        row2.setText(StockDisplayUtils.emptyToDash(entity.totalTurnover()));
        row3.setText(StockDisplayUtils.emptyToDash(entity.bullish()));
        row4.setText(StockDisplayUtils.emptyToDash(entity.unchange()));
        row5.setText(StockDisplayUtils.emptyToDash(entity.bearish()));
        row5.setVisibility(View.VISIBLE);
    }

    /**
     * Labels go through Html.fromHtml so the &emsp; entities pad the two-character labels. Each
     * price is coloured by its own sign.
     */
    private void bindPriceRows(IEntityData entity) {
        for (int i = 0; i < highLowOpenCloseLabels.length; i++) {
            rowTitleViews[i].setText(Html.fromHtml(highLowOpenCloseLabels[i]));
        }
        // Each row shows the stripSignSafe text but takes its colour from the raw string, so the
        // sign still drives the colour.
        row1.setText(StockDisplayUtils.stripSignSafe(entity.highPrice()));
        row1.setTextColor(StockDisplayUtils.colorForChangeText(entity.highPrice()));
        row2.setText(StockDisplayUtils.stripSignSafe(entity.lowPrice()));
        row2.setTextColor(StockDisplayUtils.colorForChangeText(entity.lowPrice()));
        row3.setText(StockDisplayUtils.stripSignSafe(entity.openPrice()));
        row3.setTextColor(StockDisplayUtils.colorForChangeText(entity.openPrice()));
        row4.setText(StockDisplayUtils.stripSignSafe(entity.lastClosePriceStr()));
        row4.setTextColor(StockDisplayUtils.colorForChangeText(entity.lastClosePriceStr()));
    }

    /**
     * The price text comes from newPrice() but its colour from markUp(), so the price is coloured
     * by the sign of the change percentage. The market type is derived from stockMarket, which
     * updateRequest keeps in step with the selected tab.
     */
    private void updateHeaderAndRows(IEntityData entity) {
        int marketType = MarketTypeUtil.getMarketType(stockMarket);
        zsName.setText(entity.stockName());
        newPriceView.setText(StockDisplayUtils.stripSignSafe(entity.newPrice()));
        newPriceView.setTextColor(StockDisplayUtils.colorForChangeText(entity.markUp()));
        updownView.setText(StockDisplayUtils.emptyToDash(entity.rise()));
        updownView.setTextColor(StockDisplayUtils.colorForChangeText(entity.rise()));
        updownRateView.setText(StockDisplayUtils.emptyToDash(entity.markUp()));
        updownRateView.setTextColor(StockDisplayUtils.colorForChangeText(entity.markUp()));
        switch (marketType) {
            case 0:
                bindVolumeRows(entity);
                break;
            case 1:
                bindIndexRows(entity);
                break;
            case 2:
                bindPriceRows(entity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnected() {
        // Subscribes as soon as the connection is up, using the stockMarket and stockCode current
        // at that moment.
        subscribeSocketQuote();
    }

    @Override
    public void onReceiveData(String message) {
        // Packets are dispatched by code: 103 carries quotes, 2 completes a pending tab switch, -1
        // ends the connection, and any other code is ignored.
        QuoteStockData quote = QuotePacketCodec.parsePacket(message);
        if(quote.getCode()==103){
            onQuoteUpdate(quote);
        }else if (quote.getCode()==2) {
            if (pendingResubscribe) {
                pendingResubscribe = false;
                subscribeSocketQuote();
            }
        }else if (quote.getCode()==-1) {
            // The pending flag is cleared so a later code 2 packet cannot subscribe on a
            // connection that is being closed.
            pendingResubscribe = false;
            if (socketClient != null) {
                socketClient.disconnect();
            }
        }
    }

    /**
     * Nothing is reset here; socketClient stays set until onFragmentPause, and connectSocket
     * replaces a client that is no longer connected.
     */
    @Override
    public void onDisconnected() {
    }

    /**
     * 更新tab指数
     */
    private void updateRequest(ActivityRequestContext initRequest) {
        // A null request still replaces initRequest but leaves the three copied fields holding the
        // previous index.
        this.initRequest = initRequest;
        if (initRequest != null) {
            this.stockMarket = initRequest.getStockMark();
            this.stockCode = initRequest.getStockCode();
            this.timeType = initRequest.getTimeType();
        }
    }

    /**
     * Needs the arguments set by newInstance. Hosted in MainActivity, it parses "data" as
     * ScrollIndexData; otherwise as ScrollbarZSDataInfo. Tabs are built before the request fields
     * are copied.
     */
    private void initData() {
        Bundle bundle = getArguments();
        initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
        initRequest.setTag(BOTTOM_CHART_TAG);
        canViewLevel2 = bundle.getBoolean("canViewHKLevel2");
        showDkFlag = bundle.getBoolean("showDk");
        if (baseActivity != null && baseActivity instanceof MainActivity) {
            ScrollIndexData scrollIndexData = CommonResolver.fromJson4(bundle.getString("data"),ScrollIndexData.class);
            if (scrollIndexData != null) {
                // 接收到指数数据
                indexInfos = (ArrayList<ScrollbarZSDataInfo.IndexinfoBean>) scrollIndexData.getData().getIndexes();
            }
        }else {
            ScrollbarZSDataInfo scrollbarZSDataInfo = CommonResolver.fromJson4(bundle.getString("data"),ScrollbarZSDataInfo.class);
            if (scrollbarZSDataInfo != null) {
                // 接收到指数数据
                indexInfos = scrollbarZSDataInfo.getIndexinfo();
            }
        }

        // 设置tab(顶部的tabLayout)
        setupTabs();
        // Copies from whatever initRequest holds after setupTabs, including a request that tab
        // selection replaced.
        updateRequest(initRequest);
    }

    private void initView() {

        // The chart goes first so the controller takes initRequest as setupTabs left it.
        initChart();

        // Touches outside the watched child collapse the panel through the same path as the close
        // button.
        rootLayout.setTouchChildIndex(1);
        rootLayout.setOuterTouchListener(()-> onCollapseClicked());
    }

    /** Sets TabSegment colors based on the current skin mode. */
    private void applyTabColors(@NonNull TabSegment tabSegment) {
        // SKIN_MODE 1 selects the night-suffixed resources; any other value uses the day set.
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night));
            tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.NC12));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.tool_bar_new),
                    ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin));
            tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.NC12));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.C18),
                    ContextCompat.getColor(getContext(), R.color.divider));
        }
    }

    /**
     * Can run before views are bound, hence the null checks. The refresh icon is chosen from
     * canViewLevel2 alone, whatever the market type.
     */
    public void applySkin() {
        // 依然是刷新已有的views
        if (topTabLayout != null) {
            applyTabColors(topTabLayout);
        }
        if (zsName != null && getContext() != null) {
            if (!canViewLevel2) {
                // 如果没有港股行情权限，显示刷新按钮
                if (MyApplication.SKIN_MODE == 1) {
                    zsName.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ContextCompat.getDrawable(getContext(), R.drawable.market_refresh_night), null);
                } else {
                    zsName.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ContextCompat.getDrawable(getContext(), R.drawable.market_refresh), null);
                }
                zsName.setOnClickListener(v -> onSkinZsNameClicked(v));
            } else {
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        //设置属性
        timeImageView.setQuoteIndexLine(indexView);
        // Passes false to setTouchBoo on the time chart; taps on chartView open the full detail
        // instead.
        timeImageView.setTouchBoo(false);
        // 创建ChartLayoutManager
        initChartController();
    }

    /**
     * 初始化[走势图]controller
     */
    private void initChartController() {
        // The cast requires the host activity to be a SystemBasicSubActivity, and the controller
        // captures initRequest as it is at this point.
        if (chartController == null) {
            chartController = new QuoteChartLayoutManager((SystemBasicSubActivity) baseActivity);
            chartController.setShowDk(showDkFlag);
            //初始化
            chartController.initWithoutQuoteInfo(chartView, timeImageView, indexView, waterLineView, initRequest, false);
        }
    }

    /**
     * The order matters: the arrays are filled first because initData runs setupTabs, whose tab
     * listener calls clearPriceViews over rowValueViews, and initView comes last so the chart uses
     * the request that setupTabs settled on.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        rowTitleViews[0] = row1Title;
        rowTitleViews[1] = row2Title;
        rowTitleViews[2] = row3Title;
        rowTitleViews[3] = row4Title;
        rowTitleViews[4] = row5Title;
        rowValueViews[0] = row1;
        rowValueViews[1] = row2;
        rowValueViews[2] = row3;
        rowValueViews[3] = row4;
        rowValueViews[4] = row5;

        // 初始化tab
        initData();
        // 初始化ui
        initView();
    }


    private void connectSocket() {
        // A new client is made only when none exists or the old one is not connected; the listener
        // is attached before connection() is called.
        boolean shouldConnect = !(socketClient != null && socketClient.isConnected());
        if (shouldConnect) {
            socketClient = new SocketClient2();
            socketClient.connect(NetworkClient2.subquoteHost,8991, QuotePacketCodec.buildLoginPacket());
            socketClient.setListener(this);
            socketClient.connection();
        }
    }

    /**  x缩回按钮点击收起 */
    @OnClick(R.id.collopseIcon)
    public void onViewClicked(View v) {
        // The view id is checked because the handler receives the clicked view.
        if (v.getId() == R.id.collopseIcon) {
            onCollapseClicked();
        }
    }

    /**
     * Notifies whichever of the two known parent types hosts the panel; with any other parent, or
     * none, nothing happens.
     */
    private void onCollapseClicked() {
        if (getParentFragment() != null && getParentFragment() instanceof StockDetailFragment) {
            ((StockDetailFragment) getParentFragment()).removeBottomChartFragment();
        }
        if (getParentFragment() != null && getParentFragment() instanceof StockWatchingFragment) {
            ((StockWatchingFragment) getParentFragment()).hideZsLayout();
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        if (initRequest != null) {
            // The tag is reapplied because tab selection may have replaced initRequest since it
            // was last set.
            initRequest.setTag(BOTTOM_CHART_TAG);
            addRequestToRequestCache(initRequest);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (socketClient != null) {
            // Closes the subscription before disconnecting, then drops the client so the next
            // entity opens a fresh connection.
            closePreviousSocket();
            socketClient.disconnect();
            socketClient = null;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Only a client that still exists and is connected is reused; after a pause it is null, so
        // the socket reopens only when new entity data arrives.
        if(socketClient != null && socketClient.isConnected()){
            socketClient.connection();
            subscribeSocketQuote();
        }
    }

    @Override
    public void updateViewData(int requestID, String result, String hqTag) {
        // Only id 6 is handled, the same number passed to createWithTimeType on tab selection and
        // to stopRefresh; the parser reads the timeType and stockMarket fields copied from the
        // current request.
        if (requestID == 6) {
            parseData(StockImageParser.parseDetailEntity(requestID, result, timeType , stockMarket), entityData -> onEntityDataReceived(entityData));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_chart;
    }

    private void onEntityDataReceived(IEntityData entityData) {
        // The entity is kept, handed to the chart, and bound to the header and rows before the
        // socket is opened.
        this.entityData = entityData;

        if (chartController != null) {
            chartController.setEntity(entityData);
        }
        updateHeaderAndRows(entityData);

        // When openState() returns "0", the host's refresh for id 6 is stopped; the socket below
        // is still opened either way.
        if ("0".equals(entityData.openState())) {
            baseActivity.stopRefresh(6);
        }
        // Opens the socket only after the first entity is bound, so onQuoteUpdate finds a filled
        // price to update.
        connectSocket();
    }

    public void onQuoteUpdate(QuoteStockData quote) {
        if(quote==null){
            return;
        }

        int marketType = MarketTypeUtil.getMarketType(stockMarket);

        // 没权限的港股不处理任何行情更新
        if (1 == marketType && !canViewLevel2) {
            return;
        }

        // Types 0 and 1 pass this check; any other type passes only if isUsStockOrIndex accepts
        // stockMarket.
        if (!MarketTypeUtil.isUsStockOrIndex(stockMarket) && marketType != 1 && marketType != 0) {
            return;
        }

        if (newPriceView != null && updownView != null && updownRateView != null) {

            // 现价未加载出数据时不刷新
            if (CommonUtils.isEmptyText(newPriceView.getText().toString())) {
                return;
            }

            // 需要更新的控件:
            // 现价
            StockTextUpdater.updateNumericText(newPriceView, quote.getNewPrice());
            // As in updateHeaderAndRows, the price colour follows the change percentage, not the
            // price itself.
            newPriceView.setTextColor(StockDisplayUtils.colorForChangeText(quote.getUpdownRate()));
            // 涨跌额
            StockTextUpdater.updateText(updownView, quote.getUpdown());
            updownView.setTextColor(StockDisplayUtils.colorForChangeText(quote.getUpdown()));
            // 涨跌幅
            StockTextUpdater.updateTextAnimated(updownRateView, quote.getUpdownRate());
            updownRateView.setTextColor(StockDisplayUtils.colorForChangeText(quote.getUpdownRate()));

            // Type 2 also updates the high and low rows, type 0 only the first row with volume,
            // and type 1 only the header.
            if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
                // 最高价
                row1.setTextColor(StockDisplayUtils.colorForChangeText(quote.getHighestPrice()));
                row2.setTextColor(StockDisplayUtils.colorForChangeText(quote.getLowestPrice()));
                StockTextUpdater.updateTextAnimatedSecondary(row1, StockDisplayUtils.stripSignSafe(quote.getHighestPrice()));

                // 最低价
                StockTextUpdater.updateTextAnimatedTertiary(row2, StockDisplayUtils.stripSignSafe(quote.getLowestPrice()));
            } else if (MarketTypeUtil.getMarketType(stockMarket) == 0) {
                row1.setTextColor(StockDisplayUtils.colorForChangeText(quote.getVolume()));
                StockTextUpdater.updateTextAnimatedSecondary(row1, StockDisplayUtils.stripSignSafe(quote.getVolume()));
            }
        }
    }
}
