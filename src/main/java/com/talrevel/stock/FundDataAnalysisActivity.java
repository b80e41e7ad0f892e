/*
 * Shows a fund's data analysis screen: yield, rank, equity and profit figures, an arc chart of
 * asset ratios, and a four-tab period selector above an increase figure. Two requests drive it,
 * both queued through addRequestToRequestCache with the aid from initRequest and
 * FundPageNavigator.virtualFid. Request 221 loads the analysis summary, and request 337 adds the
 * selected period type. updateViewData routes each reply by its request id, keeps the parsed
 * response in a field and refreshes the views, while onEntityReceived writes the increase value
 * itself. onCreate and pullDownRefresh send both requests, and each tab click sets selectedType,
 * restyles the tabs and re-sends request 337.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundDataAnalysisResponse;
import com.talrevel.stock.data.entity.FundDrawDataResponse;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.FundArcChart;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金数据分析界面
 */
public class FundDataAnalysisActivity extends SystemBasicSimpleImageActivity implements View.OnClickListener{

    private View titleBackBtn;
    private View titleShareBtn;
    private TextView titleName;

    private LinearLayout chartContainer;
    private LayoutInflater layoutInflater;
    private LinearLayout contentLayout;

    private TextView monthAvgProfit;
    private TextView monthAvgProfitPlus;
    private TextView rankSurpass;
    private TextView fundEquity;
    private TextView totalProfit;
    private TextView dayIncrease;
    private TextView monthIncrease;
    private TextView monthIncreaseTitle;
    private TextView btnFirst;
    private TextView btnSecond;
    private TextView btnThird;
    private TextView btnForth;
    private View btnFirstLine;
    private View btnSecondLine;
    private View btnThirdLine;
    private View btnForthLine;
    private int selectedType;//1 近一月；2 近三个月；3近一年；4成立以来

    /**
     * These stay null until an analysis response carries a non-empty title, content and URL; the
     * share button checks shareTitle before opening the share sheet.
     */
    private String shareTitle, shareContent, shareUrl,shareUserId;
    private int shareType;

    FundDataAnalysisResponse analysisResponse;
    FundDrawDataResponse drawDataResponse;
    private List<FundChartData> assetsRatios;


