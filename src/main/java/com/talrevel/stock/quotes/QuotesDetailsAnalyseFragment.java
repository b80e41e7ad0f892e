/*
 * Shows one or two dual-axis line charts for a stock, each plotting a ratio series on the left
 * axis against a closing-price series on the right. The market type from the arguments decides
 * which sections are visible, which request ID and parameters requestData sends, and so which of
 * the three handlers updateViewData routes the parsed response to. Each handler hides sections or
 * flags no data, then hands its list to setupChart, which adds x-axis limit lines and a
 * DateAxisFormatter before setting the chart data. initSkinColors has to run before initChart,
 * because the axis colours are read from lineColor and gridColor.
 */
package com.talrevel.stock.quotes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FianceSortData;
import com.talrevel.stock.data.entity.FinaceAnalyzeEnty;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.tool.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Requests go out tagged with TAG, and nestedFragmentResponseCallBack lets only responses carrying
 * that tag reach the base class, which then calls updateViewData.
 */
public class QuotesDetailsAnalyseFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "QuotesDetailsAnalyseFragment";
    /**
     * Spacing, in data points, between x-axis date labels, counted backwards from the newest
     * point: with 30 points, labels fall on indexes 29, 18 and 7.
     */
    public static final int LABEL_INTERVAL = 11;
    /**
     * Limit-line and axis-line colour for the default skin; COLOR_DARK replaces it when
     * MyApplication.SKIN_MODE is 1.
     */
    private static final int COLOR_LIGHT = 0xffdae1ef;
    private static final int COLOR_DARK = 0xff12141c;

    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;
    @BindView(R.id.tv_holding_title)
    TextView tvHoldingTitle;
    @BindView(R.id.rl_holding_title)
    RelativeLayout rlHoldingTitle;
    @BindView(R.id.chart)
    LineChart chartHolding;
    @BindView(R.id.rl_holding_no_data)
    RelativeLayout rlHoldingNoData;
    @BindView(R.id.fl_holding_content)
    RelativeLayout flHoldingContent;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_selling_title)
    TextView tvSellingTitle;
    @BindView(R.id.rl_selling_title)
    RelativeLayout rlSellingTitle;
    @BindView(R.id.chart_selling)
    LineChart chartSelling;
    @BindView(R.id.rl_selling_no_data)
    RelativeLayout rlSellingNoData;
    @BindView(R.id.fl_selling_content)
    FrameLayout flSellingContent;

    /**
     * Explanatory texts sent by the server; onClick shows them in the dialog and falls back to
     * string resources when they are null or empty.
     */
    private String holdingMessage;
    private String sellingMessage;
    private String stockCode;
    private String stockMarket;
    private String innerCode;
    /**
     * Starts with the light colour, but initSkinColors in onCreate sets the value that is actually
     * used.
     */
    private int lineColor = COLOR_LIGHT;
    private int gridColor;

    /**
     * Puts the codes into the arguments under the same keys that onCreate and updateViewContent
     * read back.
     */
    public static QuotesDetailsAnalyseFragment newInstance(String stockCode, String innerCode, String stockMarket) {
        Bundle args = new Bundle();
        args.putString("EXTRA_STOCK_CODE", stockCode);
        args.putString("EXTRA_INNER_CODE", innerCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        QuotesDetailsAnalyseFragment fragment = new QuotesDetailsAnalyseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_anlayse_layout;
    }

    @Override
    protected void initView(View rootView) {
        tvHoldingTitle.setOnClickListener(this);
        tvSellingTitle.setOnClickListener(this);
        // Only the title texts change here; for any other market the layout's own titles stay.
        if (MarketTypeUtil.isHkDerivativeMarket(stockMarket)) {
            tvSellingTitle.setText("沽空成交比例");
            tvHoldingTitle.setText("港股通持股比例");
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            tvSellingTitle.setText("沽空比例");
        }
        initChart(getActivity(), chartHolding);
        initChart(getActivity(), chartSelling);
        // US markets keep only the short-selling section and A-share, fund or bond markets keep
        // only the holding section; any other market, including the HK derivative one, keeps both.
        if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            rlHoldingTitle.setVisibility(View.GONE);
            flHoldingContent.setVisibility(View.GONE);
        } else if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            rlSellingTitle.setVisibility(View.GONE);
            flSellingContent.setVisibility(View.GONE);
        }
        setTipView(layoutContent);
        // The loading tip stays up until a response handler calls hideTips or showEmpty.
        getTipsHelper().showLoading(true, true);
        requestData();
    }

    @Override
    public void nestedFragmentResponseCallBack(int requestID, String result, String tag) {
        // Responses whose tag differs from TAG are dropped, so replies to other requests that
        // share this callback never reach updateViewData.
        if (TextUtils.equals(TAG, tag))
            super.nestedFragmentResponseCallBack(requestID, result, tag);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_holding_title) {
            if (MarketTypeUtil.isHkDerivativeMarket(stockMarket)) {
                // HK derivative and A-share markets fall back to different default texts; for
                // other markets a click on the holding title opens no dialog.
                DialogHelper.showFinanceDialog(TextUtils.isEmpty(holdingMessage) ? getString(R.string.ganggutong_stort_dialog_holding_text) : holdingMessage);
            } else if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
                DialogHelper.showFinanceDialog(TextUtils.isEmpty(holdingMessage) ? getString(R.string.hugutong_stort_dialog_holding_text) : holdingMessage);
            }

        } else if (view.getId() == R.id.tv_selling_title) {
            DialogHelper.showFinanceDialog(TextUtils.isEmpty(sellingMessage) ? getString(R.string.ushk_stort_dialog_short_text) : sellingMessage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // The arguments are skipped once isHasChangeStock() is true, so codes already set through
        // updateViewContent are not overwritten by the originals.
        if (arguments != null && !isHasChangeStock()) {
            this.stockCode = arguments.getString("EXTRA_STOCK_CODE");
            this.innerCode = arguments.getString("EXTRA_INNER_CODE");
            this.stockMarket = arguments.getString("EXTRA_STOCK_MARKET");

        }
        initSkinColors();
    }

    @Override
    public void requestData() {
        // The symbol is always sent; the market then chooses the request ID and adds either a
        // begin date or the inner code.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("symbol", stockCode));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (MarketTypeUtil.isHkDerivativeMarket(stockMarket)) {
            list.add(new KeyValueData("begindate", "20170701"));
            requestContext.setRequestID(569);
        } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
            list.add(new KeyValueData("begindate", "20160630"));
            requestContext.setRequestID(570);
        } else {
            // Every market other than the HK derivative and US ones ends up here, so 504 is the
            // default request and sends innerCode as the code parameter.
            requestContext.setRequestID(504);
            list.add(new KeyValueData("code", innerCode));
            requestContext.setKeyValueDatas(list);
        }

        // The tag has to match TAG, or nestedFragmentResponseCallBack discards the reply.
        requestContext.setTag(TAG);
        requestContext.setFragmentRequest(true);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    @Override
    public void updateViewContent(Bundle extras, boolean requestData) {

        super.updateViewContent(extras, requestData);
        // Null extras leave the current codes untouched and send no request.
        if (extras == null) {
            return;
        }
        this.stockCode = extras.getString("EXTRA_STOCK_CODE");
        this.innerCode = extras.getString("EXTRA_INNER_CODE");
        this.stockMarket = extras.getString("EXTRA_STOCK_MARKET");
        // requestData reads the fields just set, so the new codes are what get sent.
        if (requestData) {
            requestData();
        }
    }

    @Override
    public void updateViewData(int action, String result, String tag) {
        // The action values are the request IDs chosen in requestData; any other action is
        // ignored.
        if (action == 569) {
            //港股持仓比例、沽空比例
            FianceSortData fianceSortData = CommonResolver.fromJson4(result, FianceSortData.class);
            parseData(fianceSortData, this::onShareholdingData);
        } else if (action == 570) {
            //美股沽空比例
            FianceSortData fianceSortData = CommonResolver.fromJson4(result, FianceSortData.class);
            parseData(fianceSortData, this::onShortSellingData);
        } else if (action == 504) {
            //持仓比例
            QuotesDetailsFundData quotesDetailsFundData = CommonResolver.fromJson4(result, QuotesDetailsFundData.class);
            parseData(quotesDetailsFundData, this::onFundData);
        }
    }

    private void initSkinColors() {
        if (MyApplication.SKIN_MODE == 1) {
            lineColor = COLOR_DARK;
        } else {
            lineColor = COLOR_LIGHT;
        }
        // Axis label text colour comes from a resource, so it needs a context; it is read here in
        // onCreate, before initChart uses it.
        gridColor = ContextCompat.getColor(getContext(), R.color.C4);
    }

    /**
     * Handles the HK derivative reply, which carries both a holding list and a short-selling list
     * plus a flag for each.
     */
    private void onShareholdingData(FianceSortData fianceSortData) {
        if (fianceSortData != null) {
            holdingMessage = fianceSortData.getMessShareholding();
            sellingMessage = fianceSortData.getMessShortSelling();
            int isShareholding = fianceSortData.getIsShareholding();
            int isShortSelling = fianceSortData.getIsShortSelling();
            // With both flags at 0 the whole page shows the empty tip and neither chart is
            // touched.
            if (isShareholding == 0 && isShortSelling == 0) {
                getTipsHelper().showEmpty();
                return;
            }
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            if (isShareholding == 0) {
                rlHoldingTitle.setVisibility(View.GONE);
                flHoldingContent.setVisibility(View.GONE);
            } else {
                List<FinaceAnalyzeEnty> fianceAnalyzeEnticesShownow = fianceSortData.gethKShareholdingRatio();
                // The holding chart needs more than 10 points; a shorter list hides the section
                // and is cleared, so setupChart then finds fewer than 2 entries and shows the
                // no-data view.
                if (fianceAnalyzeEnticesShownow == null || fianceAnalyzeEnticesShownow.size() <= 10) {
                    rlHoldingTitle.setVisibility(View.GONE);
                    flHoldingContent.setVisibility(View.GONE);
                    if (fianceAnalyzeEnticesShownow != null) {
                        fianceAnalyzeEnticesShownow.clear();
                    }
                }
                setupChart(chartHolding, fianceAnalyzeEnticesShownow, 1, rlHoldingNoData);
            }
            List<FinaceAnalyzeEnty> sellingList = fianceSortData.gethKShortSellingRatio();
            // An empty or missing selling list also hides the divider line above that section.
            if (sellingList == null || sellingList.size() == 0) {
                rlSellingTitle.setVisibility(View.GONE);
                flSellingContent.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                if (sellingList != null) {
                    sellingList.clear();
                }
            }
            // Runs even when the section is hidden; with an empty or null list applyEmptyState
            // only switches to the no-data view.
            setupChart(chartSelling, sellingList, 2, rlSellingNoData);
        }
    }

    /**
     * 绘制图表
     *
     * @param chart
     * @param fianceAnalyzeEntices
     * @param type                 1/持仓比例,2/ 沽空比例
     * @param divView              无数据时显示的View
     */
    private void setupChart(LineChart chart, List<FinaceAnalyzeEnty> fianceAnalyzeEntices, final int type, View divView) {
        // Returns at once with fewer than two points, leaving the chart hidden and its data
        // unchanged.
        if (applyEmptyState(chart, fianceAnalyzeEntices, divView)) return;

        // The x value of each point is its list index, so both series and the date labels share
        // one index space: index i shows the date at xDate.get(i).
        ArrayList<Entry> yStockPrice = new ArrayList<>();
        ArrayList<String> xDate = new ArrayList<>();
        for (int i = 0; i < fianceAnalyzeEntices.size(); i++) {
            yStockPrice.add(new Entry(i, fianceAnalyzeEntices.get(i).getStockPrice()));
            xDate.add(fianceAnalyzeEntices.get(i).getRecordDate());
        }

        // The limit lines and formatter are set up before the data, so the first draw already
        // shows them.
        setupXAxisLabels(chart, fianceAnalyzeEntices, xDate);

        //设置左侧
        ArrayList<Entry> yHoldingPercent = new ArrayList<>();
        for (int i = 0; i < fianceAnalyzeEntices.size(); i++) {
            // type picks the ratio plotted on the left axis: 1 uses the shareholding ratio and 2
            // the short-selling ratio.
            if (type == 1) {
                yHoldingPercent.add(new Entry(i, fianceAnalyzeEntices.get(i).getShareholdingRatio()));
            } else if (type == 2) {
                yHoldingPercent.add(new Entry(i, fianceAnalyzeEntices.get(i).getShortSellingRatio()));
            }

        }
        LineDataSet setCompLeft = createRatioDataSet(yHoldingPercent);
        // Also receives the left set, because this method switches off the left set's fill.
        LineDataSet setCompRight = createPriceDataSet(yStockPrice, setCompLeft);

        List<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(setCompLeft);
        lineDataSets.add(setCompRight);
        if (lineDataSets.isEmpty()) {
            chart.setData(null);
        }
        LineData lineData = new LineData(lineDataSets);
        chart.setData(lineData);
        // At most 33 points are visible at once; longer series scroll horizontally.
        chart.setVisibleXRangeMaximum(32 + 1);
        // For a long series the view jumps past the last x value, so the newest points are the
        // ones on screen first.
        if (fianceAnalyzeEntices.size() > 32) {
            chart.moveViewToX(chart.getXChartMax() + 10);
        }
        chart.invalidate();
    }

    /**
     * Returns true when the chart was replaced by divView; a null list and a one-point list are
     * both treated as no data.
     */
    private boolean applyEmptyState(LineChart chart, List<FinaceAnalyzeEnty> fianceAnalyzeEntices, View divView) {
        if (fianceAnalyzeEntices == null || fianceAnalyzeEntices.size() < 2) {
            divView.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
            return true;
        }
        divView.setVisibility(View.GONE);
        chart.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * 设置右侧数据
     *
     * @param yStockPrice
     * @param setCompLeft
     */
    @NonNull
    private LineDataSet createPriceDataSet(ArrayList<Entry> yStockPrice, LineDataSet setCompLeft) {
        // Plotted against the right axis, whose values initChart formats without a percent sign.
        LineDataSet setCompRight = new LineDataSet(yStockPrice, "收盘价");
        setCompRight.setAxisDependency(YAxis.AxisDependency.RIGHT);
        setCompRight.setColor(Color.parseColor("#C2C7D2"));
        setCompRight.setDrawValues(false);
        setCompRight.setDrawCircles(false);
        setCompRight.setHighlightEnabled(false);
        setCompLeft.setDrawFilled(false);
        return setCompRight;
    }

    /**
     * 设置左侧数据
     *
     * @param yHoldingPercent
     * @return
     */
    @NonNull
    private LineDataSet createRatioDataSet(ArrayList<Entry> yHoldingPercent) {
        LineDataSet setCompLeft = new LineDataSet(yHoldingPercent, "比例");
        // Plotted against the left axis, which initChart labels as percentages.
        setCompLeft.setAxisDependency(YAxis.AxisDependency.LEFT);
        setCompLeft.setColor(Color.parseColor("#FF458CF5"));
        setCompLeft.setDrawValues(false);
        setCompLeft.setDrawCircles(false);
        setCompLeft.setDrawFilled(true);
        setCompLeft.setFillColor(0x568CEE);
        setCompLeft.setFillAlpha(25);
        setCompLeft.setHighlightEnabled(false);
        return setCompLeft;
    }

    /**
     * Adds a vertical limit line every LABEL_INTERVAL points from the last index down to 1, plus
     * one at index 0, and records in xIndexes which indexes may carry a date label.
     */
    private void setupXAxisLabels(LineChart chart, List<FinaceAnalyzeEnty> fianceAnalyzeEntices, ArrayList<String> xDate) {
        AxisBase xAxis = chart.getXAxis();
        ArrayList<Float> xIndexes = new ArrayList<>();
        int lastIndex = 0;
        int i;
        // The loop stops before index 0; with 12 points it visits only 11, which leaves lastIndex
        // at 11.
        for (i = fianceAnalyzeEntices.size() - 1; i > 0; i -= LABEL_INTERVAL) {
            xIndexes.add((float) i);
            LimitLine xLimitLine1 = new LimitLine(i, xDate.get(i));
            // The date passed to the constructor is cleared, so limit lines draw without text and
            // the dates come only from DateAxisFormatter.
            xLimitLine1.setLabel("");
            xLimitLine1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
            xLimitLine1.setLineColor(lineColor);
            xLimitLine1.setLineWidth(0.2f);
            xAxis.addLimitLine(xLimitLine1);
            lastIndex = i;
        }

        LimitLine xLimitLine3 = new LimitLine(0, xDate.get(0));
        // 最后一个标签离起点足够远时才给起点加标签
        if (Math.abs(lastIndex) >= 6) {
            xIndexes.add(0f);
        }

        xLimitLine3.setLineColor(lineColor);
        xLimitLine3.setYOffset(100f);
        xLimitLine3.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        xLimitLine3.setLabel("");
        xLimitLine3.setLineWidth(0.2f);
        xAxis.addLimitLine(xLimitLine3);

        //数据较少时固定X轴范围，并给最后一个点加标签
        if (xDate.size() < 11) {
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(32 + 1);
            // The last index may already be in the list from the loop; a repeat does no harm
            // because the formatter only checks contains.
            xIndexes.add(xDate.size() - 1 + 0f);
        }
        xAxis.setValueFormatter(new DateAxisFormatter(xDate, xIndexes));
    }


    /**
     * Handles the US reply, which has only a short-selling list, so the holding section hidden in
     * initView stays hidden.
     */
    private void onShortSellingData(FianceSortData fianceSortData) {
        if (fianceSortData != null) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            sellingMessage = fianceSortData.getMessShortSelling();
            List<FinaceAnalyzeEnty> usSaleRatioList = fianceSortData.getuSShortSellingRatio();
            setupChart(chartSelling, usSaleRatioList, 2, rlSellingNoData);
        }
    }

    /**
     * Handles the 504 reply: the server supplies the holding title and help text, and its rate and
     * price lists are joined into one list for the holding chart.
     */
    private void onFundData(QuotesDetailsFundData quotesDetailsFundData) {
        if (quotesDetailsFundData != null) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideTips();
            }
            tvHoldingTitle.setText(quotesDetailsFundData.showhktitle);
            holdingMessage = quotesDetailsFundData.showhkcontent;
            List<FinaceAnalyzeEnty> financeList = buildFinanceList(quotesDetailsFundData.ratelist, quotesDetailsFundData.pricelist);
            // Only the title text is hidden here; setupChart then shows the no-data view in place
            // of the chart.
            if (financeList == null || financeList.size() == 0) {
                tvHoldingTitle.setVisibility(View.GONE);
            }
            setupChart(chartHolding, financeList, 1, rlHoldingNoData);
        }
    }

    /**
     * Pairs the two lists by position, so the result is as long as the shorter one: 5 rates and 3
     * prices give 3 entries. Returns null when either list is null and an empty list when either
     * is empty.
     */
    public List<FinaceAnalyzeEnty> buildFinanceList(List<QuotesDetailsFundData.ListBean> ratelist, List<QuotesDetailsFundData.ListBean> pricelist) {
        List<FinaceAnalyzeEnty> list = null;
        if (ratelist != null && pricelist != null) {
            list = new ArrayList<>(Math.min(ratelist.size(), pricelist.size()));
            for (int i = 0; i < ratelist.size() && i < pricelist.size(); i++) {
                QuotesDetailsFundData.ListBean rateNode = ratelist.get(i);
                QuotesDetailsFundData.ListBean priceNode = pricelist.get(i);
                list.add(new FinaceAnalyzeEnty(
                        rateNode.getDate(), String.valueOf(rateNode.getVal()), priceNode.getVal(), true));
            }
        }
        return list;
    }


    /**
     * Styles the axes once per chart; setupChart later adds only limit lines, the formatter and
     * data.
     */
    public void initChart(Context mContext, LineChart chart) {
        StockChartHelper.applyLineChartDefaults(chart);
        chart.setSwapByViewPager(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(lineColor);
        xAxis.setTextColor(gridColor);
        // Up to 33 x-axis ticks, one per visible point once setVisibleXRangeMaximum(33) applies;
        // most of them get empty text from DateAxisFormatter.
        xAxis.setLabelCount(32 + 1, false);
        xAxis.setAxisMinimum(0f);
        xAxis.setTextSize(10f);
        xAxis.setAxisLineColor(lineColor);
        xAxis.setDrawLimitLinesBehindData(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularityEnabled(true);

        //设置左侧
        YAxis leftAxis = chart.getAxisLeft();
        // Forcing 7 labels spreads them evenly from the axis minimum to its maximum.
        leftAxis.setLabelCount(7, true);
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setGridColor(lineColor);
        leftAxis.setDrawLabels(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(gridColor);
        leftAxis.setTextSize(10f);
        // Left-axis values get two decimals and a percent sign: 12.345 becomes "12.35%".
        leftAxis.setValueFormatter((value, axis) -> String.format(Locale.CHINESE, "%.2f", value) + "%");
        //设置右侧
        YAxis rightAxis = chart.getAxisRight();

        rightAxis.setEnabled(true);
        rightAxis.setLabelCount(7, true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setAxisLineColor(lineColor);
        rightAxis.setTextColor(gridColor);
        rightAxis.setTextSize(10f);
        // Right-axis values get two decimals and no unit: 8.5 becomes "8.50".
        rightAxis.setValueFormatter((value, axis) -> String.format(Locale.CHINESE, "%.2f", value));
    }


    /**
     * AxisValueFormatter of index
     */
    private class DateAxisFormatter implements IAxisValueFormatter {
        private ArrayList<String> xDate;
        private ArrayList<Float> indexes;

        /**
         * Index of the last date returned; it stops the same date appearing twice when the chart
         * asks for the same or a neighbouring position twice in a row.
         */
        private int lastLabelIndex = -1;

        DateAxisFormatter(ArrayList<String> xDate, ArrayList<Float> indexes) {
            this.xDate = xDate;
            this.indexes = indexes;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            int index = (int) value;
            if (index >= 0 && index < xDate.size()) {

                // contains compares with Float.equals, so only whole-number axis values that
                // exactly match a stored index get a label.
                if (indexes.contains(value)) {
                    if (lastLabelIndex != index) {
                        lastLabelIndex = index;
                        return xDate.get(index);
                    } else {
                        return "";
                    }
                } else if (indexes.contains(value + 1) && lastLabelIndex != index && (index + 1) < xDate.size()) {
                    lastLabelIndex = index + 1;
                    return xDate.get(index + 1);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }
}
