/*
 * Shows a simulated portfolio identified by the id in initRequest. The screen has a header with
 * summary figures, a time chart and a list of position changes; below that comes a switchable list
 * of current or cleared holdings, and a footer with an asset-ratio arc chart. Start-up inflates
 * the header and footer layouts and binds their views. It then attaches a RecyclerView whose
 * header and footer are those layouts, posts request 262 and queues request 264. A parsed 262
 * response reaches bindResponse through either requestData or updateViewData, and bindResponse
 * stores it and refills every section. The fields listType and recordType keep the selected tab
 * and record button across clicks, refreshes and row binding, and the adapters read recordDataList
 * and holdingDataList directly.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSimpleImageRecyclerActivity;
import com.talrevel.stock.data.entity.ForeignChartData;
import com.talrevel.stock.data.entity.ForeignCompoundData;
import com.talrevel.stock.data.entity.ForeignOtherPositionResponse;
import com.talrevel.stock.data.entity.ForeignTradeRecord;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ForeignAnalysisArcChart;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills and uses fields of the base image-recycler activity: recyclerView, titleShareBtn,
 * titleNameView, initRequest and the time-chart views. It is also the click listener for the two
 * tabs, the four record buttons and the share button, and onClick dispatches on the view id.
 */
public class ForeignPortfolioActivity extends SystemBasicSimpleImageRecyclerActivity
        implements View.OnClickListener {

    /**
     * Scratch buffer shared by both holding adapters. Each bind empties it, writes the stock code
     * in round brackets and copies the result into the row with toString, so rows never keep the
     * buffer itself. For code "X1" the row shows "(X1)".
     */
    private StringBuffer stockCodeBuffer = new StringBuffer();

    /**
     * Created in initViews from this activity. Used for the header and footer layouts and for
     * RecordAdapter rows.
     */
    private LayoutInflater layoutInflater;
    private RelativeLayout headerLayout;
    private LinearLayout footerLayout;
    private RatingBar ratingBar;
    private TextView rankSurpassBeforeText;
    private TextView rankSurpassText;
    private TextView tv_rank_surpass_end;
    private TextView totalYieldText;
    private TextView winRatioText;
    private TextView yesterdayYieldText;
    private TextView maxLossText;
    private TextView avgHoldDayText;
    private TextView monthAvgDealText;
    private TextView monthAvgYieldText;
    private TextView createTimeText;
    private TextView totalAssetsText;
    private TextView firstButton;
    private TextView secondButton;
    private TextView thirdButton;
    private TextView fourthButton;
    private NoScrollListView recordListView;
    private NoScrollListView holdingListView;
    private LinearLayout leftTabLayout;
    private LinearLayout rightTabLayout;
    private TextView btn_left;
    private TextView btn_right;
    private View firstButtonLine;
    private View secondButtonLine;
    private View thirdButtonLine;
    private View fourthButtonLine;
    private View leftTabLine;
    private View rightTabLine;
    private View emptyDataLayout;
    private TextView emptyText;
    private LinearLayout chartContainer;
    private RelativeLayout chartTitleContainer;
    /**
     * The last parsed 262 response, null until the first successful parse. Tab clicks only swap
     * lists once it is set, and RecordAdapter reads its log day when drawing row 0.
     */
    private ForeignOtherPositionResponse positionResponse;
    /**
     * The share fields are written together, and only when the response has a title, content and
     * url that are all non-null. A non-null shareTitle therefore means all of them are ready for
     * openShare.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private int shareType;
    /**
     * The selected holdings tab. Tab 1 lists current holdings and may show the arc chart; tab 2
     * lists cleared positions and hides the chart. Row binding also reads this field, so the two
     * tabs fill the same cell layout differently.
     */
    private int listType;
    private String shareUserId;
    /**
     * The selected record button, 1 to 4, sent as the type of request 264. It starts at 4 in
     * initData, which highlights the fourth button.
     */
    private int recordType;
    /**
     * The adapter that recyclerView actually draws, wrapped by recyclerViewAdapter. It shows
     * holdingDataList.
     */
    private HoldingRecyclerAdapter recyclerAdapter = null;
    /**
     * Rows for RecordAdapter. The list is empty before the first response. Afterwards it always
     * holds at least one entry, because bindResponse adds a blank record to an empty list.
     */
    private List<ForeignTradeRecord> recordDataList;
    /**
     * Rows for the holdings list. bindResponse and the tab clicks swap it between the response's
     * current list and its cleared list according to listType.
     */
    private List<ForeignCompoundData> holdingDataList;
    /**
     * The asset ratios behind the arc chart. They also decide whether a click on the left tab
     * shows the chart again.
     */
    private List<ForeignChartData> chartData;
    private RecordAdapter adapter;
    /**
     * Wraps recyclerAdapter so the header and footer layouts scroll together with the holding
     * rows. This wrapper is the adapter set on recyclerView, so it is the one notified after data
     * changes.
     */
    private LRecyclerViewAdapter recyclerViewAdapter;
    private HoldingAdapter holdingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView and bindChartViews read headerLayout and footerLayout, which initViews
        // inflates, so both layouts must exist once the base onCreate returns.
        super.onCreate(savedInstanceState);
        initView();
        bindChartViews();
        // initData installs the adapters and the empty lists before any request goes out, so a
        // response always finds adapters and lists ready to refill.
        initData();
        refreshData();
        submitRecordRequest();
    }

    /**
     * Looks up three footer views: the chart container, its title row and the total-assets label.
     * bindResponse resizes and fills the container, shows or hides it with its title, and writes
     * the label.
     */
    private void bindChartViews() {
        chartContainer = footerLayout.findViewById(R.id.chart_container);
        chartTitleContainer = footerLayout.findViewById(R.id.chart_title_container);
        totalAssetsText = footerLayout.findViewById(R.id.tv_total_assets);
    }

    /**
     * Queues request 264 through the base class request cache, carrying the portfolio id and the
     * current recordType. It runs at start-up, on pull-down and each time a record button changes
     * recordType. Its result does not reach bindResponse, because updateViewData only handles id
     * 262.
     */
    private void submitRecordRequest() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(264);
        activityRequestContext.setId(initRequest.getId());
        activityRequestContext.setType(recordType);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inflates the header and footer without a parent because they are later handed to the
     * recycler wrapper as header and footer views. The time chart, water line, index view, image
     * frame and quote layout are base class fields and are taken from the header here. timeType is
     * set first, before these lookups.
     */
    @Override
    protected void initViews() {
        timeType = 50;
        layoutInflater = LayoutInflater.from(this);
        headerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.foreign_portfolio_content_new, null);
        footerLayout = (LinearLayout) layoutInflater.inflate(R.layout.foreign_portfolio_content_new_bottom, null);
        waterLineView = headerLayout.findViewById(R.id.waterLineView);
        timeImageView = headerLayout.findViewById(R.id.timeImageView);
        indexView = headerLayout.findViewById(R.id.indexView);
        timeImageView.setQuoteIndexLine(indexView);
        timeImageView.setTouchBoo(false);

        imageFrame = headerLayout.findViewById(R.id.imageFrameLayout);
        quoteLayout = headerLayout.findViewById(R.id.imageLayout);

    }

    /**
     * Binds the header widgets and registers this activity as the listener for the four record
     * buttons, both tab containers and the title share button. The second button row (btn_left and
     * btn_right) only shows labels; its clicks arrive through the surrounding tab containers.
     */
    private void initView() {
        ratingBar = headerLayout.findViewById(R.id.rating_bar_indicator);
        rankSurpassBeforeText = headerLayout.findViewById(R.id.tv_rank_surpass_before);
        rankSurpassText = headerLayout.findViewById(R.id.tv_rank_surpass);
        tv_rank_surpass_end = headerLayout.findViewById(R.id.tv_rank_surpass_end);
        totalYieldText = headerLayout.findViewById(R.id.tv_header_right1);
        winRatioText = headerLayout.findViewById(R.id.tv_header_right2);
        yesterdayYieldText = headerLayout.findViewById(R.id.tv_header_tab1);
        maxLossText = headerLayout.findViewById(R.id.tv_header_tab2);
        avgHoldDayText = headerLayout.findViewById(R.id.tv_header_tab3);
        monthAvgDealText = headerLayout.findViewById(R.id.tv_header_tab4);
        monthAvgYieldText = headerLayout.findViewById(R.id.tv_title_num);
        createTimeText = headerLayout.findViewById(R.id.tv_create_time);
        firstButton = headerLayout.findViewById(R.id.btn_first);
        secondButton = headerLayout.findViewById(R.id.btn_second);
        thirdButton = headerLayout.findViewById(R.id.btn_third);
        fourthButton = headerLayout.findViewById(R.id.btn_forth);
        firstButtonLine = headerLayout.findViewById(R.id.btn_first_line);
        secondButtonLine = headerLayout.findViewById(R.id.btn_second_line);
        thirdButtonLine = headerLayout.findViewById(R.id.btn_third_line);
        fourthButtonLine = headerLayout.findViewById(R.id.btn_forth_line);
        recordListView = headerLayout.findViewById(R.id.recordList);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
        fourthButton.setOnClickListener(this);
        leftTabLayout = headerLayout.findViewById(R.id.llay_btn_left);
        rightTabLayout = headerLayout.findViewById(R.id.llay_btn_right);
        btn_left = headerLayout.findViewById(R.id.btn_left);
        btn_right = headerLayout.findViewById(R.id.btn_right);
        leftTabLine = headerLayout.findViewById(R.id.btn_left_line);
        rightTabLine = headerLayout.findViewById(R.id.btn_right_line);
        emptyDataLayout = headerLayout.findViewById(R.id.tab_emptyDataLayout);
        emptyText = headerLayout.findViewById(R.id.tab_emptytext);
        leftTabLayout.setOnClickListener(this);
        rightTabLayout.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
    }

    /**
     * Picks a background colour for a label from a market code. Code "7" gets the first colour,
     * codes "5", "17", "18" and "21" share a second, and any other code or null gets the third.
     * For example, "18" takes the second branch and "3" falls to the third. The values are ARGB
     * ints passed straight to setBackgroundColor.
     */
    private void setMarketBackground(String str, TextView textView) {
        int i;
        if (str != null) {
            if ("7".equals(str)) {
                i = -12945164;
            }else if ("5".equals(str) || "17".equals(str) || "18".equals(str) || "21".equals(str)) {
                i = -6586650;
            } else {
                i = -905168;
            }
        } else {
            i = -905168;
        }
        textView.setBackgroundColor(i);
    }

    /**
     * Sets the initial state: share button visible, current-holdings tab (1) and record button 4
     * highlighted. Both lists start empty, so neither adapter draws rows until a response arrives.
     */
    private void initData() {
        titleShareBtn.setVisibility(View.VISIBLE);
        titleNameView.setText("Ta的港美股模拟组合");
        listType = 1;
        recordType = 4;
        updateButtonColor(recordType);
        recordDataList = new ArrayList<>();
        recordListView.setDivider(null);
        recordListView.setFocusableInTouchMode(false);
        adapter = new RecordAdapter();
        recordListView.setAdapter(adapter);
        holdingDataList = new ArrayList<>();
        recyclerView.setFocusableInTouchMode(false);
        // recyclerAdapter starts on the same empty list as holdingDataList. Every later change to
        // that field is followed by setDataList with the new list, which keeps the two in step.
        recyclerAdapter = new HoldingRecyclerAdapter(this);
        recyclerAdapter.setDataList(holdingDataList);
        recyclerViewAdapter = new LRecyclerViewAdapter(recyclerAdapter);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置禁用上拉更多
        recyclerView.setLoadMoreEnabled(false);
        // The header sits above the holding rows and the footer below them, so the summary, the
        // record list, the holdings and the chart all share one scroll.
        recyclerViewAdapter.addHeaderView(headerLayout);
        recyclerViewAdapter.addFooterView(footerLayout);
    }


    /**
     * Posts request 262 with the user token and the portfolio id. The reply is parsed and bound
     * here directly, the same way updateViewData handles id 262 from the request cache.
     */
    private void requestData() {
        List<KeyValueData> arrayList = new ArrayList<>();
        arrayList.add(new KeyValueData("niuguToken", UserSessionManager.getUserToken()));
        arrayList.add(new KeyValueData("aid", initRequest.getId()));
        RxHttpRequest.requestStringPostWithError(true, true, 262, arrayList, new RxHttpRequest.ResultCallback<String>() {
            @Override
            public void onResult(String resultStr) {
                // setList runs before parsing, so it runs even when the parser returns null and
                // nothing gets bound.
                setList();
                ForeignOtherPositionResponse parseForeignOtherPositionResponse = GsonResponseParser.parseForeignOtherPositionResponse(resultStr);
                if (parseForeignOtherPositionResponse == null) {
                    return;
                }
                bindResponse(parseForeignOtherPositionResponse);
            }
        }, new RxHttpRequest.ErrorCallback() {
            // Nothing is updated on error, so the screen keeps whatever it showed before.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Stores the response and refreshes every section from it. Each list taken from the response
     * is replaced by a new empty list when it is null, so the size checks and adapters below never
     * see null.
     */
    private void bindResponse(ForeignOtherPositionResponse foreignOtherPositionResponse) {
        positionResponse = foreignOtherPositionResponse;

        // Share data changes only when all three values are present; otherwise the previous values
        // stay. shareType -1 and the user id go to openShare, and the id is empty when nobody is
        // logged in.
        if (!CommonUtils.isNull(foreignOtherPositionResponse.getShareTitle()) && !CommonUtils.isNull(foreignOtherPositionResponse.getShareContent()) && !CommonUtils.isNull(foreignOtherPositionResponse.getShareUrl())) {
            this.shareTitle = foreignOtherPositionResponse.getShareTitle();
            this.shareContent = foreignOtherPositionResponse.getShareContent();
            this.shareUrl = foreignOtherPositionResponse.getShareUrl();
            this.shareType = -1;
            this.shareUserId = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";
        }
        // RecordAdapter reads this field on every call, so replacing the list and then notifying
        // is enough to show the new records.
        this.recordDataList = foreignOtherPositionResponse.getWarehouseItem();
        if (this.recordDataList == null) {
            this.recordDataList = new ArrayList();
        }
        // An empty record list gets one blank record. Row 0 then still draws the section header
        // with the log day, and because that record has neither a name nor a code, its not-found
        // view shows.
        if (this.recordDataList.size() == 0) {
            this.recordDataList.add(new ForeignTradeRecord());
        }
        adapter.notifyDataSetChanged();
        this.chartData = foreignOtherPositionResponse.getAssetsRatios();
        // When chartData is null, the container keeps its previous chart and size; the visibility
        // check below still hides it.
        if (this.chartData != null) {
            int i = 0;
            // Only entries beyond the fourth add height. With 3 ratios the extra count stays 0,
            // and with 6 it is 2.
            if (this.chartData.size() > 4) {
                i = this.chartData.size() - 4;
            }
            // Chart height grows with the number of asset ratios: 160dp covers up to four entries,
            // and each extra entry adds 30dp. With 6 ratios on a density-2 screen that is 2 * 30 *
            // 2 + 2 * 160 = 440 px.
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (((AppEnvironment.displayMetrics.density * 30.0f) * i) + (AppEnvironment.displayMetrics.density * 160.0f))));
            // The old chart is removed before the new one is added, so repeated refreshes do not
            // stack charts inside the container.
            chartContainer.removeAllViews();
            chartContainer.addView(new ForeignAnalysisArcChart((Context) this, this.chartData, true));
        }
        // The chart and its title show only on tab 1 with at least one ratio. An empty or null
        // list, or tab 2, hides both.
        if (!(this.chartData != null && this.chartData.size() != 0 && listType == 1)) {
            chartContainer.setVisibility(View.GONE);
            chartTitleContainer.setVisibility(View.GONE);
        } else {
            chartContainer.setVisibility(View.VISIBLE);
            chartTitleContainer.setVisibility(View.VISIBLE);
        }
        // The text goes through stripPlusSign and applySizeSpanToSubstring with "%" and size 14.
        // The colour comes from colorForPercent on the unmodified value, so stripping the text
        // does not affect the colour choice.
        totalYieldText.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.stripPlusSign(foreignOtherPositionResponse.getTotalYield()), "%", 14));
        totalYieldText.setTextColor(StockDisplayUtils.colorForPercent(foreignOtherPositionResponse.getTotalYield()));
        winRatioText.setText(StockDisplayUtils.applySizeSpanToSubstring(foreignOtherPositionResponse.getWinRatio(), "%", 14));
        yesterdayYieldText.setText(StockDisplayUtils.stripPlusSign(foreignOtherPositionResponse.getYesterdayYield()));
        yesterdayYieldText.setTextColor(StockDisplayUtils.colorForPercent(foreignOtherPositionResponse.getYesterdayYield()));
        maxLossText.setText(StockDisplayUtils.stripPlusSign(foreignOtherPositionResponse.getMaxLoss()));
        maxLossText.setTextColor(StockDisplayUtils.colorForPercent(foreignOtherPositionResponse.getMaxLoss()));
        // The suffix is removed only when there is a value, so "12天" shows as "12". An empty value
        // leaves the label with its previous text. The monthly deal count below works the same way
        // with its own suffix.
        if (!CommonUtils.isEmpty(foreignOtherPositionResponse.getAvgHoldDay())) {
            avgHoldDayText.setText(foreignOtherPositionResponse.getAvgHoldDay().replace("天", ""));
        }
        if (!CommonUtils.isEmpty(foreignOtherPositionResponse.getMonthAvgDeal())) {
            monthAvgDealText.setText(foreignOtherPositionResponse.getMonthAvgDeal().replace("次", ""));
        }
        monthAvgYieldText.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.stripPlusSign(foreignOtherPositionResponse.getMonthAvgYield()), "%", 14));
        monthAvgYieldText.setTextColor(StockDisplayUtils.colorForPercent(foreignOtherPositionResponse.getMonthAvgYield()));
        // Wraps the total ratio in full-width brackets after a fixed prefix, inside the footer
        // label found by bindChartViews.
        totalAssetsText.setText("（仓位" + foreignOtherPositionResponse.getTotalRatio() + "）");
        // The bar runs from 0 to 5 in half steps, so a rating of 3.5 shows three and a half stars.
        ratingBar.setMax(5);
        ratingBar.setStepSize(0.5f);
        ratingBar.setRating(foreignOtherPositionResponse.getFloatRatingStar());
        // All three rank labels are written only when the response has a rank ratio. Without one
        // they keep whatever text they had before.
        if (!CommonUtils.isNull(foreignOtherPositionResponse.getRankRatio())) {
            rankSurpassBeforeText.setText("超过");
            rankSurpassText.setText(foreignOtherPositionResponse.getRankRatio());
            tv_rank_surpass_end.setText("的投资组合");
        }
        // Re-applies the tab colours so they match listType after every refresh, not only after a
        // click.
        updateTabColor(listType);
        // Each tab label shows the size of its list. Three current stocks give a count of 3 in the
        // left label, and a null list shows 0.
        if (foreignOtherPositionResponse.getStockListItem() != null) {
            btn_left.setText("当前交易（" + foreignOtherPositionResponse.getStockListItem().size() + "）");
        } else {
            btn_left.setText("当前交易（0）");
        }
        if (foreignOtherPositionResponse.getClearStockList() != null) {
            btn_right.setText("历史交易（" + foreignOtherPositionResponse.getClearStockList().size() + "）");
        } else {
            btn_right.setText("历史交易（0）");
        }
        // Picks the list for the selected tab and toggles the empty-data layout with text for that
        // tab. A listType other than 1 or 2 leaves holdingDataList unchanged.
        switch (listType) {
            case 1:
                this.holdingDataList = foreignOtherPositionResponse.getStockListItem();
                if (this.holdingDataList == null) {
                    this.holdingDataList = new ArrayList();
                }
                if (this.holdingDataList.size() == 0) {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无持仓记录");
                } else {
                    emptyDataLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                this.holdingDataList = foreignOtherPositionResponse.getClearStockList();
                if (this.holdingDataList == null) {
                    this.holdingDataList = new ArrayList();
                }
                if (this.holdingDataList.size() == 0) {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无历史交易记录");
                } else {
                    emptyDataLayout.setVisibility(View.GONE);
                }
                break;
        }
        // recyclerAdapter gets the new list, and then recyclerViewAdapter is notified because that
        // wrapper is the adapter attached to recyclerView.
        recyclerAdapter.setDataList(this.holdingDataList);
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Load-more is turned off in initData, so there is nothing to load here.
     */
    @Override
    protected void pullUpRefresh() {
    }

    /**
     * Pull-down reloads both the portfolio (262) and the records for the current recordType (264).
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
        submitRecordRequest();
    }

    /**
     * Receives results that come back through the base class request cache. Only id 262 is handled
     * here, with the same parse-then-bind steps as requestData; every other id, including 264,
     * goes only to the base class.
     */
    @Override
    protected void updateViewData(int i, final String str) {
        super.updateViewData(i, str);
        if (i != 262) {
            return;
        }
        // As in requestData, setList runs before the parse result is checked.
        setList();
        ForeignOtherPositionResponse parseForeignOtherPositionResponse = GsonResponseParser.parseForeignOtherPositionResponse(str);
        if (parseForeignOtherPositionResponse == null) {
            return;
        }
        bindResponse(parseForeignOtherPositionResponse);
    }

    @Override
    protected void itemClick(int i) {
    }

    /**
     * Highlights the selected tab's label and underline and dims the other tab. Any value other
     * than 1 or 2 leaves both unchanged.
     */
    private void updateTabColor(int listType) {
        switch (listType) {
            case 1:
                leftTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                btn_left.setTextColor(getResColor(R.color.color_fund_f23030));
                rightTabLine.setBackgroundColor(getResColor(R.color.transparent));
                btn_right.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                leftTabLine.setBackgroundColor(getResColor(R.color.transparent));
                btn_left.setTextColor(getResColor(R.color.color_second_text));
                rightTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                btn_right.setTextColor(getResColor(R.color.color_fund_f23030));
                break;
        }
    }

    /**
     * Highlights exactly one of the four record buttons for values 1 to 4: its underline and text
     * take the accent colour, and the other three go transparent and secondary. Any other value
     * changes nothing.
     */
    private void updateButtonColor(int i) {
        switch (i) {
            case 1:
                firstButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                firstButton.setTextColor(getResColor(R.color.color_fund_f23030));
                secondButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 2:
                firstButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                secondButton.setTextColor(getResColor(R.color.color_fund_f23030));
                thirdButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 3:
                firstButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                thirdButton.setTextColor(getResColor(R.color.color_fund_f23030));
                fourthButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthButton.setTextColor(getResColor(R.color.color_second_text));
                break;
            case 4:
                firstButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                firstButton.setTextColor(getResColor(R.color.color_second_text));
                secondButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                secondButton.setTextColor(getResColor(R.color.color_second_text));
                thirdButtonLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdButton.setTextColor(getResColor(R.color.color_second_text));
                fourthButtonLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                fourthButton.setTextColor(getResColor(R.color.color_fund_f23030));
                break;
        }
    }

    /**
     * Sets the activity's own layout. The header and footer are inflated separately in initViews
     * and attached to the recycler wrapper in initData.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.foreign_portfolio_new);
    }

    /**
     * Writes the entity's date and time into the create-time label. A null entity leaves the label
     * unchanged.
     */
    @Override
    protected void onImageEntityLoaded(IEntityData iEntityData) {
        if (iEntityData != null) {
            createTimeText.setText(iEntityData.dateTime());
        }
    }

    /**
     * Reloads only the portfolio data; the record list has its own request, submitRecordRequest.
     */
    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Share opens only once shareTitle is set, which also guarantees the content and url. Each
        // record button stores its number, recolours the buttons and queues request 264 again. Tab
        // clicks set listType and recolour even before the first response, but they only swap
        // lists once positionResponse exists.
        switch (v.getId()) {
            case R.id.titleShareBtn:
                if (!CommonUtils.isNull(this.shareTitle)) {
                    openShare(this.shareTitle, this.shareContent, this.shareUrl, this.shareType, this.shareUserId);
                    return;
                }
                return;
            case R.id.btn_forth:
                recordType = 4;
                updateButtonColor(recordType);
                submitRecordRequest();
                return;
            case R.id.btn_second:
                recordType = 2;
                updateButtonColor(recordType);
                submitRecordRequest();
                return;
            case R.id.btn_third:
                recordType = 3;
                updateButtonColor(recordType);
                submitRecordRequest();
                return;
            case R.id.llay_btn_left:
                // Switches to current holdings. The tab colours change even when no response has
                // been loaded yet.
                listType = 1;
                updateTabColor(listType);
                // The chart reappears only when ratios exist. Otherwise it stays as bindResponse
                // or the right tab left it, which is hidden.
                if (this.chartData != null && this.chartData.size() > 0) {
                    chartContainer.setVisibility(View.VISIBLE);
                    chartTitleContainer.setVisibility(View.VISIBLE);
                }
                if (this.positionResponse == null) {
                    return;
                }
                // Takes the current-holdings list from the stored response, with an empty list
                // standing in for null, as bindResponse does.
                this.holdingDataList = this.positionResponse.getStockListItem();
                if (this.holdingDataList == null) {
                    this.holdingDataList = new ArrayList();
                }
                if (this.holdingDataList.size() == 0) {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无持仓记录");
                } else {
                    emptyDataLayout.setVisibility(View.GONE);
                }
                // Hands the new list to recyclerAdapter and notifies the wrapper, keeping the
                // adapter and holdingDataList in step.
                recyclerAdapter.setDataList(holdingDataList);
                recyclerViewAdapter.notifyDataSetChanged();
                return;
            case R.id.llay_btn_right:
                // Switches to cleared positions; this tab never shows the chart.
                listType = 2;
                updateTabColor(listType);
                // The right tab hides the chart and its title at once, even before any response
                // has loaded.
                chartContainer.setVisibility(View.GONE);
                chartTitleContainer.setVisibility(View.GONE);
                if (this.positionResponse == null) {
                    return;
                }
                this.holdingDataList = this.positionResponse.getClearStockList();
                if (this.holdingDataList == null) {
                    this.holdingDataList = new ArrayList();
                }
                // The empty text here is shorter than the one bindResponse uses for the same tab.
                if (this.holdingDataList.size() == 0) {
                    emptyDataLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无历史记录");
                } else {
                    emptyDataLayout.setVisibility(View.GONE);
                }
                recyclerAdapter.setDataList(holdingDataList);
                recyclerViewAdapter.notifyDataSetChanged();
                return;
            case R.id.btn_first:
                recordType = 1;
                updateButtonColor(recordType);
                submitRecordRequest();
                return;
            default:
                return;
        }
    }

    /**
     * Caches the views of one record row in the row's tag, so reused rows skip the findViewById
     * lookups.
     */
    class RecordViewHolder {
        View numTextLayout;
        View noFoundView;
        View dataContainer;
        View stockLayout;
        View anchorBlank;
        View anchorBlankLine;
        View anchorLine;
        TextView positionTitleNum;
        TextView titleText;
        TextView titleTipsText;
        TextView titlePlusText;
        TextView left1Text;
        TextView left2Text;
        TextView right1Text;
        TextView right2Text;
    }

    /**
     * Caches the views of one holding row for HoldingAdapter. The fields mirror
     * HoldingItemViewHolder.
     */
    class HoldingViewHolder {
        View numTextLayout;
        View btnLeftView;
        View btnRightView;
        View dataContainer;
        View stockLayout;
        View anchorBlank;
        TextView positionTitleNum;
        TextView titleText;
        TextView titleTipsText;
        TextView titlePlusText;
        TextView ratioLeftText;
        View leftBottomContainer;
        TextView leftBottomTitle;
        TextView leftBottomText;
        TextView leftText1;
        TextView leftText2;
        TextView leftText3;
        TextView rightText1;
        TextView rightText2;
        TextView rightText3;
        TextView leftTitle1;
        TextView leftTitle2;
        TextView leftTitle3;
        TextView rightTitle1;
        TextView rightTitle2;
        TextView rightTitle3;
        TextView btnLeftText;
    }

    /**
     * Backs the record ListView from recordDataList. The list is empty until bindResponse runs, so
     * getCount returns 0 and getView is not reached before positionResponse is set.
     */
    class RecordAdapter extends BaseAdapter {
        RecordAdapter() {
        }

        public int getCount() {
            return recordDataList == null ? 0 : recordDataList.size();
        }

        public Object getItem(int i) {
            return recordDataList.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Inflates a row and stores its holder in the tag, or reuses the given view and its tag.
         * Only row 0 shows the section header and spacing; later rows show a separator line
         * instead. Every row fills its name, market label, code, price, ratio, type text and time.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            RecordViewHolder recordViewHolder;
            if (view == null) {
                recordViewHolder = new RecordViewHolder();
                view = layoutInflater.inflate(R.layout.item_foreign_portfolio_record, null);
                recordViewHolder.dataContainer = view.findViewById(R.id.data_container);
                recordViewHolder.noFoundView = view.findViewById(R.id.tv_no_found);
                recordViewHolder.stockLayout = view.findViewById(R.id.stockLayout);
                recordViewHolder.anchorBlank = view.findViewById(R.id.anchor_blank);
                recordViewHolder.anchorBlankLine = view.findViewById(R.id.anchor_blank_line);
                recordViewHolder.anchorLine = view.findViewById(R.id.anchor_line);
                recordViewHolder.numTextLayout = view.findViewById(R.id.numTextLayout);
                recordViewHolder.positionTitleNum = (TextView) view.findViewById(R.id.positionTitleNum);
                recordViewHolder.titleText = view.findViewById(R.id.tv_title);
                recordViewHolder.titleTipsText = view.findViewById(R.id.tv_title_tips);
                recordViewHolder.titlePlusText = view.findViewById(R.id.tv_title_plus);
                recordViewHolder.left1Text = view.findViewById(R.id.tv_left1);
                recordViewHolder.left2Text = view.findViewById(R.id.tv_left2);
                recordViewHolder.right1Text = view.findViewById(R.id.tv_right1);
                recordViewHolder.right2Text = view.findViewById(R.id.tv_right2);
                view.setTag(recordViewHolder);
            } else {
                recordViewHolder = (RecordViewHolder) view.getTag();
            }
            // An index past the current list returns the view without rebinding it.
            if (i >= recordDataList.size()) {
                return view;
            }
            // Row 0 also carries the section title. For a log day "5", the title reads "调仓记录（5）"
            // with the leading words coloured. Without a log day the title keeps its previous
            // text.
            if (i == 0) {
                recordViewHolder.numTextLayout.setVisibility(View.VISIBLE);
                recordViewHolder.anchorBlank.setVisibility(View.VISIBLE);
                recordViewHolder.anchorBlankLine.setVisibility(View.VISIBLE);
                recordViewHolder.anchorLine.setVisibility(View.GONE);
                if (!CommonUtils.isNull(positionResponse.getLogDay())) {
                    String str = "调仓记录（" + positionResponse.getLogDay() + "）";
                    recordViewHolder.positionTitleNum.setText(StockDisplayUtils.colorizeSubstring(str, "调仓记录", R.color.color_first_text));
                }
            } else {
                recordViewHolder.numTextLayout.setVisibility(View.GONE);
                recordViewHolder.anchorBlank.setVisibility(View.GONE);
                recordViewHolder.anchorBlankLine.setVisibility(View.GONE);
                recordViewHolder.anchorLine.setVisibility(View.VISIBLE);
            }
            // The not-found view shows only when both the name and the code are null, which is the
            // case for the placeholder record bindResponse adds to an empty list.
            if (CommonUtils.isNull(recordDataList.get(i).getStockName()) && CommonUtils.isNull(recordDataList.get(i).getStockCode())) {
                recordViewHolder.noFoundView.setVisibility(View.VISIBLE);
            } else {
                recordViewHolder.noFoundView.setVisibility(View.GONE);
            }
            MarketTypeUtil.setStockNameView(recordDataList.get(i).getStockName(), recordViewHolder.titleText);
            recordViewHolder.titleTipsText.setText(recordDataList.get(i).getMarket());
            StockDisplayUtils.setMarketLabel(recordDataList.get(i).getDetailedMarket(), recordViewHolder.titleTipsText);
            recordViewHolder.titlePlusText.setText(recordDataList.get(i).getStockCode());
            recordViewHolder.left1Text.setText(recordDataList.get(i).getUnitPrice());
            recordViewHolder.left2Text.setText(recordDataList.get(i).getRatio());
            recordViewHolder.right1Text.setText(recordDataList.get(i).getTypeText());
            // Type "2" takes one text colour and every other type, null included, takes the other.
            if ("2".equals(recordDataList.get(i).getType())) {
                recordViewHolder.right1Text.setTextColor(-16733893);
            } else {
                recordViewHolder.right1Text.setTextColor(-905168);
            }
            recordViewHolder.right2Text.setText(recordDataList.get(i).getTimeText());
            // Tapping the title area opens ForeignAdjustPositionActivity for the same portfolio
            // id. The listener is set on every row, but the area is visible only on row 0.
            recordViewHolder.numTextLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setId(initRequest.getId());
                    moveNextActivity(ForeignAdjustPositionActivity.class, activityRequestContext);
                }
            });

            // Tapping a row opens that stock. The listener captures the index and reads
            // recordDataList when tapped, so it uses whatever list is current at that moment.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(recordDataList.get(i).getDetailedMarket()), recordDataList.get(i).getInnerCode(), recordDataList.get(i).getStockCode(), recordDataList.get(i).getStockName(), recordDataList.get(i).getDetailedMarket());
                }
            });
            return view;
        }
    }

    /**
     * A ListView adapter over holdingDataList with the same row layout and binding as
     * HoldingRecyclerAdapter.
     */
    class HoldingAdapter extends BaseAdapter {
        HoldingAdapter() {
        }

        public int getCount() {
            return holdingDataList == null ? 0 : holdingDataList.size();
        }

        public Object getItem(int i) {
            return holdingDataList.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Inflates or reuses a row much as RecordAdapter does, then fills it according to
         * listType. Every visibility and text that one tab changes is set again by the other, so
         * reused rows do not keep state from the other tab.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            HoldingViewHolder holdingViewHolder;
            if (view == null) {
                holdingViewHolder = new HoldingViewHolder();
                view = layoutInflater.inflate(R.layout.item_foreign_portfolio_tab, null);
                holdingViewHolder.dataContainer = view.findViewById(R.id.data_container);
                holdingViewHolder.stockLayout = view.findViewById(R.id.stockLayout);
                holdingViewHolder.btnLeftView = view.findViewById(R.id.btn_left);
                holdingViewHolder.btnRightView = view.findViewById(R.id.btn_right);
                holdingViewHolder.btnLeftText = (TextView) view.findViewById(R.id.tv_btn_left);
                holdingViewHolder.anchorBlank = view.findViewById(R.id.anchor_blank);
                holdingViewHolder.numTextLayout = view.findViewById(R.id.numTextLayout);
                holdingViewHolder.positionTitleNum = (TextView) view.findViewById(R.id.positionTitleNum);
                holdingViewHolder.titleText = view.findViewById(R.id.tv_title);
                holdingViewHolder.titleTipsText = view.findViewById(R.id.tv_title_tips);
                holdingViewHolder.titlePlusText = view.findViewById(R.id.tv_title_plus);
                holdingViewHolder.ratioLeftText = view.findViewById(R.id.tv_ratio_left);
                holdingViewHolder.leftBottomContainer = view.findViewById(R.id.left_bottom_container);
                holdingViewHolder.leftBottomTitle = view.findViewById(R.id.tv_left_bottom_title1);
                holdingViewHolder.leftBottomText = view.findViewById(R.id.tv_left_bottom1);
                holdingViewHolder.leftText1 = view.findViewById(R.id.tv_left1);
                holdingViewHolder.leftText2 = view.findViewById(R.id.tv_left2);
                holdingViewHolder.leftText3 = view.findViewById(R.id.tv_left3);
                holdingViewHolder.rightText1 = view.findViewById(R.id.tv_right1);
                holdingViewHolder.rightText2 = view.findViewById(R.id.tv_right2);
                holdingViewHolder.rightText3 = view.findViewById(R.id.tv_right3);
                holdingViewHolder.leftTitle1 = view.findViewById(R.id.tv_left_title1);
                holdingViewHolder.leftTitle2 = view.findViewById(R.id.tv_left_title2);
                holdingViewHolder.leftTitle3 = view.findViewById(R.id.tv_left_title3);
                holdingViewHolder.rightTitle1 = view.findViewById(R.id.tv_right_title1);
                holdingViewHolder.rightTitle2 = view.findViewById(R.id.tv_right_title2);
                holdingViewHolder.rightTitle3 = view.findViewById(R.id.tv_right_title3);
                view.setTag(holdingViewHolder);
            } else {
                holdingViewHolder = (HoldingViewHolder) view.getTag();
            }
            // Only the first row has no top gap.
            if (i == 0) {
                holdingViewHolder.anchorBlank.setVisibility(View.GONE);
            } else {
                holdingViewHolder.anchorBlank.setVisibility(View.VISIBLE);
            }
            MarketTypeUtil.setStockNameView(holdingDataList.get(i).getStockName(), holdingViewHolder.titleText);
            holdingViewHolder.titleTipsText.setText(holdingDataList.get(i).getMarket());
            StockDisplayUtils.setMarketLabel(holdingDataList.get(i).getDetailedMarket(), holdingViewHolder.titleTipsText);

            // The shared buffer is emptied before each write; otherwise codes from earlier rows
            // would pile up in it.
            if (stockCodeBuffer != null && stockCodeBuffer.length() > 0) {
                stockCodeBuffer.delete(0, stockCodeBuffer.length());
            }
            stockCodeBuffer.append("(").append(holdingDataList.get(i).getStockCode()).append(")");
            holdingViewHolder.titlePlusText.setText(stockCodeBuffer.toString());
            // An empty profit clears the text, so a reused row does not show an old value.
            if (!CommonUtils.isEmpty(holdingDataList.get(i).getProfit())) {
                holdingViewHolder.ratioLeftText.setText(StockDisplayUtils.stripPlusSign(holdingDataList.get(i).getProfit()));
                holdingViewHolder.ratioLeftText.setTextColor(StockDisplayUtils.colorForPercent(holdingDataList.get(i).getProfit()));
            } else {
                holdingViewHolder.ratioLeftText.setText("");
            }
            // Tab 1 shows profit percent, position, current price and cost, plus a bottom line
            // with the first trading time, and hides the third pair. getProfitPercent is used
            // without a null check, so it must be non-null on current holdings.
            if (listType == 1) {
                holdingViewHolder.leftBottomContainer.setVisibility(View.VISIBLE);
                holdingViewHolder.leftTitle3.setVisibility(View.GONE);
                holdingViewHolder.leftText3.setVisibility(View.GONE);
                holdingViewHolder.rightTitle3.setVisibility(View.GONE);
                holdingViewHolder.rightText3.setVisibility(View.GONE);
                holdingViewHolder.leftTitle1.setText("收益");
                holdingViewHolder.leftText1.setText(holdingDataList.get(i).getProfitPercent().replace("+", ""));
                holdingViewHolder.leftText1.setTextColor(StockDisplayUtils.colorForChangeVariant(holdingDataList.get(i).getProfitPercent()));
                holdingViewHolder.rightTitle1.setText("仓位");
                holdingViewHolder.rightText1.setText(holdingDataList.get(i).getPercent());
                holdingViewHolder.leftTitle2.setText("现价");
                holdingViewHolder.leftText2.setText(StockDisplayUtils.stripSignSafe(holdingDataList.get(i).getNowUnitPrice()));
                holdingViewHolder.leftText2.setTextColor(StockDisplayUtils.colorForChangeVariant(holdingDataList.get(i).getNowUnitPrice()));
                holdingViewHolder.rightTitle2.setText("成本");
                holdingViewHolder.rightText2.setText(holdingDataList.get(i).getAvgBuyPrice());

                holdingViewHolder.leftBottomText.setText(holdingDataList.get(i).getFirstTradingTime());
                holdingViewHolder.leftBottomTitle.setText(holdingDataList.get(i).getTimeName());

                holdingViewHolder.btnRightView.setVisibility(View.VISIBLE);
                holdingViewHolder.btnLeftText.setText("明细");
            } else {
                holdingViewHolder.leftBottomContainer.setVisibility(View.GONE);

                holdingViewHolder.leftTitle2.setVisibility(View.VISIBLE);
                holdingViewHolder.leftText2.setVisibility(View.VISIBLE);
                holdingViewHolder.leftTitle3.setVisibility(View.VISIBLE);
                holdingViewHolder.leftText3.setVisibility(View.VISIBLE);
                holdingViewHolder.rightTitle2.setVisibility(View.VISIBLE);
                holdingViewHolder.rightText2.setVisibility(View.VISIBLE);
                holdingViewHolder.rightTitle3.setVisibility(View.VISIBLE);
                holdingViewHolder.rightText3.setVisibility(View.VISIBLE);
                holdingViewHolder.leftTitle1.setText("收益");
                holdingViewHolder.leftTitle2.setText("买入");
                holdingViewHolder.leftTitle3.setText("开仓");
                holdingViewHolder.rightTitle1.setText("持股");
                holdingViewHolder.rightTitle2.setText("卖出");
                holdingViewHolder.rightTitle3.setText("清仓");

                holdingViewHolder.btnRightView.setVisibility(View.GONE);
                holdingViewHolder.btnLeftText.setText("交易明细");

                // The yield colour is set only when the value is non-empty.
                holdingViewHolder.leftText1.setText(StockDisplayUtils.stripPlusSign(holdingDataList.get(i).getFloatYield()));
                if (!CommonUtils.isEmpty(holdingDataList.get(i).getFloatYield())) {
                    holdingViewHolder.leftText1.setTextColor(StockDisplayUtils.colorForPercent(holdingDataList.get(i).getFloatYield()));
                }
                holdingViewHolder.leftText2.setText(holdingDataList.get(i).getAvgBuyPrice());
                holdingViewHolder.leftText3.setText(holdingDataList.get(i).getFirstTradingTime());

                // Colours the day suffix in the days-held text with the secondary text colour.
                holdingViewHolder.rightText1.setText(StockDisplayUtils.colorizeSubstring(holdingDataList.get(i).getPosDay(), "天", R.color.color_second_text));
                holdingViewHolder.rightText2.setText(holdingDataList.get(i).getAvgSellPrice());
                holdingViewHolder.rightText3.setText(holdingDataList.get(i).getLastTradingTime());
            }
            holdingViewHolder.stockLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(holdingDataList.get(i).getDetailedMarket()), holdingDataList.get(i).getInnerCode(), holdingDataList.get(i).getStockCode(), holdingDataList.get(i).getStockName(), holdingDataList.get(i).getDetailedMarket());
                }
            });
            // The detail button sets accountMode to 1 and opens the position history with type 0
            // on tab 1 and type 1 on tab 2.
            holdingViewHolder.btnLeftView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ForeignTradeManager.accountMode = 1;
                    int type = listType == 1 ? 0 : 1;
                    RequestManager2.openForeignHistoryPosition(holdingDataList.get(i).getListID(), type);
                }
            });
            // The buy button sets accountMode to 1. moveToBuy runs only when toLoginPage returns
            // false for this activity.
            holdingViewHolder.btnRightView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ForeignTradeManager.accountMode = 1;
                    if (!UserSessionManager.toLoginPage(ForeignPortfolioActivity.this, 1)) {
                        ForeignTradeManager.moveToBuy(ForeignPortfolioActivity.this, 0, holdingDataList.get(i).getStockName(),
                                holdingDataList.get(i).getStockCode(), holdingDataList.get(i).getInnerCode(), holdingDataList.get(i).getDetailedMarket());
                    }
                }
            });
            return view;
        }
    }

    /**
     * The adapter behind the holdings rows in recyclerView. Binding reads the activity's
     * holdingDataList and listType, so rows always follow the selected tab.
     */
    private class HoldingRecyclerAdapter extends RecyclerListBaseAdapter<ForeignCompoundData> {
        private LayoutInflater inflater;

        /**
         * Keeps an inflater for creating rows and sets the base class mContext to the given
         * context.
         */
        public HoldingRecyclerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            mContext = context;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent so the layout params resolve against recyclerView, and
            // passes false so the RecyclerView attaches the row itself.
            return new HoldingItemViewHolder(this.inflater.inflate(R.layout.item_foreign_portfolio_tab, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ForeignCompoundData item = mDataList.get(position);
            HoldingItemViewHolder viewHolder = (HoldingItemViewHolder) holder;
            // As in HoldingAdapter, the first row has no top gap and every later row has one.
            if (position == 0) {
                viewHolder.anchorBlank.setVisibility(View.GONE);
            } else {
                viewHolder.anchorBlank.setVisibility(View.VISIBLE);
            }
            // The text fields are read from holdingDataList at the bound position. Every
            // assignment to that field is followed by setDataList with the same list, so it
            // matches the adapter's rows.
            MarketTypeUtil.setStockNameView(holdingDataList.get(position).getStockName(), viewHolder.titleText);
            viewHolder.titleTipsText.setText(holdingDataList.get(position).getMarket());
            StockDisplayUtils.setMarketLabel(holdingDataList.get(position).getDetailedMarket(), viewHolder.titleTipsText);

            // Empties the shared buffer before writing this row's bracketed code, e.g. "(X1)".
            if (stockCodeBuffer != null && stockCodeBuffer.length() > 0) {
                stockCodeBuffer.delete(0, stockCodeBuffer.length());
            }
            stockCodeBuffer.append("(").append(holdingDataList.get(position).getStockCode()).append(")");
            viewHolder.titlePlusText.setText(stockCodeBuffer.toString());
            // An empty profit clears the text so a recycled holder does not keep an old value.
            if (!CommonUtils.isEmpty(holdingDataList.get(position).getProfit())) {
                viewHolder.ratioLeftText.setText(StockDisplayUtils.stripPlusSign(holdingDataList.get(position).getProfit()));
                viewHolder.ratioLeftText.setTextColor(StockDisplayUtils.colorForPercent(holdingDataList.get(position).getProfit()));
            } else {
                viewHolder.ratioLeftText.setText("");
            }
            // Tab 1 layout: profit percent, position, current price and cost, with the bottom line
            // showing the first trading time under a name taken from the record. getProfitPercent
            // must be non-null here because replace is called on it directly.
            if (listType == 1) {
                viewHolder.leftBottomContainer.setVisibility(View.VISIBLE);
                viewHolder.leftTitle3.setVisibility(View.GONE);
                viewHolder.leftText3.setVisibility(View.GONE);
                viewHolder.rightTitle3.setVisibility(View.GONE);
                viewHolder.rightText3.setVisibility(View.GONE);
                viewHolder.leftTitle1.setText("收益");
                viewHolder.leftText1.setText(holdingDataList.get(position).getProfitPercent().replace("+", ""));
                viewHolder.leftText1.setTextColor(StockDisplayUtils.colorForChangeVariant(holdingDataList.get(position).getProfitPercent()));
                viewHolder.rightTitle1.setText("仓位");
                viewHolder.rightText1.setText(holdingDataList.get(position).getPercent());
                viewHolder.leftTitle2.setText("现价");
                viewHolder.leftText2.setText(StockDisplayUtils.stripSignSafe(holdingDataList.get(position).getNowUnitPrice()));
                viewHolder.leftText2.setTextColor(StockDisplayUtils.colorForChangeVariant(holdingDataList.get(position).getNowUnitPrice()));
                viewHolder.rightTitle2.setText("成本");
                viewHolder.rightText2.setText(holdingDataList.get(position).getAvgBuyPrice());

                viewHolder.leftBottomText.setText(holdingDataList.get(position).getFirstTradingTime());
                viewHolder.leftBottomTitle.setText(holdingDataList.get(position).getTimeName());

                viewHolder.btnRightView.setVisibility(View.VISIBLE);
                viewHolder.btnLeftText.setText("明细");
            } else {
                // Tab 2 layout: makes visible again every view that tab 1 hid, because holders are
                // recycled across tab switches, and fills the three title and value pairs.
                viewHolder.leftBottomContainer.setVisibility(View.GONE);

                viewHolder.leftTitle2.setVisibility(View.VISIBLE);
                viewHolder.leftText2.setVisibility(View.VISIBLE);
                viewHolder.leftTitle3.setVisibility(View.VISIBLE);
                viewHolder.leftText3.setVisibility(View.VISIBLE);
                viewHolder.rightTitle2.setVisibility(View.VISIBLE);
                viewHolder.rightText2.setVisibility(View.VISIBLE);
                viewHolder.rightTitle3.setVisibility(View.VISIBLE);
                viewHolder.rightText3.setVisibility(View.VISIBLE);
                viewHolder.leftTitle1.setText("收益");
                viewHolder.leftTitle2.setText("买入");
                viewHolder.leftTitle3.setText("开仓");
                viewHolder.rightTitle1.setText("持股");
                viewHolder.rightTitle2.setText("卖出");
                viewHolder.rightTitle3.setText("清仓");

                viewHolder.btnRightView.setVisibility(View.GONE);
                viewHolder.btnLeftText.setText("交易明细");

                viewHolder.leftText1.setText(StockDisplayUtils.stripPlusSign(holdingDataList.get(position).getFloatYield()));
                if (!CommonUtils.isEmpty(holdingDataList.get(position).getFloatYield())) {
                    viewHolder.leftText1.setTextColor(StockDisplayUtils.colorForPercent(holdingDataList.get(position).getFloatYield()));
                }
                viewHolder.leftText2.setText(holdingDataList.get(position).getAvgBuyPrice());
                viewHolder.leftText3.setText(holdingDataList.get(position).getFirstTradingTime());

                viewHolder.rightText1.setText(StockDisplayUtils.colorizeSubstring(holdingDataList.get(position).getPosDay(), "天", R.color.color_second_text));
                viewHolder.rightText2.setText(holdingDataList.get(position).getAvgSellPrice());
                viewHolder.rightText3.setText(holdingDataList.get(position).getLastTradingTime());
            }

            // Each listener captures the bound position and reads holdingDataList when tapped, so
            // it uses the list current at that moment.
            viewHolder.stockLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(holdingDataList.get(position).getDetailedMarket()), holdingDataList.get(position).getInnerCode(), holdingDataList.get(position).getStockCode(), holdingDataList.get(position).getStockName(), holdingDataList.get(position).getDetailedMarket());
                }
            });
            // Passes 0 on tab 1 and 1 on tab 2 to openForeignHistoryPosition, after setting
            // accountMode to 1.
            viewHolder.btnLeftView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ForeignTradeManager.accountMode = 1;
                    int type = listType == 1 ? 0 : 1;
                    RequestManager2.openForeignHistoryPosition(holdingDataList.get(position).getListID(), type);
                }
            });
            // Opens the buy flow only when toLoginPage returns false for this activity;
            // accountMode is set to 1 before that check.
            viewHolder.btnRightView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ForeignTradeManager.accountMode = 1;
                    if (!UserSessionManager.toLoginPage(ForeignPortfolioActivity.this, 1)) {
                        ForeignTradeManager.moveToBuy(ForeignPortfolioActivity.this, 0, holdingDataList.get(position).getStockName(),
                                holdingDataList.get(position).getStockCode(), holdingDataList.get(position).getInnerCode(), holdingDataList.get(position).getDetailedMarket());
                    }
                }
            });
        }

        /**
         * Looks up every view of a holding row once, when the holder is created, so binding only
         * writes text, colours and visibility.
         */
        private class HoldingItemViewHolder extends RecyclerView.ViewHolder {
            View dataContainer;
            View stockLayout;
            View btnLeftView;
            View btnRightView;
            View anchorBlank;
            View numTextLayout;
            TextView btnLeftText;
            TextView positionTitleNum;
            TextView titleText;
            TextView titleTipsText;
            TextView titlePlusText;
            TextView ratioLeftText;
            View leftBottomContainer;
            TextView leftBottomTitle;
            TextView leftBottomText;

            TextView leftText1;
            TextView leftText2;
            TextView leftText3;
            TextView rightText1;
            TextView rightText2;
            TextView rightText3;
            TextView leftTitle1;
            TextView leftTitle2;
            TextView leftTitle3;
            TextView rightTitle1;
            TextView rightTitle2;
            TextView rightTitle3;

            public HoldingItemViewHolder(View itemView) {
                super(itemView);
                dataContainer = itemView.findViewById(R.id.data_container);
                stockLayout = itemView.findViewById(R.id.stockLayout);
                btnLeftView = itemView.findViewById(R.id.btn_left);
                btnRightView = itemView.findViewById(R.id.btn_right);
                btnLeftText = itemView.findViewById(R.id.tv_btn_left);
                anchorBlank = itemView.findViewById(R.id.anchor_blank);
                numTextLayout = itemView.findViewById(R.id.numTextLayout);
                positionTitleNum = itemView.findViewById(R.id.positionTitleNum);
                titleText = itemView.findViewById(R.id.tv_title);
                titleTipsText = itemView.findViewById(R.id.tv_title_tips);
                titlePlusText = itemView.findViewById(R.id.tv_title_plus);
                ratioLeftText = itemView.findViewById(R.id.tv_ratio_left);
                leftBottomContainer = itemView.findViewById(R.id.left_bottom_container);
                leftBottomTitle = itemView.findViewById(R.id.tv_left_bottom_title1);
                leftBottomText = itemView.findViewById(R.id.tv_left_bottom1);
                leftText1 = itemView.findViewById(R.id.tv_left1);
                leftText2 = itemView.findViewById(R.id.tv_left2);
                leftText3 = itemView.findViewById(R.id.tv_left3);
                rightText1 = itemView.findViewById(R.id.tv_right1);
                rightText2 = itemView.findViewById(R.id.tv_right2);
                rightText3 = itemView.findViewById(R.id.tv_right3);
                leftTitle1 = itemView.findViewById(R.id.tv_left_title1);
                leftTitle2 = itemView.findViewById(R.id.tv_left_title2);
                leftTitle3 = itemView.findViewById(R.id.tv_left_title3);
                rightTitle1 = itemView.findViewById(R.id.tv_right_title1);
                rightTitle2 = itemView.findViewById(R.id.tv_right_title2);
                rightTitle3 = itemView.findViewById(R.id.tv_right_title3);
            }
        }
    }

}
