/*
 * Shows one fund's detail screen: a chart with a portrait quote header and a landscape header, a
 * two-tab history table, manager, company and profile rows, a top-three list, and buy, redeem and
 * share actions. onCreate binds views, picks labels from stockMark, and queues a history request
 * (218) and a fund-info request (220). Each response comes back through updateViewData, which
 * parses it and fills the views; chart responses (185 or 170) are kept in mImageEntity for the
 * touch callbacks and the share text. The fields type, currentIndex, initRequest and timeType are
 * shared by the click listener, the response handler and rotation handling. Sharing runs as a
 * message chain on handler: 10003 takes the screenshot, 10002 uploads the saved file on a thread,
 * and 10001 opens the share with the returned URL.
 */
package com.talrevel.stock;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.FundAppearanceData;
import com.talrevel.stock.data.entity.FundHistoryValueData;
import com.talrevel.stock.data.entity.FundManageData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.F10DataParseUtil;
import com.talrevel.stock.data.resolver.impl.ImageDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.ui.component.FundFeePopwindow;
import com.talrevel.stock.ui.component.StockDetailsPopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FundDetailsActivity2 extends SystemBasicImageActivity {
	/**
	 * Values of currentIndex for the appearance tab and the net value tab; they also match the
	 * indexes of historyBtnIds and the type sent with a 218 request.
	 */
	public static final int FUND_APPEARANCE = 0;
	public static final int FUND_HOSTORY_VALUE = 1;

	/**
	 * Order matters: SelectedManager.setSelected highlights by index into this array. The click
	 * listener passes 0 for month, 1 for year, 2 for since and 3 for trade, and stores the same
	 * numbers as the request type, so onConfigurationChanged can re-highlight from
	 * initRequest.getType().
	 */
	private static int[] periodBtnIds = { R.id.monthBtnText, R.id.yearBtnText,
			R.id.sinceBtnText, R.id.tradeBtnText };

	/**
	 * Index 0 is the appearance tab and 1 is the net value tab, in step with FUND_APPEARANCE and
	 * FUND_HOSTORY_VALUE.
	 */
	private static int[] historyBtnIds = { R.id.historyAppearance,
			R.id.historyValue };

	/**
	 * initFundInfoData sets this to 1 when stockMark is "20" and to 0 when it is "19"; any other
	 * mark leaves it at 0. It picks the bottom buttons, the history row layout, the share titles
	 * and the type passed to the history list screen.
	 */
	private int type = 0;

	private LinearLayout quoteInfoLayout;

	private RelativeLayout periodLayout;

	private LinearLayout vFundInfosLayout;

	private TextView newPriceView;

	private TextView updownRateView;

	private TextView updownRateSign;

	private TextView fundTypeView;

	private TextView riskTypeView;

	private TextView purchaseRatesView;

	private TextView fundDateView;

	private TextView newPriceTitle;

	private TextView updownRateTitle;

	private TextView dateTitleView;

	private TextView fundRateView;

	private TextView kindFundRateView;

	private TextView hsRateView;

	private RelativeLayout fundCompareLayout;

	private LinearLayout fundCompareInnerLayout;

	private LinearLayout fundhsLayout;

	private TextView sinceBtnText;

	private TextView tradeBtnText;

	private TextView monthBtnText;

	private TextView yearBtnText;

	private LinearLayout quoteinnerLayout;
	private RelativeLayout moreBtn;
	private TextView historyAppearance;

	private TextView historyValue;

	private LinearLayout historyDataLayout;

	private LinearLayout fundTopThreeListLayout;

	private RelativeLayout fundManagerLayout;

	private RelativeLayout fundCompanyLayout;

	private RelativeLayout fundProfileLayout;

	private TextView managerName;

	private TextView companyName;

	private TextView profileName;

	private LinearLayout fundTopThreeLayout;

	private TextView fundTopThreeTitle;

	/**
	 * Parsed fund-info (220) response. It stays null until that response arrives, so the touch
	 * listener, the manager click and sell() each check it first.
	 */
	private FundManageData fundInfo;

	private TextView hStockNameView;

	private TextView hNewPriceView;

	private TextView hUpDownRateView;

	private TextView hNewPriceTitle;

	private TextView hUpDownRateTitle;

	private TextView hCurDateView;

	/**
	 * Latest parsed chart response. It stays null until the first 185 or 170 response, and
	 * setLastData and setCurData test it before reading.
	 */
	private IEntityData mImageEntity;

	/**
	 * Endpoint given to FileUploader for the screenshot upload.
	 */
	private String uploadImgUrl = "https://upload.example/photo/sharestock.ashx";

	private TextView hDataTimeView;

	private LinearLayout hDataTimeLayout;

	/**
	 * Parsed history maps are cached per tab. A tab click redraws from the cache and only sends a
	 * request while its map is still null; a later 218 response for that tab replaces the map.
	 */
	private Map<String, Object> appearanceDataMap;

	private Map<String, Object> historyValueDataMap;

	/**
	 * The active history tab. A 218 response is parsed as the tab that is current when it arrives.
	 */
	private int currentIndex = 0;

	/**
	 * Taken from the appearance map and used as the title of the ranking screen opened from the
	 * more-fund link.
	 */
	private String fundTypeName = "";

	private RelativeLayout evalLayout;

	private TextView evalTitleView;

	private TextView evalPriceView;

	private TextView evalUpDownView;

	private TextView evalUpDownRateView;

	private TextView evalTimeView;

	/**
	 * Created on the first showFeePop call and reused after that; it is dismissed when the screen
	 * turns landscape and in onStop.
	 */
	private FundFeePopwindow feePop;

	private View noResultView;

	private TextView imageTextView;

	@Override
	protected void setLayout() {
		setContentView(R.layout.quotedetails1);
	}

	@Override
	protected void initData() {
		// The fund content is inflated without a parent and added into the scroll view. The touch
		// listener on the scroll view watches for the bottom so it can show the fee popup.
		quoteinnerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.fundinnerdetails1, null);
		mScrollView.addView(quoteinnerLayout);
		mScrollView.setOnTouchListener(onTouchListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, because the title views, initRequest and scroll view used
		// below are not assigned in this class.
		super.onCreate(savedInstanceState);
		// Kept so that period clicks can rebuild a chart request with the same id.
		requestID = initRequest.getRequestID();
		titleRefreshBtn.setVisibility(View.VISIBLE);
		quoteInfoTitleLayout.setBackgroundColor(getResColor(R.color.color_fund_quote_header));
		titleBackBtn.setBackgroundColor(getResColor(R.color.color_fund_quote_header));
		titleRefreshBtn.setBackgroundColor(getResColor(R.color.color_fund_quote_header));
		refreshImg.setImageResource(R.drawable.refresh_white);
		titleBackImg.setImageResource(R.drawable.back_white);
		titleStockNameView.setTextColor(getResColor(R.color.color_white));
		titleStockCodeView.setTextColor(getResColor(R.color.color_fund_white_txt));
		titleStockInfo.setTextColor(getResColor(R.color.color_fund_white_txt));
		mainTitleLine.setBackgroundColor(getResColor(R.color.color_fund_white_line));
		quoteInfoLayout = (LinearLayout) findViewById(R.id.quoteInfoLayout);
		periodLayout = (RelativeLayout) findViewById(R.id.periodLayout);
		vFundInfosLayout = (LinearLayout) findViewById(R.id.vFundInfosLayout);
		newPriceView = (TextView) findViewById(R.id.newPrice);
		updownRateView = (TextView) findViewById(R.id.updownRate);
		updownRateSign = (TextView) findViewById(R.id.updownRateSign);
		fundTypeView = (TextView) findViewById(R.id.fundTypeView);
		riskTypeView = (TextView) findViewById(R.id.riskTypeView);
		purchaseRatesView = (TextView) findViewById(R.id.purchaseRatesView);
		fundDateView = (TextView) findViewById(R.id.dateTitleView);
		newPriceTitle = (TextView) findViewById(R.id.newPriceTitle);
		updownRateTitle = (TextView) findViewById(R.id.updownRateTitle);
		dateTitleView = (TextView) findViewById(R.id.dateTitle);
		fundRateView = (TextView) findViewById(R.id.fundRate);
		kindFundRateView = (TextView) findViewById(R.id.kindFundRate);
		hsRateView = (TextView) findViewById(R.id.hsRate);
		fundCompareLayout = (RelativeLayout) findViewById(R.id.fundCompareLayout);
		fundCompareInnerLayout = (LinearLayout) findViewById(R.id.fundCompareInnerLayout);
		fundhsLayout = (LinearLayout) findViewById(R.id.fundhsLayout);
		hStockNameView = (TextView) findViewById(R.id.hStockName);
		hNewPriceView = (TextView) findViewById(R.id.hNewPrice);
		hUpDownRateView = (TextView) findViewById(R.id.hUpDownRate);
		hNewPriceTitle = (TextView) findViewById(R.id.hNewPriceTitle);
		hUpDownRateTitle = (TextView) findViewById(R.id.hUpDownRateTitle);
		hCurDateView = (TextView) findViewById(R.id.hCurDate);
		hDataTimeLayout = (LinearLayout) findViewById(R.id.hDataTimeLayout);
		hDataTimeView = (TextView) findViewById(R.id.hDataTimeView);
		evalLayout = (RelativeLayout) findViewById(R.id.evalLayout);
		evalTitleView = (TextView) findViewById(R.id.evalTitle);
		evalPriceView = (TextView) findViewById(R.id.evalPrice);
		evalUpDownView = (TextView) findViewById(R.id.evalUpDown);
		evalUpDownRateView = (TextView) findViewById(R.id.evalUpDownRate);
		evalTimeView = (TextView) findViewById(R.id.evalTime);
		imageTextView = (TextView) findViewById(R.id.imageText);
		// Fills the title from the values passed in before any response arrives; a chart response
		// sets it again from the parsed entity.
		setStockName(stockName, stockCode);
		sinceBtnText = (TextView) findViewById(R.id.sinceBtnText);
		tradeBtnText = (TextView) findViewById(R.id.tradeBtnText);
		monthBtnText = (TextView) findViewById(R.id.monthBtnText);
		yearBtnText = (TextView) findViewById(R.id.yearBtnText);
		sinceBtnText.setOnClickListener(btnListener);
		tradeBtnText.setOnClickListener(btnListener);
		monthBtnText.setOnClickListener(btnListener);
		yearBtnText.setOnClickListener(btnListener);
		shareBtn.setOnClickListener(btnListener);
		// initFundInfoView must run before the next two calls, which use the views it looks up.
		// setBottomLayout must follow initFundInfoData because it reads the type set there.
		initFundInfoView();
		setFundInfoEvent();
		initFundInfoData();
		setBottomLayout();
		// Below a screen width of 600, the rate and two titles get smaller text.
		if (CommonDataManager.screenWight < 600) {
			updownRateView.setTextSize(26);
			newPriceTitle.setTextSize(10);
			dateTitleView.setTextSize(10);
		}
		// Starts with the month button selected, which is index 0 of periodBtnIds.
		SelectedManager.setSelected(this, 0, periodBtnIds,
				R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue);
		// currentIndex starts at FUND_APPEARANCE, so the appearance tab shows first and type 0 is
		// requested to match.
		requestFundHistoryInfo(0);
		requestFundInfo();
	}

	/**
	 * Looks up the history, top-three and info rows; this must run before setFundInfoEvent and
	 * showFundInfo use these fields.
	 */
	private void initFundInfoView() {
		historyAppearance = (TextView) findViewById(R.id.historyAppearance);
		moreBtn = (RelativeLayout) findViewById(R.id.moreBtn);
		historyValue = (TextView) findViewById(R.id.historyValue);
		historyDataLayout = (LinearLayout) findViewById(R.id.historyDataLayout);
		fundTopThreeListLayout = (LinearLayout) findViewById(R.id.fundTopThreeListLayout);
		fundManagerLayout = (RelativeLayout) findViewById(R.id.fundManagerLayout);
		fundCompanyLayout = (RelativeLayout) findViewById(R.id.fundCompanyLayout);
		fundProfileLayout = (RelativeLayout) findViewById(R.id.fundProfileLayout);
		managerName = (TextView) findViewById(R.id.managerName);
		companyName = (TextView) findViewById(R.id.companyName);
		profileName = (TextView) findViewById(R.id.profileName);
		fundTopThreeTitle = (TextView) findViewById(R.id.fundTopThreeTitle);
		fundTopThreeLayout = (LinearLayout) findViewById(R.id.fundTopThreeLayout);
	}

	/**
	 * All these views share btnListener, which tells them apart by view id.
	 */
	private void setFundInfoEvent() {
		historyAppearance.setOnClickListener(btnListener);
		historyValue.setOnClickListener(btnListener);
		fundManagerLayout.setOnClickListener(btnListener);
		fundCompanyLayout.setOnClickListener(btnListener);
		fundProfileLayout.setOnClickListener(btnListener);
		moreBtn.setOnClickListener(btnListener);
		buyStockBtn.setOnClickListener(btnListener);
	}

	private void initFundInfoData() {
		// For "20", the period buttons and landscape titles switch to seven-day annualised yield
		// and income per ten thousand units, the comparison block is hidden and the chart gets
		// fund type 1. For "19", the since and trade buttons are shown and the net value labels
		// are set.
		if ("20".equals(stockMark)) {
			monthBtnText.setText("七日年化");
			yearBtnText.setText("万份收益");
			hNewPriceTitle.setText("万份收益");
			hUpDownRateTitle.setText("七日年化");
			dateTitleView.setText("更新日期");
			fundCompareLayout.setVisibility(View.GONE);
			historyValue.setText("历史收益");
			timeImageView.setFundType(1);
			type = 1;
		} else if ("19".equals(stockMark)) {
			type = 0;
			sinceBtnText.setVisibility(View.VISIBLE);
			tradeBtnText.setVisibility(View.VISIBLE);
			newPriceTitle.setText("最新净值");
			updownRateTitle.setText("日涨幅");
			historyValue.setText("历史净值");
		}
	}

	private void setBottomLayout() {
		// The alert button is hidden in both cases.
		alertStockBtn.setVisibility(View.GONE);
		// Width 0 with a weight lets the row split space by weight. For type 0, the talk and
		// my-stock buttons get weight 1.5 while buy and share stay visible; for type 1 the params
		// are built but not applied.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		if (type == 1) {
			buyStockBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
		} else if (type == 0) {
			params.weight = 1.5f;
			buyStockBtn.setVisibility(View.VISIBLE);
			shareBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
			talkStockBtn.setLayoutParams(params);
			myStockBtn.setLayoutParams(params);
		}
	}

	/**
	 * The parameter shadows the field type: 0 asks for the appearance table and 1 for the net
	 * value table, under request id 218. The answer comes back in updateViewData.
	 */
	private void requestFundHistoryInfo(int type) {
		final ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(218);
		requestContext.setInnerCode(innerCode);
		requestContext.setType(type);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * Fund-info request (220) for the same innerCode. Its answer fills the info rows and may open
	 * the fee popup.
	 */
	private void requestFundInfo() {
		final ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(220);
		requestContext.setInnerCode(innerCode);
		addRequestToRequestCache(requestContext);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenType = newConfig.orientation;
		if (screenType == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			quoteInfoTitleLayout.setVisibility(View.GONE);
			quoteInfoLayout.setVisibility(View.GONE);
			hQuoteInfoLayout.setVisibility(View.VISIBLE);
			quoteBottomLayout.setVisibility(View.GONE);
			vFundInfosLayout.setVisibility(View.GONE);
			findViewById(R.id.periodLeftLine).setVisibility(View.VISIBLE);
			findViewById(R.id.periodRightLine).setVisibility(View.VISIBLE);
			findViewById(R.id.periodbtnLine1).setVisibility(View.VISIBLE);
			findViewById(R.id.periodbtnLine2).setVisibility(View.VISIBLE);
			findViewById(R.id.periodbtnLine3).setVisibility(View.VISIBLE);
			hDataTimeLayout.setVisibility(View.VISIBLE);
			timeImageView.setHorizontalBoo(true);
			// Ten density-independent pixels, rounded up: at density 2.75 that is ceil(27.5) = 28
			// px on each side.
			int padding = (int) Math.ceil(10 * CommonDataManager.displayMetrics.density);
			periodLayout.setPadding(padding, 0, padding, 0);
			// The fee popup only belongs to portrait, so it is closed when turning to landscape.
			if (feePop != null) {
				feePop.dismiss();
			}
			// For "20", or when the trade period (type 3) is active, landscape shows the
			// comparison block with its inner rates hidden, so only the data time row remains.
			if ("20".equals(stockMark) || initRequest.getType() == 3) {
				fundCompareLayout.setVisibility(View.VISIBLE);
				fundCompareInnerLayout.setVisibility(View.GONE);
				hDataTimeLayout.setVisibility(View.VISIBLE);
			}
		} else if (screenType == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			quoteInfoTitleLayout.setVisibility(View.VISIBLE);
			quoteInfoLayout.setVisibility(View.VISIBLE);
			hQuoteInfoLayout.setVisibility(View.GONE);
			quoteBottomLayout.setVisibility(View.VISIBLE);
			vFundInfosLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.periodLeftLine).setVisibility(View.GONE);
			findViewById(R.id.periodRightLine).setVisibility(View.GONE);
			findViewById(R.id.periodbtnLine1).setVisibility(View.GONE);
			findViewById(R.id.periodbtnLine2).setVisibility(View.GONE);
			findViewById(R.id.periodbtnLine3).setVisibility(View.GONE);
			hDataTimeLayout.setVisibility(View.GONE);
			timeImageView.setHorizontalBoo(false);
			periodLayout.setPadding(0, 0, 0, 0);
			if ("20".equals(stockMark)) {
				fundCompareLayout.setVisibility(View.GONE);
			}
		}
		// initRequest.getType() holds the period index set by the click listener, so the same
		// button stays highlighted in the new orientation.
		SelectedManager.setSelected(this, initRequest.getType(), periodBtnIds,
				R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue,
				screenType);
		resetDrawing();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Re-queues the current chart request (which period clicks replace), then the history for
		// the active tab, then the fund info. The history response overwrites the cached map for
		// that tab.
		startRefresh();
		setReStartRequestBoo(true);
		addRequestToRequestCache(initRequest);
		requestFundHistoryInfo(currentIndex);
		requestFundInfo();
	}

	@Override
	public void cancelInfoData() {
		setLastData();
	}

	/**
	 * 设置最后一根坐标
	 */
	@Override
	public void setLastData() {
		// Restores the landscape header and the three comparison rates from the stored entity and
		// hides the touched date; with no entity yet, nothing changes.
		if (mImageEntity != null) {
			setHTitleData(mImageEntity);
			hCurDateView.setText("");
			hCurDateView.setVisibility(View.GONE);
			fundRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.unchange()));
			fundRateView.setText(ImageUtil.getCommonValue(mImageEntity
					.unchange()));
			kindFundRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.bullish()));
			kindFundRateView.setText(ImageUtil.getCommonValue(mImageEntity
					.bullish()));
			hsRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.bearish()));
			hsRateView.setText(ImageUtil.getCommonValue(mImageEntity.bearish()));
		}
	}

	@Override
	public void setCurData(IElementData data) {
		if (mImageEntity != null) {
			int point = mImageEntity.getPoint();
			long closePrice = data.getClose();
			String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice,
					point);
			hCurDateView.setVisibility(View.VISIBLE);
			hCurDateView.setText(data.getTimestamp());
			if ("19".equals(stockMark)) {
				hNewPriceView.setTextColor(ImageUtil.getValueColor(data
						.getUpDownRate()));
				hNewPriceView.setText(ImageUtil.getValue(closePriceStr));
				hUpDownRateView.setTextColor(ImageUtil.getValueColor(data
						.getUpDownRate()));
				hUpDownRateView.setText(ImageUtil.getCommonValue(data
						.getUpDownRate()));
				fundRateView.setTextColor(ImageUtil.getValueColor(data
						.getUpDownRate()));
				fundRateView.setText(ImageUtil.getCommonValue(data
						.getUpDownRate()));
				kindFundRateView.setTextColor(ImageUtil.getValueColor(data
						.getUpDownRate1()));
				kindFundRateView.setText(ImageUtil.getCommonValue(data
						.getUpDownRate1()));
				hsRateView.setTextColor(ImageUtil.getValueColor(data
						.getUpDownRate2()));
				hsRateView.setText(ImageUtil.getCommonValue(data
						.getUpDownRate2()));
			} else if ("20".equals(stockMark)) {
				hNewPriceView.setTextColor(ImageUtil.getValueColor(data
						.getOpenStr()));
				hNewPriceView.setText(ImageUtil.getValue(data.getOpenStr()));
				hUpDownRateView.setTextColor(ImageUtil.getValueColor(data
						.getAverageStr()));
				hUpDownRateView.setText(ImageUtil.getCommonValue(data
						.getAverageStr()));
			}
		}
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		// The base handling runs first, then the refresh indicators are stopped for every response
		// id before dispatching on the id.
		super.updateViewData(requestID, result);
		// 公共刷新控件状态
		refreshComplete();
		endRefresh();
		switch (requestID) {
		// Both ids are chart responses, parsed with the timeType and stockMark current at arrival.
		// An entity with no points clears the drawing; otherwise it goes to the chart. A null
		// parse result leaves every view as it was.
		case 185:
		case 170:
			mImageEntity = ImageDataParseUtil.parseRtImage(requestID, result,
					timeType, stockMark);
			if (mImageEntity != null) {
				if (mImageEntity != null
						&& mImageEntity.size() == 0) {
					clearDrawState();
				} else {
					setImageEntity(mImageEntity);
				}
				// The chart is shown again for every chart response, which undoes the text
				// placeholder a previous trade-period response may have set.
				imageFrameLayout.setVisibility(View.VISIBLE);
				imageTextView.setVisibility(View.GONE);
				setStockName(mImageEntity.stockName(), mImageEntity.stockCode());
				// The code line shows a fixed prefix followed by the entity's totalTurnover text.
				titleStockCodeView.setText("[ 场外基金 ] "
						+ ImageUtil.getCommonValue(mImageEntity.totalTurnover()));
				newPriceView.setText(ImageUtil.getValue(mImageEntity.newPrice()));
				// When markUp has a value, the percent sign is stripped and shown by
				// updownRateSign instead, so "-0.42%" appears as "-0.42" beside the sign view.
				if (CommonUtils.isNull(mImageEntity.markUp())) {
					updownRateView.setText(ImageUtil.getCommonValue(mImageEntity.markUp()));
				} else {
					updownRateView.setText(ImageUtil.getCommonValue(mImageEntity.markUp().replace("%", "")));
					updownRateSign.setVisibility(View.VISIBLE);
				}
				setHTitleData(mImageEntity);
				fundRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
						.unchange()));
				fundRateView.setText(ImageUtil.getCommonValue(mImageEntity
						.unchange()));
				kindFundRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
						.bullish()));
				kindFundRateView.setText(ImageUtil.getCommonValue(mImageEntity
						.bullish()));
				hsRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
						.bearish()));
				hsRateView.setText(ImageUtil.getCommonValue(mImageEntity
						.bearish()));
				// A suspend value of "0" hides the comparison row; nothing in this method shows it
				// again.
				if (!CommonUtils.isNull(mImageEntity.suspend())) {
					if ("0".equals(mImageEntity.suspend())) {
						fundhsLayout.setVisibility(View.GONE);
					}
				}
				// These three texts fill the fund type, risk and purchase rate views, and each
				// view is shown only when its text is present.
				if (!CommonUtils.isNull(mImageEntity.stocktype())) {
					fundTypeView.setVisibility(View.VISIBLE);
					fundTypeView
							.setText(ImageUtil.getCommonValue(mImageEntity.stocktype()));
				}
				if (!CommonUtils.isNull(mImageEntity.turnoverRatio())) {
					riskTypeView.setVisibility(View.VISIBLE);
					riskTypeView.setText(ImageUtil
							.getCommonValue(mImageEntity.turnoverRatio()));
				}
				if (!CommonUtils.isNull(mImageEntity.totalVol())) {
					purchaseRatesView.setVisibility(View.VISIBLE);
					purchaseRatesView.setText(ImageUtil.getCommonValue(mImageEntity
							.totalVol()));
				}
				fundDateView
						.setText(ImageUtil.getCommonValue(mImageEntity.dateTime()));
				hDataTimeView.setText(ImageUtil.getCommonValue(mImageEntity
						.delayText()));
				// ahMarket "1" shows the evaluation block, with price, change and rate all
				// coloured by ahPremium.
				String evalvisiable = mImageEntity.ahMarket();
				if (!CommonUtils.isNull(evalvisiable)) {
					if ("1".equals(evalvisiable)) {
						evalLayout.setVisibility(View.VISIBLE);
						evalPriceView.setTextColor(ImageUtil
								.getValueColor(mImageEntity.ahPremium()));
						evalPriceView.setText(ImageUtil.getValue(mImageEntity
								.ahNewPrice()));
						evalUpDownRateView.setTextColor(ImageUtil
								.getValueColor(mImageEntity.ahPremium()));
						evalUpDownRateView.setText(ImageUtil
								.getCommonValue(mImageEntity.ahUpDownRate()));
						evalUpDownView.setTextColor(ImageUtil
								.getValueColor(mImageEntity.ahPremium()));
						evalUpDownView.setText(ImageUtil
								.getCommonValue(mImageEntity.ahPremium()));
						evalTitleView.setText(ImageUtil
								.getCommonValue(mImageEntity.ahType()));
						evalTimeView.setText(ImageUtil
								.getCommonValue(mImageEntity.ahTime()));
					}
				}
				// For a trade-period chart (185) with ahMarket "0", the chart is replaced by the
				// text view.
				if (requestID == 185) {
					if (!CommonUtils.isNull(evalvisiable)) {
						if ("0".equals(evalvisiable)) {
							imageTextView.setVisibility(View.VISIBLE);
							imageFrameLayout.setVisibility(View.GONE);
						}
					}
				}
				// Records the code with MyStockManager, shows the success notice and passes
				// openState to stopRefresh.
				MyStockManager.recordStockCode(innerCode, 2);
				showSuccessToast(true, requestID);
				stopRefresh(mImageEntity.openState());
			}
			break;
		case 218:
			// The parser is chosen by currentIndex, and the parsed map is cached for that tab
			// before drawing.
			if (currentIndex == FUND_APPEARANCE) {
				appearanceDataMap = F10DataParseUtil
						.parseFundHistoryAppearance(result);
				showAppearanceData(appearanceDataMap);
			} else if (currentIndex == FUND_HOSTORY_VALUE) {
				historyValueDataMap = F10DataParseUtil
						.parseFundHistoryValueData(result);
				showHistoryValueData(historyValueDataMap);
			}
			break;
		case 220:
			// A null parse leaves the info rows and the popup untouched.
			fundInfo = F10DataParseUtil.parseFundInfoData(result);
			if (fundInfo != null) {
				showFundInfo();
				// Passes the original and the discounted purchase rates.
				showFeePop(fundInfo.getShengourateoriginal(), fundInfo.getShengouratediscount());
			}
			break;
		}
	}

	private void showFeePop(String oldRate, String newRate) {
		// The popup is shown only in portrait, not for "20", and only when both rates are present.
		// It is anchored to myStockBtn and built once with the first rates, so later calls show
		// that same instance without new rates.
		if (screenType == Configuration.ORIENTATION_PORTRAIT
				&& !"20".equals(stockMark)) {
			if (!CommonUtils.isNull(oldRate) && !CommonUtils.isNull(newRate)) {
				if (feePop == null) {
					feePop = new FundFeePopwindow(this, myStockBtn, oldRate,
							newRate);
				}
				feePop.show();
			}
		}
	}

	@Override
	public void showUpdateToast(boolean boo, int requestType) {
		// Replaces the stock title with an update message for 1000 ms, then brings the title back.
		StringBuffer sb = new StringBuffer();
		sb.append("基金");
		if (boo) {
			sb.append("行情更新成功");
		} else {
			sb.append("行情更新失败");
		}
		titleStockInfo.setText(sb.toString());
		titleStockLayout.setVisibility(View.GONE);
		titleStockInfo.setVisibility(View.VISIBLE);
		titleStockInfo.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleStockLayout.setVisibility(View.VISIBLE);
				titleStockInfo.setVisibility(View.GONE);
			}
		}, 1000);
	}

	private void setStockName(String stockName, String stockCode) {
		// Nothing changes when either value is missing. Names over 16 characters use size 12,
		// names of 11 to 16 use 14, and shorter names keep the layout size; a 12-character name
		// gets 14. The landscape name view shows the name alone.
		if (!CommonUtils.isNull(stockName) && !CommonUtils.isNull(stockCode)) {
			if (stockName.length() > 16) {
				titleStockNameView.setTextSize(12);
			} else if (stockName.length() > 10) {
				titleStockNameView.setTextSize(14);
			}
			titleStockNameView.setText(stockName + "(" + stockCode + ")");
			hStockNameView.setText(stockName);
		}
	}

	/**
	 * 截图分享
	 */
	private void shareStock() {
		// Posted to the main thread. The scroll to the top puts the quote block at the top of the
		// screen before capture, and the 500 ms delay on 10003 lets that scroll take effect first.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				showDialog(0);
				mScrollView.fullScroll(View.FOCUS_UP);
				handler.sendEmptyMessageDelayed(10003, 500);
			}
		});
	}

	/**
	 * On a move, the content is at the bottom when scrollY plus the view height equals the child's
	 * measured height, e.g. 1200 + 800 = 2000. Then, if fund info has a discount rate, the fee
	 * popup is shown. Returning false leaves the event to the scroll view.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
						.getMeasuredHeight();
				if ((scrollY + height == scrollViewMeasuredHeight)
						&& fundInfo != null) {
					if (!CommonUtils
							.isNull(fundInfo.getShengouratediscount())) {
						showFeePop(fundInfo.getShengourateoriginal(),
								fundInfo.getShengouratediscount());
					}
				}
				break;
			}
			return false;
		}
	};

	/**
	 * Runs on the main thread from message 10003.
	 */
	private void cutImage() {
		// The saved image covers the quote block, the period bar and the chart, plus fixed extras
		// of 20 dp and 44 dp, starting 25 dp below the top of the screenshot. At density 2 that is
		// 50 px skipped and 40 + 88 px added to the three measured heights. Any exception here,
		// including one from createBitmap, is printed and closes the dialog, so no 10002 message
		// is sent and the share flow stops.
		try {
			Bitmap bitmap = ImageUtil2.captureScreen(this); // 截图
			int h0 = CommonDataManager.getDensityValue(25, this);
			int h1 = quoteInfoLayout.getHeight();
			int h2 = periodLayout.getHeight();
			int h3 = imageLayout.getHeight();
			int h4 = CommonDataManager.getDensityValue(20, this);
			int h5 = CommonDataManager.getDensityValue(44, this);
			int h = h1 + h2 + h3 + h4 + h5;
			// The height is capped at what the screenshot has below the skipped top.
			if (h > bitmap.getHeight() - h0) {
				h = bitmap.getHeight() - h0;
			}
			// The crop starts at the left edge, h0 down, and spans screenWight pixels across.
			bitmap = Bitmap.createBitmap(bitmap, 0, h0,
					CommonDataManager.screenWight, h);
			// 保存在本地
			String picPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/ngw.png";
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(picPath);

				// PNG is lossless, so the quality value 30 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 30, os);
				os.close();
				Message msg = new Message();
				msg.obj = picPath;
				msg.what = 10002;
				// The upload starts 300 ms later through message 10002, with the file path in obj.
				handler.sendMessageDelayed(msg, 300); // 消息传递
			} catch (Exception e) {
				e.printStackTrace();
				closeDialog(0);
			} finally {
				// This close also covers a failure in compress that happens before the close in
				// the try; closing a FileOutputStream twice has no further effect.
				if (os != null) {
					try {
						os.close();
						os = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeDialog(0);
		}

	}

	/**
	 * 上传图片
	 */
	private void startUploadImage(final String fileImageUrl) {
		// Shows the dialog again and uploads on a new thread, which keeps the network call off the
		// main thread. The token stays empty when no user or no token is set.
		showDialog(0);
		new Thread(new Runnable() { // 开辟线程上传图片
			@Override
			public void run() {
				String token = "";
				if (UserManager.userInfo != null) {
					if (UserManager.userInfo.getUserToken() != null) {
						token = UserManager.userInfo.getUserToken();
					}
				}
				FileUploader.uploadFileWithInnerCode(new File(fileImageUrl), uploadImgUrl,
						token, innerCode, handler);
			}
		}).start();
	}

	/**
	 * Message codes: 0 redeem, 2 share, -1 upload failed, 10001 upload done with the URL in
	 * msg.obj, 10002 image saved with its path in msg.obj, 10003 take the screenshot.
	 * StockDetailsPopWindow and FileUploader get this handler.
	 */
	private Handler handler = new Handler() {
		// The handler runs on the main thread, so each case may update views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sell();
				break;
			case 2:
				shareStock();
				break;
			case -1:
				closeDialog(0);
				ToastTool.showToast("上传图片失败");
				break;
			case 10001:
				try {
					// The dialog closes first; an empty URL shares nothing.
					closeDialog(0);
					String imgUrl = (String) msg.obj;
					if (!CommonUtils.isNull(imgUrl)) {
						String title1 = "最新净值  ";
						String title2 = "涨跌幅    ";
						// Type 1 swaps the titles to income per ten thousand and seven-day yield.
						// The values come from the portrait header's current text and the date
						// from the stored entity; with no entity yet, the exception is caught and
						// no share opens.
						if (type == 1) {
							title1 = "万份收益  ";
							title2 = "七日年化  ";
						}
						String content = title1
								+ newPriceView.getText().toString()
								+ "\n"
								+ title2
								+ updownRateView.getText().toString()
								+ "\n"
								+ mImageEntity.dateTime();
						openShare(initRequest.getStockName() + "(" + stockCode
								+ ")", content, imgUrl,
								ShareTypeEnum.STOCK_30.getValue(),
								initRequest.getInnerCode());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10002:
				String picPath = (String) msg.obj;
				startUploadImage(picPath);
				break;
			case 10003:
				try {
					cutImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 按钮点击的监听
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on view id. Any id not listed, including the four period buttons, falls
			// through to the last branch and starts a new chart request.
			int id = v.getId();
			if (id == R.id.shareBtn) {
				shareStock();
			} else if (id == R.id.moreFundLayout) {
				try {
					// The tag is the fund type int set in addAppearanceList; a missing or
					// different tag throws and is printed without navigating.
					int fundType = (Integer) v.getTag();
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setType(fundType);
					requestContext.setMainTitleName(fundTypeName);
					moveNextActivity(FundRankingActivity.class, requestContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == R.id.moreBtn) {
				// The popup gets handler and reports the chosen action through it, using the
				// message codes listed above.
				StockDetailsPopWindow moreStockPopWindow = new StockDetailsPopWindow(
						FundDetailsActivity2.this, moreBtn, handler, 1);
				moreStockPopWindow.show();
			} else if (id == R.id.buyStockBtn) {
				buyFund();
			} else if (id == R.id.historyAppearance) {
				// Switches the tab and highlights it, then draws from the cache or requests type 0
				// when nothing is cached yet.
				currentIndex = FUND_APPEARANCE;
				SelectedManager.setSelected(FundDetailsActivity2.this, 0,
						historyBtnIds, R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue);
				if (appearanceDataMap != null) {
					showAppearanceData(appearanceDataMap);
				} else {
					requestFundHistoryInfo(0);
				}
			} else if (id == R.id.historyValue) {
				currentIndex = FUND_HOSTORY_VALUE;
				SelectedManager.setSelected(FundDetailsActivity2.this, 1,
						historyBtnIds, R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue);
				if (historyValueDataMap != null) {
					showHistoryValueData(historyValueDataMap);
				} else {
					requestFundHistoryInfo(1);
				}
			} else if (id == R.id.moreLayout) {
				// Opens the full history list with the field type, titled for net values when it
				// is 0 and for income when it is 1.
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setType(type);
				if (type == FUND_APPEARANCE) {
					requestContext.setMainTitleName("历史净值");
				} else if (type == FUND_HOSTORY_VALUE) {
					requestContext.setMainTitleName("历史收益");
				}
				requestContext.setInnerCode(innerCode);
				moveNextActivity(FundHistoryValueActivity.class, requestContext);
			} else if (id == R.id.fundLayout) {
				// The tag is the StockDataContext set in addFundListLayout; its stock opens with
				// request id 170.
				StockDataContext stockDataContext = (StockDataContext) v.getTag();
				if (stockDataContext != null) {
					RequestManager.moveToStock(170,
							stockDataContext.getInnerCode(),
							stockDataContext.getStockCode(),
							stockDataContext.getStockName(),
							stockDataContext.getStockMarket());
				}
			} else if (id == R.id.fundManagerLayout) {
				// 基金经理
				final ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				if (fundInfo != null) {
					// managercount is parsed as an int. More than one manager opens the list
					// screen; otherwise, or without fund info, the single-manager screen opens.
					int managerCount = 0;
					if (!CommonUtils.isNull(fundInfo.getManagercount())) {
						managerCount = Integer.parseInt(fundInfo.getManagercount());
					}
					if (managerCount > 1) {
						moveNextActivity(FundManagerListActivty.class,requestContext);
					} else {
						moveNextActivity(FundManagerActivity.class,requestContext);
					}
				} else {
					moveNextActivity(FundManagerActivity.class,requestContext);
				}
			} else if (id == R.id.fundCompanyLayout) {
				// 基金公司
				final ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				requestContext.setStockMark(stockMark);
				moveNextActivity(FundCompanyActivity.class,requestContext);
			} else if (id == R.id.fundProfileLayout) {
				// 基金档案
				final ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(innerCode);
				requestContext.setStockMark(stockMark);
				requestContext.setStockName(stockName);
				moveNextActivity(FundFileDetailsActivity.class,requestContext);
			} else {
				// In the period branch, the drawing is cleared and a request is built from the
				// original requestID with its time type. For "19", the comparison block and the
				// title are reset, since the trade button may have changed them.
				clearDrawState();
				ActivityRequestContext requestContext = ActivityRequestContextFactory
						.createWithTimeType(requestID, innerCode,
								stockCode, stockName, stockMark);
				timeType = requestContext.getTimeType();
				if ("19".equals(stockMark)) {
					fundCompareLayout.setVisibility(View.VISIBLE);
					fundCompareInnerLayout.setVisibility(View.VISIBLE);
					evalLayout.setVisibility(View.GONE);
					hNewPriceTitle.setText("最新净值");
				}
				if (id == R.id.monthBtnText) {
					SelectedManager.setSelected(FundDetailsActivity2.this, 0,
							periodBtnIds, R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue,
							screenType);
					// The stored type is the button's index, which rotation reads back for
					// highlighting.
					requestContext.setType(0);
					timeImageView.setFundType(1);
				} else if (id == R.id.yearBtnText) {
					SelectedManager.setSelected(FundDetailsActivity2.this, 1,
							periodBtnIds, R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue,
							screenType);
					requestContext.setType(1);
					timeImageView.setFundType(2);
				} else if (id == R.id.sinceBtnText) {
					SelectedManager.setSelected(FundDetailsActivity2.this, 2,
							periodBtnIds, R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue,
							screenType);
					requestContext.setType(2);
				} else if (id == R.id.tradeBtnText) {
					SelectedManager.setSelected(FundDetailsActivity2.this, 3,
							periodBtnIds, R.color.color_fund_quote_txt, R.drawable.subbtnbg_blue,
							screenType);
					// For the trade period, the title becomes the intraday estimate and the
					// comparison rates are hidden (only the inner part in landscape). The request
					// is rebuilt with id 185 and type 3, which setHTitleData checks.
					hNewPriceTitle.setText("盘中估值");
					if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
						fundCompareInnerLayout.setVisibility(View.GONE);
					} else {
						fundCompareLayout.setVisibility(View.GONE);
					}
					requestContext = ActivityRequestContextFactory
							.createWithTimeType(185, innerCode,
									stockCode, stockName, stockMark);
					requestContext.setType(3);
					timeType = requestContext.getTimeType();
				}
				// initRequest now holds the new request, so refreshData and onConfigurationChanged
				// use this period from here on.
				initRequest = requestContext;
				resetDrawing();
				showDialog(0);
				addRequestToRequestCache(requestContext);
			}
		}
	};

	/**
	 * 显示历史表现数据
	 * 
	 * @param appearanceDataMap
	 */
	private void showAppearanceData(
			Map<String, Object> appearanceDataMap) {
		// Reads dataList, titleList, nfundtype and fundTypeName from the parsed map; nfundtype
		// defaults to 0 when absent. The table is cleared, then a title row and the data rows are
		// added. A null map leaves the table as it was.
		if (appearanceDataMap != null) {
			List<FundAppearanceData> appearanceList = (List<FundAppearanceData>) appearanceDataMap
					.get("dataList");
			List<String> titleList = (List<String>) appearanceDataMap
					.get("titleList");
			int type = 0;
			if (appearanceDataMap.get("nfundtype") != null) {
				type = (Integer) appearanceDataMap.get("nfundtype");
			}
			this.fundTypeName = (String) appearanceDataMap.get("fundTypeName");
			historyDataLayout.removeAllViews();
			if (titleList != null && titleList.size() > 0) {
				ListViewTools.addTitleLayout(FundDetailsActivity2.this,
						titleList, historyDataLayout);
			}
			if (appearanceList != null && appearanceList.size() > 0) {
				addAppearanceList(appearanceList, type);
			}
		}
	}

	/**
	 * 显示历史净值数据
	 * 
	 * @param historyValueDataMap
	 */
	private void showHistoryValueData(
			Map<String, Object> historyValueDataMap) {
		// Follows the same steps for the net value tab, except that an empty or missing list shows
		// the no-data view under the titles.
		if (historyValueDataMap != null) {
			List<FundHistoryValueData> historyValueList = (List<FundHistoryValueData>) historyValueDataMap
					.get("dataList");
			List<String> titleList = (List<String>) historyValueDataMap
					.get("titleList");
			historyDataLayout.removeAllViews();
			if (titleList != null && titleList.size() > 0) {
				ListViewTools.addTitleLayout(FundDetailsActivity2.this,
						titleList, historyDataLayout);
			}
			if (historyValueList != null && historyValueList.size() > 0) {
				addHistoryData(historyValueList);
			} else {
				noResultView = LayoutInflater.from(this).inflate(R.layout.no_data, null);
				historyDataLayout.addView(noResultView);
			}
		}
	}

	/**
	 * Adds at most six rows. With more than five items, the loop stops after adding index 5 and
	 * shows the more link on that row, e.g. 8 items give rows 0 to 5. With five or fewer, the last
	 * row's divider is hidden, e.g. 3 items hide it on row 2. A null item ends the list early.
	 */
	private void addHistoryData(
			List<FundHistoryValueData> historyList) {
		if (historyList == null || historyList.size() == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < historyList.size(); i++) {
			FundHistoryValueData appData = historyList.get(i);
			if (appData == null) {
				break;
			}
			TextView likePercentRateView = null;
			View outLayout = null;
			// Type 0 uses the four-column layout with the rise rate in value4, and type 1 uses the
			// money-fund layout. Any other type adds nothing.
			if (type == 0) {
				outLayout = inflater.inflate(R.layout.item_fund_history_value,
						null);
				likePercentRateView = (TextView) outLayout
						.findViewById(R.id.value4);
			} else if (type == 1) {
				outLayout = inflater.inflate(
						R.layout.item_moneyfund_history_value, null);
			}
			if (outLayout == null) {
				break;
			}
			TextView dateRateView = (TextView) outLayout
					.findViewById(R.id.value1);
			TextView averageRateView = (TextView) outLayout
					.findViewById(R.id.value2);
			TextView dayGrowthView = (TextView) outLayout
					.findViewById(R.id.value3);
			View dividerLine = (View) outLayout
					.findViewById(R.id.dividerLine);
			LinearLayout moreLayout = (LinearLayout) outLayout
					.findViewById(R.id.moreLayout);
			dateRateView.setText(appData.getDate());
			if (type == 0) {
				averageRateView.setText(appData.getPernetvalue());
				dayGrowthView.setText(appData.getTotalnetvalue());
				likePercentRateView.setText(appData.getRiserate());
				likePercentRateView.setTextColor(ImageUtil
						.getValueColor(appData.getRiserate()));
			} else if (type == 1) {
				averageRateView.setText(appData.getWanfen());
				dayGrowthView.setText(appData.getQiri());
				dayGrowthView.setTextColor(ImageUtil.getValueColor(appData
						.getQiri()));
			}
			historyDataLayout.addView(outLayout);
			int size = historyList.size();
			if (size > 5) {
				if (i == 5) {
					moreLayout.setVisibility(View.VISIBLE);
					moreLayout.setOnClickListener(btnListener);
					break;
				}
			} else {
				if (i == size - 1) {
					dividerLine.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Adds every row. Only the last row shows the more-fund link, tagged with fundType for the
	 * ranking screen, and only the last row loses its divider. A null item ends the list early.
	 */
	private void addAppearanceList(
			List<FundAppearanceData> appearanceList, int fundType) {
		if (appearanceList == null || appearanceList.size() == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < appearanceList.size(); i++) {
			FundAppearanceData appData = appearanceList.get(i);
			if (appData == null) {
				break;
			}
			View outLayout = inflater.inflate(R.layout.item_fund_appearance,
					null);
			TextView updateDateRateView = (TextView) outLayout
					.findViewById(R.id.value1);
			TextView dayGrowthView = (TextView) outLayout
					.findViewById(R.id.value2);
			TextView classRank1View = (TextView) outLayout
					.findViewById(R.id.value3);
			TextView classRank2View = (TextView) outLayout
					.findViewById(R.id.value4);
			View dividerLine = (View) outLayout
					.findViewById(R.id.dividerLine);
			ImageView levelImg = (ImageView) outLayout
					.findViewById(R.id.levelImg);
			LinearLayout moreLayout = (LinearLayout) outLayout
					.findViewById(R.id.moreFundLayout);
			updateDateRateView.setText(appData.getType());
			dayGrowthView.setText(appData.getUpdown());
			classRank1View.setText(appData.getRank());
			classRank2View.setText(appData.getFrank());
			dayGrowthView.setTextColor(ImageUtil.getValueColor(appData
					.getUpdown()));
			if (i == appearanceList.size() - 1) {
				moreLayout.setVisibility(View.VISIBLE);
				moreLayout.setTag(fundType);
				moreLayout.setOnClickListener(btnListener);
			}
			// franknum "4" down to "0" maps to score icons a down to e, and any other value maps
			// to e; with no franknum, the icon is left as the layout set it. Below width 720, the
			// second rank text shrinks, but only when franknum is present.
			if (appData.getFranknum() != null) {
				String levelValue = appData.getFranknum();
				if ("0".equals(levelValue)) {
					levelImg.setImageResource(R.drawable.fund_icon_score_e);
				} else if ("1".equals(levelValue)) {
					levelImg.setImageResource(R.drawable.fund_icon_score_d);
				} else if ("2".equals(levelValue)) {
					levelImg.setImageResource(R.drawable.fund_icon_score_c);
				} else if ("3".equals(levelValue)) {
					levelImg.setImageResource(R.drawable.fund_icon_score_b);
				} else if ("4".equals(levelValue)) {
					levelImg.setImageResource(R.drawable.fund_icon_score_a);
				} else {
					levelImg.setImageResource(R.drawable.fund_icon_score_e);
				}
				if (CommonDataManager.screenWight < 720) {
					classRank2View.setTextSize(12);
				}
			}
			historyDataLayout.addView(outLayout);
			if (i == appearanceList.size() - 1) {
				dividerLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示基金信息
	 */
	private void showFundInfo() {
		// Fills the manager, company and profile rows and the top-three title. A purchase status
		// of "0" greys the buy button, relabels it as purchase paused and makes it unclickable. An
		// empty top-three list hides the block.
		if (fundInfo != null) {
			managerName.setText(fundInfo.getManager());
			companyName.setText(fundInfo.getCompany());
			profileName.setText(fundInfo.getDoc());
			fundTopThreeTitle.setText(fundInfo.getTitle());
			if ("0".equals(fundInfo.getShengoustatus())) {
				buyStockBtn.setBackgroundColor(getResColor(R.color.color_gray_text));
				buyStockText.setText("暂停申购");
				buyStockBtn.setClickable(false);
			}
			List<StockDataContext> fundList = fundInfo.getTopThreeList();
			if (fundList != null && fundList.size() > 0) {
				fundTopThreeLayout.setVisibility(View.VISIBLE);
				addFundListLayout(fundList);
			} else {
				fundTopThreeLayout.setVisibility(View.GONE);
			}
		}
	}

	private void addFundListLayout(List<StockDataContext> fundList) {
		// Rebuilds the list from scratch on each fund-info response. Names over 10 characters get
		// size 14 and over 14 get 12; below width 720 these become 12 and 10. A 16-character name
		// on a 600-wide screen ends at 10. A null item ends the list early.
		fundTopThreeListLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < fundList.size(); i++) {
			StockDataContext stockDataContext = fundList.get(i);
			if (stockDataContext == null) {
				break;
			}
			View outLayout = inflater.inflate(
					R.layout.item_fund_info_topthree, null);
			TextView fundNameView = (TextView) outLayout
					.findViewById(R.id.fundName);
			TextView fundUpDownRateView = (TextView) outLayout
					.findViewById(R.id.fundUpdownRate);
			TextView fundUpDownRateTipView = (TextView) outLayout
					.findViewById(R.id.fundUpdownRateTip);
			if (stockDataContext.getStockName().length() > 10) {
				fundNameView.setTextSize(14);
				if (stockDataContext.getStockName().length() > 14) {
					fundNameView.setTextSize(12);
				}
				if (CommonDataManager.screenWight < 720) {
					fundNameView.setTextSize(12);
					if (stockDataContext.getStockName().length() > 14) {
						fundNameView.setTextSize(10);
					}
				}
			}
			View dividerLine = (View) outLayout.findViewById(R.id.dividerLine);
			LinearLayout fundLayout = (LinearLayout) outLayout
					.findViewById(R.id.fundLayout);
			fundNameView.setText(stockDataContext.getStockName());
			fundUpDownRateView.setText(stockDataContext.getRiseFall());
			fundUpDownRateTipView.setText(stockDataContext.getDesc());
			// The last row has no divider, and each row is tagged with its StockDataContext for
			// the click handler.
			if (i == fundList.size() - 1) {
				dividerLine.setVisibility(View.GONE);
			}
			fundLayout.setTag(stockDataContext);
			fundLayout.setOnClickListener(btnListener);
			fundTopThreeListLayout.addView(outLayout);
		}
	}

	/**
	 * 卖出基金
	 */
	private void sell() {
		// Called from handler message 0. With fund info, a redemption status of "0" shows a paused
		// notice. Otherwise, and also when fund info is missing, the redemption request is sent
		// only when UserManager.isToLogin returns false.
		if (fundInfo != null) {
			if ("0".equals(fundInfo.getShuhuistatus())) {
				ToastTool.showToast("该基金暂停赎回");
			} else {
				if (!UserManager.isToLogin(FundDetailsActivity2.this)) {
					// 调用赎回接口
					RequestManager.requestFundVirtualOperate(innerCode, stockCode, stockName, stockMark, "fundRedemption", 1);
				}
			}
		} else {
			if (!UserManager.isToLogin(FundDetailsActivity2.this)) {
				// 调用赎回接口
				RequestManager.requestFundVirtualOperate(innerCode, stockCode, stockName, stockMark, "fundRedemption", 1);
			}
		}
	}

	/**
	 * 购买基金
	 */
	private void buyFund() {
		// Sends the purchase request and logs a stat event only when UserManager.isToLogin returns
		// false.
		if (!UserManager.isToLogin(FundDetailsActivity2.this)) {
			RequestManager.requestFundVirtualOperate(innerCode, stockCode, stockName, stockMark, "fundPurchase", 1);
			StatManager.onEvent(FundDetailsActivity2.this, "stock_fundbuy");
		}
	}

	private void setHTitleData(IEntityData mImageEntity) {
		// Type 3 is the trade period: its header shows the ah price and rate, coloured by
		// ahPremium. Other periods show newPrice and markUp, coloured by markUp.
		if (initRequest.getType() == 3) {
			hNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.ahPremium()));
			hNewPriceView
					.setText(ImageUtil.getValue(mImageEntity.ahNewPrice()));
			hUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.ahPremium()));
			hUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity
					.ahUpDownRate()));
		} else {
			hNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.markUp()));
			hNewPriceView.setText(ImageUtil.getValue(mImageEntity.newPrice()));
			hUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity
					.markUp()));
			hUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity
					.markUp()));
		}
	}

	@Override
	protected void onStop() {
		// The fee popup is dismissed when the screen stops, so it is not left showing.
		super.onStop();
		if (feePop != null) {
			feePop.dismiss();
		}
	}
}
