/*
 * Shows one virtual trading account: a scrolling header with user or account details, strategy
 * metrics, a yield line chart and a holdings pie chart, then a list of pending orders, positions
 * and closed trades. onCreate runs initView, initData and setEvent in that order. Network results
 * all come back through updateViewData, which branches on the request ID and fills the shared
 * lists and header views. refreshItems flattens those lists into items in a fixed order, and the
 * adapter reads that order back through viewHolderAtPosition and onHolderBind. isSelf decides
 * which header sections appear and whether pending orders are listed.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeVirtualResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.YieldChartResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver2;
import com.talrevel.stock.fragment.trade.adapter.CurrentHolder;
import com.talrevel.stock.fragment.trade.adapter.DelegateHolder;
import com.talrevel.stock.fragment.trade.adapter.HistoryHolder;
import com.talrevel.stock.fragment.trade.adapter.RcyAdapter;
import com.talrevel.stock.fragment.trade.adapter.RcyViewHolder;
import com.talrevel.stock.fragment.trade.adapter.PositionViewHolderDelegate;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the PositionViewHolderDelegate for its own RcyAdapter, so the adapter asks this activity
 * which holder class fits each row and calls back here to bind each row.
 */
public class TradeVirtualActivity extends SystemBasicRecyclerActivity implements PositionViewHolderDelegate {
    TextView userNameView;
    TextView userDescView;
    TextView followBtn;
    TextView yieldTv;
    TextView equityTv;
    View rankLayout;
    TextView rankTv;
    //账户信息布局
    View accountInfoLayout;
    TextView totalAssetsTv;
    TextView availableFundsTv;
    TextView yieldPriceTv;
    //交易查询布局
    View btnLayout;
    View searchBtn;
    View tradeBtn;
    //策略性能布局
    TextView monthYieldTv;
    TextView mYieldTv;
    TextView yYieldTv;
    TextView winRatioTv;
    TextView avgHoldingDayTv;
    TextView monthTradeNumberTv;
    TextView firstTradeTimeTv;
    TextView lastTradeTimeTv;
    //收益走势、当前持仓
    LineChart yieldChart;
    TextView positionDescTv;
    PieChart pieChart;
    LinearLayout pieLayout;
    LinearLayout pieLegend;
    View pieView;
    /**
     * accountId and userId are read from initRequest in initData; accountId keys requests 520, 53,
     * 106 and the search screen, while userId keys requests 53, 68 and 46.
     */
    private String accountId;
    private String userId;
    //个人信息
    private AccountData accountData;
    /**
     * Holds the order tagged on the last tapped cancel button, so onDialogClick knows which order
     * ID to send with request 44.
     */
    private EntrustStock selectedDelegate;//用于记录撤单
    /**
     * Last relation value from request 68; "1" or "2" are treated as already following by both
     * setBtn and the follow button handler.
     */
    private String relation;
    private List<PositionStock> positionList;
    private List<EntrustStock> delegateList;
    private List<ClearStock> historyList;
    /**
     * Set once in initData by comparing userId with the logged-in user; it is not recomputed when
     * the page refreshes.
     */
    private boolean isSelf = false;

    //是否展示所有仓位
    private boolean showAll = false;
    /**
     * Page index for loading more closed trades: pullUpRefresh increments it before sending
     * request 106, and pullDownRefresh resets it to 1.
     */
    private int page = 1;
    RadioGroup tabGroup;
    private RcyAdapter<Object> listAdapter;
    TradeVirtualResponse response;
    YieldChartResponse yieldChartResponse;
    TradeVirtualResponse.PieChartData pieChartData;
    View userLayout;
    RoundImageView userImg;
    /**
     * Total closed-trade count as text from request 53, parsed in onHolderBind; while it is not a
     * valid integer, the history title count is simply not set.
     */
    String historyListSize="";

