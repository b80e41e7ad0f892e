/*
 * Shows one market index picked from a JSON list passed in the fragment arguments: a header with
 * name, latest price, change and change rate, up to five labelled value rows, and a chart handled
 * by QuoteChartLayoutManager. On first visibility the row arrays are filled, the arguments are
 * parsed into initRequest, market and stockCode, and the name icon and chart are set up.
 * requestData queues initRequest; a response with request ID 6 becomes an IEntityData that fills
 * the header and rows and then opens a quote socket. After onConnected the fragment subscribes for
 * the listed markets, and pushed packets with code 103 update the header and first rows in place;
 * pausing unsubscribes and drops the socket.
 */
package com.talrevel.stock.stockwatching;

import com.talrevel.stock.network.NetworkClient2;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.ScrollbarZSDataInfo;
import com.talrevel.stock.data.entity.kotlinData.ScrollIndexData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.detail.QuoteChartLayoutManager;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.socket.QuotePacketCodec;
import com.talrevel.stock.socket.QuoteStockData;
import com.talrevel.stock.socket.SocketClient2;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.StockTextUpdater;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;

/**
 * Receives socket callbacks itself, so every SocketClient2 it creates reports back through
 * onConnected, onDisconnected and onReceiveData.
 */
public class ZSViewFragment extends BaseLazyLoadFragment implements SocketListener {
    @BindView(R.id.waterLineView)
    WaterLineView waterLineView;
    @BindView(R.id.timeImageView)
    TimeImageView timeImageView;
    @BindView(R.id.chartView)
    FrameLayout chartView;
    @BindView(R.id.indexView)
    IndexView indexView;
    @BindView(R.id.zsName)
    TextView zsName;
    @BindView(R.id.zsPrice)
    TextView newPriceView;
    @BindView(R.id.updownPrice)
    TextView updownView;
    @BindView(R.id.updownRate)
    TextView updownRateView;
    @BindView(R.id.row1)
    TextView row1;
    @BindView(R.id.row2)
    TextView row2;
    @BindView(R.id.row3)
    TextView row3;
    @BindView(R.id.row4)
    TextView row4;
    @BindView(R.id.row5)
    TextView row5;
    @BindView(R.id.row1Title)
    TextView row1Title;
    @BindView(R.id.row2Title)
    TextView row2Title;
    @BindView(R.id.row3Title)
    TextView row3Title;
    @BindView(R.id.row4Title)
    TextView row4Title;
    @BindView(R.id.row5Title)
    TextView row5Title;

    /**
     * Filled by initRowViews; the row binders check slot 0 for null and fill the arrays lazily if
     * onFirstVisible has not run yet.
     */
    private final TextView[] rowTitleViews = new TextView[5];
    private final TextView[] rowValueViews = new TextView[5];
    /**
     * The labels hold HTML entities, so bindPriceRows passes them through Html.fromHtml; with
     * plain setText the entity text would show. Only four labels exist, so the fifth title row is
     * not touched.
     */
    private static final String[] priceLabels = {"最&emsp;高", "最&emsp;低", "今&emsp;开", "昨&emsp;收"};
    private static final String[] turnoverLabels = {"成交额", "涨家数", "平家数", "跌家数"};
    /**
     * The only label set with five entries, so only bindVolumeRows writes the fifth title row.
     */
    private static final String[] volumeLabels = {"成交量", "成交额", "涨家数", "平家数", "跌家数"};
    private QuoteChartLayoutManager chartController;
    private int timeType;
    private IEntityData entityData;
    private String market, stockCode;
    private String[] extraLabels = null;
    /**
     * Set by pauseQuote and cleared by a code 2 or code -1 packet in onReceiveData; while it is
     * set, a code 2 packet triggers one resubscribe.
     */
    private boolean quotePending = false;
    private boolean hkLevel2Enabled = false;
    /**
     * Position of the shown entry in indexList, read from the arguments; every indexList lookup in
     * this class uses it.
     */
    private int index = 0;
    private ArrayList<ScrollbarZSDataInfo.IndexinfoBean> indexList;
    private SocketClient2 socketClient;

