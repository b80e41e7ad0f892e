/*
 * Shows a cash fund account page built from one server request. When `type` is 1001, `onResume`
 * and pull-to-refresh queue request 295 with action "getfunddata". `updateViewData` parses the
 * reply into a `FundTransactionResponse`, and `bindResponse` spreads it over the header amounts,
 * the in-transit row, the withdraw button state, the bottom tips and a freshly built line chart.
 * `bindResponse` also stores `marketValue`, `fundCode`, `isInvestment`, `xjbLink`, `tipImage` and
 * the codes in `compoundData`, which `onClick` later reads, so every action uses the last bound
 * response. A tips dialog appears only while a stored preference flag is zero, and showing it sets
 * the flag to one.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundShowTipsData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.FundLineNewChart;
import com.talrevel.stock.ui.component.FundShowTipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
* 现金宝
 */
public class FundCashHomeActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    private View contentView;//滚动内容
    private RelativeLayout titleLayout, titleBackBtn, titleShareBtn;
    private TextView titleName, titleRight;
    private ImageView leftImage;//标题左侧图片
    private ImageView rightImage;
    private ImageView titleImage;
    private View topDivider;
    /**
     * Assigned only in `bindResponse`, and null before the first bound response; `onClick` passes
     * it to the withdraw page.
     */
    private String marketValue; //市值，提现传参用
    /**
     * Raw flag from the response; `onClick` compares it with the text "1".
     */
    private String isInvestment;
    private String fundCode;
    /**
     * Response list that `bindResponse` sorts and whose date strings it rewrites in place before
     * charting.
     */
    private List<FundChartData> chartData;
    private TextView fundTitle, fundValue, profitSum, profitYesterday;
    private TextView chartTitleLeft, chartTitleRight;
    private TextView bottomTips;//底部提示
    private LinearLayout chartContainer;
    private TextView wayValue;//在途资金
    private View wayValueContainer;
    private View contentContainer;
    private View headerTitleContainer;
    private TextView withdrawButton, chargeButton, scheduleButton;
    /**
     * Created in `initData`; `bindResponse` fills it with inner code, fund code, name and market,
     * and it is handed to the schedule page from the dialog and from the schedule button.
     */
    FundRealCompoundData compoundData;
    String xjbLink; //现金宝
    String tipImage;
    private View noFoundContainer;
    private TextView noFoundText;
    private TextView title, tab1, tab2, tab3;
    private int index = 0; //入口标志位，为1时不弹出提示
    /**
     * Read from `initRequest` in `initData`; only 1001 sets the title texts and lets `refreshData`
     * queue a request.
     */
    private int type;
    /**
     * True only when the application's `FUND_IDENTIFY_STEP` equals 4; it is recomputed in
     * `initData` and `onResume` and chooses the withdraw path in `onClick`.
     */
    private boolean identified;//是否认证

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `initView` must run first, because `initData` writes to views that `initView` looks up.
        initView();
        initData();
    }

    private void initData() {
        compoundData = new FundRealCompoundData();
        // The same check is repeated in `onResume`, so the value follows the application step
        // whenever the page comes back.
        identified = 4 == ((MyApplication) getApplication()).FUND_IDENTIFY_STEP;
        index = initRequest.getIndex();
        type = initRequest.getType();
        if (type == 1001) {//现金宝
            titleName.setText("现金宝");
            titleRight.setText("交易记录");
            titleRight.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            chartTitleRight.setVisibility(View.VISIBLE);
            topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
        }
        // Starts the page at the top of the refreshable scroll view.
        refreshScrollView.scrollTo(0, 0);

        // A stored value of 0 means the dialog has not been shown yet; `showTipsDialog` writes 1,
        // and an `index` of 1 skips the dialog without touching the flag.
        long showTime = SharedPreferencesManager.getLongPreference(this, "fund_red_packets_show");
        if (index != 1 && showTime == 0) {//设置红包弹出一次
            List<FundTableData> datalist = new ArrayList<>();
            datalist.add(new FundTableData("收益稳定省事省心", "天天计息 稳定收益"));
            datalist.add(new FundTableData("每月到时就存入", "自动存入 防止月光"));
            datalist.add(new FundTableData("工资越攒越厚了", "定时存入 攒钱利器"));
            showTipsDialog(tipImage, "定投理财", "现在开始攒工资", datalist);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_cash_home);
    }

    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        // The content layout is inflated without a parent and added to the scroll view from the
        // base class, so the `findViewById` calls below can reach its children.
        contentView = layoutInflater.inflate(R.layout.fund_cash_home_content, null);
        scrollView.addView(contentView);

        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        titleImage = (ImageView) findViewById(R.id.titleImg);
        topDivider = (View) findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        fundTitle = (TextView) findViewById(R.id.tv_fund_title);
        fundValue = (TextView) findViewById(R.id.tv_fund_value);
        profitSum = (TextView) findViewById(R.id.tv_profit_sum);
        profitYesterday = (TextView) findViewById(R.id.tv_profit_yesterday);

        wayValueContainer = findViewById(R.id.way_value_container);
        wayValue = (TextView) findViewById(R.id.tv_way_value);

        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        headerTitleContainer = findViewById(R.id.header_title_container);
        contentContainer = findViewById(R.id.content_container);
        chartTitleLeft = (TextView) findViewById(R.id.tv_chart_title_left);
        chartTitleRight = (TextView) findViewById(R.id.tv_chart_title_right);
        withdrawButton = (TextView) findViewById(R.id.withdraw);
        chargeButton = (TextView) findViewById(R.id.charge);
        scheduleButton = (TextView) findViewById(R.id.schedule);

        bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);

        title = (TextView) findViewById(R.id.tv_title);
        tab1 = (TextView) findViewById(R.id.tv_tab1);
        tab2 = (TextView) findViewById(R.id.tv_tab2);
        tab3 = (TextView) findViewById(R.id.tv_tab3);

        // Every click goes to this activity's `onClick`, which switches on the view id.
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        headerTitleContainer.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        scheduleButton.setOnClickListener(this);
        wayValueContainer.setOnClickListener(this);
    }

    //绑定数据
    private void bindResponse(FundTransactionResponse responseData) {
        // Each label passes the full text, the value part alone, a color from `getChangeColor` for
        // that value and the size 15, so styling is tied to the value text.
        chartTitleLeft.setText(StockDisplayUtils.buildColorSizeText("七日年化收益率 " + responseData.getSevenprofit(),
                responseData.getSevenprofit(), ImageUtil.getChangeColor(responseData.getSevenprofit()), 15 * 1));
        chartTitleRight.setText(StockDisplayUtils.buildColorSizeText("万份收益 " + responseData.getProfitperwan(),
                responseData.getProfitperwan(), ImageUtil.getChangeColor(responseData.getProfitperwan()), 15 * 1));
        isInvestment = responseData.getIsinvestment();
        fundCode = responseData.getFundcode();
        contentContainer.setVisibility(View.VISIBLE);
        compoundData.setInnerCode(responseData.getInnercode());
        compoundData.setFundcode(responseData.getFundcode());
        compoundData.setFundname(responseData.getFundname());
        compoundData.setMarket(responseData.getMarket());
        tipImage = responseData.getTipimg();
        xjbLink = responseData.getXjblink();
        marketValue = responseData.getTotalfundmarketvalue_mode1();
        fundValue.setText(marketValue);
        // The yesterday line joins the day from the response and the income; `colorizeRegex` gets
        // the income string as the part to color.
        profitYesterday.setText(StockDisplayUtils.colorizeRegex("昨日收益(" + responseData.getDay() + ") " + responseData.getYestincome(),
                responseData.getYestincome(), ImageUtil.getChangeColor(responseData.getYestincome())));
        profitSum.setText(StockDisplayUtils.colorizeRegex("累计收益 " + responseData.getAddincome(),
                responseData.getAddincome(), ImageUtil.getChangeColor(responseData.getAddincome())));

        chartData = responseData.getTimeData();

        // A non-empty advice text from the server replaces the fixed default; in both branches the
        // tip row is made visible.
        if (!CommonUtils.isNullOrEmpty(responseData.getAdvisetips())) {
            bottomTips.setVisibility(View.VISIBLE);
            bottomTips.setText(responseData.getAdvisetips());
        } else {
            bottomTips.setVisibility(View.VISIBLE);
            bottomTips.setText("温馨提示：转入现金宝即购买天弘现金管家D货币基金");
        }
        //在途资金
        if (CommonUtils.isNullOrEmpty(responseData.getOnpassage()) || "0".equals(responseData.getOnpassage())
                || "0.00".equals(responseData.getOnpassage())) {
            // The comparison is on text, so only null, empty, "0" or "0.00" hide the row; a value
            // such as "0.0" still shows it.
            wayValueContainer.setVisibility(View.GONE);
        } else {
            wayValue.setText("买入待确认：" + responseData.getOnpassage());
            wayValueContainer.setVisibility(View.VISIBLE);
        }

        //可提现为0时提现不可点击
        if (CommonUtils.isNullOrEmpty(marketValue) || "0.00".equals(marketValue) || "0".equals(marketValue)) {
            withdrawButton.setTextColor(getResColor(R.color.color_gray_text));
            withdrawButton.setClickable(false);
        } else {
            withdrawButton.setTextColor(getResColor(R.color.color_first_text));
            withdrawButton.setClickable(true);
        }

        //图表数据
        if (chartData != null) {//排序
            // Sorting compares the full date strings as text before the year is removed, so the
            // order matches date order only when the fields are zero padded.
            Collections.sort(chartData, new Comparator<FundChartData>() {
                @Override
                public int compare(FundChartData emp1, FundChartData emp2) {
                    return emp1.getDate().compareTo(emp2.getDate());//升序排列
                }
            });
            // Entries whose date or value is null or empty keep their date unchanged.
            for (FundChartData timeData : chartData) {
                if (!CommonUtils.isNullOrEmpty(timeData.getDate()) && !CommonUtils.isNullOrEmpty(timeData.getValue())) {
                    // The first pattern removes whitespace followed by three colon-separated
                    // number groups, the second removes a four-digit year with its slash, and the
                    // remaining slashes become dashes, so a year/month/day time string ends as
                    // month-day.
                    timeData.setDate(timeData.getDate().replaceAll("\\s+\\d+:\\d+:\\d+", "")
                            .replaceAll("\\d{4}/", "").replace("/", "-"));
                }
            }
            // Height is 185 density-independent pixels turned into pixels; for example, with
            // density 2.0 the chart container becomes 370 px tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (185 * AppEnvironment.displayMetrics.density));
            chartContainer.setLayoutParams(layoutParams);
            FundLineNewChart chart = new FundLineNewChart(this);
            // Each call to bindResponse creates a new chart that replaces the previous one in
            // chartContainer.
            chart.setData(chartData, true);
            chartContainer.removeAllViews();
            chartContainer.addView(chart);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down reuses the same request path as `onResume`.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // For any other type nothing is queued here, and the page keeps only what `initData` set.
        if (type == 1001) {
            ArrayList<KeyValueData> param = new ArrayList<>();
            ActivityRequestContext requestcontext = new ActivityRequestContext();
            // The ID 295 matches the case in `updateViewData`; the "getfunddata" id is checked
            // again against the action parsed from the reply.
            requestcontext.setRequestID(295);
            requestcontext.setId("getfunddata");
            requestcontext.setKeyValueDatas(param);
            addRequestToRequestCache(requestcontext);
        }
    }

    @Override
    protected void updateViewData(int requestID, final String result) {
        super.updateViewData(requestID, result);
        switch (requestID) {
            case 295:
                // Ending the loading and refresh state before parsing means it also ends when the
                // reply carries another action or cannot be parsed.
                setEnd();
                refreshComplete();
                if ("getfunddata".equals(FundActionCodes.parseAction(result))) {
                    // A null parse result leaves the views as they were.
                    FundTransactionResponse responseData = CommonResolver.fromJson4(result, FundTransactionResponse.class);
                    if (responseData == null) {
                        return;
                    }
                    // Result -1 swaps the scroll view for the not-found panel with the server
                    // message; any other result shows the content again and binds the response.
                    if (responseData.getResult() == -1) {
                        noFoundText.setText(responseData.getMessage());
                        noFoundContainer.setVisibility(View.VISIBLE);
                        refreshScrollView.setVisibility(View.GONE);
                    } else if (responseData.getResult() == 1) {
                        noFoundContainer.setVisibility(View.GONE);
                        refreshScrollView.setVisibility(View.VISIBLE);
                        bindResponse(responseData);
                    } else {
                        noFoundContainer.setVisibility(View.GONE);
                        refreshScrollView.setVisibility(View.VISIBLE);
                        bindResponse(responseData);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        identified = 4 == ((MyApplication) getApplication()).FUND_IDENTIFY_STEP;
        // Also runs on the first resume after `onCreate`, so the first data load happens here.
        refreshData();
    }

    /**
     * The flag is written before the dialog is shown, so it counts as shown even if the user
     * dismisses it; confirming opens the schedule page with `compoundData` and argument 3, and
     * cancelling does nothing.
     */
    private void showTipsDialog(String tipImage, String title, String btnText, List<FundTableData> tableList) {
        FundShowTipsData data = new FundShowTipsData();
        data.setLogoUrl(tipImage);
        data.setTitle(title);
        data.setTableList(tableList);
        data.setBtnSubmit(btnText);
        SharedPreferencesManager.putLongPreference(FundCashHomeActivity.this, "fund_red_packets_show", 1L);
        FundShowTipsDialog tipsDialog = new FundShowTipsDialog(this, data, new FundShowTipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                FundPageNavigator.openScheduleOperate(compoundData, 3);
            }

            @Override
            public void onCancel() {
            }
        });
        tipsDialog.show();
    }

    @Override
    public void onClick(View v) {
        // One context is created per click; only the charge and withdraw branches fill it.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                if (identified) {
                    FundPageNavigator.openCashRecord();
                } else {
                    FundPageNavigator.openCashRecord();
                }
                break;
            case R.id.header_title_container:
                // `xjbLink` is null until a response has been bound.
                FundPageNavigator.openWebPage("", xjbLink);
                break;
            case R.id.way_value_container:
                FundPageNavigator.openCashRecord();
                break;
            case R.id.charge:
                // The charge page opens only when `moveFundBindStep` returns false, with
                // `fundCode` from the last response.
                if (!moveFundBindStep()) {
                    requestContext.setType(0);
                    requestContext.setStockCode(fundCode);
                    moveNextActivity(FundChargeActivity.class, requestContext);
                }
                break;
            case R.id.withdraw:
                // Identified users go straight to the bind-step check; others first see a
                // one-button dialog whose click runs the same check and opens withdraw with the
                // same fields.
                if (identified) {
                    if (!moveFundBindStep()) {
                        requestContext.setType(0);
                        // `marketValue` is also what decided in `bindResponse` whether this button
                        // could be clicked.
                        requestContext.setMoneyValue(marketValue);
                        requestContext.setStockCode(fundCode);
                        moveNextActivity(FundWithdrawActivity.class, requestContext);
                    }
                } else {
                    DialogHelper.showSingleButtonDialog("绑定银行卡，红包将在三个工作日发放至您的现金宝账户中", "提示", R.color.fund_operate_blue, new DialogHelper.DialogActionListener() {
                        @Override
                        public void onDialogClick() {
                            if (!moveFundBindStep()) {
                                // Built when the dialog button is pressed, so it carries
                                // `marketValue` and `fundCode` as they are at that moment.
                                ActivityRequestContext requestContext = new ActivityRequestContext();
                                requestContext.setType(0);
                                requestContext.setMoneyValue(marketValue);
                                requestContext.setStockCode(fundCode);
                                moveNextActivity(FundWithdrawActivity.class, requestContext);
                            }
                        }
                    });
                }
                break;
            case R.id.schedule:
                // Only the text "1" counts as the investment flag.
                if ("1".equals(isInvestment)) {
                    FundPageNavigator.openScheduleOperate(compoundData, 3);
                } else {
                    FundPageNavigator.openScheduleOperate(compoundData, 3);
                }
                break;
            default:
                break;
        }
    }
}
