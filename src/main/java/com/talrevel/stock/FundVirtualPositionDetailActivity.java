/*
 * Shows one simulated fund position, either a current holding or a closed (historical) one, and
 * lets the user open the fund page or buy and sell it. onCreate binds the views in initView, then
 * initData reads the launch request into fields and chooses row labels and buttons from the trade
 * type. Each onResume calls refreshData, which queues request 204. updateViewData fills the
 * summary from the first returned position and draws the trade-history rows. tradeTypeValue and
 * stockMarket, set once in initData, pick the labels, the values shown and the buy/sell route.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundHistoryData;
import com.talrevel.stock.data.entity.FundListItemResponse;
import com.talrevel.stock.data.entity.FundPositionBasic;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.util.ArrayList;
import java.util.List;

public class FundVirtualPositionDetailActivity extends SystemBasicSubActivity implements
		View.OnClickListener {
	private TextView titleText;

	private LinearLayout curPositionLayout;
	private LinearLayout historyLayout;
	private LinearLayout buySellLayout;

	private String innerCode;
	private String stockCode;
	private String stockName;

	private TextView stockNameText;
	private TextView newPriceText;
	private TextView upDownText;

	private LinearLayout stockLayout;

	private TextView buyBtn;
	private TextView sellBtn;

	private TextView scheduleBtn;

	private View titleBackBtn;
	private View titleShareBtn;

	/**
	 * 1 or 2 selects the historical-position layout; 2 also routes buy and sell through
	 * FundPageNavigator instead of RequestManager2.
	 */
	private int tradeTypeValue = 0;
	/**
	 * Holds the request's user id. It is compared with the session user to decide whether the sell
	 * button is shown.
	 */
	private String tradeType;

	private LinearLayout historyListLayout;

	/**
	 * Market code from the request; "20" swaps the price and change rows for per-10,000 return and
	 * seven-day annualised rate.
	 */
	private String stockMarket;

	private String marketLabel;

	/**
	 * Handles clicks on history rows and expects each clicked view's tag to hold that row's
	 * FundHistoryData.
	 */
	View.OnClickListener historyItemClickListener = new View.OnClickListener() {
		public void onClick(View view) {

			int id = view.getId();

			// The left cell opens the security described by the plain stock fields.
			if (id == R.id.tv_fund_left) {
				FundHistoryData holdStockBasic = (FundHistoryData) view
						.getTag();
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil
						.getMarketType(holdStockBasic.getStockMarket()),
						holdStockBasic.getInnerCode(),
						holdStockBasic.getStockCode(),
						holdStockBasic.getStockName(),
						holdStockBasic.getStockMarket(), "virtual");
			} else if (id == R.id.tv_fund_right) {
				// The right cell opens the one described by the buy-side fields (buy market, code
				// and name).
				FundHistoryData holdStockBasic = (FundHistoryData) view
						.getTag();
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil
						.getMarketType(holdStockBasic.getBuyMarket()),
						holdStockBasic.getBuyInnerCode(),
						holdStockBasic.getBuyStockCode(),
						holdStockBasic.getBuyStockName(),
						holdStockBasic.getBuyMarket(), "virtual");
			}
		}
	};

	private TextView newPriceTitle;

	private TextView upDownTitle;

	private TextView newValueText;

	private TextView perStockCostText;

	private TextView positionNumText;

	private TextView positionText;

	private TextView profitRatioText;

	private TextView floatProfitText;

	private TextView stockNumText;

	private TextView firstTradeTimeText;

	private TextView newValue;

	private TextView positionNum;

	private TextView perStockCost;

	private TextView firstTradeTime;

	private TextView profitRatio;

	private TextView floatProfit;

	private TextView stockNum;

	private TextView totalProfitRate;

	private TextView totalProfit;

	private TextView position;

	private TextView tradeVol;

	private TextView tradeSum;

	private TextView buyCost;

	private TextView tradeSellSum;

	private TextView sellCost;

	private TextView buyTime;

	private TextView clearTime;

	private TextView stockPeriod;

	/**
	 * Must run after initView, because every view it writes to is looked up there.
	 */
	private void initData() {
		titleText.setText("基金模拟交易明细");
		titleShareBtn.setVisibility(View.GONE);
		scheduleBtn.setVisibility(View.GONE);
		tradeTypeValue = initRequest.getType();
		stockCode = initRequest.getStockCode();
		stockName = initRequest.getStockName();
		stockNameText.setText(stockName);
		innerCode = initRequest.getInnerCode();
		tradeType = initRequest.getUserId();
		stockMarket = initRequest.getStockMark();
		// marketLabel stays null when no market code was passed.
		if (!CommonUtils.isEmpty(stockMarket)) {
			if (stockMarket.equals("19") || stockMarket.equals("20")) {
				marketLabel = "基金市场";
			} else {
				marketLabel = "股票市场";
			}
		}

		// Sell is hidden when viewing another user's position; history mode below hides it for
		// everyone.
		if (!UserSessionManager.isCurrentUser(tradeType)) {
			sellBtn.setVisibility(View.GONE);
		}

		// History mode relabels the shared rows as totals, holding period and buy or clear dates.
		if (tradeTypeValue == 1 || tradeTypeValue == 2) {

			sellBtn.setVisibility(View.GONE);
			titleText.setText("基金模拟历史持仓明细");
			curPositionLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);

			newValueText.setText("累计收益");
			floatProfitText.setText("持有周期");
			positionNumText.setText("累计买入");
			perStockCostText.setText("买入日期");
			positionText.setText("累计盈亏");
			profitRatioText.setText("年化回报");
			stockNumText.setText("累计卖出");
			firstTradeTimeText.setText("清仓日期");

			if ("20".equals(stockMarket)) {
				newPriceTitle.setText("万份收益");
				upDownTitle.setText("七日年化收益率");
			} else {
				newPriceTitle.setText("最新净值");
				upDownTitle.setText("涨跌幅");
			}
		} else {

			// Current-holding labels; updateViewData sets these again with the position and
			// quantity labels swapped.
			newValueText.setText("资       产");
			floatProfitText.setText("累计收益");
			positionNumText.setText("持仓数量");
			perStockCostText.setText("每份成本");
			positionText.setText("仓       位");
			profitRatioText.setText("累计盈亏");
			stockNumText.setText("可卖数量");
			firstTradeTimeText.setText("买入日期");

			titleText.setText("基金模拟交易明细");
			curPositionLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
		}
	}

	private void initView() {
		titleBackBtn = findViewById(R.id.fund_titleBackBtn);
		titleShareBtn = findViewById(R.id.fund_titleShareBtn);

		titleText = (TextView) findViewById(R.id.tv_titleName);

		stockNameText = (TextView) findViewById(R.id.stockNameView);
		newPriceText = (TextView) findViewById(R.id.newPriceView);
		upDownText = (TextView) findViewById(R.id.upDownView);

		stockNameText.setText(stockName);
		curPositionLayout = (LinearLayout) findViewById(R.id.curPositionLayout);
		historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
		buySellLayout = (LinearLayout) findViewById(R.id.buySellLayout);

		buyBtn = (TextView) findViewById(R.id.buyBtn);
		sellBtn = (TextView) findViewById(R.id.sellBtn);
		scheduleBtn = (TextView) findViewById(R.id.scheduleBtn);

		newValueText = (TextView) findViewById(R.id.newValueText);
		perStockCostText = (TextView) findViewById(R.id.perStockCostText);
		positionNumText = (TextView) findViewById(R.id.positionNumText);
		positionText = (TextView) findViewById(R.id.positionText);
		profitRatioText = (TextView) findViewById(R.id.profitRatioText);
		floatProfitText = (TextView) findViewById(R.id.floatProfitText);
		stockNumText = (TextView) findViewById(R.id.stockNumText);
		firstTradeTimeText = (TextView) findViewById(R.id.firstTradeTimeText);

		newValue = (TextView) findViewById(R.id.newValue);
		positionNum = (TextView) findViewById(R.id.positionNum);
		perStockCost = (TextView) findViewById(R.id.perStockCost);
		firstTradeTime = (TextView) findViewById(R.id.firstTradeTime);
		profitRatio = (TextView) findViewById(R.id.profitRatio);
		floatProfit = (TextView) findViewById(R.id.floatProfit);
		stockNum = (TextView) findViewById(R.id.stockNum);
		position = (TextView) findViewById(R.id.position);
		totalProfitRate = (TextView) findViewById(R.id.totalProfitRate);
		totalProfit = (TextView) findViewById(R.id.totalProfit);
		tradeVol = (TextView) findViewById(R.id.tradeVol);
		tradeSum = (TextView) findViewById(R.id.tradeSum);
		buyCost = (TextView) findViewById(R.id.buyCost);
		tradeSellSum = (TextView) findViewById(R.id.tradeSellSum);
		sellCost = (TextView) findViewById(R.id.sellCost);
		buyTime = (TextView) findViewById(R.id.buyTime);
		clearTime = (TextView) findViewById(R.id.clearTime);
		stockPeriod = (TextView) findViewById(R.id.stockPeriod);

		newPriceTitle = (TextView) findViewById(R.id.newPriceViewTitle);
		upDownTitle = (TextView) findViewById(R.id.upDownViewTitle);

		stockLayout = (LinearLayout) findViewById(R.id.stockLayout);
		stockLayout.setOnClickListener(this);

		historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);

		buyBtn.setOnClickListener(this);
		sellBtn.setOnClickListener(this);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);

		// Runs after every label and value view is bound, since it resizes all of them.
		applyBigFontSize();

	}

	private void applyBigFontSize() {
		// In big-font mode, the 16 label and value cells in the summary grid get size 10; with no
		// unit passed, TextView treats it as sp.
		if (isBigFont()) {

			int bigTextSize = 10;

			newValueText.setTextSize(bigTextSize);
			perStockCostText.setTextSize(bigTextSize);
			positionNumText.setTextSize(bigTextSize);
			positionText.setTextSize(bigTextSize);
			profitRatioText.setTextSize(bigTextSize);
			floatProfitText.setTextSize(bigTextSize);
			stockNumText.setTextSize(bigTextSize);
			firstTradeTimeText.setTextSize(bigTextSize);

			newValue.setTextSize(bigTextSize);
			positionNum.setTextSize(bigTextSize);
			perStockCost.setTextSize(bigTextSize);
			position.setTextSize(bigTextSize);
			profitRatio.setTextSize(bigTextSize);
			floatProfit.setTextSize(bigTextSize);
			stockNum.setTextSize(bigTextSize);
			firstTradeTime.setTextSize(bigTextSize);

		}
	}

	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.stockLayout) {
			// Tapping the name row opens the position's own fund or stock page, tagged "virtual"
			// like the history rows.
			RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(stockMarket), innerCode, stockCode,
					stockName, stockMarket, "virtual");
		} else if (id == R.id.buyBtn) {
			// Buying proceeds only when UserSessionManager.toLoginPage returns false.
			if (!UserSessionManager.toLoginPage(FundVirtualPositionDetailActivity.this, 1)) {
				if (tradeTypeValue == 2) {
					// For type 2, the tab screen gets operation 1 (buy), while sell passes 2.
					// Other types submit a "fundPurchase" request.
					FundPageNavigator.openTabOperateWithData(
							innerCode, stockCode, stockName, stockMarket,
							1, 1002);
				} else {
					RequestManager2
							.submitFundPurchase(innerCode,
									stockCode,
									stockName,
									stockMarket,
									"fundPurchase", 1);
				}
			}

		} else if (id == R.id.sellBtn) {
			// Same login gate as buy; non-type-2 positions submit "fundRedemption".
			if (!UserSessionManager.toLoginPage(FundVirtualPositionDetailActivity.this, 1)) {
				if (tradeTypeValue == 2) {
					FundPageNavigator.openTabOperateWithData(
							innerCode, stockCode, stockName, stockMarket,
							2, 1002);
				} else {
					RequestManager2.submitFundPurchase(innerCode, stockCode, stockName,
							stockMarket,
							"fundRedemption", 1);
				}
			}
		} else if (id == R.id.fund_titleBackBtn) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-fetching on every resume keeps the numbers current after returning from a buy or sell
		// screen.
		refreshData();
	}

	@Override
	protected void refreshData() {
		// A dialog is shown before the request is queued. The result arrives in updateViewData
		// under ID 204.
		showDialog(0);
		List<KeyValueData> paramList = new ArrayList<KeyValueData>();
		// The record id from the launch request plus the shared virtualFid identify which position
		// to load.
		paramList.add(new KeyValueData("id", initRequest.getId()));
		paramList.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
		ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
		mActivityRequestContext.setRequestID(204);
		mActivityRequestContext.setKeyValueDatas(paramList);
		this.addRequestToRequestCache(mActivityRequestContext);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_position_detail);
	}

	@Override
	protected void updateViewData(int requestCode, String resultStr) {
		super.updateViewData(requestCode, resultStr);

		// Only responses for the 204 request are handled. A response that cannot be parsed returns
		// early, so the history list is not drawn either.
		if (requestCode == 204) {
			FundListItemResponse userPosition = GsonResponseParser
					.parseFundListItemResponse(resultStr);
			if (userPosition == null) {
				return;
			}
			List<FundPositionBasic> positions = userPosition.getStockList();
			if (positions != null && positions.size() > 0) {
				// Only the first entry of the stock list is shown. With an empty or null list the
				// summary keeps its previous text, but history rows can still be drawn.
				FundPositionBasic basicDate = positions.get(0);

				stockNameText.setText(basicDate.getStockName());

				newPriceText.setText(basicDate.getUnitMarketPrice());
				upDownText.setTextColor(ImageUtil.getChangeColor(basicDate
						.getUpdown()));
				upDownText.setText(StockDisplayUtils.formatValue(
						basicDate.getUpdown(), false));

				// Current holding. positionNum receives the position ratio and position receives
				// the unit count, which is why these two labels are swapped relative to initData.
				if (tradeTypeValue != 1 && tradeTypeValue != 2) {

					newValueText.setText("资       产");
					floatProfitText.setText("累计收益");
					positionNumText.setText("仓       位");
					perStockCostText.setText("每份成本");
					positionText.setText("持仓数量");
					profitRatioText.setText("累计盈亏");
					stockNumText.setText("可卖数量");// 可卖数量
					firstTradeTimeText.setText("买入日期");

					newValue.setText(basicDate.getMarketTotalPrice());// 最新市值
					floatProfit
							.setTextColor(ImageUtil
									.getChangeColor(basicDate.getFloatIncome()));
					// The value comes from floatYield, but its colour follows floatIncome's sign,
					// as profitRatio's does.
					floatProfit.setText(StockDisplayUtils.formatValue(
							basicDate.getFloatYield(), false));// 累计收益
					positionNum.setText(StockDisplayUtils.formatValue(
							basicDate.getPosition(), false));
					perStockCost.setText(basicDate.getUnitPrice());// 每股成本价格
					position.setText(basicDate.getPositionNum());
					profitRatio.setTextColor(ImageUtil
							.getChangeColor(basicDate.getFloatIncome()));
					profitRatio.setText(basicDate.getFloatIncome());// 当前盈亏
					stockNum.setText(basicDate.getTodaySellAmount());// 可卖数量
					firstTradeTime.setText(ImageUtil
							.formatDate(basicDate.getFirstTradingTime()));// 买入日期

					// The per-unit cost and sellable-quantity rows get values but are hidden in
					// this mode.
					perStockCost.setVisibility(View.GONE);
					perStockCostText.setVisibility(View.GONE);
					stockNum.setVisibility(View.GONE);
					stockNumText.setVisibility(View.GONE);

					// For market "20", both header values use the fixed color_fund_f23030 colour
					// instead of a colour chosen by the sign of the change.
					if ("20".equals(stockMarket)) {
						newPriceTitle.setText("万份收益");
						newPriceText.setTextColor(this
								.getResColor(R.color.color_fund_f23030));
						newPriceText.setText(basicDate.getProfitPerWan());
						upDownTitle.setText("七日年化收益率");
						upDownText
								.setTextColor(getResColor(R.color.color_fund_f23030));
						// Shows the seven-day rate followed by its date. colorizeFirstMatch
						// restyles the date part within that joined string using color_first_text.
						upDownText.setText(StockDisplayUtils.colorizeFirstMatch(
								basicDate.getSevenDayRate()
										+ basicDate.getSevenDayDate(),
								basicDate.getSevenDayDate(),
								R.color.color_first_text, 10));
					} else {
						newPriceTitle.setText("最新净值");
						newPriceText.setText(basicDate.getUnitMarketPrice());
						upDownTitle.setText("涨跌幅");
						upDownText.setTextColor(ImageUtil
								.getChangeColor(basicDate.getUpdown()));
						upDownText.setText(StockDisplayUtils.formatValue(
								basicDate.getUpdown(), false));
					}

				} else {

					// History mode shows totals: yield and annual return with "%", cycle days with
					// "天", and buy and sell totals.
					newValueText.setText("累计收益");
					floatProfitText.setText("持有周期");
					positionNumText.setText("累计买入");
					perStockCostText.setText("买入日期");
					positionText.setText("累计盈亏");
					profitRatioText.setText("年化回报");
					stockNumText.setText("累计卖出");
					firstTradeTimeText.setText("清仓日期");

					newValue.setText(basicDate.getFloatYield() + "%");
					newValue.setTextColor(ImageUtil
							.getChangeColor(basicDate.getFloatIncome()));
					floatProfit.setText(basicDate.getCycleDays() + "天");
					positionNum.setText(basicDate.getBuyTotalPrice());
					// The regex drops whitespace followed by an h:m:s time, so only the date part
					// of the first trade time remains.
					perStockCost.setText(basicDate.getFirstTradingTime()
							.replaceAll("\\s+\\d+:\\d+:\\d+", ""));
					position.setText(basicDate.getFloatIncome());
					position.setTextColor(ImageUtil
							.getChangeColor(basicDate.getFloatIncome()));
					profitRatio.setText(basicDate.getAnnualYield() + "%");
					stockNum.setText(basicDate.getSellTotalPrice());
					// The last trade time is trimmed the same way and shown as the clearing date.
					firstTradeTime.setText(basicDate.getLastTradingTime()
							.replaceAll("\\s+\\d+:\\d+:\\d+", ""));

				}
			}

			// Each history row is inflated from item_fund_position_detail, and taps on it go to
			// historyItemClickListener.
			List<FundHistoryData> historyList = userPosition.getHistoryList();

			if (historyList != null && historyList.size() > 0) {
				ListViewTools.setTradeData(FundVirtualPositionDetailActivity.this, historyListLayout, R.layout.item_fund_position_detail, historyList, 48, 1, historyItemClickListener);

			}
		}
	}
}
