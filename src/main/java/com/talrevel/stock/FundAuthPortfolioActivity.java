/*
 * Shows a fund portfolio screen built from two server requests that are queued with
 * addRequestToRequestCache and answered in updateViewData. Request 332, keyed by fid, fills the
 * title, share data, asset arc chart, statistics, author info and an embedded web tab. Request 337
 * adds aid and the selected time type, and its answer re-applies the time-tab highlight. The four
 * time tabs change timeType, restyle themselves at once, then re-send 337. Pull-down refresh
 * re-sends both requests. A WebView with a JavaScript bridge hosts the web tab.
 */
package com.talrevel.stock;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSimpleImageActivity;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundDrawDataResponse;
import com.talrevel.stock.data.entity.FundOtherPositionResponse;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DefaultDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.FundArcChart;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the time tabs, title back and share buttons, and bottom buttons through the
 * single onClick switch.
 */
public class FundAuthPortfolioActivity extends SystemBasicSimpleImageActivity implements
		View.OnClickListener {

	private LayoutInflater inflater;

	private RelativeLayout financial_product_subscribe_layout;

	private ImageView titleImg;
	private RelativeLayout fund_title_layout, fund_titleBackBtn,
			fund_titleShareBtn;
	private TextView tv_titleName, tv_titleRight;

	private TextView iv_more_tab1, iv_more_tab2, iv_more_tab3, iv_more_tab4;
	private TextView iv_more_tab_title1, iv_more_tab_title2,
			iv_more_tab_title3, iv_more_tab_title4;
	private LinearLayout chart_container;
	private TextView tv_3month_avg_profit_title, tv_month_avg_profit_title,
			tv_rank_surpass_title;
	private TextView tv_month_increase, tv_month_increase_title;
	private TextView tv_3month_avg_profit, tv_month_avg_profit,
			tv_rank_surpass;
	private RoundImageView iv_user_avatar;
	private TextView iv_user_name, iv_user_tags, iv_user_desc;

	private TextView btn_first, btn_second, btn_third, btn_forth;
	private View btn_first_line, btn_second_line, btn_third_line,
			btn_forth_line;
	/**
	 * Selected time tab, 1 to 4, as set in initData and onClick; it is sent as the "type"
	 * parameter of request 337 and picks the tab style and increase title in changeTimeColor.
	 */
	private int timeType;

	private View fund_top_divider;
	private ImageView iv_left;
	private ImageView iv_right;
	private Button btn_bottom_left, btn_bottom_right;

	/*************** 数据 ***************/

	private FundOtherPositionResponse response;

	/**
	 * Asset ratio entries from the last 332 response; their count also sets the chart container
	 * height.
	 */
	private List<FundChartData> ratioList;

	private WebView webView;
	private View web_container;
	/**
	 * Name under which the BullStockApp bridge object is visible to page JavaScript.
	 */
	private static final String JS_OBJECT_NAME = "BullStockApp";
	/**
	 * Becomes true after the first page finishes loading, so later 332 responses, for example from
	 * pull-down refresh, do not reload the web tab.
	 */
	private boolean loadFinished = false;
	private boolean clearHistory = false;

	/**
	 * Taken from initRequest in initData; sent as "fid" in both requests and used by the bottom
	 * buy button. When it is empty the bottom bar is hidden.
	 */
	private String fId;

	// 分享
	private String shareTitle;
	/**
	 * The share fields are filled only when a 332 response has a title, content and URL together;
	 * otherwise earlier values stay.
	 */
	private String shareContent;
	private String shareUrl;
	private int shareType;
	private String shareId;
	/**
	 * Kept from the last 337 response; only its arrival is used, to re-apply the time-tab style.
	 */
	private FundDrawDataResponse drawResponse;

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_auth_portfolio);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be found before WebView setup and initData use them, and
		// initData must set fId and timeType before both requests read them.
		super.onCreate(savedInstanceState);
		initView();
		initWebViewSettings();
		initData();
		refreshData();
		requestDrawData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		// Queues request 332 with the single "fid" parameter; the answer comes back through
		// updateViewData with the same ID.
		List<KeyValueData> params = new ArrayList<KeyValueData>();
		params.add(new KeyValueData("fid", fId));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(332);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	private void requestDrawData() {
		List<KeyValueData> params = new ArrayList<KeyValueData>();
		// The "type" value is timeType as text, so the second tab sends "2".
		params.add(new KeyValueData("aid", initRequest.getId()));
		params.add(new KeyValueData("type", "" + timeType));
		params.add(new KeyValueData("fid", fId));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(337);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void initLayout() {
		inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the content is added to mScrollView by hand on the next
		// line; with a null root the layout's own root layout params are not applied.
		financial_product_subscribe_layout = (RelativeLayout) inflater.inflate(
				R.layout.fund_auth_portfolio_content, null);
		mScrollView.addView(financial_product_subscribe_layout);
	}

	private void initView() {


		// Runs from onCreate after super.onCreate, so findViewById can resolve these views.
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		titleImg = (ImageView) findViewById(R.id.titleImg);
		fund_top_divider = (View) findViewById(R.id.fund_top_divider);
		fund_title_layout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		fund_titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		tv_titleName = (TextView) findViewById(R.id.tv_titleName);
		tv_titleRight = (TextView) findViewById(R.id.tv_titleRight);
		fund_titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
		bottom_container = findViewById(R.id.bottom_container);
		btn_bottom_left = (Button) findViewById(R.id.btn_bottom_left);
		btn_bottom_right = (Button) findViewById(R.id.btn_bottom_right);
		iv_more_tab1 = (TextView) findViewById(R.id.iv_more_tab1);
		iv_more_tab2 = (TextView) findViewById(R.id.iv_more_tab2);
		iv_more_tab3 = (TextView) findViewById(R.id.iv_more_tab3);
		iv_more_tab4 = (TextView) findViewById(R.id.iv_more_tab4);

		iv_more_bottom = (TextView) findViewById(R.id.iv_more_bottom);

		iv_more_tab_title1 = (TextView) findViewById(R.id.iv_more_tab_title1);
		iv_more_tab_title2 = (TextView) findViewById(R.id.iv_more_tab_title2);
		iv_more_tab_title3 = (TextView) findViewById(R.id.iv_more_tab_title3);
		iv_more_tab_title4 = (TextView) findViewById(R.id.iv_more_tab_title4);
		chart_container = (LinearLayout) findViewById(R.id.chart_container);
		chart_container_line = (View) findViewById(R.id.chart_container_line);
		tv_3month_avg_profit = (TextView) findViewById(R.id.tv_3month_avg_profit);
		tv_3month_avg_profit_title = (TextView) findViewById(R.id.tv_3month_avg_profit_title);
		tv_month_avg_profit = (TextView) findViewById(R.id.tv_month_avg_profit);
		tv_month_avg_profit_title = (TextView) findViewById(R.id.tv_month_avg_profit_title);
		tv_rank_surpass = (TextView) findViewById(R.id.tv_rank_surpass);
		tv_rank_surpass_title = (TextView) findViewById(R.id.tv_rank_surpass_title);

		tv_month_increase = (TextView) findViewById(R.id.tv_month_increase);
		tv_month_increase_title = (TextView) findViewById(R.id.tv_month_increase_title);

		iv_user_avatar = (RoundImageView) findViewById(R.id.iv_user_avatar);
		iv_user_name = (TextView) findViewById(R.id.iv_user_name);
		iv_user_tags = (TextView) findViewById(R.id.iv_user_tags);
		iv_user_desc = (TextView) findViewById(R.id.iv_user_desc);

		btn_first = (TextView) findViewById(R.id.btn_first);
		btn_second = (TextView) findViewById(R.id.btn_second);
		btn_third = (TextView) findViewById(R.id.btn_third);
		btn_forth = (TextView) findViewById(R.id.btn_forth);

		btn_first_line = (View) findViewById(R.id.btn_first_line);
		btn_second_line = (View) findViewById(R.id.btn_second_line);
		btn_third_line = (View) findViewById(R.id.btn_third_line);
		btn_forth_line = (View) findViewById(R.id.btn_forth_line);

		web_container = findViewById(R.id.web_container);
		webView = (WebView) findViewById(R.id.wv_container);

		btn_first.setOnClickListener(this);
		btn_second.setOnClickListener(this);
		btn_third.setOnClickListener(this);
		btn_forth.setOnClickListener(this);

		fund_titleBackBtn.setOnClickListener(this);
		fund_titleShareBtn.setOnClickListener(this);

		btn_bottom_left.setOnClickListener(this);
		btn_bottom_right.setOnClickListener(this);

	}

	/**
	 * Declared here but assigned in initView with the other views.
	 */
	private View bottom_container;
	private TextView iv_more_bottom;
	private View chart_container_line;

	private void initWebViewSettings() {
		// JavaScript must be on for the bridge to be reachable; app cache is off and DOM storage
		// is on. Setting both clients keeps link handling and page events inside this activity.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setAppCacheEnabled(false);
		settings.setDomStorageEnabled(true);
		BullStockApp app = new BullStockApp();
		webView.addJavascriptInterface(app, JS_OBJECT_NAME);
		webView.setWebChromeClient(new Html5WebChromeClient());
		webView.setWebViewClient(new Html5WebViewClient());
	}

	private void initData() {

		// Must come before refreshData and requestDrawData, which both send fId.
		fId = initRequest.getFid();

		fund_title_layout.setBackgroundColor(getResColor(R.color.fund_home_header_blue_bg));
		tv_titleName.setTextColor(getResColor(R.color.color_white));

		iv_left.setImageResource(R.drawable.icon_arrow_left);
		iv_right.setImageResource(R.drawable.icon_share_white);
		fund_top_divider
				.setBackgroundColor(getResColor(R.color.color_fund_white_line));

		iv_user_tags.setVisibility(View.GONE);

		if (CommonDataManager.screenWight < 720) {
		}

		// Starts on the first tab, so the first 337 request asks for type 1.
		timeType = 1;
		mPullScrollView.scrollTo(0, 0);

	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);

		// Each branch ends the loading and refresh states before parsing, so the pull indicator
		// stops even when parsing yields null; a null result leaves the last shown data untouched.
		if (requestID == 332) {

			setEnd();

			refreshComplete();

			FundOtherPositionResponse responseData = DefaultDataParseUtil
					.parseFundOtherPosition(result);

			if (responseData != null) {
				response = responseData;
				setViewInfo(response);
			}

		} else if (requestID == 337) {

			setEnd();

			refreshComplete();

			FundDrawDataResponse responseData = DefaultDataParseUtil
					.parseFundDrawData(result);

			if (responseData != null) {
				drawResponse = responseData;
				setTimeView();
			}

		}

	}

	private void setViewInfo(FundOtherPositionResponse response2) {

		this.response = response2;

		// When the title is empty a fixed default title is shown instead.
		if (!CommonUtils.isNull(response2.getTitle())) {

			tv_titleName.setText(response2.getTitle());

		} else {

			tv_titleName.setText("Ta的基金模拟组合");
		}

		if (!CommonUtils.isNull(response2.getShareTitle())
				&& !CommonUtils.isNull(response2.getShareContent())
				&& !CommonUtils.isNull(response2.getShareUrl())) {

			shareTitle = response2.getShareTitle();
			shareContent = response2.getShareContent();
			shareUrl = response2.getShareUrl();
			shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
			shareId = UserManager.isExist() ? UserManager.userID() : "";

		}

		// Bottom bar visibility depends on fId from the launch request, not on the response.
		if (!CommonUtils.isNull(fId)) {
			bottom_container.setVisibility(View.VISIBLE);
		} else {
			bottom_container.setVisibility(View.GONE);
		}

		ratioList = response2.getAssetsRatios();

		if (ratioList != null) {

			// Height is 200dp plus 32dp for each ratio beyond four. For six ratios additionHeight
			// is 2, giving 200 + 64 = 264dp, which is 792px at density 3; the int cast drops any
			// fraction.
			int additionHeight = 0;
			if (ratioList.size() > 4) {
				additionHeight = ratioList.size() - 4;
			}
			chart_container.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, (int) (200
							* CommonDataManager.displayMetrics.density
							+ 32
							* CommonDataManager.displayMetrics.density
							* additionHeight)));

			FundArcChart arcChartView1 = new FundArcChart(
					FundAuthPortfolioActivity.this, ratioList,
					response2.getLastAssets(),false);
			// Clears the old chart first so a refresh replaces it instead of stacking a second
			// one.
			chart_container.removeAllViews();
			chart_container.addView(arcChartView1);
		}

		CommonUtils.showImage(response2.getLogoPhotoUrl(), iv_user_avatar,
				R.drawable.user_male);

		// Expects at least four entries, read by index 0 to 3.
		if (response2.getMoreInfo() != null) {

			iv_more_tab_title1.setText(response2.getMoreInfo().get(0).getKey());
			iv_more_tab_title2.setText(response2.getMoreInfo().get(1).getKey());
			iv_more_tab_title3.setText(response2.getMoreInfo().get(2).getKey());
			iv_more_tab_title4.setText(response2.getMoreInfo().get(3).getKey());

			// Each value is shown with a "%" suffix sized by getSizeSpanStr, and is colored from
			// the same value by getChangeColor.
			iv_more_tab1.setText(ImageUtil.getSizeSpanStr(response2.getMoreInfo().get(0).getValue(), "%", 12));
			iv_more_tab1.setTextColor(ImageUtil.getChangeColor(response2.getMoreInfo().get(0).getValue()));
			iv_more_tab2.setText(ImageUtil.getSizeSpanStr(response2.getMoreInfo().get(1).getValue(), "%", 12));
			iv_more_tab2.setTextColor(ImageUtil.getChangeColor(response2.getMoreInfo().get(1).getValue()));
			iv_more_tab3.setText(ImageUtil.getSizeSpanStr(response2.getMoreInfo().get(2).getValue(), "%", 12));
			iv_more_tab3.setTextColor(ImageUtil.getChangeColor(response2.getMoreInfo().get(2).getValue()));
			iv_more_tab4.setText(ImageUtil.getSizeSpanStr(response2.getMoreInfo().get(3).getValue(), "%", 12));
			iv_more_tab4.setTextColor(ImageUtil.getChangeColor(response2.getMoreInfo().get(3).getValue()));

		}

		iv_user_name.setText(response2.getUserName());

		if (!CommonUtils.isNull(response2.getAdvice())) {
			iv_user_desc.setVisibility(View.VISIBLE);
			iv_user_desc.setText(response2.getAdvice());

		} else {
			// With no advice the view is hidden; the placeholder text is set on it even so.
			iv_user_desc.setVisibility(View.GONE);
			iv_user_desc.setText("暂无投资建议");
		}

		// Expects at least three entries; only the first value gets the "%" span, and the third
		// value is written only when non-empty, so an empty one keeps the earlier text.
		if (response2.getDicInfo() != null) {
			tv_3month_avg_profit_title
					.setText(response2.getDicInfo().get(0).getKey());
			tv_3month_avg_profit.setText(ImageUtil.getSizeSpanStr(response2
					.getDicInfo().get(0).getValue(), "%", 12));

			tv_month_avg_profit_title.setText(response2.getDicInfo().get(1)
					.getKey());
			tv_month_avg_profit.setText(response2.getDicInfo().get(1)
					.getValue());

			tv_rank_surpass_title
					.setText(response2.getDicInfo().get(2).getKey());
			if (!CommonUtils.isNull(response2.getDicInfo().get(2).getValue())) {
				tv_rank_surpass.setText(response2.getDicInfo().get(2)
						.getValue());
			}
		}

		// A non-empty tab URL shows the web area, but the page loads only until the first load
		// finishes.
		if (!CommonUtils.isNull(response2.getTabWebUrl())) {

			web_container.setVisibility(View.VISIBLE);
			if (!loadFinished) {
				webView.loadUrl(response2.getTabWebUrl());
			}

		} else {
			web_container.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onEntityReceived(IEntityData mImageEntity) {

		// Fills the increase figure whose label changeTimeColor sets; the entity comes from the
		// base activity.
		tv_month_increase.setText(ImageUtil.getCommonValue(mImageEntity.markUp()));
		tv_month_increase.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));

	}

	private void setTimeView() {

		// Re-applies the style for the current timeType only; no drawResponse field is read here.
		changeTimeColor(timeType);

	}

	protected void pullDownRefresh() {// 下拉刷新执行的方法

		// Re-sends both requests with the current fId and timeType, so the chosen time tab is
		// kept.
		refreshData();

		requestDrawData();

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_first:

			// Each time tab updates its style before the request returns, then asks again for draw
			// data of that type.
			timeType = 1;
			changeTimeColor(timeType);

			requestDrawData();

			break;
		case R.id.btn_second:

			timeType = 2;
			changeTimeColor(timeType);

			requestDrawData();

			break;
		case R.id.btn_third:

			timeType = 3;
			changeTimeColor(timeType);

			requestDrawData();

			break;

		case R.id.btn_forth:

			timeType = 4;
			changeTimeColor(timeType);

			requestDrawData();

			break;
		case R.id.btn_bottom_right:
			// Starts the buy flow for this fId; btn_bottom_left is registered for clicks but
			// reaches the default case.
			FundManager.goFundUniteBuy(fId);
			break;

		case R.id.fund_titleBackBtn:// 返回

			this.finish();

			break;
		case R.id.fund_titleShareBtn:

			// Share opens only when shareTitle is set, which happens only when a 332 response
			// carried all three share fields.
			if (!CommonUtils.isNull(shareTitle)) {

				openShare(shareTitle, shareContent, shareUrl, shareType, shareId);

			}

			break;

		default:
			break;
		}

	}

	private void changeTimeColor(int mTimeType) {

		// Exactly one tab gets the quote color on both its text and underline, and the other three
		// get the secondary text color and a transparent line; values outside 1 to 4 change
		// nothing.
		switch (mTimeType) {
		case 1:

			tv_month_increase_title.setText("近1月涨幅");

			btn_first_line
					.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btn_first.setTextColor(getResColor(R.color.color_fund_quote_txt));
			btn_second_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_second.setTextColor(getResColor(R.color.color_second_text));
			btn_third_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_third.setTextColor(getResColor(R.color.color_second_text));
			btn_forth_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_forth.setTextColor(getResColor(R.color.color_second_text));
			break;

		case 2:

			tv_month_increase_title.setText("近3月涨幅");

			btn_first_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_first.setTextColor(getResColor(R.color.color_second_text));
			btn_second_line
					.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btn_second.setTextColor(getResColor(R.color.color_fund_quote_txt));
			btn_third_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_third.setTextColor(getResColor(R.color.color_second_text));
			btn_forth_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_forth.setTextColor(getResColor(R.color.color_second_text));
			break;

		case 3:

			tv_month_increase_title.setText("近1年涨幅");

			btn_first_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_first.setTextColor(getResColor(R.color.color_second_text));
			btn_second_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_second.setTextColor(getResColor(R.color.color_second_text));
			btn_third_line
					.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btn_third.setTextColor(getResColor(R.color.color_fund_quote_txt));
			btn_forth_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_forth.setTextColor(getResColor(R.color.color_second_text));
			break;

		case 4:

			tv_month_increase_title.setText("成立来涨幅");

			btn_first_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_first.setTextColor(getResColor(R.color.color_second_text));
			btn_second_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_second.setTextColor(getResColor(R.color.color_second_text));
			btn_third_line.setBackgroundColor(getResColor(R.color.transparent));
			btn_third.setTextColor(getResColor(R.color.color_second_text));
			btn_forth_line
					.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
			btn_forth.setTextColor(getResColor(R.color.color_fund_quote_txt));
			break;

		default:
			break;
		}

	}

	class Html5WebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every navigation in this same WebView and returns true, so links are not
			// handed to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears cache and history once after a finished load while clearHistory is set, then
			// resets it.
			if (clearHistory) {
				webView.clearCache(true);
				webView.clearHistory();
				clearHistory = false;
			}

			loadFinished = true;

			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// On any SSL error the load is cancelled, so the page is not shown.
			handler.cancel();
		}
	}

	/**
	 * Its methods are callable from page JavaScript as BullStockApp.startAppFunc; bridge calls
	 * arrive off the main thread, so any view work has to go through runOnUiThread.
	 */
	final class BullStockApp {

		@JavascriptInterface
		public void startAppFunc() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void startAppFunc(String content) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

	}

	class Html5WebChromeClient extends WebChromeClient {
		/**
		 * Loading progress is ignored, and titles are passed to the default handling.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

}
