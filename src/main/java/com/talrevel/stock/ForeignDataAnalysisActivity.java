/*
 * Shows an analysis screen for a foreign-trading account. refreshData sends request 261 with the
 * id from initRequest, and updateViewData parses that reply into a ForeignDataAnalysisResponse.
 * bindAnalysisData then fills the yield, win-ratio, rating, rank and holding views and draws an
 * arc chart of asset ratios. Each tab click sets currentTab to a value from 1 to 4, restyles the
 * tab row and sends request 264 with that tab as its type. initView must run before initData and
 * before any binding, because every later step writes to the views it looks up. The share button
 * does something only after a bound response has supplied a share title.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.talrevel.stock.crypto.PasswordEncryptor;
import com.talrevel.stock.data.entity.ForeignChartData;
import com.talrevel.stock.data.entity.ForeignDataAnalysisResponse;
import com.talrevel.stock.data.entity.FundDrawDataResponse;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ForeignAnalysisArcChart;

import java.util.List;

/**
 * Description:外盘交易 - 数据分析
 */
public class ForeignDataAnalysisActivity extends SystemBasicSimpleImageActivity implements
        View.OnClickListener {

    /**
     * Filled in initLayout by inflating the analysis content, then placed inside the base class's
     * scrollView.
     */
    private LinearLayout contentLayout;
    private LayoutInflater inflater;

    // header
    private TextView monthYieldView;
    private TextView totalYieldView;
    private TextView winRatioView;

    // rank
    private RatingBar ratingBar;
    private TextView rankSurpassBeforeView;
    private TextView rankSurpassEndView;
    private TextView rankSurpassView;

    private TextView yesterdayYieldView;
    private TextView maxLossView;
    private TextView avgHoldDayView;
    private TextView avgDealView;

    private TextView createTimeView;
    private TextView totalAssetsView;

    private TextView firstTabButton;
    private TextView secondTabButton;
    private TextView thirdTabButton;
    private TextView fourthTabButton;
    private View firstTabLine;
    private View secondTabLine;
    private View thirdTabLine;
    private View fourthTabLine;

    private RelativeLayout chartTitleContainer;
    private LinearLayout chartContainer;

    private View titleBackButton;   // 返回按钮
    private View titleShareButton;  // 分享按钮

    private TextView titleNameView; // 标题
    private ImageView leftIconView; // 返回图标
    private ImageView rightIconView; // 分享图标

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImageUrl;
    private int shareType;

    /**
     * The selected tab, from 1 to 4. requestAnalysisData sends it as the request type, and
     * initData starts it at 4.
     */
    private int currentTab;

    /**
     * The last response that parsed successfully; bindAnalysisData reads it without a null check,
     * so it must be set before that call.
     */
    ForeignDataAnalysisResponse analysisResponse;                              // 响应
    FundDrawDataResponse fundDrawData;
    /**
     * Entries for the arc chart; their count also sets the chart container's height.
     */
    private List<ForeignChartData> assetsRatios;

    /**
     * 请求数据
     */
    private void requestAnalysisData() {
        // Request 264 is queued through addRequestToRequestCache with the account id and the
        // current tab.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(264);
        activityRequestContext.setId(ForeignTradeManager.virtualAccountId);
        // The virtual account id is preferred; when it is empty, the id that started this screen
        // is used instead.
        if (CommonUtils.isEmpty(ForeignTradeManager.virtualAccountId)) {
            activityRequestContext.setId(initRequest.getId());
        }
        activityRequestContext.setType(currentTab);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 绑定数据
     */
    private void bindAnalysisData() {

        // 是否显示分享
        if (!CommonUtils.isEmpty(analysisResponse.getShareTitle()) &&
                !CommonUtils.isEmpty(analysisResponse.getShareContent()) &&
                !CommonUtils.isEmpty(analysisResponse.getShareUrl())) {
            // The share fields are replaced only when the title, content and URL are all
            // non-empty; otherwise the values from an earlier response stay in place.
            shareTitle = analysisResponse.getShareTitle();
            shareContent = analysisResponse.getShareContent();
            shareUrl = analysisResponse.getShareUrl();
            shareType = -1;
            // When a user is logged in, shareImageUrl holds the user id; otherwise it is an empty
            // string.
            if (UserSessionManager.isLogin()) {
                shareImageUrl = UserSessionManager.getUserId();
            } else {
                shareImageUrl = "";
            }
        }

        // The average yield goes through withPlusIfPositive, then its "%" substring is sized to
        // 14. The colour comes from getChangeColor applied to the raw value.
        monthYieldView.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.withPlusIfPositive(analysisResponse.getMonthAvgYield()), "%", 14));
        monthYieldView.setTextColor(ImageUtil.getChangeColor(analysisResponse.getMonthAvgYield()));

        totalYieldView.setText(StockDisplayUtils.applySizeSpanToSubstring(StockDisplayUtils.withPlusIfPositive(analysisResponse.getTotalYield()), "%", 14));
        totalYieldView.setTextColor(ImageUtil.getChangeColor(analysisResponse.getTotalYield()));

        // Win ratio gets the same "%" sizing, but no sign prefix and no change colour.
        winRatioView.setText(StockDisplayUtils.applySizeSpanToSubstring(analysisResponse.getWinRatio(), "%", 14));

        yesterdayYieldView.setText(StockDisplayUtils.withPlusIfPositive(analysisResponse.getYesterdayYield()));
        yesterdayYieldView.setTextColor(ImageUtil.getChangeColor(analysisResponse.getYesterdayYield()));
        maxLossView.setText(StockDisplayUtils.withPlusIfPositive(analysisResponse.getMaxLoss()));
        maxLossView.setTextColor(ImageUtil.getChangeColor(analysisResponse.getMaxLoss()));

        // Strips the "天" unit so only the number shows. A null or empty value leaves the view's
        // previous text.
        if (!PasswordEncryptor.isEmpty(analysisResponse.getAvgHoldDay())) {
            String text = analysisResponse.getAvgHoldDay().replace("天", "");
            avgHoldDayView.setText(text);
        }
        // Same pattern for the monthly deal count, stripping "次".
        if (!PasswordEncryptor.isEmpty(analysisResponse.getMonthAvgDeal())) {
            String text = analysisResponse.getMonthAvgDeal().replace("次", "");
            avgDealView.setText(text);
        }

        // Wraps the total ratio in full-width parentheses after the "仓位" label.
        totalAssetsView.setText("（仓位" + analysisResponse.getTotalRatio() + "）");

        // With a maximum of 5 and a step of 0.5, the rating bar shows stars in half-star
        // increments.
        ratingBar.setMax(5);
        ratingBar.setStepSize(0.5f);
        ratingBar.setRating(analysisResponse.getFloatRatingStar());

        // The three rank views are written only when the rank ratio is non-empty; otherwise they
        // keep whatever text they had.
        if (!CommonUtils.isEmpty(analysisResponse.getRankRatio())){
            rankSurpassBeforeView.setText("超过");
            rankSurpassView.setText(analysisResponse.getRankRatio());
            rankSurpassEndView.setText("的投资组合");
        }

        assetsRatios = analysisResponse.getAssetsRatios();
        if ( assetsRatios != null){

            chartTitleContainer.setVisibility(View.VISIBLE);
            int h;
            // The chart height is 160dp plus 30dp for each entry beyond four. For example, 6
            // entries at density 2 give h = 2 and 160×2 + 2×30×2 = 440 px; four or fewer entries
            // give 160dp.
            if (assetsRatios.size() > 4) {
                h = assetsRatios.size() - 4;
            } else {
                h = 0;
            }
            float density = AppEnvironment.displayMetrics.density;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (int) (160.0F * density + density * 30.0F * h));
            chartContainer.setLayoutParams(layoutParams);

            // Old views are removed before the new chart is added, so rebinding never stacks two
            // charts.
            chartContainer.removeAllViews();
            ForeignAnalysisArcChart foreignAnalysisArcChart = new ForeignAnalysisArcChart(ForeignDataAnalysisActivity.this, assetsRatios,true);
            chartContainer.addView(foreignAnalysisArcChart);

        } else {
            // A null list hides only the title container; the chart container keeps any chart
            // drawn earlier.
            chartTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses views looked up in initView, so it must be called after initView.
     */
    private void initData() {
        titleNameView.setText("数据分析");
        titleShareButton.setVisibility(View.VISIBLE);
        // Tab 4 is the default selection, both for the styling and for the first 264 request.
        currentTab = 4;
        updateTabState(currentTab);
    }

    private void initView() {
        leftIconView = (ImageView) findViewById(R.id.iv_left);
        leftIconView.setImageResource(R.drawable.titlebar_black_lefterbackicon);

        rightIconView = (ImageView) findViewById(R.id.iv_right);
        rightIconView.setImageResource(R.drawable.titlebar_black_shareicon);

        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);

        ratingBar = (RatingBar) findViewById(R.id.rating_bar_indicator);
        rankSurpassBeforeView = (TextView) findViewById(R.id.tv_rank_surpass_before);
        rankSurpassView = (TextView) findViewById(R.id.tv_rank_surpass);
        rankSurpassEndView = (TextView) findViewById(R.id.tv_rank_surpass_end);

        totalYieldView = (TextView) findViewById(R.id.tv_header_right1);
        winRatioView = (TextView) findViewById(R.id.tv_header_right2);

        yesterdayYieldView = (TextView) findViewById(R.id.tv_header_tab1);
        maxLossView = (TextView) findViewById(R.id.tv_header_tab2);
        avgHoldDayView = (TextView) findViewById(R.id.tv_header_tab3);
        avgDealView = (TextView) findViewById(R.id.tv_header_tab4);

        monthYieldView = (TextView) findViewById(R.id.tv_title_num);
        createTimeView = (TextView) findViewById(R.id.tv_create_time);
        totalAssetsView = (TextView) findViewById(R.id.tv_total_assets);

        firstTabButton = (TextView) findViewById(R.id.btn_first);
        secondTabButton = (TextView) findViewById(R.id.btn_second);
        thirdTabButton = (TextView) findViewById(R.id.btn_third);
        fourthTabButton = (TextView) findViewById(R.id.btn_forth);

        firstTabLine = findViewById(R.id.btn_first_line);
        secondTabLine = findViewById(R.id.btn_second_line);
        thirdTabLine = findViewById(R.id.btn_third_line);
        fourthTabLine = findViewById(R.id.btn_forth_line);

        firstTabButton.setOnClickListener(this);
        secondTabButton.setOnClickListener(this);
        thirdTabButton.setOnClickListener(this);
        fourthTabButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        chartTitleContainer = (RelativeLayout) findViewById(R.id.chart_title_container);
    }

    /**
     * 更新Tab状态
     */
    private void updateTabState(int id) {
        // Paints the chosen tab's underline and text with color_fund_f23030 and resets the other
        // three to a transparent line and the first-text colour. An id outside 1–4 changes
        // nothing.
        switch (id) {
            case 1:

                firstTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                firstTabButton.setTextColor(getResColor(R.color.color_fund_f23030));

                secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
                secondTabButton.setTextColor(getResColor(R.color.color_first_text));

                thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdTabButton.setTextColor(getResColor(R.color.color_first_text));

                fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthTabButton.setTextColor(getResColor(R.color.color_first_text));

                break;
            case 2:

                firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
                firstTabButton.setTextColor(getResColor(R.color.color_first_text));

                secondTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                secondTabButton.setTextColor(getResColor(R.color.color_fund_f23030));

                thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdTabButton.setTextColor(getResColor(R.color.color_first_text));

                fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthTabButton.setTextColor(getResColor(R.color.color_first_text));

                break;
            case 3:

                firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
                firstTabButton.setTextColor(getResColor(R.color.color_first_text));

                secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
                secondTabButton.setTextColor(getResColor(R.color.color_first_text));

                thirdTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                thirdTabButton.setTextColor(getResColor(R.color.color_fund_f23030));

                fourthTabLine.setBackgroundColor(getResColor(R.color.transparent));
                fourthTabButton.setTextColor(getResColor(R.color.color_first_text));

                break;
            case 4:

                firstTabLine.setBackgroundColor(getResColor(R.color.transparent));
                firstTabButton.setTextColor(getResColor(R.color.color_first_text));

                secondTabLine.setBackgroundColor(getResColor(R.color.transparent));
                secondTabButton.setTextColor(getResColor(R.color.color_first_text));

                thirdTabLine.setBackgroundColor(getResColor(R.color.transparent));
                thirdTabButton.setTextColor(getResColor(R.color.color_first_text));

                fourthTabLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
                fourthTabButton.setTextColor(getResColor(R.color.color_fund_f23030));

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case updates currentTab before calling requestAnalysisData, so the new request
        // carries the new tab.
        switch (v.getId()) {
            case R.id.fund_titleBackBtn: // 返回
                finish();
                break;
            case R.id.btn_first:
                currentTab = 1;
                updateTabState(currentTab);
                requestAnalysisData();
                break;
            case R.id.btn_second:
                currentTab = 2;
                updateTabState(currentTab);
                requestAnalysisData();
                break;
            case R.id.btn_third:
                currentTab = 3;
                updateTabState(currentTab);
                requestAnalysisData();
                break;
            case R.id.btn_forth:
                currentTab = 4;
                updateTabState(currentTab);
                requestAnalysisData();
                break;
            case R.id.fund_titleShareBtn: // 分享
                // shareTitle is set only by bindAnalysisData, so tapping share before a response
                // with share data does nothing.
                if (!CommonUtils.isEmpty(shareTitle)) {
                    openShare(shareTitle, shareContent, shareUrl, shareType, shareImageUrl);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that initData and the reply handlers find their views.
        initView();
        initData();
        // Sends request 261 here, then request 264 with the default tab 4.
        refreshData();
        requestAnalysisData();

        translatedStatusBar();
        setStatusBarPaddingAndHeight(findViewById(R.id.titleLayout));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
        // A pull-down refresh repeats both requests, keeping the current tab.
        requestAnalysisData();
    }

    @Override
    protected void initLayout() {
        timeType = 50;
        inflater = LayoutInflater.from(this);
        contentLayout = (LinearLayout) inflater
                .inflate(R.layout.foreign_data_analysis_content, null);
        scrollView.addView(contentLayout);
    }

    @Override
    protected void refreshData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(261);
        // This request always uses initRequest's id, unlike request 264, which prefers the virtual
        // account id.
        activityRequestContext.setId(initRequest.getId());
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
            case 261:      // 数据分析
                // The end and refresh-complete calls run before parsing, so the pull-to-refresh
                // indicator stops even when the reply cannot be parsed.
                setEnd();
                refreshComplete();

                ForeignDataAnalysisResponse response = GsonResponseParser.parseForeignDataAnalysisResponse(resultStr);
                // When parsing fails, the previous response and the bound views stay unchanged.
                if (response == null){
                    return;
                }

                analysisResponse = response;
                bindAnalysisData();

                break;
        }
    }

    @Override
    protected void onEntityReceived(IEntityData mImageEntity) {
        if (mImageEntity != null) {
            // The creation-time view is filled from the received entity's dateTime only when the
            // entity is non-null.
            createTimeView.setText(mImageEntity.dateTime());
        }
    }
}
