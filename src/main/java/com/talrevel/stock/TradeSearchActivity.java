/*
 * Shows a list of trade query entries whose title, background and visible rows depend on the trade
 * type in initRequest, and opens the matching screen when a row is tapped. Type 0 shows the two
 * new-share rows; type 2 shows the blackStock row; other values hide all three. Six rows launch
 * TradeDateHistoryActivity with a title, a type from 1 to 6, a trade type and the account id,
 * while blackStock opens TradePzBlackStockActivity.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class TradeSearchActivity extends SystemBasicSubActivity {

	/**
	 * Defaults to -1 and is overwritten in onCreate from initRequest.
	 */
	private int userTradeType = -1;

	private String tradeAccountId;
	private LinearLayout mainLayout;
	private RelativeLayout tradeHistoryLayout,dayTradeLayout,dayEntrustLayout,tradeFinishHistoryLayout,tradeEntrustHistoryLayout,newStockNoLayout,newStockHaveLayout,blackStockLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initRequest is read without a null check, so this screen must be opened with a request.
		userTradeType = initRequest.getUserTradeType();
		tradeAccountId = initRequest.getId();
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		tradeHistoryLayout = (RelativeLayout) findViewById(R.id.tradeHistory);
		dayTradeLayout = (RelativeLayout) findViewById(R.id.dayTrade);
		dayEntrustLayout = (RelativeLayout) findViewById(R.id.dayEntrust);
		tradeFinishHistoryLayout = (RelativeLayout) findViewById(R.id.tradeFinishHistory);
		tradeEntrustHistoryLayout = (RelativeLayout) findViewById(R.id.tradeEntrustHistory);
		newStockNoLayout = (RelativeLayout) findViewById(R.id.newStockNO);
		newStockHaveLayout = (RelativeLayout) findViewById(R.id.newStockHave);
		blackStockLayout = (RelativeLayout) findViewById(R.id.blackStock);
		tradeHistoryLayout.setOnClickListener(itemClickListener);
		dayTradeLayout.setOnClickListener(itemClickListener);
		dayEntrustLayout.setOnClickListener(itemClickListener);
		tradeFinishHistoryLayout.setOnClickListener(itemClickListener);
		tradeEntrustHistoryLayout.setOnClickListener(itemClickListener);
		newStockNoLayout.setOnClickListener(itemClickListener);
		newStockHaveLayout.setOnClickListener(itemClickListener);
		blackStockLayout.setOnClickListener(itemClickListener);

		// tradeHistory is hidden for every trade type, whichever branch runs below.
		tradeHistoryLayout.setVisibility(View.GONE);
		// Only 0 takes this branch; every other value, including -1, goes to the else, where only
		// 2 differs.
		if (userTradeType == 0) {// 实盘
			titleNameView.setText("实盘交易查询");
			mainLayout.setBackgroundColor(getResColor(R.color.color_real_bg));
			newStockNoLayout.setVisibility(View.VISIBLE);
			newStockHaveLayout.setVisibility(View.VISIBLE);
		} else {
			if (userTradeType == 2) {// 奖励盘
				titleNameView.setText("奖励盘交易查询");
				blackStockLayout.setVisibility(View.VISIBLE);
			} else {
				titleNameView.setText("模拟盘交易查询");
				// Any trade type other than 0 and 2 hides blackStock.
				blackStockLayout.setVisibility(View.GONE);
			}
			mainLayout.setBackgroundColor(getResColor(R.color.color_main_bg));
			newStockNoLayout.setVisibility(View.GONE);
			newStockHaveLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.tradesearch);
	}

	@Override
	protected void refreshData() {
		
		
	}
	
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityRequestContext nextRequest = null;

			int id = v.getId();
			if (id == R.id.tradeHistory) {
			} else if (id == R.id.dayTrade) {
				// Each history request uses the -1 constructor and differs only in title, type and
				// the trade type passed.
				nextRequest = new ActivityRequestContext(-1);
				nextRequest.setTitle("当日成交");
				nextRequest.setType(1);
				// Passes the current account kind on so the history screen queries the same kind
				// of account.
				nextRequest.setUserTradeType(userTradeType);
				nextRequest.setId(tradeAccountId);
				moveNextActivity(TradeDateHistoryActivity.class, nextRequest);
			} else if (id == R.id.dayEntrust) {
				nextRequest = new ActivityRequestContext(-1);
				nextRequest.setTitle("当日委托");
				nextRequest.setType(2);
				nextRequest.setUserTradeType(userTradeType);
				nextRequest.setId(tradeAccountId);
				moveNextActivity(TradeDateHistoryActivity.class, nextRequest);
			} else if (id == R.id.tradeFinishHistory) {
				nextRequest = new ActivityRequestContext(-1);
				nextRequest.setTitle("历史成交");
				nextRequest.setType(3);
				nextRequest.setUserTradeType(userTradeType);
				nextRequest.setId(tradeAccountId);
				moveNextActivity(TradeDateHistoryActivity.class, nextRequest);
			} else if (id == R.id.tradeEntrustHistory) {
				nextRequest = new ActivityRequestContext(-1);
				nextRequest.setTitle("历史委托");
				nextRequest.setType(4);
				nextRequest.setUserTradeType(userTradeType);
				nextRequest.setId(tradeAccountId);
				moveNextActivity(TradeDateHistoryActivity.class, nextRequest);
			} else if (id == R.id.newStockNO) {
				nextRequest = new ActivityRequestContext(-1);
				nextRequest.setTitle("新股配号");
				nextRequest.setType(5);
				// Passes 0 instead of userTradeType; these rows are visible only when
				// userTradeType is 0, so the value matches.
				nextRequest.setUserTradeType(0);
				nextRequest.setId(tradeAccountId);
				moveNextActivity(TradeDateHistoryActivity.class, nextRequest);
			} else if (id == R.id.newStockHave) {
				nextRequest = new ActivityRequestContext(-1);
				nextRequest.setTitle("新股中签");
				nextRequest.setType(6);
				nextRequest.setUserTradeType(0);
				nextRequest.setId(tradeAccountId);
				moveNextActivity(TradeDateHistoryActivity.class, nextRequest);
			} else if (id == R.id.blackStock) {
				// Opens with a null request, so no account id or trade type is passed on.
				moveNextActivity(TradePzBlackStockActivity.class, null);
			}

		}
	};

}
