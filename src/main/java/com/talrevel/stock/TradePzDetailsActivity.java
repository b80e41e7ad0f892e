/*
 * Shows one stock position, current when the request type is 11 and historical otherwise; both
 * sections are filled from the same reply and only their visibility differs. onCreate reads the
 * type, user trade type and position id from the incoming request, binds views and picks the
 * visible layouts. refreshData resends that same request with a progress dialog. Its id 133 reply
 * is parsed into a PositionBasic that fills every view and stores the stock identifiers the click
 * listener needs. The stock row opens the quote screen; buy and sell open TradeActivity after a
 * login check.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.PositionBasic;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewTools;

import java.util.List;

/**
 * functional describe： 持仓详情
 */
public class TradePzDetailsActivity extends SystemBasicSubActivity {
	private TextView stockNameView;
	private TextView upDownView;
	private TextView newPriceView;
	private LinearLayout curPositionLayout;
	private LinearLayout historyLayout;
	private LinearLayout buySellLayout;
	private RelativeLayout buyBtnLayout;
	private RelativeLayout sellBtnLayout;
	private TextView newValueView;
	private TextView firstTradeTimeView;
	private TextView perStockCostView;
	private TextView profitRatioView;
	private TextView floatProfitView;
	private TextView stockNumView;
	private TextView tradeVolView;
	private TextView clearTimeView;
	private TextView sellCostView;
	private TextView tradeSumView;
	private TextView tradeSellSumView;
	private TextView buyCostView;
	private TextView buyTimeView;
	private TextView stockPeriodView;
	private TextView positionNumView;
	private TextView totalProfitRateView;
	private TextView positionView;
	private TextView totalProfitView;

	private int type = 0;
	/**
	 * Passed unchanged to the trade screen on buy or sell.
	 */
	private int userTradeType = -1;
	private String stockCode;
	private String stockName;
	private String stockMarket;
	/**
	 * Forwarded to the trade screen so the order applies to this position.
	 */
	private String positionId;
	/**
	 * Null until the first reply; the click listener ignores all taps until it is set.
	 */
	private String innerCode;

	private LinearLayout historyListLayout;
	private LinearLayout stockLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		type = initRequest.getType();
		userTradeType = initRequest.getUserTradeType();
		positionId = initRequest.getId();


		stockNameView = findViewById(R.id.stockNameView);
		newPriceView = findViewById(R.id.newPriceView);
		upDownView = findViewById(R.id.upDownView);


		curPositionLayout = findViewById(R.id.curPositionLayout);
		historyLayout = findViewById(R.id.historyLayout);
		buySellLayout = findViewById(R.id.buySellLayout);
		buyBtnLayout = findViewById(R.id.buyBtn);
		sellBtnLayout = findViewById(R.id.sellBtn);

		// Only 11 shows the current-position section and the buy/sell buttons; every other type
		// shows history.
		if (type == 11) {// 当前持仓
			titleNameView.setText("奖励盘当前持仓");
			curPositionLayout.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
			buySellLayout.setVisibility(View.VISIBLE);
		} else {// 历史持仓
			titleNameView.setText("奖励盘历史持仓");
			curPositionLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
			buySellLayout.setVisibility(View.GONE);
		}
		newValueView = findViewById(R.id.newValue);
		positionNumView = findViewById(R.id.positionNum);


		perStockCostView = findViewById(R.id.perStockCost);
		firstTradeTimeView = findViewById(R.id.firstTradeTime);
		profitRatioView = findViewById(R.id.profitRatio);
		floatProfitView = findViewById(R.id.floatProfit);


		stockNumView = findViewById(R.id.stockNum);
		positionView = findViewById(R.id.position);
		totalProfitRateView = findViewById(R.id.totalProfitRate);
		totalProfitView = findViewById(R.id.totalProfit);
		tradeVolView = findViewById(R.id.tradeVol);
		tradeSumView = findViewById(R.id.tradeSum);
		buyCostView = findViewById(R.id.buyCost);
		tradeSellSumView = findViewById(R.id.tradeSellSum);
		sellCostView = findViewById(R.id.sellCost);
		buyTimeView = findViewById(R.id.buyTime);
		clearTimeView = findViewById(R.id.clearTime);
		stockPeriodView = findViewById(R.id.stockPeriod);

		stockLayout = findViewById(R.id.stockLayout);
		// The stock row and both buttons share one listener that branches on the view id.
		stockLayout.setOnClickListener(clickListener);