    /**
     * initView must run before initData, because initData writes to the title views that initView
     * looks up. initData also sets selectedType to 1, so the first request 337 asks for the
     * one-month period instead of the field's default 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
        requestTypeData();
    }


    /**
     * Sends the same aid and fid as refreshData plus selectedType as a decimal string, for example
     * "3" for the one-year tab; the reply arrives in updateViewData under case 337.
     */
    private void requestTypeData(){
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("aid", initRequest.getId()));
        list.add(new KeyValueData("type", selectedType+""));
        list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
        ActivityRequestContext postData = new ActivityRequestContext();
        postData.setRequestID(337);
        postData.setKeyValueDatas(list);
        addRequestToRequestCache(postData);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Re-sends both requests so the summary and the period data refresh together; selectedType is
     * left as it is, so the active tab's period is requested again.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
        requestTypeData();
    }

    /**
     * Inflating with a null root means layout attributes on the root of the layout file are not
     * applied, and addView gives the content default params inside the base class scrollView.
     */
    @Override
    protected void initLayout() {
        layoutInflater = LayoutInflater.from(this);
        contentLayout = (LinearLayout) layoutInflater.inflate(R.layout.fund_data_analysis_content, null);
        this.scrollView.addView(contentLayout);
    }

    /**
     * Request 221 asks for the analysis summary; its reply is parsed and bound in updateViewData.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("aid", initRequest.getId()));
        list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
        ActivityRequestContext postData = new ActivityRequestContext();
        postData.setRequestID(221);
        postData.setKeyValueDatas(list);
        addRequestToRequestCache(postData);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    /**
     * Both cases stop the loading and pull-to-refresh indicators before parsing. This way the
     * indicators end even when the reply cannot be parsed and the method returns early on null.
     */
    @Override
    protected void updateViewData(int requestId, final String result) {
        super.updateViewData(requestId, result);
        switch (requestId) {
            case 221: {
                setEnd();
                refreshComplete();
                FundDataAnalysisResponse analysisResponse = GsonResponseParser.parseFundDataAnalysisResponse(result);
                if (analysisResponse == null) {
                    return;
                }
                // The field is set before binding because bindAnalysisData reads analysisResponse
                // and takes no parameter; a failed parse returns above and leaves the previous
                // response and views in place.
                this.analysisResponse = analysisResponse;
                bindAnalysisData();

            }
            break;
            case 337: {
                setEnd();
                refreshComplete();
                FundDrawDataResponse response = GsonResponseParser.parseFundDrawDataResponse(result);
                if (response == null) {
                    return;
                }
                this.drawDataResponse = response;
                // Reapplies the tab styling for the current selectedType; the increase number
                // under the tabs is written by onEntityReceived.
                refreshSelectedTab();
            }
            break;

            default:
                break;
        }
    }

    private void refreshSelectedTab(){
        selectTab(selectedType);

    }

    /**
     * Expects analysisResponse to be non-null, which the 221 branch of updateViewData ensures
     * before calling.
     */
    private void bindAnalysisData() {
        // Share values change only when title, content and URL are all non-empty; otherwise the
        // earlier values are kept. The user id is an empty string when no user is logged in.
        if(!CommonUtils.isEmpty(analysisResponse.getShareTitle())&&!CommonUtils.isEmpty(analysisResponse.getShareContent())&&!CommonUtils.isEmpty(analysisResponse.getShareUrl())){
            this.shareTitle=analysisResponse.getShareTitle();
            this.shareContent=analysisResponse.getShareContent();
            this.shareUrl=analysisResponse.getShareUrl();
            this.shareType= ShareTypeEnum.FUND_POSITION_22.getValue();
            this.shareUserId = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";
        }

        // The three-month yield is split across two views: the number with its percent sign
        // removed, and a separate "%" view. Both are colored by ImageUtil.getChangeColor on the
        // original string, so "-1.25%" shows as "-1.25" followed by "%". An empty value leaves
        // both views as they were.
        if (!CommonUtils.isEmpty(analysisResponse.getMonthThreeYield())) {
            monthAvgProfit.setText(analysisResponse.getMonthThreeYield().replace("%", ""));
            monthAvgProfit.setTextColor(ImageUtil.getChangeColor(analysisResponse.getMonthThreeYield()));
            monthAvgProfitPlus.setText("%");
            monthAvgProfitPlus.setTextColor(ImageUtil.getChangeColor(analysisResponse.getMonthThreeYield()));
        }
        // Only the percent sign is removed here, with no separate "%" view, and an empty ratio
        // keeps the previous text.
        if(!CommonUtils.isEmpty(analysisResponse.getRankRatio())){
            rankSurpass.setText(analysisResponse.getRankRatio().replace("%", ""));
        }
        // These three are set without an emptiness check, and the total yield goes through
        // StockDisplayUtils.withPlusIfPositive before display.
        fundEquity.setText(analysisResponse.getEquity());
        dayIncrease.setText(analysisResponse.getYesterdayGains());
        totalProfit.setText(StockDisplayUtils.withPlusIfPositive(analysisResponse.getTotalYield()));


        assetsRatios = analysisResponse.getAssetsRatios();
        // A null list leaves the previous chart and container height in place.
        if (assetsRatios != null) {
            // extra height for each entry beyond the first four
            int moreCount = 0;
            if (assetsRatios.size() > 4)
                moreCount = this.assetsRatios.size() - 4;
            // The height is 160dp plus 30dp for each entry beyond four, converted to pixels with
            // the screen density and truncated to int. With six entries and density 2.0, moreCount
            // is 2 and the height is 30*2*2 + 160*2 = 440 px; four or fewer entries give 160dp.
            chartContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (30 * AppEnvironment.displayMetrics.density * moreCount + 160
                            * AppEnvironment.displayMetrics.density)));
            FundArcChart chart = new FundArcChart(this, assetsRatios,
                    analysisResponse.getLastAssets(), true);
            // The old chart is removed first so that repeated summary responses replace the chart
            // and do not stack several charts in the container.
            chartContainer.removeAllViews();
            chartContainer.addView(chart);
        }
    }

    private void initData() {
        titleName.setText("数据分析");
        titleShareBtn.setVisibility(View.VISIBLE);
        selectedType=1;
    }

    private void initView() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        monthAvgProfit = (TextView) findViewById(R.id.tv_month_avg_profit);
        monthAvgProfitPlus = (TextView) findViewById(R.id.tv_month_avg_profit_plus);
        rankSurpass = (TextView) findViewById(R.id.tv_rank_surpass);
        fundEquity = (TextView) findViewById(R.id.tv_fund_equity);
        totalProfit = (TextView) findViewById(R.id.tv_total_profit);
        dayIncrease = (TextView) findViewById(R.id.tv_day_increase);
        monthIncrease = (TextView) findViewById(R.id.tv_month_increase);
        monthIncreaseTitle= (TextView) findViewById(R.id.tv_month_increase_title);
        btnFirst = (TextView) findViewById(R.id.btn_first);
        btnSecond = (TextView) findViewById(R.id.btn_second);
        btnThird = (TextView) findViewById(R.id.btn_third);
        btnForth = (TextView) findViewById(R.id.btn_forth);
        btnFirstLine=findViewById(R.id.btn_first_line);
        btnSecondLine=findViewById(R.id.btn_second_line);
        btnThirdLine=findViewById(R.id.btn_third_line);
        btnForthLine=findViewById(R.id.btn_forth_line);
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnForth.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
    }

    /**
     * Highlights one tab by giving its label and underline the color_fund_quote_txt color. The
     * other three get color_second_text labels and transparent underlines, and the increase title
     * is set to match the period. Values outside 1 to 4 leave every view unchanged.
     */
    private void selectTab(int type){
        switch (type){
            case 1:{
                monthIncreaseTitle.setText("近1月涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnFirst.setTextColor(getResColor(R.color.color_fund_quote_txt));
                btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
                btnSecond.setTextColor(getResColor(R.color.color_second_text));
                btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                btnForthLine.setBackgroundColor(getResColor(R.color.transparent));
                btnForth.setTextColor(getResColor(R.color.color_second_text));
            }break;
            case 2:{
                monthIncreaseTitle.setText("近3月涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFirst.setTextColor(getResColor(R.color.color_second_text));
                btnSecondLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnSecond.setTextColor(getResColor(R.color.color_fund_quote_txt));
                btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                btnForthLine.setBackgroundColor(getResColor(R.color.transparent));
                btnForth.setTextColor(getResColor(R.color.color_second_text));
            }break;
            case 3:{
                monthIncreaseTitle.setText("近1年涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFirst.setTextColor(getResColor(R.color.color_second_text));
                btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
                btnSecond.setTextColor(getResColor(R.color.color_second_text));
                btnThirdLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnThird.setTextColor(getResColor(R.color.color_fund_quote_txt));
                btnForthLine.setBackgroundColor(getResColor(R.color.transparent));
                btnForth.setTextColor(getResColor(R.color.color_second_text));
            }break;
            case 4:{
                monthIncreaseTitle.setText("成立来涨幅");
                btnFirstLine.setBackgroundColor(getResColor(R.color.transparent));
                btnFirst.setTextColor(getResColor(R.color.color_second_text));
                btnSecondLine.setBackgroundColor(getResColor(R.color.transparent));
                btnSecond.setTextColor(getResColor(R.color.color_second_text));
                btnThirdLine.setBackgroundColor(getResColor(R.color.transparent));
                btnThird.setTextColor(getResColor(R.color.color_second_text));
                btnForthLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                btnForth.setTextColor(getResColor(R.color.color_fund_quote_txt));
            }break;
            default:
                break;
        }
    }

    /**
     * Each tab button sets selectedType before calling selectTab and requestTypeData, since both
     * read that field. Tapping the tab that is already active still restyles it and sends a new
     * request 337.
     */
    @Override
    public void onClick(View v) {
        ActivityRequestContext postData = new ActivityRequestContext();

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.btn_first: {
                selectedType=1;
                selectTab(selectedType);
                requestTypeData();

            }
            break;
            case R.id.btn_second: {
                selectedType=2;
                selectTab(selectedType);
                requestTypeData();
            }
            break;
            case R.id.btn_third: {
                selectedType=3;
                selectTab(selectedType);
                requestTypeData();
            }
            break;
            case R.id.btn_forth: {
                selectedType=4;
                selectTab(selectedType);
                requestTypeData();
            }
            break;
            case R.id.fund_titleBackBtn: {
                finish();
            }
            break;
            // A tap opens sharing only after an analysis response has filled shareTitle; before
            // that it does nothing.
            case R.id.fund_titleShareBtn: {
                if(!CommonUtils.isEmpty(shareTitle))
                openShare(shareTitle, shareContent, shareUrl,shareType,shareUserId);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Writes the period increase from markUp, with the text passed through withPlusIfPositive and
     * the color taken from ImageUtil.getChangeColor on the raw value.
     */
    @Override
    protected void onEntityReceived(IEntityData mImageEntity) {
        monthIncrease.setText(StockDisplayUtils.withPlusIfPositive(mImageEntity.markUp()));
        monthIncrease.setTextColor((ImageUtil.getChangeColor(mImageEntity.markUp())));
    }


}
