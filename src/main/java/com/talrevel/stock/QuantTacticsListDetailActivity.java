/*
 * Builds a strategy detail screen: a header view (banner, subscribe button, sort tabs, and either
 * a yield chart or a horizontal list of picks) is attached above a vertical list of stock pool
 * items. Strategy ids "1", "8" and "9" are stock-pool types, whose rows expand into a per-stock
 * K-line chart; every other id shows a profit chart in the header and rows that expand into a text
 * description. refreshData starts loadDetail, a direct Rx request whose callback fills the header
 * and stockPool, plus a list or chart request queued through addRequestToRequestCache, whose reply
 * arrives in updateViewData keyed by request ID. stockPool is shared by the adapter, the row click
 * handlers, the sort tabs and the K-line reply handler, and each item's index, showChart and
 * showDesc fields drive how its row is bound. initView must run before initData, and both before
 * refreshData, because later steps use the header views and strategyId that earlier steps set.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuantTacticsDetailResponse;
import com.talrevel.stock.data.entity.QuantTacticsItem;
import com.talrevel.stock.data.entity.QuantTacticsKLineResponse;
import com.talrevel.stock.data.entity.QuantTacticsKline;
import com.talrevel.stock.data.entity.QuantTacticsListResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.event.EmptyTypeOne;
import com.talrevel.stock.event.ItemId;
import com.talrevel.stock.event.StringIdHolder;
import com.talrevel.stock.event.SubscribeMessage;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.QuantTacticsLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.util.LogUtil;
import com.zhxh.xcomponentlib.SingleFitTextView;
import com.zhxh.xlibkit.rxbus.RxBus;
import com.zhxh.xlibkit.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuantTacticsListDetailActivity extends SystemBasicRecyclerActivity
        implements View.OnClickListener, LRecyclerView.LScrollListener {

    /**
     * Row adapter for stockPool. Created in initData and wrapped in an LRecyclerViewAdapter so
     * that headerView can sit above the rows.
     */
    private StockListAdapter stockListAdapter;
    /**
     * Items from the detail response. applyDetailResponse stamps each item with its original
     * position through setIndex, so a sort state of 0 can restore the server order. Row click
     * handlers index this list with the adapter position, and each change is followed by
     * setDataList(stockPool), so the adapter keeps showing this same order.
     */
    List<QuantTacticsItem> stockPool;
    /**
     * Picks for the horizontal header list, replaced on every 553, 601 or 610 reply and shown
     * through showHorizontalList.
     */
    List<QuantTacticsItem> itemList;
    /**
     * Cycles 0, -1, 1, 0 on each click of the time tab. It is reset to 0 by a price-tab click and
     * by every applyDetailResponse.
     */
    int timeSortState = 0;
    /**
     * Cycles 0, 1, -1, 0 on each click of the price tab. It is reset to 0 by a time-tab click and
     * by every applyDetailResponse.
     */
    int priceSortState = 0;
    /**
     * Read from initRequest in initData. Every request, label and branch in this screen depends on
     * it: "1", "8" and "9" select stock-pool behaviour, and "1", "2", "3", "8" and "9" select a
     * banner.
     */
    String strategyId;
    LayoutInflater inflater;
    View headerView;
    TextView strategyTitleView;
    TextView tab1Text;
    TextView tab2Text;
    TextView tab3Text;
    View subscribeLayout;
    TextView subscribeText;
    TextView descText;
    TextView tipsRightText;
    ImageView bannerImage;
    /**
     * Null until the first successful detail reply. Both the reverse-list openers and the
     * introduce screen pass whatever value it holds at click time.
     */
    String strategyName;
    TextView introduceText;
    TextView columnTitle1Text;
    TextView columnTitle2Text;
    /**
     * Last non-null detail reply, stored even when its code is not 0. onClick ignores every click
     * and fillChartContainer draws nothing while it is null.
     */
    QuantTacticsDetailResponse detailResponse;

    RelativeLayout mainTitleLayout;
    FrameLayout toolbarLayout;
    View chartLayout;
    LineChart chart;
    View noDataLayout;
    View priceSortLayout;
    View timeSortLayout;
    ImageView priceSortIcon;
    ImageView timeSortIcon;
    View selectLayout;
    View titleContainer;
    View anchorView;
    LinearLayout stickyNavLayout;
    RecyclerView horizontalRecyclerView;


    /**
     * Restyles the inherited title bar for the scroll fade and inflates the header. It must run
     * before initData, which reads nearly every view looked up here.
     */
    private void initView(){
        toolbarLayout = findViewById(com.talrevel.stock.R.id.toolbarLayout);
        mainTitleLayout = findViewById(com.talrevel.stock.R.id.main_title_layout);
        toolbarLayout.setBackgroundResource(com.talrevel.stock.R.color.quant_tactics_title_bg);
        mainTitleLayout.setBackgroundResource(com.talrevel.stock.R.color.quant_tactics_title_bg);
        mainTitleLine.setVisibility(View.GONE);
        // mutate() gives each background its own drawable state, so setting alpha to 0 changes
        // only this view and not other users of the same color resource. onScrolled later raises
        // the alpha again through updateTitleAlpha.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);
        // The back button's faded background is replaced outright with a transparent color, so
        // only the white back icon shows over the banner.
        titleBackBtn.setBackgroundResource(com.talrevel.stock.R.color.transparent);
        titleBackImg.setImageResource(com.talrevel.stock.R.drawable.titlebar_white_lefterbackicon);
        talkBtn.setVisibility(View.GONE);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);
        titleNameView.setVisibility(View.VISIBLE);



        inflater = LayoutInflater.from(this);
        // The header is inflated with no parent and is only attached in initData through
        // adapter.addHeaderView. For that reason the views below are looked up on headerView
        // rather than on the activity.
        headerView = inflater.inflate(com.talrevel.stock.R.layout.quant_tactics_detail_header,null);
        strategyTitleView = headerView.findViewById(com.talrevel.stock.R.id.titlebar_title);
        subscribeLayout = headerView.findViewById(com.talrevel.stock.R.id.subscribeLayout);
        subscribeText = headerView.findViewById(com.talrevel.stock.R.id.tv_subscribe);
        descText = headerView.findViewById(com.talrevel.stock.R.id.tv_desc);
        tipsRightText = headerView.findViewById(com.talrevel.stock.R.id.tv_tips_right);
        bannerImage = headerView.findViewById(com.talrevel.stock.R.id.iv_theme_bg);
        tab1Text = headerView.findViewById(com.talrevel.stock.R.id.tv_tab1);
        tab2Text = headerView.findViewById(com.talrevel.stock.R.id.tv_tab2);
        tab3Text = headerView.findViewById(com.talrevel.stock.R.id.tv_tab3);
        introduceText = headerView.findViewById(com.talrevel.stock.R.id.tv_quant_introduce);
        columnTitle1Text = headerView.findViewById(com.talrevel.stock.R.id.tv_column_title1);
        columnTitle2Text = headerView.findViewById(com.talrevel.stock.R.id.tv_column_title11);
        chartLayout = headerView.findViewById(com.talrevel.stock.R.id.chartLayout);
        chart = headerView.findViewById(com.talrevel.stock.R.id.chart_info);
        noDataLayout = headerView.findViewById(com.talrevel.stock.R.id.no_data_layout);
        priceSortLayout = headerView.findViewById(com.talrevel.stock.R.id.priceSortLayout);
        timeSortLayout = headerView.findViewById(com.talrevel.stock.R.id.timeSortLayout);
        priceSortIcon = headerView.findViewById(com.talrevel.stock.R.id.priceSort);
        timeSortIcon = headerView.findViewById(com.talrevel.stock.R.id.timeSort);
        selectLayout = headerView.findViewById(com.talrevel.stock.R.id.selectLayout);
        titleContainer = headerView.findViewById(com.talrevel.stock.R.id.title_container);
        anchorView = headerView.findViewById(com.talrevel.stock.R.id.anchorView);
        stickyNavLayout = headerView.findViewById(com.talrevel.stock.R.id.cy_stickynavlayout);
        horizontalRecyclerView = headerView.findViewById(com.talrevel.stock.R.id.cy_recyclerview);

        // These four ids are the cases handled by onClick. Each one does nothing until
        // detailResponse is set.
        subscribeLayout.setOnClickListener(this);
        introduceText.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
        timeSortLayout.setOnClickListener(this);

    }

    @SuppressLint("NewApi")
    private void initData(){
        // strategyId picks the column titles and tab labels, and decides whether the horizontal
        // pick list (stickyNavLayout) or the profit chart (chartLayout) shows in the header. "1"
        // and "9" get identical labels, "8" gets its own, and any other id hides the second column
        // title and the horizontal list.
        strategyId = initRequest.getId();
        if( "1".equals(strategyId) ) {
            anchorView.setVisibility(View.GONE);
            columnTitle1Text.setText("突破金股");
            columnTitle2Text.setText("历史金股");
            stickyNavLayout.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
            tab1Text.setText("突破价");
            tab2Text.setText("突破后最高涨幅");
        }else if( "8".equals(strategyId) ){
            anchorView.setVisibility(View.GONE);
            columnTitle1Text.setText("反转金股");
            columnTitle2Text.setText("历史金股");
            stickyNavLayout.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
            tab1Text.setText("入选价");
            tab2Text.setText("入选后最高涨幅");
        }else if("9".equals(strategyId)){
            anchorView.setVisibility(View.GONE);
            columnTitle1Text.setText("突破金股");
            columnTitle2Text.setText("历史金股");
            stickyNavLayout.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
            tab1Text.setText("突破价");
            tab2Text.setText("突破后最高涨幅");
        }else{
            anchorView.setVisibility(View.VISIBLE);
            columnTitle1Text.setText("实时收益");
            columnTitle2Text.setVisibility(View.GONE);
            stickyNavLayout.setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
            tab1Text.setText("最新价/入选价");
            tab2Text.setText("累计涨幅");

        }

        // Applies the chart style once. Data reaches this chart only through the 555 reply, which
        // is requested only for ids that are not stock-pool types.
        StockChartHelper.styleYieldLineChart(chart);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        stockListAdapter = new StockListAdapter(this);
        adapter = new LRecyclerViewAdapter(stockListAdapter);
        // Row taps are handled by listeners set in onBindViewHolder, so the itemClick override
        // stays empty.
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(getResColor(com.talrevel.stock.R.color.color_standard_white));
        // Loading more is disabled, which matches the empty pullUpRefresh: the whole pool arrives
        // in one detail reply.
        recyclerView.setLoadMoreEnabled(false);

        adapter.addHeaderView(headerView);
        // Scroll callbacks go to onScrolled, which fades the title bar in as the header scrolls
        // away.
        recyclerView.setLScrollListener(this);


        columnTitle2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strategyName is still null if this is tapped before the detail reply arrives.
                RequestManager2.openQuantTacticsReverse(strategyId,strategyName);
            }
        });

    }



    /**
     * Holds one stock row. onBindViewHolder switches the line views, background, arrow icon and
     * the descLayout or shrinkLayout between the collapsed and expanded looks.
     */
    class StockItemHolder extends RecyclerView.ViewHolder {
        final View itemView;
        TextView leftTopText;
        TextView leftBottomText;
        TextView rightTopText;
        final TextView rightBottomText;
        TextView codeText;
        TextView priceText;
        TextView descText;
        View itemLayout;
        TextView newFlagText;
        final ImageView arrowIcon;
        final View descLayout;
        final View shrinkLayout;
        View lineOuter;
        View lineInner;
        View lineBottom;
        View anchorView;
        LinearLayout chartContainer;

        public StockItemHolder(View view) {
            super(view);
            itemView = view;
            leftTopText = view.findViewById(R.id.tv_left1);
            leftBottomText = view.findViewById(R.id.tv_left2);
            rightTopText = view.findViewById(R.id.tv_right1);
            rightBottomText = view.findViewById(R.id.tv_right2);
            codeText = view.findViewById(R.id.tv_code);
            priceText = view.findViewById(R.id.tv_price);
            descText = view.findViewById(R.id.tv_desc);
            itemLayout = view.findViewById(R.id.itemLayout);
            newFlagText = view.findViewById(R.id.tv_flag_new);
            arrowIcon = view.findViewById(R.id.iv_arrow);
            shrinkLayout = view.findViewById(R.id.shrinkLayout);
            descLayout = view.findViewById(R.id.descLayout);
            chartContainer = view.findViewById(R.id.chart_right);
            anchorView = view.findViewById(R.id.anchorView);
            lineOuter = view.findViewById(R.id.lineOuter);
            lineInner = view.findViewById(R.id.lineInner);
            lineBottom = view.findViewById(R.id.lineBottom);

        }
    }

    /**
     * Replaces the contents of a row's chart container. It adds nothing while detailResponse is
     * null, and adds an empty QuantTacticsLineChart when response is null. Otherwise it marks
     * signal points on the K-line data and draws it. For "8" the chart also gets the W points
     * list, for "9" the channel list, and for any other id the plain K-line list.
     */
    private void fillChartContainer(LinearLayout cs,  QuantTacticsKLineResponse response) {
        // Clearing first means repeated binds of a recycled row never stack charts.
        cs.removeAllViews();
        if(detailResponse == null){
            return;
        }
        if (response == null) {
                QuantTacticsLineChart chart = new QuantTacticsLineChart(this, 0);
            chart.setData(null, false, null);
            cs.addView(chart);
            return;
        }
        List<KLItemData> list = ((QuantTacticsKline) response.getData()).getTimedataSort();
        List<KLItemData> wPointsList = ((QuantTacticsKline) response.getData()).getwPointsList();
        List<KLItemData> channelList = ((QuantTacticsKline) response.getData()).getChannelList();
        if (!CommonUtils.isListEmpty(list) && "1".equals(strategyId)) {
            for (int i = 0; i < list.size(); i++) {
                // Each length check runs before its substring call, so a date shorter than 8
                // characters is skipped instead of throwing. The points compared are the first 8
                // characters of the point time and of the break date.
                if (!CommonUtils.isStringEmpty(list.get(i).getTimes())
                        && !CommonUtils.isStringEmpty(response.getData().getBreakDate())
                        && list.get(i).getTimes().length() >= 8
                        && response.getData().getBreakDate().length() >= 8
                        && list.get(i).getTimes().substring(0, 8).equals(response.getData().getBreakDate().substring(0, 8))) {
                    list.get(i).setSignFlag(1);
                    // A matched point is flagged 1 and gets the break price times 100 as text; for
                    // example "2.5" becomes "250.0". A break price that Float.parseFloat cannot
                    // read throws NumberFormatException here.
                    list.get(i).setBreakp(String.valueOf(Float.parseFloat(response.getData().getBreakPrice()) * 100));
                }
            }
        }
        if (!CommonUtils.isListEmpty(list) && "8".equals(strategyId)) {
            // For "8" and "9" only the last (newest in the sorted list) point is flagged, with 8
            // or 9 respectively.
            list.get(list.size() -  1).setSignFlag(8);
        }
        if (!CommonUtils.isListEmpty(list) && "9".equals(strategyId)) {
            list.get(list.size() -  1).setSignFlag(9);
        }
        // Fixed height of 160 dp, converted with the screen density; at density 2 that is 320 px.
        cs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (160 * AppEnvironment.displayMetrics.density)));
        QuantTacticsLineChart chart = new QuantTacticsLineChart(this, 0);
        if ("8".equals(strategyId)) {
            chart.setDataWithPoints(list, wPointsList, false, response.getData().getStockcode());
        } else if ("9".equals(strategyId)) {
            chart.setDataWithPoints(list, channelList, false, response.getData().getStockcode());
        } else {
                 chart.setData(list, false, response.getData().getStockcode());
        }
        cs.addView(chart);
    }

    /**
     * Queues the horizontal pick-list request with an empty parameter list: 601 for "8", 610 for
     * "9", and 553 otherwise. refreshData calls this only for stock-pool types, so the 553 branch
     * serves id "1". All three replies share one case in updateViewData.
     */
    private void requestStockList(){
        if("8".equals(strategyId)){
            ArrayList valueList = new ArrayList();
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(601);
            activityRequestContext.setKeyValueDatas(valueList);
            addRequestToRequestCache(activityRequestContext);
        }else if("9".equals(strategyId)){
            ArrayList valueList = new ArrayList();
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(610);
            activityRequestContext.setKeyValueDatas(valueList);
            addRequestToRequestCache(activityRequestContext);
        } else {
        ArrayList valueList = new ArrayList();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(553);
        activityRequestContext.setKeyValueDatas(valueList);
        addRequestToRequestCache(activityRequestContext);
                 }

    }

    /**
     * Queues a 90-point K-line request for one symbol: 604 for "8", 611 for "9", and 554
     * otherwise. Both callers pass an empty start. The reply is matched back to stockPool by stock
     * code in updateViewData, not by row position.
     */
    private void requestKLine(String symbol, String start) {
        List<KeyValueData> valueList = new ArrayList<>();
        ActivityRequestContext context = new ActivityRequestContext();
        if("8".equals(strategyId)){
            valueList.add(new KeyValueData("symbol",symbol));
            valueList.add(new KeyValueData("count",90));
            valueList.add(new KeyValueData("start",start));
            context.setRequestID(604);
        } else if("9".equals(strategyId)){
            valueList.add(new KeyValueData("symbol",symbol));
            valueList.add(new KeyValueData("count",90));
            valueList.add(new KeyValueData("start",start));
            context.setRequestID(611);
        } else {
            valueList.add(new KeyValueData("symbol",symbol));
            valueList.add(new KeyValueData("count",90));
            valueList.add(new KeyValueData("start",start));
            context.setRequestID(554);
        }
        context.setKeyValueDatas(valueList);
        addRequestToRequestCache(context);

    }


    /**
     * Binds stockPool rows and wires their clicks. mDataList and mContext come from
     * RecyclerListBaseAdapter, and mContext must be set before onCreateViewHolder runs.
     */
    private class StockListAdapter extends RecyclerListBaseAdapter<QuantTacticsItem> {

        public StockListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
            return new StockItemHolder(LayoutInflater.from(mContext).inflate(com.talrevel.stock.R.layout.item_quant_tactics_detail, group, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final QuantTacticsItem item = mDataList.get(position);
            StockItemHolder stockItemHolder = (StockItemHolder) holder;
            stockItemHolder.leftTopText.setText(item.getName());
            // The selected date shown here is also the key the time sort compares.
            stockItemHolder.rightBottomText.setText(item.getSelectedDate());
            stockItemHolder.descText.setText(item.getContent());
            stockItemHolder.codeText.setText(item.getSymbol());

            // Only an isNew value of exactly 1 shows the new flag; any other value hides it.
            if (item.getIsNew() == 1) {
                stockItemHolder.newFlagText.setVisibility(View.VISIBLE);
            } else {
                stockItemHolder.newFlagText.setVisibility(View.GONE);
            }

            // Stock-pool rows show the selected price and the highest rise, colored by that rise.
            // Other rows show the last price, the change rate colored by sign, and the selected
            // price in priceText. These rates are the fields the price tab sorts on.
            if (isStockPoolType(strategyId)) {
                stockItemHolder.anchorView.setVisibility(View.GONE);
                stockItemHolder.leftBottomText.setText(item.getSelectedPrice());
                stockItemHolder.rightTopText.setTextColor(StockDisplayUtils.colorForPercent(item.getHighestUpRate()));
                stockItemHolder.rightTopText.setText(item.getHighestUpRate());
                 stockItemHolder.priceText.setVisibility(View.GONE);
                }

            else {
                stockItemHolder.anchorView.setVisibility(View.VISIBLE);
                stockItemHolder.leftBottomText.setText(item.getLastPx());
                stockItemHolder.rightTopText.setTextColor(StockDisplayUtils.colorForPercent(item.getUpDownRate()));
                stockItemHolder.rightTopText.setText(item.getUpDownRate());
                stockItemHolder.priceText.setVisibility(View.VISIBLE);
                stockItemHolder.priceText.setText(item.getSelectedPrice());

            }


            // Stock-pool rows expand into a chart and never show descLayout. The container is
            // first reset to an empty chart, so a recycled row cannot keep another stock's chart.
            if (isStockPoolType(strategyId)) {
                stockItemHolder.descLayout.setVisibility(View.GONE);
                fillChartContainer(stockItemHolder.chartContainer, null);
                if( item.isShowChart()){
                        stockItemHolder.lineOuter.setVisibility(View.GONE);
                        stockItemHolder.lineInner.setVisibility(View.VISIBLE);
                        stockItemHolder.lineBottom.setVisibility(View.VISIBLE);
                        stockItemHolder.itemLayout.setBackgroundColor(getResColor(com.talrevel.stock.R.color.C18));
                        stockItemHolder.arrowIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_close_arrows);
                        stockItemHolder.shrinkLayout.setVisibility(View.VISIBLE);
                    // The chart is drawn only when the stored K-line reply belongs to this row's
                    // symbol. Otherwise shrinkLayout stays hidden even though the row looks
                    // expanded.
                    if(item.getKlineResponse()!=null && item.getSymbol().equals(item.getKlineResponse().getData().getStockcode())){
                        fillChartContainer(stockItemHolder.chartContainer, item.getKlineResponse());
                    } else {
                        fillChartContainer(stockItemHolder.chartContainer, null);
                        stockItemHolder.shrinkLayout.setVisibility(View.GONE);
                    }
                } else {
                    stockItemHolder.lineOuter.setVisibility(View.VISIBLE);
                    stockItemHolder.lineInner.setVisibility(View.GONE);
                    stockItemHolder.lineBottom.setVisibility(View.GONE);
                    stockItemHolder.itemLayout.setBackgroundColor(getResColor(com.talrevel.stock.R.color.white));
                    stockItemHolder.arrowIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_open_arrows);
                    stockItemHolder.shrinkLayout.setVisibility(View.GONE);
                }
            }

            else {
                // Other strategies never use shrinkLayout. Their expanded state shows descLayout
                // with the item's content text.
                stockItemHolder.shrinkLayout.setVisibility(View.GONE);
                    if(item.isShowDesc()){
                        stockItemHolder.lineOuter.setVisibility(View.GONE);
                        stockItemHolder.lineInner.setVisibility(View.VISIBLE);
                        stockItemHolder.lineBottom.setVisibility(View.VISIBLE);
                        stockItemHolder.itemLayout.setBackgroundColor(getResColor(com.talrevel.stock.R.color.C18));
                        stockItemHolder.arrowIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_close_arrows);
                        stockItemHolder.descLayout.setVisibility(View.VISIBLE);
                    } else {
                        stockItemHolder.lineOuter.setVisibility(View.VISIBLE);
                        stockItemHolder.lineInner.setVisibility(View.GONE);
                        stockItemHolder.lineBottom.setVisibility(View.GONE);
                        stockItemHolder.itemLayout.setBackgroundColor(getResColor(com.talrevel.stock.R.color.white));
                        stockItemHolder.arrowIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_open_arrows);
                        stockItemHolder.descLayout.setVisibility(View.GONE);
                    }
            }



            // The name opens the stock page, using the market id derived from the item's market.
            // The code and the new flag forward to it through performClick, so all three taps act
            // the same.
            stockItemHolder.leftTopText.setOnClickListener(view -> RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(item.getMarket()),item.getInnerId(),item.getSymbol(),item.getName(),item.getMarket()));
            stockItemHolder.codeText.setOnClickListener(view -> stockItemHolder.leftTopText.performClick());
            stockItemHolder.newFlagText.setOnClickListener(view -> stockItemHolder.leftTopText.performClick());
            // For stock-pool rows, the first tap only sends requestKLine. The row expands when the
            // reply sets showChart to true and rebinds. Later taps toggle showChart on the stored
            // reply. Other rows toggle showDesc. Both branches index stockPool with the position
            // captured at bind time.
            stockItemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStockPoolType(strategyId)) {
                        if(item.getKlineResponse() == null){
                            requestKLine(item.getSymbol(), "");
                        } else {
                            stockPool.get(position).setShowChart(!item.isShowChart());
                            stockListAdapter.setDataList(stockPool);
                        }
                    }
                    else {
                        stockPool.get(position).setShowDesc(!item.isShowDesc());
                        stockListAdapter.setDataList(stockPool);
                    }


                }
            });
            // The arrow forwards to the row tap, so both take the same path.
            stockItemHolder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stockItemHolder.itemLayout.performClick();
                }
            });
        }
    }

    /**
     * Unlike the other requests, this one goes straight through RxHttpRequest with request 556 and
     * the user's token and id. Its disposable joins mDisposables. The reply is stored in
     * detailResponse whenever it parses, but the screen is refilled only when its code is 0.
     */
    private void loadDetail(final String strategyId) {
        List<KeyValueData> valueList = new ArrayList<>();
        valueList.add(new KeyValueData("strategyId", strategyId));
        valueList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        valueList.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));

        mDisposables.add(RxHttpRequest.requestString(556, valueList, new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(String resultStr) {
                // Loading indicators are ended before parsing, so a reply that fails to parse
                // still stops the refresh spinner.
                setEnd();
                refreshComplete();
                QuantTacticsDetailResponse quantTacticsDetailResponse = CommonResolver.fromJson4(resultStr, QuantTacticsDetailResponse.class);
                if (quantTacticsDetailResponse == null) {
                    return;
                }
                detailResponse = quantTacticsDetailResponse;
                if (quantTacticsDetailResponse.getCode() == 0) {
                    applyDetailResponse(quantTacticsDetailResponse);
                }
            }
        }));
    }

    /**
     * Queues request 555 for the strategy's profit curves. updateViewData draws them into the
     * header chart.
     */
    private void requestStrategyBanner(String strategyId){
        List<KeyValueData> valueList = new ArrayList<>();
        valueList.add(new KeyValueData("strategyId", strategyId));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(555);
        activityRequestContext.setKeyValueDatas(valueList);
        addRequestToRequestCache(activityRequestContext);
    }

    private void registerLoginListener(){
        // 注册登录成功事件
        RxBus.getDefault().subscribe(this, "APP_LOGIN_SUCCESS", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String t) {
                loadDetail(strategyId);
            }
        });
    }
    /**
     * True only for "1", "8" and "9". These ids get K-line rows, the horizontal pick list and the
     * highest-rise column, while all others get description rows and the profit chart.
     */
    private boolean isStockPoolType(String strategyId){
        if("1".equals(strategyId) || "8".equals(strategyId) || "9".equals(strategyId)){
            return true;
        } else {
            return false;
        }
    }

    // Rates that are empty or not numeric after removing "%" and "+" count as 0, so both items
    // of a pair are read the same way.
    private double parseRate(String rate){
        if (CommonUtils.isStringEmpty(rate)) {
            return 0;
        }
        String value = rate.replace("%", "").replace("+", "");
        return NumberUtil.isNumber(value) ? Double.parseDouble(value) : 0;
    }

    /**
     * Sends request 557 to subscribe or 558 to unsubscribe, with the strategy and user id. Nothing
     * is sent when toLoginPage returns true. The reply in updateViewData updates the button and
     * reloads detail.
     */
    private void changeSubscription(boolean isSubscribe, String strategyId, String niuguId){
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
        List<KeyValueData> valueList = new ArrayList<>();
        valueList.add(new KeyValueData("strategyId", strategyId));
        valueList.add(new KeyValueData("niuguId", niuguId));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        if(isSubscribe){
            activityRequestContext.setRequestID(557);
        }else{
            activityRequestContext.setRequestID(558);
        }
        activityRequestContext.setKeyValueDatas(valueList);
        addRequestToRequestCache(activityRequestContext);


    }

    /**
     * Empty because row taps are wired per view in onBindViewHolder.
     */
    @Override
    protected void itemClick(int position) {
    }

    @Override
    public void onClick(View v) {

        // Every case reads state that only exists once a detail reply has been stored, so all
        // clicks are dropped until then.
        if(detailResponse == null){
            return;
        }
        int id = v.getId();
        switch (id){
            case com.talrevel.stock.R.id.priceSortLayout:
                // Both tabs are made unclickable while a sort runs, and a click on an unclickable
                // tab returns at once. Both are made clickable again at the end of each case.
                if (!priceSortLayout.isClickable()) break;
                timeSortLayout.setClickable(false);
                priceSortLayout.setClickable(false);
                final List<QuantTacticsItem> list = stockPool;
                if(priceSortState ==0){
                    priceSortState = 1;
                }else if(priceSortState == 1){
                    priceSortState = -1;
                }else if(priceSortState == -1){
                    priceSortState = 0;
                }
                if(isStockPoolType(strategyId)) {
                    // Comparator result is -state times the numeric compare of the parsed rates.
                    // With state 1 and rates "+5.2%" and "3%", the compare gives 1, so the result
                    // is -1 and 5.2 sorts first, meaning descending. State -1 sorts ascending.
                    // State 0 makes every compare 0, so the stable sort leaves the order
                    // unchanged.
                    Collections.sort(list, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem lhs, QuantTacticsItem rhs) {
                            return -priceSortState * Double.compare(parseRate(lhs.getHighestUpRate()), parseRate(rhs.getHighestUpRate()));
                        }
                    });

                }

                else{
                    Collections.sort(list, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem lhs, QuantTacticsItem rhs) {
                            return -priceSortState * Double.compare(parseRate(lhs.getUpDownRate()), parseRate(rhs.getUpDownRate()));
                        }
                    });
                }

                // Every row is collapsed after reordering, so no row stays expanded after the list
                // changes order.
                for (QuantTacticsItem item : list) {
                    item.setShowChart(false);
                    item.setShowDesc(false);
                }
                // State 0 restores the server order by the index stamped in applyDetailResponse.
                // Those indexes run from 0 to size-1, so subtracting them cannot overflow.
                if(priceSortState == 0){
                    Collections.sort(list, new Comparator<QuantTacticsItem>() {
                        @Override
                        public int compare(QuantTacticsItem lhs, QuantTacticsItem rhs) {
                            return lhs.getIndex() - rhs.getIndex();
                        }
                    });
                }
                stockListAdapter.setDataList(list);

                // The fall icon shows for descending (1), the rise icon for ascending (-1), and
                // the neutral icon for 0.
                if(priceSortState == 1){
                    priceSortIcon.setImageResource(com.talrevel.stock.R.drawable.fall_img);
                }else if(priceSortState == -1){
                    priceSortIcon.setImageResource(com.talrevel.stock.R.drawable.rise_img);
                }else if(priceSortState == 0){
                    priceSortIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_sort);
                }
                // Only one tab holds a sort at a time, so the other tab's state and icon return to
                // neutral.
                timeSortState = 0;
                timeSortIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_sort);

                timeSortLayout.setClickable(true);
                priceSortLayout.setClickable(true);
                break;
            case com.talrevel.stock.R.id.timeSortLayout:

                if (!timeSortLayout.isClickable()) break;
                timeSortLayout.setClickable(false);
                priceSortLayout.setClickable(false);

                final List<QuantTacticsItem> pool = stockPool;
                if(timeSortState ==0){
                    timeSortState = -1;
                }else if(timeSortState == -1){
                    timeSortState = 1;
                }else if(timeSortState == 1){
                    timeSortState = 0;
                }
                // State -1 gives plain ascending string order of the selected dates, and 1 gives
                // descending. State 0 returns 0 for every pair and then falls back to the index
                // sort below. A null selected date on the left item throws when compared.
                Collections.sort(pool, new Comparator<QuantTacticsItem>() {
                    @Override
                    public int compare(QuantTacticsItem lhs, QuantTacticsItem rhs) {
                        return timeSortState * -lhs.getSelectedDate().compareTo(rhs.getSelectedDate());
                    }
                });

                for (QuantTacticsItem item : pool) {
                    item.setShowChart(false);
                    item.setShowDesc(false);
                }

                    if(timeSortState == 0){
                        Collections.sort(pool, new Comparator<QuantTacticsItem>() {
                            @Override
                            public int compare(QuantTacticsItem lhs, QuantTacticsItem rhs) {
                                return lhs.getIndex() - rhs.getIndex();
                            }
                        });
                    }

                stockListAdapter.setDataList(pool);

                // The time tab uses the same icon convention as the price tab: rise for ascending
                // (-1), fall for descending (1).
                if(timeSortState == -1){
                    timeSortIcon.setImageResource(com.talrevel.stock.R.drawable.rise_img);
                }else if(timeSortState == 1){
                    timeSortIcon.setImageResource(com.talrevel.stock.R.drawable.fall_img);
                }else if(timeSortState == 0){
                    timeSortIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_sort);
                }

                priceSortState = 0;
                priceSortIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_sort);

                timeSortLayout.setClickable(true);
                priceSortLayout.setClickable(true);
                break;
            case com.talrevel.stock.R.id.subscribeLayout:
                // Sends a subscribe request unless the last detail reply says isSubscribe is 1.
                // The flag is read from detailResponse, which onQuantSubscribe refreshes after
                // each change.
                changeSubscription(detailResponse.getData().getIsSubscribe() == 1?false:true, strategyId, UserSessionManager.getUserIdOrDevice(true));
                break;
            case com.talrevel.stock.R.id.tv_quant_introduce:
                // Opens the introduction screen with the strategy id and current name.
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                activityRequestContext.setId(strategyId);
                activityRequestContext.setTitle(strategyName);
                moveNextActivity(QuantTacticsIntroduceActivity.class, activityRequestContext);
                break;
        }
    }

    /**
     * Shows the result toast, then reloads detail so detailResponse and the header take the
     * server's new subscription state.
     */
    public void onQuantSubscribe(boolean isSubscribe){
        if(isSubscribe){
            ToastTool.showToast("订阅成功！\n您将会收到选股实时推送",Gravity.CENTER);
        } else {
            ToastTool.showToast("取消订阅成功！\n您将不会收到选股实时推送",Gravity.CENTER);
        }
        loadDetail(strategyId);
    }

    /**
     * benchmarkProfits must be non-empty and every profit must parse as a float. Profits "1.5" and "-2" in
     * benchmarkProfits with "3.25" in strategyProfits give a max of 3.25 and a min of -2.
     */
    public float getMaxValue(List<QuantTacticsItem> benchmarkProfits,List<QuantTacticsItem> strategyProfits){
        // The first benchmark profit seeds max, so an empty benchmark list throws before any
        // compare, and an empty strategy list is simply skipped.
        float max = 0;
        max = Float.parseFloat(benchmarkProfits.get(0).getProfit());
        for(QuantTacticsItem item:benchmarkProfits){
            if(Float.parseFloat(item.getProfit()) >= max){
                max = Float.parseFloat(item.getProfit());
            }
        }
        for(QuantTacticsItem item:strategyProfits){
            if(Float.parseFloat(item.getProfit()) >= max){
                max = Float.parseFloat(item.getProfit());
            }
        }
        return max;
    }

    /**
     * Mirrors getMaxValue with <=: the same non-empty and parseable preconditions, and the first
     * benchmark profit as the seed. For benchmark "1.5" and "-2" with strategy "3.25", the result
     * is -2.
     */
    public float getMinValue(List<QuantTacticsItem> benchmarkProfits,List<QuantTacticsItem> strategyProfits){
        float min = 0;
        min = Float.parseFloat(benchmarkProfits.get(0).getProfit());
        for(QuantTacticsItem item:benchmarkProfits){
            if(Float.parseFloat(item.getProfit()) <= min){
                min = Float.parseFloat(item.getProfit());
            }
        }
        for(QuantTacticsItem item:strategyProfits){
            if(Float.parseFloat(item.getProfit()) <= min){
                min = Float.parseFloat(item.getProfit());
            }
        }

        return min;
    }
    // 横向展示的金股列表
    private class HorizontalItemAdapter extends RecyclerView.Adapter{

        /**
         * Held by reference, not copied. showHorizontalList builds this adapter only for a
         * non-empty list.
         */
        private List<QuantTacticsItem> items;

        HorizontalItemAdapter(List<QuantTacticsItem> dataList) {
            this.items = dataList;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder rHolder, final int i) {
            final QuantTacticsItem item = this.items.get(i);
            final HorizontalItemHolder holder = (HorizontalItemHolder) rHolder;
            // The leading spacer shows only on the first card and the trailing spacer only on the
            // last. A single card shows both.
            if( i == 0){
                holder.anchorView.setVisibility(View.VISIBLE);
            } else {
                holder.anchorView.setVisibility(View.GONE);
            }

            if( i == items.size() - 1){
                holder.anchorLastView.setVisibility(View.VISIBLE);
            } else {
                holder.anchorLastView.setVisibility(View.GONE);
            }

            // For "8" and "9" the card shows the rise, price and date fields and differ only in
            // their labels. Any other id shows the return rate, break price and break date.
            if("8".equals(strategyId)) {
                holder.priceTitleText.setText("反转价格");
                holder.timeTitleText.setText("反转时间");

                holder.titleText.setText(item.getName());
                holder.updownRateText.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getRaiseUp(), "%", 14));
                holder.priceText.setText(item.getPrice());
                holder.timeText.setText(item.getDate());
            } else if("9".equals(strategyId)){
                 holder.priceTitleText.setText("突破价格");
                 holder.timeTitleText.setText("突破时间");
                 holder.titleText.setText(item.getName());
                 holder.updownRateText.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getRaiseUp(), "%", 14));
                 holder.priceText.setText(item.getPrice());
                 holder.timeText.setText(item.getDate());
            } else {
                holder.priceTitleText.setText("突破价格");
                holder.timeTitleText.setText("突破时间");

                holder.titleText.setText(item.getName());
                holder.updownRateText.setText(StockDisplayUtils.applySizeSpanToSubstring(item.getReturnRate(), "%", 14));
                holder.priceText.setText(item.getBreakPrice());
                holder.timeText.setText(item.getBreakDate());
            }


            holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market is fixed to "1" for every card, whatever the stock's own market
                    // is.
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId("1"), item.getInnerCode(), item.getSymbol(), item.getName(), "1");
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
            return new HorizontalItemHolder(inflater.inflate(com.talrevel.stock.R.layout.item_quant_tactics_gold, viewGroup, false));
        }

        /**
         * Field initializers run right after super(itemView) returns, so super.itemView is already
         * set when they call findViewById. The constructor body then looks up the same ids again
         * and assigns the remaining views.
         */
        class HorizontalItemHolder extends RecyclerView.ViewHolder{
            final View itemView;
            TextView titleText = super.itemView.findViewById(R.id.tv_title);
            View anchorView ;
            SingleFitTextView updownRateText = super.itemView.findViewById(R.id.tv_updownrate);

            TextView priceTitleText = super.itemView.findViewById(R.id.tv_price_title);
            TextView priceText = super.itemView.findViewById(R.id.tv_price);
            TextView timeTitleText = super.itemView.findViewById(R.id.tv_time_title);
            TextView timeText = super.itemView.findViewById(R.id.tv_time);
            View anchorLastView ;
            View titleContainer;
            public HorizontalItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;


                anchorView = itemView.findViewById(R.id.anchorView);
                anchorLastView = itemView.findViewById(R.id.anchorLastView);
                titleContainer = itemView.findViewById(R.id.title_container);

                titleText = itemView.findViewById(R.id.tv_title);
                timeTitleText = itemView.findViewById(R.id.tv_time_title);
                priceTitleText = itemView.findViewById(R.id.tv_price_title);

                updownRateText = itemView.findViewById(R.id.tv_updownrate);
                priceText = itemView.findViewById(R.id.tv_price);
                timeText = itemView.findViewById(R.id.tv_time);

            }
        }
    }



    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        //当滑动的距离 <= toolbar高度的时候，改变Toolbar背景色的透明度，达到渐变的效果
        if(((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 1 && recyclerView.getChildAt(0).getTop() <= 0){
            int scrollY = Math.abs(recyclerView.getChildAt(0).getTop());
            if(scrollY <= 110){
                // Alpha is round(scrollY / 183.4 × 255), so it never passes 153 in this range. For
                // example scrollY 50 gives about 69.5, rounded to 70, and 110 gives 153. Beyond
                // 110 the bar jumps to opaque.
                updateTitleAlpha(0, Math.round(Math.abs(scrollY)/183.4f * 255));
            } else {
                // Drawable.getAlpha exists only from API 19 (KITKAT). On older versions the opaque
                // update is simply repeated on each scroll.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mainTitleLayout.getBackground().getAlpha() == 255){
                    return;
                }
                updateTitleAlpha(1, 0);
            }
        } else {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mainTitleLayout.getBackground().getAlpha() == 255){
                return;
            }
            updateTitleAlpha(1, 0);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    /**
     * Mode 0 gives the toolbar the given alpha, clears the main title background, and shows the
     * white back icon with the title line hidden. Any other mode makes both backgrounds fully
     * opaque.
     */
    private void updateTitleAlpha(int mode, int alpha){
        if(mode == 0){
            // Setting the resource again creates a fresh background drawable, which is then
            // mutated before its alpha is set.
            toolbarLayout.setBackgroundResource(com.talrevel.stock.R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().mutate().setAlpha(alpha);
            mainTitleLayout.getBackground().setAlpha(0);
            titleBackImg.setImageResource(com.talrevel.stock.R.drawable.titlebar_white_lefterbackicon);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            toolbarLayout.setBackgroundResource(com.talrevel.stock.R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);
        }
    }

    /**
     * Fills the header from a detail reply with code 0, loads stockPool, and resets both sort tabs
     * to neutral because the new list arrives in server order. For stock-pool types it also
     * requests the first stock's K-line.
     */
    private void applyDetailResponse(QuantTacticsDetailResponse responseData){
        strategyName = responseData.getData().getStrategyName();
        strategyTitleView.setText(strategyName);
        strategyTitleView.setVisibility(View.GONE);
        titleNameView.setText(strategyName);

        Drawable leftDrawable = getResources().getDrawable(com.talrevel.stock.R.drawable.tactics_banner_left);
        Drawable rightDrawable = getResources().getDrawable(com.talrevel.stock.R.drawable.tactics_banner_right);


        // Compound drawables need explicit bounds; their intrinsic minimum size is used. The same
        // two drawable objects are then set on both title views.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());

        strategyTitleView.setCompoundDrawablePadding(AppEnvironment.dpToPx(10, this));
        titleNameView.setCompoundDrawablePadding(AppEnvironment.dpToPx(10, this));

        strategyTitleView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
        titleNameView.setCompoundDrawables(leftDrawable, null, rightDrawable, null);

        tipsRightText.setText(responseData.getData().getAnalyzeType());

        // Each item's index is its server position, which the sort tabs use to restore order. Only
        // non-pool strategies open the first row expanded, through showDesc.
        if (isStockPoolType(strategyId)) {
                 stockPool = responseData.getData().getStockPool();
                for (int i= 0 ; i< stockPool.size();i++){
                    stockPool.get(i).setIndex(i);
                }

            } else{
                stockPool = responseData.getData().getStockPool();
                for (int i= 0 ; i< stockPool.size();i++){
                    stockPool.get(i).setIndex(i);
                }
                if(!CommonUtils.isListEmpty(stockPool)){
                    stockPool.get(0).setShowDesc(true);
                }
            }



        // Ids other than "1", "2", "3", "8" and "9" keep whatever banner image and text the layout
        // already holds.
        if( "1".equals(strategyId) ) {
            bannerImage.setImageResource(com.talrevel.stock.R.drawable.tactics_tupo_banner);
            descText.setText("AI-Assistance Line(人工智能辅助线)\n打造突破策略，上涨概率高达95%");
        } else if( "2".equals(strategyId) ){
            bannerImage.setImageResource(com.talrevel.stock.R.drawable.tactics_yeji_banner);
            descText.setText("Earningforecast System(EFS)\n业绩先知系统闻风而动，快人一步");
        } else if( "3".equals(strategyId) ){
            bannerImage.setImageResource(com.talrevel.stock.R.drawable.tactics_roe_banner);
            descText.setText("净资产收益率(ROE)几乎是衡量公司\n价值的唯一标准。ROE严选，只选好公司");
        } else if("8".equals(strategyId)){
            bannerImage.setImageResource(com.talrevel.stock.R.drawable.tactics_w_banner);
            descText.setText("AI-Assistance Line(人工智能辅助线)\n识别w形态，蓄势待发，一鸣惊人");
        } else if("9".equals(strategyId)){
            bannerImage.setImageResource(com.talrevel.stock.R.drawable.tactics_tongdao_banner);
            descText.setText("AI-Assistance Line(人工智能辅助线)\n判断通道突破，抄底更精确");
        }


        LogUtil.debug("xxxxxx", "isSubscribe " + responseData.getData().getIsSubscribe());
        subscribeLayout.setVisibility(View.VISIBLE);
        // Only 1 counts as subscribed. Any other value shows the subscribe button with a plus
        // icon.
        if( responseData.getData().getIsSubscribe() == 1){
            subscribeLayout.setBackgroundResource(com.talrevel.stock.R.drawable.tactics_banner_buttonclickt);
            subscribeText.setCompoundDrawables(null, null, null, null);
            subscribeText.setText("已订阅");
        } else {
            subscribeLayout.setBackgroundResource(com.talrevel.stock.R.drawable.tactics_banner_button);
            Drawable plusDrawable = getResources().getDrawable(com.talrevel.stock.R.drawable.tactics_banner_add);
            plusDrawable.setBounds(0, 0, plusDrawable.getMinimumWidth(), plusDrawable.getMinimumHeight());
            subscribeText.setCompoundDrawables(plusDrawable, null, null, null);
            subscribeText.setText("订阅");
        }

        timeSortState = 0;
        priceSortState = 0;
        priceSortIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_sort);
        timeSortIcon.setImageResource(com.talrevel.stock.R.drawable.tactics_sort);

        // The K-line reply later sets showChart on the matching item, so the first stock's chart
        // opens without a tap.
        if(!CommonUtils.isListEmpty(stockPool) && isStockPoolType(strategyId)){
            requestKLine(stockPool.get(0).getSymbol(),"");
        }
        stockListAdapter.setDataList(stockPool);

        // The sort bar stays hidden until a detail reply has filled stockPool.
        selectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setLayout() {
        setContentView(com.talrevel.stock.R.layout.quant_tactics_list_detail);
    }

    /**
     * The order matters: views first, then strategyId and adapters, then the network requests that
     * need both, and finally the login listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
        registerLoginListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the login subscription made in registerLoginListener.
        RxBus.getDefault().unSubscribe(this);
    }


    /**
     * Handles the replies to queued requests by request ID. Each case ends the loading state and
     * stops quietly on a reply that fails to parse.
     */
    @Override
    protected void updateViewData(int requestID, String jsonString) {
        super.updateViewData(requestID, jsonString);
        setEnd();
        switch (requestID) {
            case 555:
                setEnd();
                refreshComplete();
                QuantTacticsDetailResponse chartResponse = (QuantTacticsDetailResponse) CommonResolver.fromJson4(jsonString, QuantTacticsDetailResponse.class);
                if ( chartResponse == null ) {
                    return;
                }
                if (chartResponse.getData() == null) {
                    return;
                }
                // Both profit lists must be non-empty before getMaxValue and getMinValue run,
                // because they seed from the first benchmark item.
                if(CommonUtils.isListEmpty(chartResponse.getData().getCsi300Profit())){
                    return;
                }
                if(CommonUtils.isListEmpty(chartResponse.getData().getStrategyProfit())){
                    return;
                }
                StockChartHelper.renderQuantTacticsChart(chart,getMaxValue(chartResponse.getData().getCsi300Profit(),chartResponse.getData().getStrategyProfit()),getMinValue(chartResponse.getData().getCsi300Profit(),chartResponse.getData().getStrategyProfit()), chartResponse.getData().getCsi300Profit(), chartResponse.getData().getStrategyProfit(), noDataLayout);
                break;
            case 553:
            case 601:
            case 610:
                setEnd();
                refreshComplete();
                QuantTacticsListResponse quantTacticsDetailResponse = CommonResolver.fromJson4(jsonString, QuantTacticsListResponse.class);
                if (quantTacticsDetailResponse == null ) {
                    return;
                }
                // Replaced even when the data is empty. showHorizontalList then hides the
                // horizontal row.
                itemList = quantTacticsDetailResponse.getData();
                showHorizontalList();
                break;
            case 554:
            case 604:
            case 611:
                setEnd();
                refreshComplete();
                QuantTacticsKLineResponse quantTacticsKLineResponse = CommonResolver.fromJson4(jsonString, QuantTacticsKLineResponse.class);
                if(quantTacticsKLineResponse == null){
                    return;
                }
                if( quantTacticsKLineResponse.getData() == null){
                    return;
                }
                // A K-line reply that arrives before the detail reply has set stockPool is
                // dropped.
                if(stockPool == null){
                    return;
                }
                // Every pool item whose symbol matches the reply's stock code is expanded and
                // keeps the reply, including duplicates of the same symbol. Other items are left
                // as they were.
                for (int i = 0; i < stockPool.size(); i++) {
                    if(quantTacticsKLineResponse.getData().getStockcode().equals(stockPool.get(i).getSymbol())){
                        stockPool.get(i).setShowChart(true);
                        stockPool.get(i).setKlineResponse(quantTacticsKLineResponse);
                    }
                }
                stockListAdapter.setDataList(stockPool);
                break;
            case 557:
                setEnd();
                refreshComplete();
                QuantTacticsDetailResponse subscribeOnResponse = CommonResolver.fromJson4(jsonString, QuantTacticsDetailResponse.class);
                // The button changes only when the reply's code is 0. A sticky SubscribeMessage
                // then carries the result and info text to EventBus subscribers.
                if ( subscribeOnResponse == null || subscribeOnResponse.getCode() != 0 ) {
                    return;
                }
                subscribeLayout.setBackgroundResource(com.talrevel.stock.R.drawable.tactics_banner_buttonclickt);
                subscribeText.setCompoundDrawables(null, null, null, null);
                subscribeText.setText("已订阅");
                onQuantSubscribe(true);
                EventBus.getDefault().postSticky(new SubscribeMessage(true, subscribeOnResponse.getInfo()));
                break;
            case 558:
                setEnd();
                refreshComplete();
                QuantTacticsDetailResponse subscribeOffResponse = CommonResolver.fromJson4(jsonString, QuantTacticsDetailResponse.class);
                // Only a reply that fails to parse stops this path; the code field is not checked.
                // The button returns to its unsubscribed look with the plus icon.
                if ( subscribeOffResponse == null ) {
                    return;
                }
                subscribeLayout.setBackgroundResource(com.talrevel.stock.R.drawable.tactics_banner_button);
                Drawable plusDrawable = getResources().getDrawable(com.talrevel.stock.R.drawable.tactics_banner_add);
                plusDrawable.setBounds(0, 0, plusDrawable.getMinimumWidth(), plusDrawable.getMinimumHeight());
                subscribeText.setCompoundDrawables(plusDrawable, null, null, null);
                subscribeText.setText("订阅");
                onQuantSubscribe(false);
                EventBus.getDefault().postSticky(new SubscribeMessage(false,subscribeOffResponse.getInfo()));
                break;
        }
    }

    /**
     * EventBus delivers these only between onResume and onPause, the window in which this activity
     * is registered.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onQuantTactics(ItemId event) {
        // Opens the reverse list with the current id and name, like a tap on the second column
        // title.
        RequestManager2.openQuantTacticsReverse(strategyId,strategyName);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onQuantCanvas(StringIdHolder event) {
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onUserLoginQuit(EmptyTypeOne event) {
        // Reloads detail so the header and stock pool match the new login state.
        loadDetail(strategyId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with register in onResume, so each resume registers once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        // Pull-to-refresh repeats the full first load: detail plus the list or chart request.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Detail is always loaded. Stock-pool types then request the horizontal pick list, and
        // others request the profit chart data.
        loadDetail(strategyId);
        if (isStockPoolType(strategyId)) {
            requestStockList();
        } else {
            requestStrategyBanner(strategyId);
        }
    }

    /**
     * Builds a new adapter and horizontal layout manager on each call. Change animations are
     * turned off so rebinds do not flash. The cast relies on the RecyclerView default animator,
     * DefaultItemAnimator, which is a SimpleItemAnimator.
     */
    private void showHorizontalList() {

        if (!CommonUtils.isListEmpty(itemList)) {
            stickyNavLayout.setVisibility(View.VISIBLE);
            HorizontalItemAdapter adapter = new HorizontalItemAdapter(this.itemList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.horizontalRecyclerView.setLayoutManager(mLayoutManager);
            this.horizontalRecyclerView.setNestedScrollingEnabled(true);
            this.horizontalRecyclerView.setAdapter(adapter);
            ((SimpleItemAnimator) this.horizontalRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } else {
            stickyNavLayout.setVisibility(View.GONE);
        }
    }
}