		historyListLayout = (LinearLayout) findViewById(R.id.historyListLayout);


		buyBtnLayout.setOnClickListener(clickListener);
		sellBtnLayout.setOnClickListener(clickListener);

	}

	@Override
	protected void refreshData() {
		// Resends the same request that opened the screen, so the reply replaces all shown values.
		showDialog(0);
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.position);
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 133) {
			PositionBasic response = TradePzResponseParser.parsePositionBasic(resultStr);
			if (TradePzLoginManager.handleTradeResponse(response, this, null)) {
				return;
			}
			// Stored for the click listener, which needs all four to open a quote or trade screen.
			innerCode = response.getInnerCode();
			stockCode = response.getStockCode();
			stockName = response.getStockName();
			stockMarket = response.getStockMarket();

			stockNameView.setText(response.getStockName());
			// Price and change take their color from the same change value.
			newPriceView.setTextColor(StockDisplayUtils.colorForDoubleText(response.getUpdown()));
			newPriceView.setText(response.getUnitMarketPrice());
			upDownView.setTextColor(StockDisplayUtils.colorForDoubleText(response.getUpdown()));
			upDownView.setText(StockDisplayUtils.formatPercentString(response.getUpdown(), false));
			firstTradeTimeView.setText(CommonUtils.formatDate(response.getFirstTradingTime()));
			newValueView.setText(response.getMarketTotalPrice());

			perStockCostView.setText(response.getUnitPrice());
			profitRatioView.setTextColor(StockDisplayUtils.colorForDoubleText(response.getFloatYield()));
			profitRatioView.setText(StockDisplayUtils.formatPercentString(response.getFloatYield(), false));
			floatProfitView.setTextColor(StockDisplayUtils.colorForDoubleText(response.getFloatIncome()));
			floatProfitView.setText(response.getFloatIncome());

			stockNumView.setText(response.getTodaySellAmount());
			positionNumView.setText(response.getPositionNum());
			positionView.setText(response.getPosition());
			// Unlike profitRatioView, the raw yield gets "%" appended directly, without
			// formatPercentString.
			totalProfitRateView.setTextColor(StockDisplayUtils.colorForDoubleText(response.getFloatYield()));
			totalProfitRateView.setText(response.getFloatYield() + "%");
			totalProfitView.setTextColor(StockDisplayUtils.colorForDoubleText(response.getFloatIncome()));
			totalProfitView.setText(response.getFloatIncome());
			tradeVolView.setText(response.getSellTotal());
			tradeSumView.setText(response.getBuyTotalPrice());
			buyCostView.setText(response.getBuyUnitPrice());
			tradeSellSumView.setText(response.getSellTotalPrice());
			sellCostView.setText(response.getSellUnitPrice());
			buyTimeView.setText(response.getFirstTradingTime());
			clearTimeView.setText(response.getLastTradingTime());
			stockPeriodView.setText(response.getCycleDays());
			List<HistoryData> historyList = response.getHistoryList();
			// History rows are added only when the list is non-empty, so an empty or null list
			// leaves the layout as it was.
			if (historyList != null && historyList.size() > 0) {
				ListViewTools.setTradeData(TradePzDetailsActivity.this, historyListLayout, R.layout.positionitem, historyList, 20, 2, null);
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Guards every tap until a reply has supplied the stock's inner code.
			if (innerCode == null || "".equals(innerCode)) {
				return;
			}
			// Opening the quote needs no login, so it returns before the login check.
			if (id == R.id.stockLayout) {
				RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
				return;
			}
			// When it returns true, the tap stops here and no trade screen opens.
			if (UserSessionManager.toLoginAfterPrivacy(TradePzDetailsActivity.this)) {
				return;
			}
			if (id == R.id.buyBtn) {
				// Buy and sell build the same request and differ only in buy/sell type, 0 for buy
				// and 1 for sell.
				ActivityRequestContext initRequest = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
				initRequest.setUserTradeType(userTradeType);
				initRequest.setBuySellType(0);
				initRequest.setId(positionId);
				moveNextActivity(TradeActivity.class, initRequest);
			} else if (id == R.id.sellBtn) {
				ActivityRequestContext initRequest = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, stockMarket);
				initRequest.setUserTradeType(userTradeType);
				initRequest.setBuySellType(1);
				initRequest.setId(positionId);
				moveNextActivity(TradeActivity.class, initRequest);
			}
		}
	};

}
