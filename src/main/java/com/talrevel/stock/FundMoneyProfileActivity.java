/*
 * Shows a money-fund profile screen in one of two modes chosen by the request type. Type 1001
 * loads a cash-account summary with balance, income, a pending-purchase amount, a tip and
 * withdraw/charge buttons; any other type loads a money-fund profile. onCreate builds the views
 * and styles the header for the mode, then onResume re-reads the identify step and calls
 * refreshData, which queues request 295 or 242. updateViewData routes each reply to
 * bindTransactionData or bindProfileData, which fill the header figures and rebuild the line chart
 * from sorted, trimmed date points. totalMarketValue and isIdentifyFinished are shared with the
 * click handler to gate withdrawals.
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
import com.talrevel.stock.data.entity.FundMoneyProfileResponse;
import com.talrevel.stock.data.entity.FundTransactionResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.FundLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 货币基金主页 /现金宝主页
 */
public class FundMoneyProfileActivity extends SystemBasicScrollActivity
		implements View.OnClickListener {

	/**
	 * True only when the application's FUND_IDENTIFY_STEP equals 4; re-read on every onResume so a
	 * change made while this screen was paused is picked up.
	 */
	private boolean isIdentifyFinished;
	/**
	 * Type from the launching context; 1001 selects the branch taken in initData, refreshData and
	 * therefore updateViewData.
	 */
	private int requestType;

	// 标题
	private RelativeLayout titleLayout, backButtonLayout, shareButtonLayout;
	private TextView titleNameText, titleRightText, fundTitleView,
			fundTitleRightView, chartTitleRightView;
	private View topDivider;
	private ImageView titleImage;
	private LayoutInflater inflater;
	private ImageView leftIcon, rightIcon;

	// 内容主体 //
	private View contentRoot;// 内容的主体
	// 无数据页面
	private View noFoundContainer;
	private TextView noFoundView, updateTimeView/* 更新日期 **/;
	// 头部数据
	private TextView fundValueView/* 总资产 **/, profitSumView/* 累计收益 **/,
			yesterdayProfitView/* 昨日收益 **/;
	private TextView profitSumTitleView, yesterdayProfitTitleView;
	private View profitSumButton/* 累计收益按钮 **/, yesterdayProfitButton/* 昨日收益按钮 **/;
	// 折线图
	private LinearLayout chartContainer/* 折线图容器 **/;
	// 底部//
	private View wayValueContainer;
	private TextView wayValueView;// 在途资金
	private TextView withdrawButton, chargeButton, bottomTipsView;
	// 数据内容 //
	private String totalMarketValue;
	/**
	 * Points from the latest reply; sorted and given new date text in place before being handed to
	 * the chart.
	 */
	private List<FundChartData> chartData;// 图表数据

	/**
	 * Hidden in the non-1001 mode; only bindTransactionData shows it again.
	 */
	private View contentContainer;

	private void initData() {

		isIdentifyFinished = 4 == ((MyApplication) getApplication()).FUND_IDENTIFY_STEP;
		requestType = initRequest.getType();
		// This mode also shows the right-hand title text and the update-date label and relabels
		// the two income figures; the other mode hides the date label and the content container.
		if (requestType == 1001) {// 现金宝
			titleNameText.setText("现金宝");
			titleRightText.setText("交易记录");
			titleRightText.setTextColor(getResColor(R.color.color_white));
			titleRightText.setVisibility(View.VISIBLE);
			rightIcon.setVisibility(View.GONE);
			fundTitleRightView.setVisibility(View.VISIBLE);
			// setTextSize(float) takes sp units, so this size follows the user's font scale.
			fundTitleView.setTextSize(12);
			fundTitleView.setText("总资产");
			chartTitleRightView.setVisibility(View.GONE);
			profitSumTitleView.setText("累计收益");
			yesterdayProfitTitleView.setText("昨日收益");
			titleLayout.setBackgroundColor(getResColor(R.color.fund_home_header_blue_bg));
			titleNameText.setTextColor(getResColor(R.color.color_white));
			titleImage.setImageResource(R.drawable.icon_fund_title_revise);
			leftIcon.setImageResource(R.drawable.icon_arrow_left);
			topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
		} else {// 理财基金-货币基金
			titleNameText.setText("货币基金");
			fundTitleRightView.setVisibility(View.GONE);
			fundTitleView.setText("货基市值");
			chartTitleRightView.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);
			titleLayout.setBackgroundColor(getResColor(R.color.fund_home_header_blue_bg));
			titleNameText.setTextColor(getResColor(R.color.color_white));
			titleImage.setImageResource(R.drawable.icon_fund_title_revise);
			leftIcon.setImageResource(R.drawable.icon_arrow_left);
			rightIcon.setVisibility(View.GONE);
			topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
		}

		refreshScrollView.scrollTo(0, 0);

	}

	private void initView() {
		// The content layout is added to the base scrollView before any lookup, because
		// findViewById on the activity only finds views already attached to its hierarchy.
		inflater = LayoutInflater.from(this);
		contentRoot = inflater.inflate(R.layout.fund_money_profile_content,
				null);
		scrollView.addView(contentRoot);

		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleImage = (ImageView) findViewById(R.id.titleImg);
		topDivider = findViewById(R.id.fund_top_divider);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		backButtonLayout = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		shareButtonLayout = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundView = (TextView) findViewById(R.id.tv_no_found);

		updateTimeView = (TextView) findViewById(R.id.tv_update_time);
		fundTitleRightView = (TextView) findViewById(R.id.tv_fund_title_right);
		fundTitleView = (TextView) findViewById(R.id.tv_fund_title);
		fundValueView = (TextView) findViewById(R.id.tv_fund_value);
		profitSumTitleView = (TextView) findViewById(R.id.tv_profit_sum_title);
		profitSumView = (TextView) findViewById(R.id.tv_profit_sum);
		yesterdayProfitTitleView = (TextView) findViewById(R.id.tv_profit_yesterday_title);
		yesterdayProfitView = (TextView) findViewById(R.id.tv_profit_yesterday);
		profitSumButton = findViewById(R.id.btn_profit_sum);
		yesterdayProfitButton = findViewById(R.id.btn_profit_yesterday);

		wayValueContainer = findViewById(R.id.way_value_container);
		wayValueView = (TextView) findViewById(R.id.tv_way_value);

		chartContainer = (LinearLayout) findViewById(R.id.chart_container);
		contentContainer = findViewById(R.id.content_container);

		chartTitleRightView = (TextView) findViewById(R.id.tv_chart_title_right);

		withdrawButton = (TextView) findViewById(R.id.withdraw);
		chargeButton = (TextView) findViewById(R.id.charge);
		bottomTipsView = (TextView) findViewById(R.id.tv_bottom_tips);

		// All six buttons share onClick, which dispatches on the view id.
		profitSumButton.setOnClickListener(this);
		yesterdayProfitButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		shareButtonLayout.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		chargeButton.setOnClickListener(this);
	}

	/**
	 * 绑定交易数据
	 * 
	 * @param responseData
	 */
	private void bindTransactionData(FundTransactionResponse responseData) {
		// Only transaction replies fill the content area, so it is shown here.
		contentContainer.setVisibility(View.VISIBLE);
		// 刷新头部数据
		totalMarketValue = responseData.getTotalfundmarketvalue_mode1();
		fundValueView.setText(totalMarketValue/* "总资产" */);
		profitSumView.setText(responseData.getAddincome()/* "累计收益" */);
		yesterdayProfitView.setText(responseData.getYestincome()/* "昨日收益" */);
		fundTitleRightView.setText("更新日期：" + responseData.getDay());
		chartData = responseData.getTimeData();
		// 刷新底部
		if (!CommonUtils.isEmpty(responseData.getAdvisetips())) {
			// The tips view is made visible in both branches; only the text differs, and a fixed
			// notice is used when the reply has no advice text.
			bottomTipsView.setVisibility(View.VISIBLE);
			bottomTipsView.setText(responseData.getAdvisetips());
		} else {
			bottomTipsView.setVisibility(View.VISIBLE);
			bottomTipsView.setText("温馨提示：购买现金宝即购买天弘现金管家D货币基金");
		}
		// 在途资金
		if (!CommonUtils.isEmpty(responseData.getOnpassage())
				&& !"0".equals(responseData.getOnpassage())
				&& !"0.00".equals(responseData.getOnpassage())) {
			// The pending amount is shown only when present and not the literal "0" or "0.00"; for
			// example "150.00" shows the row, while "0.00" hides it.
			wayValueView.setText("买入待确认："
					+ responseData.getOnpassage());
			wayValueContainer.setVisibility(View.VISIBLE);
		} else {
			wayValueContainer.setVisibility(View.GONE);
		}

		// Withdraw is greyed and unclickable when the total is empty, "0" or "0.00"; any other
		// text, such as "12.30", enables it in blue.
		if (CommonUtils.isEmpty(totalMarketValue) || "0.00".equals(totalMarketValue) || "0".equals(totalMarketValue)) {
			withdrawButton.setTextColor(getResColor(R.color.color_gray_text));
			withdrawButton.setClickable(false);
		}else{
			withdrawButton.setTextColor(getResColor(R.color.color_banner_blue));
			withdrawButton.setClickable(true);
		}
		
		if (chartData != null) {
			// Points are sorted by the full date text, year included, in ascending string order
			// before the dates are trimmed.
			Collections.sort(chartData, new Comparator<FundChartData>() {
				@Override
				public int compare(FundChartData p1, FundChartData p2) {
					return p1.getDate().compareTo(p2.getDate());
				}
			});
		}

		// Cuts each date to month and day: text shaped yyyy/MM/dd HH:mm:ss loses the time, then
		// the four-digit year and its slash, and the last slash becomes a dash, leaving MM-dd. A
		// point with an empty date or value keeps its text.
		if (chartData != null) {
			for (FundChartData data : chartData) {
				if (!CommonUtils.isEmpty(data.getDate()) && !CommonUtils.isEmpty(data.getValue()))
					data.setDate(data.getDate()
							.replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/", "").replace("/", "-"));
			}
		}

		if (chartData != null) {
			// The chart height is 185 density-independent pixels converted to pixels and truncated
			// by the cast; at density 1.5, 185 × 1.5 = 277.5 becomes 277.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (AppEnvironment.displayMetrics.density * 185));
			chartContainer.setLayoutParams(params);
			FundLineChart chart = new FundLineChart(this);
			chart.setViewData(chartData);
			// Old charts are removed first, so each refresh shows one new chart instead of
			// stacking them.
			chartContainer.removeAllViews();
			chartContainer.addView(chart);
		}

	}

	/**
	 * 绑定数据
	 * 
	 * @param response
	 */
	private void bindProfileData(FundMoneyProfileResponse response) {
		// Unlike bindTransactionData, this leaves the content container, tips, pending row and
		// withdraw state as they are.
		updateTimeView.setText(response.getTime());
		fundValueView.setText(response.getLastAssets()/* "总资产" */);
		profitSumView.setText(response.getTotalProfit()/* "累计收益" */);
		yesterdayProfitView.setText(response.getYesterdayProfit()/* "昨日收益" */);

		chartData = response.getTimeData();
		// Uses the same sort-then-trim order as bindTransactionData; trimming first would drop the
		// year and misorder points that span a year boundary.
		if (chartData != null) {
			Collections.sort(chartData, new Comparator<FundChartData>() {
				@Override
				public int compare(FundChartData p1, FundChartData p2) {
					return p1.getDate().compareTo(p2.getDate());
				}
			});
			for (FundChartData data : chartData) {
				if (!CommonUtils.isEmpty(data.getDate())
						&& !CommonUtils.isEmpty(data.getValue()))
					data.setDate(data.getDate()
							.replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/", "").replace("/", "-"));

			}
		}
		if (chartData != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (AppEnvironment.displayMetrics.density * 185));
			chartContainer.setLayoutParams(params);
			FundLineChart chart = new FundLineChart(this);
			chart.setViewData(chartData);
			chartContainer.removeAllViews();
			chartContainer.addView(chart);
		}
	}

	@Override
	public void onClick(View view) {
		// A new context for each click; only charge and withdraw fill it and send it.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		switch (view.getId()) {
		case R.id.fund_titleBackBtn:// 标题左边回退按钮
			finish();
			break;
		case R.id.fund_titleShareBtn:// 标题右边按钮
			if (isIdentifyFinished) {
				FundPageNavigator.openCashRecord();
			} else {
				FundPageNavigator.openCashRecord();
			}
			break;
		case R.id.charge:// 充值
			// Charge goes ahead only when moveFundBindStep() returns false, then opens the charge
			// screen with type 0.
			if (!moveFundBindStep()) {
				requestContext.setType(0);
				moveNextActivity(FundChargeActivity.class, requestContext);
			}
			break;
		case R.id.withdraw:// 转出
			// When identified, the bind-step check leads straight to the withdraw screen with the
			// current total; otherwise a one-button notice appears first, and its confirm runs the
			// same check and reads totalMarketValue at that moment.
			if (isIdentifyFinished) {
				if (!moveFundBindStep()) {
					requestContext.setType(0);
					requestContext.setMoneyValue(totalMarketValue);
					moveNextActivity(FundWithdrawActivity.class, requestContext);
				}
			} else {
				DialogHelper.showSingleButtonDialog("绑定银行卡，红包将在三个工作日发放至您的现金宝账户中",
						"提示", R.color.fund_operate_blue,
						new DialogHelper.DialogActionListener() {
							@Override
							public void onDialogClick() {
								if (!moveFundBindStep()) {
									ActivityRequestContext context = new ActivityRequestContext();
									context.setType(0);
									context.setMoneyValue(totalMarketValue);
									moveNextActivity(FundWithdrawActivity.class,
											context);
								}
							}
						});

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come before initData, which styles the views it looks up; the first data
		// request is left to onResume, which runs after creation.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is recomputed and a new request queued each time the screen comes back, so the
		// figures reload on every return.
		isIdentifyFinished = 4 == ((MyApplication) getApplication()).FUND_IDENTIFY_STEP;
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		// The cash-account request has no parameters and an id that the reply handler later
		// matches against the parsed action.
		if (requestType == 1001) {
			List<KeyValueData> params = new ArrayList<KeyValueData>();
			
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(295);
			requestContext.setId("getfunddata");
			requestContext.setKeyValueDatas(params);
			addRequestToRequestCache(requestContext);
		} else {
			List<KeyValueData> params = new ArrayList<KeyValueData>();
			// The profile request sends the launching context's id as aid and the navigator's
			// virtualFid as fid.
			params.add(new KeyValueData("aid", initRequest.getId()));
			params.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(242);
			requestContext.setKeyValueDatas(params);
			addRequestToRequestCache(requestContext);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_money_profile);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if (requestID == 242) {
			// setEnd and refreshComplete run before parsing, so the refresh indicator stops even
			// when the reply cannot be parsed.
			setEnd();
			refreshComplete();
			FundMoneyProfileResponse response = GsonResponseParser.parseFundMoneyProfileResponse(result);
			if (response == null) {
				return;
			}

			// A code of -1 only adds a toast with the server message; the profile is still bound.
			if (response.getCode() == -1) {// code=="-1"的时候有提示，需要处理
				ToastTool.showToast(response.getMessage());
			}

			bindProfileData(response);

		} else if (requestID == 295) {
			setEnd();
			refreshComplete();
			// A reply whose parsed action is not "getfunddata" is dropped after the refresh
			// indicator has stopped.
			String action = FundActionCodes.parseAction(result);
			if ("getfunddata".equals(action)) {
				FundTransactionResponse response = GsonResponseParser.parseFundTransactionResponse(result);
				if (response == null) {
					return;
				}
				// The message panel is hidden first, so a good reply after an earlier -1 reply
				// clears it.
				noFoundContainer.setVisibility(View.GONE);
				// A result of -1 replaces the scroll content with the message panel; any other
				// result shows the content again and binds it.
				if (response.getResult() == -1) {// result=="-1"的时候有提示，需要处理
					noFoundView.setText(response.getMessage());
					noFoundContainer.setVisibility(View.VISIBLE);

					refreshScrollView.setVisibility(View.GONE);
				} else if (response.getResult() == 1) {
					refreshScrollView.setVisibility(View.VISIBLE);
					bindTransactionData(response);
				}else{
					refreshScrollView.setVisibility(View.VISIBLE);
					bindTransactionData(response);
				}
			}
		}
	}
}