    /**
     * SKIN_MODE 1 selects the night colours; any other value falls back to the day palette.
     */
    private void applyTabSegmentSkin(@NonNull TabSegment tabSegment) {
        if (MyApplication.SKIN_MODE == 1) {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin_night));
            tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.white));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.tool_bar_new), ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.C3_skin));
            tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.C1));
            tabSegment.setTabColors(ContextCompat.getColor(getContext(), R.color.C18), ContextCompat.getColor(getContext(), R.color.divider));
        }
    }

    private void connectSocket() {
        // A new client is built only when none exists or the current one reports it is not
        // connected, so the repeated entity responses that each call this method do not open a
        // second connection.
        if (socketClient == null || socketClient != null && !socketClient.isConnected()) {
            socketClient = new SocketClient2();
            socketClient.connect(NetworkClient2.subquoteHost, 8991, QuotePacketCodec.buildLoginPacket());
            // The listener is registered before connection() is called, so onConnected reaches
            // this fragment.
            socketClient.setListener(this);
            socketClient.connection();
        }
    }

    @Override
    public void onConnected() {
        // Subscribing waits for this callback because subscribeQuote writes straight to the
        // socket.
        subscribeQuote();
    }

    @Override
    public void onDisconnected() {
    }

    private void setupChart() {
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(false);
        createChartController();
    }

    private void createChartController() {
        // The null check keeps a single controller, so setupChart running again does not rebuild
        // the chart.
        if (chartController == null) {
            // The host activity must be a SystemBasicSubActivity, or this cast throws
            // ClassCastException.
            chartController = new QuoteChartLayoutManager((SystemBasicSubActivity) baseActivity);
            chartController.initWithoutQuoteInfo(chartView, timeImageView, indexView, waterLineView, initRequest, false);
        }
    }

    private void initRowViews() {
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
    }

    private void onSkinRefreshClick(View view) {
        requestData();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // initData must run before initView, because updateMarketIcon reads indexList at index,
        // which initData fills.
        initRowViews();
        initData();
        initView();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (socketClient != null) {
            // The unsubscribe packet is sent while the socket is still open; clearing the field
            // afterwards lets connectSocket build a fresh client after the next entity response.
            unsubscribeQuote();
            socketClient.disconnect();
            socketClient = null;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (socketClient != null && socketClient.isConnected()) {
            socketClient.connection();
            subscribeQuote();
        }
        // Runs on every resume; its response reaches onEntityReceived, which reconnects when the
        // pause cleared socketClient.
        requestData();
    }

    /**
     * Called from both onFirstVisible and requestData, so each refresh parses the arguments again
     * and resets initRequest and the hkLevel2Enabled flag.
     */
    private void initData() {
        Bundle arguments = getArguments();
        initRequest = (ActivityRequestContext) arguments.getSerializable("initRequest");
        index = arguments.getInt("index");
        hkLevel2Enabled = arguments.getBoolean("canViewHKLevel2");
        // The JSON shape depends on the host: under MainActivity the list comes from
        // ScrollIndexData.getData().getIndexes(), otherwise from
        // ScrollbarZSDataInfo.getIndexinfo().
        if (baseActivity != null && baseActivity instanceof MainActivity) {
            ScrollIndexData scrollbarZSDataInfo = CommonResolver.fromJson4(arguments.getString("data"), ScrollIndexData.class);
            if (scrollbarZSDataInfo != null) {
                indexList = (ArrayList) scrollbarZSDataInfo.getData().getIndexes();
            }
        } else {
            ScrollbarZSDataInfo scrollbarZSDataInfo = CommonResolver.fromJson4(arguments.getString("data"), ScrollbarZSDataInfo.class);
            if (scrollbarZSDataInfo != null) {
                indexList = scrollbarZSDataInfo.getIndexinfo();
            }
        }
        // Copies the chosen entry into the request; with index 2, code, market, inner code and
        // name all come from the third entry.
        initRequest.setStockCode(indexList.get(index).getStockcode());
        initRequest.setStockMark(indexList.get(index).getMarket());
        initRequest.setInnerCode(indexList.get(index).getInnercode());
        initRequest.setStockName(indexList.get(index).getIndexname());
        setRequest(initRequest);
    }

    private void initView() {
        updateMarketIcon();
        setupChart();
    }

    private void onRefreshClick(View view) {
        requestData();
    }

    /**
     * Runs after a detail response is parsed: stores the entity, hands it to the chart, fills the
     * header, stops the request-6 refresh when openState is "0", then makes sure a quote socket
     * exists.
     */
    private void onEntityReceived(IEntityData iEntityData) {
        this.entityData = iEntityData;
        if (chartController != null) {
            chartController.setEntity(iEntityData);
        }
        bindHeader(this.entityData);
        if ("0".equals(iEntityData.openState())) {
            baseActivity.stopRefresh(6);
        }
        connectSocket();
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
        // Only request ID 6 is handled; parsing uses the timeType and market that setRequest
        // cached, and other IDs are ignored.
        if (requestID == 6) {
            parseData(StockImageParser.parseDetailEntity(requestID, resultStr, timeType, market), iEntityData -> onEntityReceived(iEntityData));
        }
    }

    /**
     * The argument keys written here are the ones initData reads back.
     */
    public static ZSViewFragment newInstance(ActivityRequestContext initRequest, String data, int index, boolean canViewHKLevel2) {
        Bundle arguments = new Bundle();
        ZSViewFragment fragment = new ZSViewFragment();
        arguments.putSerializable("initRequest", initRequest);
        arguments.putString("data", data);
        arguments.putBoolean("canViewHKLevel2", canViewHKLevel2);
        arguments.putInt("index", index);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void updateMarketIcon() {
        // Market type 1 without the level-2 flag gets a refresh icon to the right of the name, and
        // tapping the name re-requests data; types 0 and 2 clear the icons, and other values
        // change nothing.
        switch (MarketTypeUtil.getMarketType(indexList.get(index).getMarket())) {
            case 0:
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case 1:
                if (!hkLevel2Enabled) {
                    if (MyApplication.SKIN_MODE == 1) {
                        zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.market_refresh_night), null);
                    } else {
                        zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.market_refresh), null);
                    }
                    zsName.setOnClickListener(v -> onRefreshClick(v));
                } else {
                    zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
            case 2:
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    private void unsubscribeQuote() {
        LogUtil.d("关闭了上一个socket");
        if (socketClient == null) {
            return;
        }
        // Only these four market codes send a packet; for any other market nothing is sent, so no
        // quote pushes are requested for it.
        if ("8".equals(market) || "6".equals(market) || "3".equals(market) || "4".equals(market)) {
            socketClient.send(QuotePacketCodec.getRealtimeRequest(103, stockCode, market));
        }
    }

    private void subscribeQuote() {
        if (socketClient == null) {
            return;
        }
        if ("8".equals(market) || "6".equals(market) || "3".equals(market) || "4".equals(market)) {
            socketClient.send(QuotePacketCodec.getSnapshotRequest(103, stockCode, market));
        }
    }

    /**
     * Writes titles and values into rows 1 to 4 only, so row 5 keeps whatever it held before.
     */
    private void bindTurnoverRows(IEntityData entity) {
        if (rowTitleViews[0] == null) {
            initRowViews();
        }
        for (int i = 0; i < turnoverLabels.length; i++) {
            rowTitleViews[i].setText(turnoverLabels[i]);
        }
        row1.setText(StockDisplayUtils.emptyToDash(entity.totalTurnover()));
        row2.setText(StockDisplayUtils.emptyToDash(entity.bullish()));
        row3.setText(StockDisplayUtils.emptyToDash(entity.unchange()));
        row4.setText(StockDisplayUtils.emptyToDash(entity.bearish()));
    }

    private void bindVolumeRows(IEntityData entity) {
        if (rowTitleViews[0] == null) {
            initRowViews();
        }
        for (int i = 0; i < volumeLabels.length; i++) {
            rowTitleViews[i].setText(volumeLabels[i]);
        }
        // Row 5 title and value are made visible here because only this layout uses a fifth row.
        rowTitleViews[4].setVisibility(View.VISIBLE);
        row1.setText(StockDisplayUtils.emptyToDash(entity.totalVol()));
        row2.setText(StockDisplayUtils.emptyToDash(entity.totalTurnover()));
        row3.setText(StockDisplayUtils.emptyToDash(entity.bullish()));
        row4.setText(StockDisplayUtils.emptyToDash(entity.unchange()));
        row5.setText(StockDisplayUtils.emptyToDash(entity.bearish()));
        row5.setVisibility(View.VISIBLE);
    }

    private void bindPriceRows(IEntityData entity) {
        if (rowTitleViews[0] == null) {
            initRowViews();
        }
        for (int i = 0; i < priceLabels.length; i++) {
            rowTitleViews[i].setText(Html.fromHtml(priceLabels[i]));
        }
        // Text is shown through stripSignSafe while the colour is computed from the original
        // string.
        row1.setText(StockDisplayUtils.stripSignSafe(entity.highPrice()));
        row1.setTextColor(StockDisplayUtils.colorForChangeText(entity.highPrice()));
        row2.setText(StockDisplayUtils.stripSignSafe(entity.lowPrice()));
        row2.setTextColor(StockDisplayUtils.colorForChangeText(entity.lowPrice()));
        row3.setText(StockDisplayUtils.stripSignSafe(entity.openPrice()));
        row3.setTextColor(StockDisplayUtils.colorForChangeText(entity.openPrice()));
        row4.setText(StockDisplayUtils.stripSignSafe(entity.lastClosePriceStr()));
        row4.setTextColor(StockDisplayUtils.colorForChangeText(entity.lastClosePriceStr()));
    }

    private void bindHeader(IEntityData entity) {
        int type = MarketTypeUtil.getMarketType(market);
        zsName.setText(entity.stockName());
        newPriceView.setText(StockDisplayUtils.stripSignSafe(entity.newPrice()));
        // The latest price is coloured by the change rate, not by the price string itself.
        newPriceView.setTextColor(StockDisplayUtils.colorForChangeText(entity.markUp()));
        updownView.setText(StockDisplayUtils.emptyToDash(entity.rise()));
        updownView.setTextColor(StockDisplayUtils.colorForChangeText(entity.rise()));
        updownRateView.setText(StockDisplayUtils.emptyToDash(entity.markUp()));
        updownRateView.setTextColor(StockDisplayUtils.colorForChangeText(entity.markUp()));
        // Market type 0 uses five volume rows, type 1 four turnover rows and type 2 four price
        // rows; any other type leaves the rows untouched.
        switch (type) {
            case 0:
                bindVolumeRows(entity);
                break;
            case 1:
                bindTurnoverRows(entity);
                break;
            case 2:
                bindPriceRows(entity);
                break;
        }
    }

    /**
     * market and stockCode come from the indexList entry rather than from the request, and nothing
     * is cached when the request is null.
     */
    private void setRequest(ActivityRequestContext initRequest) {
        this.initRequest = initRequest;
        if (initRequest != null) {
            this.market = indexList.get(index).getMarket();
            this.stockCode = indexList.get(index).getStockcode();
            this.timeType = initRequest.getTimeType();
        }
    }

    public void applySkin() {
        // Returns before the views are bound or once the fragment has no context.
        if (zsName == null || getContext() == null) {
            return;
        }
        // Unlike updateMarketIcon, this applies the refresh icon whatever the market type, based
        // only on the level-2 flag.
        if (!hkLevel2Enabled) {
            if (MyApplication.SKIN_MODE == 1) {
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.market_refresh_night), null);
            } else {
                zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.market_refresh), null);
            }
            zsName.setOnClickListener(v -> onSkinRefreshClick(v));
        } else {
            zsName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Acts only on a connected socket; the flag makes the next code 2 packet resubscribe through
     * onReceiveData.
     */
    public void pauseQuote() {
        if (socketClient != null && socketClient.isConnected()) {
            quotePending = true;
            unsubscribeQuote();
        }
    }

    @Override
    public void onReceiveData(String jsonData) {
        QuoteStockData quoteStockData = QuotePacketCodec.parsePacket(jsonData);
        // Code 103 carries a quote update, code 2 resubscribes only while a pause is pending, code
        // -1 clears the flag and closes the socket, and any other code is ignored.
        if (quoteStockData.getCode() == 103) {
            updateQuote(quoteStockData);
        } else if (quoteStockData.getCode() == 2 && quotePending) {
            // resubscribe once the pending unsubscribe has been acknowledged
            quotePending = false;
            subscribeQuote();
        } else if (quoteStockData.getCode() == -1) {
            quotePending = false;
            if (socketClient != null) {
                socketClient.disconnect();
            }
        }
    }

    public void clearQuoteText() {
        // Returns until the views are bound; row values are cleared only after initRowViews has
        // filled the array.
        if (newPriceView == null) {
            return;
        }
        newPriceView.setText("");
        updownRateView.setText("");
        updownView.setText("");
        if (rowValueViews[0] != null) {
            for (TextView value : rowValueViews) {
                value.setText("");
            }
        }
    }
    /**
     * Only stores the flag; icons change on the next updateMarketIcon or applySkin, and the next
     * initData replaces the value with the argument.
     */
    public void setHKLevel2Enabled(boolean enabled) {
        this.hkLevel2Enabled = enabled;
    }

    @Override
    public void requestData() {
        // The request is rebuilt from the arguments before it is queued.
        initData();
        if (initRequest != null) {
            addRequestToRequestCache(initRequest);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zs_stockwatching_fragment;
    }

    public void updateQuote(QuoteStockData quoteStockData) {
        if (quoteStockData == null) {
            return;
        }
        // Pushes for market type 1 are dropped unless the level-2 flag is set.
        if (MarketTypeUtil.getMarketType(market) == 1 && !hkLevel2Enabled) {
            return;
        }
        // Types 0 and 1 always pass; type 2 passes only when isUsStockOrIndex accepts the market,
        // so a type 2 market it rejects gets no live updates.
        if (MarketTypeUtil.isUsStockOrIndex(market) || 1 == MarketTypeUtil.getMarketType(market) || MarketTypeUtil.getMarketType(market) == 0) {
            // An empty price means bindHeader has not run or clearQuoteText emptied it, so pushes
            // are ignored until the next entity response fills the header.
            if (newPriceView != null && updownView != null && updownRateView != null && !CommonUtils.isEmpty(newPriceView.getText().toString())) {
                StockTextUpdater.updateNumericText(newPriceView, quoteStockData.getNewPrice());
                newPriceView.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getUpdownRate()));
                StockTextUpdater.updateText(updownView, quoteStockData.getUpdown());
                updownView.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getUpdown()));
                StockTextUpdater.updateTextAnimated(updownRateView, quoteStockData.getUpdownRate());
                updownRateView.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getUpdownRate()));
                // Type 2 refreshes rows 1 and 2 from the highest and lowest prices, type 0
                // refreshes row 1 from the volume, and type 1 updates only the header.
                if (2 == MarketTypeUtil.getMarketType(market)) {
                    row1.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getHighestPrice()));
                    row2.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getLowestPrice()));
                    StockTextUpdater.updateTextAnimatedSecondary(row1, StockDisplayUtils.stripSignSafe(quoteStockData.getHighestPrice()));
                    StockTextUpdater.updateTextAnimatedTertiary(row2, StockDisplayUtils.stripSignSafe(quoteStockData.getLowestPrice()));
                } else if (MarketTypeUtil.getMarketType(market) == 0) {
                    row1.setTextColor(StockDisplayUtils.colorForChangeText(quoteStockData.getVolume()));
                    StockTextUpdater.updateTextAnimatedSecondary(row1, StockDisplayUtils.stripSignSafe(quoteStockData.getVolume()));
                }
            }
        }
    }
}
