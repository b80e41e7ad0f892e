/*
 * Shows money-flow figures for one stock: a pie chart, inflow and outflow bar charts and a
 * five-day bar chart, arranged by market. onCreate reads the inner code and market from the
 * arguments. initView styles the charts, toggles views for the market and then calls requestData,
 * which queues a fragment request whose ID depends on the market. updateViewData parses responses
 * for those IDs and passes the result through parseData to showFundData, which fills texts and
 * charts in one of two styles. The tips icon opens a dialog with the last stored data.
 */
package com.talrevel.stock.quotes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.QuotesDetailsFundData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.ui.component.FundTabDialogFragment;
import com.talrevel.stock.v4.FundFlowCharts;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金流向Fragment
 */
public class QuotesDetailsFundFragment extends BaseFragment {

    @BindView(R.id.tv_fund_in)
    TextView tvFundIn;
    @BindView(R.id.tv_fund_out)
    TextView tvFundOut;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_fund_units)
    TextView tvFundUnits;
    @BindView(R.id.bar_chart_in)
    BarChart barChartIn;
    @BindView(R.id.bar_chart_out)
    BarChart barChartOut;
    @BindView(R.id.tv_five_units)
    TextView tvFiveUnits;
    @BindView(R.id.tv_fund_str)
    TextView tvFundStr;
    @BindView(R.id.tv_five_date_fund_out)
    TextView tvFiveFundOut;
    @BindView(R.id.day5_fund_layout)
    RelativeLayout day5FundLayout;
    @BindView(R.id.bar_chart_five_bay)
    BarChart barChartFiveBay;
    @BindView(R.id.pie_chart_lengend)
    RelativeLayout pieChartLengend;
    @BindView(R.id.iv_fund_tips)
    ImageView ivFundTips;

    private String innerCode;
    private String stockMarket;

    private QuotesDetailsFundData fundData;

    /**
     * Both values go into the arguments under the keys read back in onCreate and
     * updateViewContent; either may be null.
     */
    public static QuotesDetailsFundFragment newInstance(
                                                        @Nullable String innerCode,
                                                        @Nullable String stockMarket
    ) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);

        QuotesDetailsFundFragment fragment = new QuotesDetailsFundFragment();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_details_fund;
    }


    @Override
    protected void initView(View view) {

        // Hole and centre text colours follow the skin: SKIN_MODE 1 gives a black hole with white
        // text, any other value a white hole with black text.
        FundFlowCharts.stylePieChart(pieChart);

        if (MyApplication.SKIN_MODE == 1) {
            pieChart.setHoleColor(Color.BLACK);
            pieChart.setCenterTextColor(Color.WHITE);
        } else {
            pieChart.setHoleColor(Color.WHITE);
            pieChart.setCenterTextColor(Color.BLACK);
        }

        // Markets outside the A-share, fund or bond set show the inflow and outflow bars, the
        // five-day layout and the tips icon, and hide the pie legend. Markets in the set do the
        // opposite and hide the units label with INVISIBLE, so it keeps its space.
        if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
            tvFundStr.setText("资金流向");
            tvFiveFundOut.setText("近五日资金流向");

            pieChartLengend.setVisibility(View.GONE);
            day5FundLayout.setVisibility(View.VISIBLE);
            barChartOut.setVisibility(View.VISIBLE);
            barChartIn.setVisibility(View.VISIBLE);
            ivFundTips.setVisibility(View.VISIBLE);
            FundFlowCharts.setupBarChartAxes(barChartIn);
            FundFlowCharts.setupBarChartAxes(barChartOut);


        } else {
            tvFundStr.setText("资金流向");
            tvFiveFundOut.setText("近5日资金流向");


            tvFundUnits.setVisibility(View.INVISIBLE);
            tvFiveUnits.setVisibility(View.VISIBLE);
            day5FundLayout.setVisibility(View.GONE);
            pieChartLengend.setVisibility(View.VISIBLE);
            ivFundTips.setVisibility(View.GONE);

            barChartOut.setVisibility(View.GONE);
            barChartIn.setVisibility(View.GONE);

        }


        // The five-day chart's axis is set up in both layouts.
        FundFlowCharts.setupLeftAxisBarChart(barChartFiveBay);


        // The request is made only after the views are configured for the market.
        requestData();
    }

    @OnClick({R.id.iv_fund_tips})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fund_tips:
                // The child fragment manager ties the dialog to this fragment; the dialog gets
                // whatever fundData was last stored, which is null before the first response.
                FragmentManager fm = getChildFragmentManager();
                android.support.v4.app.DialogFragment infoDialog = FundTabDialogFragment
                        .newInstance(fundData);
                infoDialog.show(fm, "fundTabDialogFragment");

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read only when isHasChangeStock returns false; otherwise innerCode and
            // stockMarket keep the values they already hold.
            if (!isHasChangeStock()) {
                innerCode = bundle.getString("EXTRA_INNER_CODE");
                stockMarket = bundle.getString("EXTRA_STOCK_MARKET");
            }
        }
    }

    @Override
    public void requestData() {
        // Without an attached activity no request is made, and nothing here retries it.
        if (baseActivity == null) {
            return;
        }
        // The request is posted on the decor view and runs after 20 ms instead of at once.
        baseActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityRequestContext requestContext = new ActivityRequestContext();

                // Checks run in order and the first match wins: HK ETF gives 502, US stock or
                // index 503, and the A-share, fund or bond set 504.
                if (MarketTypeUtil.isHkEtfMarket(stockMarket)) {
                    requestContext
                            .setRequestID(502);
                } else if (MarketTypeUtil.isUsStockOrIndex(stockMarket)) {
                    requestContext
                            .setRequestID(503);
                } else if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
                    requestContext
                            .setRequestID(504);
                }

                List<KeyValueData> pairs = new ArrayList<KeyValueData>();
                // The only parameter sent is the inner code, under the key code.
                pairs.add(new KeyValueData("code", innerCode));
                requestContext.setKeyValueDatas(pairs);
                requestContext.setFragmentRequest(true);
                // Queued through the base class; responses for these IDs reach updateViewData.
                addRequestToRequestCache(requestContext);
            }
        }, 20);
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean isBackTrack) {
        super.updateViewContent(bundle, isBackTrack);
        // New stock values replace the current ones, but a new request is made only when
        // isBackTrack is true.
        if (bundle != null) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            stockMarket = bundle.getString("EXTRA_STOCK_MARKET");

            if (isBackTrack) {
                requestData();
            }
        }
    }

    private void showFundData(final int requestID, QuotesDetailsFundData fundData) {

        // Stored before the null check, so the tips dialog always sees the latest response, even a
        // null one.
        this.fundData = fundData;

        if (fundData == null) {
            return;
        }

        // For 502 and 503 both unit labels use the response's units, the pie is drawn with false,
        // and the five-day chart uses hislist; otherwise, which here means 504, the five-day units
        // text is fixed, the pie is drawn with true and the five-day chart uses list.
        if (requestID == 502 || requestID == 503) {

            tvFundUnits.setText(String.format("单位(%s)", fundData.units));
            tvFiveUnits.setText(String.format("单位(%s)", this.fundData.units));
            FundFlowCharts.showFundFlowPie(pieChart, this.fundData, false);
            FundFlowCharts.showFundFlowBars(barChartIn, this.fundData, true);
            FundFlowCharts.showFundFlowBars(barChartOut, this.fundData, false);
            tvFundIn.setText(String.format("资金流入:%s(%s)", this.fundData.totalin, this.fundData.units));
            tvFundOut.setText(String.format("资金流出:%s(%s)", this.fundData.totalout, this.fundData.units));
            FundFlowCharts.showDailyTrendBars(barChartFiveBay, this.fundData.hislist, null, false);

        } else {

            tvFundUnits.setText(String.format("单位(%s)", fundData.units));
            tvFiveUnits.setText(String.format("单位(%s)", "万元"));


            FundFlowCharts.showFundFlowPie(pieChart, this.fundData, true);
            FundFlowCharts.showDailyTrendBars(barChartFiveBay, null, this.fundData.list, true);

        }


    }

    @Override
    public void updateViewData(final int requestID, String resultStr, String message) {


        // Only the three IDs set in requestData are parsed; any other response is ignored.
        if (requestID == 502
                || requestID == 504
                ||
                requestID == 503) {

            QuotesDetailsFundData fundData = CommonResolver.fromJson4(resultStr, QuotesDetailsFundData.class);

            // The callback keeps this requestID, so showFundData picks the drawing style for the
            // request that produced the data.
            parseData(fundData, data -> showFundData(requestID, data));
        }

    }

}