    /**
     * Caps the position rows shown until the user expands; with 8 positions only the first 5 are
     * listed.
     */
    final int maxShownPositions = 5;
    /**
     * Flat row list handed to the adapter: pending orders first, then positions, then closed
     * trades. Row positions in onHolderBind depend on this order, and request 106 appends to the
     * same list.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.virtual_trade_layout);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // initRequest is expected to be populated by the time onCreate reaches initData.
        accountId = initRequest.getId();
        userId = initRequest.getUserId();
        // For the owner, the account summary and the search and trade buttons are shown and the
        // public user card is hidden; for other users it is the other way round.
        isSelf = UserSessionManager.isCurrentUser(userId);
        if (isSelf) {
            userLayout.setVisibility(View.GONE);
            accountInfoLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            accountInfoLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        }

        // The yield chart is requested here and again on pull-down refresh only; onResume reloads
        // account data but not the chart.
        requestYieldChart();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        // Placeholder title; request 53 replaces it with the account's own title name.
        titleNameView.setText("我的投资组合");
        titleNameView.setTextColor(getResColor(R.color.color_standard_white));
        mainTitleLine.setVisibility(View.GONE);
        findViewById(R.id.main_title_layout).setBackgroundColor(getResources().getColor(R.color.color_standard_red));
        titleBackBtn.setBackgroundColor(getResources().getColor(R.color.color_standard_red));
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);

        // Inflated with no parent and added as a header of the LRecyclerViewAdapter, so the whole
        // header scrolls with the list. Every header view is therefore looked up on header, not on
        // the activity.
        View header = LayoutInflater.from(this).inflate(R.layout.virtual_trade_header_1, null);
        userLayout = header.findViewById(R.id.user_layout);
        userImg = header.findViewById(R.id.user_img);
        userNameView = header.findViewById(R.id.user_name);
        userDescView = header.findViewById(R.id.user_desc);
        followBtn = header.findViewById(R.id.follow_btn);

        yieldTv = header.findViewById(R.id.yield_tv);
        equityTv = header.findViewById(R.id.equity_tv);
        rankLayout = header.findViewById(R.id.rank_layout);//竞赛排名布局
        rankTv = header.findViewById(R.id.rank_tv);



        accountInfoLayout = header.findViewById(R.id.account_info_layout);
        totalAssetsTv = header.findViewById(R.id.total_assets_tv);
        availableFundsTv = header.findViewById(R.id.available_funds_tv);
        yieldPriceTv = header.findViewById(R.id.yield_price);
        btnLayout = header.findViewById(R.id.btn_layout);
        searchBtn = header.findViewById(R.id.search_btn);
        tradeBtn = header.findViewById(R.id.trade_btn);
        monthYieldTv = header.findViewById(R.id.value1);
        mYieldTv = header.findViewById(R.id.value2);
        yYieldTv = header.findViewById(R.id.value3);
        winRatioTv = header.findViewById(R.id.value4);
        avgHoldingDayTv = header.findViewById(R.id.value5);
        monthTradeNumberTv = header.findViewById(R.id.value6);
        firstTradeTimeTv = header.findViewById(R.id.value7);
        lastTradeTimeTv = header.findViewById(R.id.value8);
        positionDescTv = header.findViewById(R.id.position_desc_tv);
        pieChart = header.findViewById(R.id.pie_chart);
        pieLayout = header.findViewById(R.id.pie_layout);
        pieLegend = header.findViewById(R.id.pie_legend);
        tabGroup =  header.findViewById(R.id.tabs);
        pieView = header.findViewById(R.id.pieView);

        recyclerView.setFocusableInTouchMode(false);
        // The row adapter gets this activity as both context and delegate, plus the same
        // clickListener the header uses, so row buttons are handled in the shared switch below.
        listAdapter = new RcyAdapter<>(this, this, clickListener);
        adapter = new LRecyclerViewAdapter(listAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderView(header);
        //设置曲线图
        yieldChart = header.findViewById(R.id.yield_chart);

        yieldChart.setNoDataText("暂无数据");
        yieldChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

        // Channel type 1 builds hide the ranking row; all others show it.
        if (ChannelManager.isChannelType1()) {
            rankLayout.setVisibility(View.GONE);
        } else {
            rankLayout.setVisibility(View.VISIBLE);
        }

        // Tab changes swap between the line chart and the pie view.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> switchChartTab(group,checkedId));

    }

    /**
     * Rebuilds items from the current lists. Example: the owner with 3 orders, 8 positions and 2
     * closed trades, not expanded, gets 3 + 5 + 2 = 10 rows. Another user's view skips the orders,
     * giving 7.
     */
    private void refreshItems() {
        items.clear();
        if (isSelf) {
            if (delegateList != null)
                items.addAll(delegateList);
        }
        if (positionList != null) {
            if (showAll) {
                items.addAll(positionList);
            } else {
                // Math.min keeps subList in range when fewer than five positions exist; with 3
                // positions the count is 3.
                int count = Math.min(maxShownPositions, getPositionCount());
                items.addAll(positionList.subList(0, count));
            }
        }
        if (historyList != null) {
            items.addAll(historyList);
        }
        // The adapter receives the items list itself, so the later addAll in request 106 is
        // visible to it after notifyDataSetChanged.
        listAdapter.setItems(items);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public Class<? extends RcyViewHolder> viewHolderAtPosition(int position) {
        // Returns null for positions past the end of items and for any item that is not an order,
        // position or closed trade.
        if(position >= items.size()) return null;
        Object item = items.get(position);
        if (item instanceof EntrustStock) {
            return DelegateHolder.class;
        } else if (item instanceof PositionStock) {
            return CurrentHolder.class;
        } else if (item instanceof ClearStock) {
            return HistoryHolder.class;
        } else {
            return null;
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onDialogClick() {
        // Sends cancel request 44 for the order chosen on the cancel button; updateViewData
        // reloads the account when the result is "1".
        RequestManager2.requestWithDialog(44, selectedDelegate.getDelegateID());
    }



    @Override
    public void onHolderBind(RcyViewHolder holder, Object item, int position) {
        if (holder instanceof DelegateHolder) {
            ((DelegateHolder) holder).setTitleCount(getDelegateCount());
        } else if (holder instanceof CurrentHolder) {
            CurrentHolder currentHolder = (CurrentHolder) holder;
            // Converts the list position into an index within the positions by removing the order
            // rows in front. Example: 2 orders, position 6 gives index 4, which is the fifth
            // position. With more than 5 positions, that row is told to show the "more" button.
            int itemPosition = position - getDelegateCount();
            boolean shouldShowMoreButton = itemPosition == (maxShownPositions - 1) && getPositionCount() > maxShownPositions;
            currentHolder.bindPosition(getPositionCount(), isSelf, showAll, shouldShowMoreButton, (PositionStock) item);
        } else if (holder instanceof HistoryHolder) {
            // historyListSize arrives as text, so a value that will not parse leaves the title
            // count untouched instead of failing the bind.
            try{
                int size=Integer.parseInt(historyListSize);
                ((HistoryHolder) holder).setTitleCount(size);
            }catch ( NumberFormatException e){
                e.printStackTrace();
            }

        }
    }

    private int getDelegateCount() {
        // Uses the same current-user test as isSelf, so the offset used in onHolderBind matches
        // the rows refreshItems added.
        return UserSessionManager.isCurrentUser(userId) && delegateList != null ? delegateList.size() : 0;
    }

    private int getHistoryCount() {
        return historyList == null ? 0 : historyList.size();
    }

    private int getPositionCount() {
        return positionList == null ? 0 : positionList.size();
    }

    private int getVisiblePositionCount() {
        // Number of position rows currently listed: all of them when expanded, otherwise at most
        // five; 8 positions unexpanded gives 5.
        return showAll ? getPositionCount() : (positionList == null ? 0 : Math.min(maxShownPositions, getPositionCount()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData and setEvent use the header views it looks up.
        initView();
        initData();
        setEvent();
    }

    private void setEvent() {
        followBtn.setOnClickListener(clickListener);
        searchBtn.setOnClickListener(clickListener);
        tradeBtn.setOnClickListener(clickListener);
    }

    private void switchChartTab(RadioGroup view, int checkId) {
        //切换曲线图
        if(checkId == R.id.tab1){
            yieldChart.setVisibility(View.VISIBLE);
            pieView.setVisibility(View.GONE);
        }else{
            yieldChart.setVisibility(View.GONE);
            pieView.setVisibility(View.VISIBLE);
        }
    }

    private void requestYieldChart() {
        // Yield chart request 520 is keyed only by the account ID under "aid"; the result is
        // handled in updateViewData.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("aid", accountId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(520);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 设置饼状图
     */
    private void updatePieChart() {
        // Nothing is drawn until request 53 has supplied pie data.
        if (pieChartData == null) {
            return;
        }
        // Builds the caption from the server text, the position figure, a space, the local
        // position count and the count suffix.
        StringBuffer buffer = new StringBuffer().append(pieChartData.getText()).append(pieChartData.getPosition()).append(" ")
                .append(getPositionCount()).append(pieChartData.getNumText());
        positionDescTv.setText(buffer.toString());
        StockChartHelper.stylePieChartDefaults(pieChart);
        pieChart.setExtraOffsets(0.0F, 0.0F, 0.0F, 0.0F);
        // Clears earlier legend rows so repeated updates don't stack duplicate legends.
        pieLegend.removeAllViews();
        int[] colors = {Color.parseColor("#3f92d6"), Color.parseColor("#f9c854"), Color.parseColor("#ab9ce5"),
                Color.parseColor("#e9b5dd"), Color.parseColor("#8ad291")};
        ArrayList<Integer> colorList = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        // One slice and one legend row per stock. Colours cycle through the five entries by index,
        // so a sixth stock reuses the first colour.
        for (int i = 0; i < pieChartData.getDatas().size(); i++) {
            // Position text such as "12.5%" loses its percent sign and becomes 12.5f; text that
            // still does not parse throws NumberFormatException out of this method.
            float value = Float.parseFloat(((TradeVirtualResponse.StockData) pieChartData.getDatas().get(i)).getPosition()
                    .replace("%", ""));
            entries.add(new PieEntry(value));
            colorList.add(Integer.valueOf(colors[i % colors.length]));
            //图例
            View legendView = LayoutInflater.from(this).inflate(R.layout.item_astock_f10_pie_legend, null);
            CircleImageView legendIcon = (CircleImageView) legendView.findViewById(R.id.iv_legend_icon);
            TextView legendName = (TextView) legendView.findViewById(R.id.tv_legend_name);
            TextView legendRatio = (TextView) legendView.findViewById(R.id.tv_legend_ratio);
            legendIcon.setImageDrawable(new ColorDrawable(colors[i % colors.length]));
            legendName.setText(((TradeVirtualResponse.StockData) pieChartData.getDatas().get(i)).getStockName());
            legendRatio.setText(((TradeVirtualResponse.StockData) pieChartData.getDatas().get(i)).getPosition());
            pieLegend.addView(legendView);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1.0F);
        dataSet.setSelectionShift(1.0F);
        // Slice spacing is switched off automatically when slices are too small to fit it; values
        // are not drawn on the slices because the legend shows them.
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        dataSet.setColors(colorList);
        dataSet.setDrawValues(false);
        PieData pieData = new PieData(dataSet);
        pieChart.setData(pieData);
        // Clears any highlighted slice from the previous data before redrawing.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including just after onCreate, so account data and relation status
        // reload whenever the screen returns.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        // Restarts history paging so the reload from request 53 replaces the appended pages.
        page = 1;
        refreshData();
        requestYieldChart();
    }

    @Override
    protected void pullUpRefresh() {
        page = page + 1;
        // Request 106 asks for the next page of closed trades for this account.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(106);
        requestContext.setId(accountId);
        requestContext.setCurPage(page);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 53 loads the whole account: positions, orders, history, pie data and header
        // fields.
        requestContext.setRequestID(53);
        requestContext.setUserId(userId);
        requestContext.setId(accountId);
        addRequestToRequestCache(requestContext);
        // Only another user's page needs the follow relation, fetched through request 68.
        if(!isSelf){
            RequestManager2.requestOperate(68,"",userId);
        }

    }
    public void setBtn(String state){
        // A null relation leaves the button as it is. Only another user's page shows the button,
        // reading "followed" for relation "1" or "2" and "+follow" otherwise.
        if(state==null) return;
        if(!UserSessionManager.isCurrentUser(userId)){
            followBtn.setVisibility(View.VISIBLE);
            if(state.equals("1")||state.equals("2")){
                followBtn.setText("已关注");
            }else{
                followBtn.setText("+关注");
            }
        }else{
            followBtn.setVisibility(View.GONE);
        }
    }
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Request 53 replaces all three lists and rebuilds the rows before touching the header; an
        // unparsable response returns early and leaves the old lists shown.
        if (requestID == 53) {
            setStart();
            setList();
            response = CommonResolver.fromJson4(result, TradeVirtualResponse.class);
            if (response == null) {
                return;
            }
            positionList = response.getStockList();
            historyList = response.getHistoryList();
            delegateList = response.getDelegateList();
            historyListSize = response.getHistoryListSize();
            refreshItems();
            // The pie data is stored here but drawn only inside the account branch below, so it
            // stays stale without account data.
            pieChartData = response.getPieChartData();
            //如果账户信息为空，则不更新头部布局
            if (response.getAccountData() == null || response.getAccountData().size() <= 0) {

            } else {//账户信息不为空更新
                // Only the first account entry is used; a null first entry leaves the whole header
                // unchanged.
                accountData = response.getAccountData().get(0);
                if (accountData != null) {
                    // The owner sees asset figures, while others see the account holder's photo,
                    // name and slogan, and their card becomes tappable.
                    if (isSelf) {
                        totalAssetsTv.setText(accountData.getTotalAssets());
                        availableFundsTv.setText(accountData.getAvaliableAsset());
                        yieldPriceTv.setText(accountData.getTodayProfit());
                    } else {
                        CommonUtils.loadUserLogo(accountData.getLogoPhotoUrl(), userImg, R.drawable.user_male);
                        userNameView.setText(accountData.getUserName());
                        userDescView.setText(accountData.getSlogan());
                        userLayout.setOnClickListener(clickListener);
                    }
                    // The yield is shown with its plus sign stripped.
                    yieldTv.setText(StockDisplayUtils.stripPlusSign(accountData.getYieldView()));
                    equityTv.setText(accountData.getEquityStr());
                    rankTv.setText(accountData.getRanked());

                    titleNameView.setText(accountData.getTitleName());
                    //策略性能
                    //月收益率
                    monthYieldTv.setText(StockDisplayUtils.formatPercentString(accountData.getMonthYield(),false));
                    monthYieldTv.setTextColor(StockDisplayUtils.colorForPercent(accountData.getMonthYield()));
                    //陆月收益率
                    mYieldTv.setText(accountData.getmYield());
                    mYieldTv.setTextColor(StockDisplayUtils.colorForPercent(accountData.getmYield()));
                    //年收益率
                    yYieldTv.setText(accountData.getyYield());
                    yYieldTv.setTextColor(StockDisplayUtils.colorForPercent(accountData.getyYield()));
                    //胜率
                    winRatioTv.setText(StockDisplayUtils.formatPercentString(accountData.getWinRatio(),false));
                    //平均持仓
                    avgHoldingDayTv.setText(StockDisplayUtils.applySizeSpanToSubstring(accountData.getAvgHoldingDay() + " (天)", "(天)", 12));

                    //月交易次数
                    monthTradeNumberTv.setText(StockDisplayUtils.applySizeSpanToSubstring(accountData.getMonthTradeNumber() + " (次)", "(次)", 12));

                    //起始交易日
                    firstTradeTimeTv.setText(CommonUtils.formatDate(accountData.getFirstTradeTime()));

                    //最后更新时间
                    lastTradeTimeTv.setText(CommonUtils.formatDate(accountData.getLastTradeTime()));

                    //设置饼状图
                    updatePieChart();

                }
            }

            // Refreshes the rows again after the header update.
            listAdapter.notifyDataSetChanged();
        } else if (requestID == 106) {
            //加载更多历史交易记录
            List<ClearStock> moreHistories = TradeDataResolver2.parseClearStockList(result);
            // New closed trades are appended to both historyList and items. That skips
            // refreshItems, which is safe because history rows are always last. An empty or null
            // page calls setEnd instead.
            if (moreHistories != null && moreHistories.size() > 0) {
                if (historyList == null) {
                    historyList = moreHistories;
                } else {
                    historyList.addAll(moreHistories);
                }
                items.addAll(moreHistories);
                setList();
                listAdapter.notifyDataSetChanged();

            } else {
                setEnd();
            }


        } else if (requestID == 44) {
            // Handles the cancel-order result; success reloads the account through request 53 so
            // the cancelled order drops out. The server message is toasted either way.
            UserData mData = UserResolver.parseUserAuth(result);
            if (mData == null) {
                return;
            }
            if (mData.getResult().equals("1")) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(53);
                requestContext.setUserId(userId);
                requestContext.setId(accountId);
                addRequestToRequestCache(requestContext);
                ToastTool.showToast(mData.getMessage());
            } else {
                ToastTool.showToast(mData.getMessage());
            }
        }else if(requestID==520){
            yieldChartResponse = CommonResolver.fromJson4(result, YieldChartResponse.class);
            // Without a time series the chart keeps whatever it showed before.
            if (yieldChartResponse == null||yieldChartResponse.getTimedata()==null) {
                return;
            }
            List<YieldChartResponse.TimeData> timeData = yieldChartResponse.getTimedata();
            if(timeData.size()>0){
                // Reverses the series in place before drawing, so [d3, d2, d1] is rendered as [d1,
                // d2, d3].
                Collections.reverse(timeData);
                StockChartHelper.renderRelativeYieldChart(yieldChart,timeData);
            }

        } else if(requestID==68){
            // Stores the relation and updates the follow button to match.
            FriendData mData = UserResolver.parseRelationStatus(result);
            if (mData == null) {
                return;
            }
            relation=mData.getRelation();
            setBtn(relation);
        } else if(requestID==46){
            // After a follow or unfollow, the server message is toasted and request 68 runs again
            // so the button shows the new state.
            UserData mData = UserResolver.parseUserAuth(result);
            if (mData == null) {
                return;
            }
            if (CommonUtils.isBlankString(userId)) {
                return;
            }
            String describe = mData.getMessage();
            ToastTool.showToast(describe);
            RequestManager2.requestOperate(68,"",userId);

        }
    }

    /**
     * Shared by the header buttons and the list rows. Row views carry their order, position or
     * closed trade as the view tag, and each case casts the tag to the type its row holds.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.history_comment_num:
                case R.id.trade_detail_btn:
                    // Opens trade details for a closed trade with type 1 and this page's user ID.
                    ClearStock clearStockData = (ClearStock) v.getTag();
                    RequestManager2.openStockByType(54, clearStockData.getListID(), 1, clearStockData.getInnerCode(), clearStockData.getStockCode(), clearStockData.getStockName(), clearStockData.getStockMarket(), userId,true);
                    break;
                case R.id.comment_num:
                case R.id.trade_detail_down_btn:
                    PositionStock ps = (PositionStock) v.getTag();
                    // Visible positions open trade details with type 0 and the position's own user
                    // ID; hidden ones open the course detail for their course ID instead.
                    if (ps.isShow()) {
                        String direction = ps.getUserId();
                        RequestManager2.openStockByType(54, ps.getListId(), 0, ps.getInnerCode(), ps.getStockCode(), ps.getStockName(), ps.getStockMarket(), direction,true);
                    } else if (!ps.isShow())
                        CoursePayManager.openCourseDetail(TradeVirtualActivity.this, ps.getCourseID());
                    break;
                case R.id.history_content_layout:
                    ClearStock sData = (ClearStock) v.getTag();
                    // A tap with no tagged item does nothing.
                    if (sData == null) {
                        return;
                    }
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(sData.getStockMarket()), sData.getInnerCode(), sData.getStockCode(), sData.getStockName(), sData.getStockMarket());
                    break;
                case R.id.current_content_layout:
                    PositionStock sPData = (PositionStock) v.getTag();
                    if (sPData == null) {
                        return;
                    }
                    // As with the detail buttons, a hidden position leads to its course page
                    // rather than the stock page.
                    if (sPData.isShow()) {
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(sPData.getStockMarket()), sPData.getInnerCode(), sPData.getStockCode(), sPData.getStockName(), sPData.getStockMarket());
                    } else if (!sPData.isShow())
                        CoursePayManager.openCourseDetail(TradeVirtualActivity.this, sPData.getCourseID());
                    break;
                case R.id.delegate_content_layout:
                    EntrustStock sEData = (EntrustStock) v.getTag();
                    if (sEData == null) {
                        return;
                    }
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(sEData.getStockMarket()), sEData.getInnerCode(), sEData.getStockCode(), sEData.getStockName(), sEData.getStockMarket());
                    break;
                case R.id.sell_btn:
                    PositionStock sEPData = (PositionStock) v.getTag();
                    // Opens the trade screen in sell mode (type 1); the account trade type 1 is
                    // added only when viewing one's own account.
                    ActivityRequestContext requestContextStock = ActivityRequestContextFactory.createWithStock(-1, sEPData.getInnerCode(), sEPData.getStockCode(), sEPData.getStockName(), sEPData.getStockMarket());
                    if (UserSessionManager.isCurrentUser(userId)) {
                        requestContextStock.setUserTradeType(1);
                    }
                    requestContextStock.setBuySellType(1);
                    moveNextActivity(TradeActivity.class, requestContextStock);
                    break;
                case R.id.buy_btn:
                    PositionStock sBData = (PositionStock) v.getTag();
                    if (sBData.isShow()) {
                        // Buying requires login; when toLoginPage returns true, the handler stops
                        // here.
                        if (UserSessionManager.toLoginPage(TradeVirtualActivity.this, 1)) {
                            return;
                        }
                        ActivityRequestContext requestData = ActivityRequestContextFactory.createWithStock(-1, sBData.getInnerCode(), sBData.getStockCode(), sBData.getStockName(), sBData.getStockMarket());
                        if (UserSessionManager.isCurrentUser(userId)) {
                            requestData.setUserTradeType(1);
                        }
                        // Buy mode is type 0, otherwise built the same way as the sell request.
                        requestData.setBuySellType(0);
                        moveNextActivity(TradeActivity.class, requestData);
                    } else if (!sBData.isShow())
                        CoursePayManager.openCourseDetail(TradeVirtualActivity.this, sBData.getCourseID());
                    break;
                case R.id.trade_btn:
                    moveNextActivity(LocalSearchActivity.class,true);
                    break;
                case R.id.search_btn:
                    // Trade search gets this account ID and account trade type 1.
                    ActivityRequestContext req = new ActivityRequestContext();
                    req.setUserTradeType(1);
                    req.setId(accountId);
                    moveNextActivity(TradeSearchActivity.class, req);
                    break;
                case R.id.cancel_btn:
                    // The order is saved first because the confirm dialog's callback,
                    // onDialogClick, reads it.
                    selectedDelegate = (EntrustStock) v.getTag();
                    DialogHelper.showTitledConfirm("是否撤单?", true, "");
                    break;
                case R.id.more_layout:
                    // Expands to every position; nothing shown sets this back to false.
                    showAll = true;
                    refreshItems();
                    break;
                case R.id.user_layout:
                    // The profile can only open once request 53 has loaded the holder's name.
                    if (accountData == null) {
                        return;
                    }
                    RequestManager2.openPersonPageOrLive(50, userId, accountData.getUserName(), true);
                    break;
                case R.id.follow_btn:
                    if(CommonUtils.isBlankString(userId))return;
                    // Relation "1" or "2" sends "del", anything else "add"; the result comes back
                    // as request 46.
                    if("1".equals(relation) || "2".equals(relation)){
                        RequestManager2.requestOperate(46,"del",userId);
                    }else{
                        RequestManager2.requestOperate(46,"add",userId);
                    }
                    break;

            }

        }
    };

}
