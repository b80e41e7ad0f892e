/*
 * Menu screen of trade query entries. Each tapped row opens TradeRealDateHistoryActivity with a
 * new RealRequestContext(-1) carrying that row's title and a type number from 1 to 6. onCreate
 * finds the rows, attaches the single btnListener to each, hides tradeHistory and forces both
 * new-share rows visible.
 */
package com.nortavo.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TradeRealSearchActivity extends RealSystemBasicSubActivity{
	

	/**
	 * Row views found in onCreate. The listener compares the clicked view's id against these rows'
	 * resource ids.
	 */
	private LinearLayout mainLayout;
	private RelativeLayout tradeHistory;
	private RelativeLayout dayTrade;
	private RelativeLayout dayEntrust;
	private RelativeLayout tradeFinishHistory;
	private RelativeLayout tradeEntrustHistory;
	private RelativeLayout newStockNO;
	private RelativeLayout newStockHave;
	private RelativeLayout blackStock;
	
	@Override
	protected void setLayout() {
		setContentView(getResId("traderealsearch","layout"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout=(LinearLayout)findViewById(getResId("mainLayout","id"));
		tradeHistory=(RelativeLayout)findViewById(getResId("tradeHistory","id"));
		dayTrade=(RelativeLayout)findViewById(getResId("dayTrade","id"));
		dayEntrust=(RelativeLayout)findViewById(getResId("dayEntrust","id"));
		tradeFinishHistory=(RelativeLayout)findViewById(getResId("tradeFinishHistory","id"));
		tradeEntrustHistory=(RelativeLayout)findViewById(getResId("tradeEntrustHistory","id"));
		newStockNO=(RelativeLayout)findViewById(getResId("newStockNO","id"));
		newStockHave=(RelativeLayout)findViewById(getResId("newStockHave","id"));
		blackStock=(RelativeLayout)findViewById(getResId("blackStock","id"));
		// Every row shares one listener, which branches on the clicked view's id.
		tradeHistory.setOnClickListener(btnListener);
		dayTrade.setOnClickListener(btnListener);
		dayEntrust.setOnClickListener(btnListener);
		tradeFinishHistory.setOnClickListener(btnListener);
		tradeEntrustHistory.setOnClickListener(btnListener);
		newStockNO.setOnClickListener(btnListener);
		newStockHave.setOnClickListener(btnListener);
		blackStock.setOnClickListener(btnListener);
		
        // Hidden regardless of the layout, so this row cannot be tapped.
        tradeHistory.setVisibility(View.GONE);
        
        titleNameView.setText("实盘交易查询");
        
        mainLayout.setBackgroundColor(getResColor(getResId("color_real_bg","color")));
        
        // Shown regardless of how the layout declares them.
        newStockNO.setVisibility(View.VISIBLE);
        newStockHave.setVisibility(View.VISIBLE);

	}
    View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if(id==getResId("dayTrade","id")){
				//当日成交
				RealRequestContext context =  new RealRequestContext(-1);
				context.setTitle("当日成交");
				context.setType(1);
				moveNextActivity(TradeRealDateHistoryActivity.class,context);  
			}else if(id==getResId("dayEntrust","id")){
				//当日委托
				RealRequestContext context =  new RealRequestContext(-1);
				context.setTitle("当日委托");
				context.setType(2);
				moveNextActivity(TradeRealDateHistoryActivity.class,context);  
			}else if(id==getResId("tradeFinishHistory","id")){
				//历史成交
				RealRequestContext context =  new RealRequestContext(-1);
				context.setTitle("历史成交");
				context.setType(3);
				moveNextActivity(TradeRealDateHistoryActivity.class,context);  
			}else if(id==getResId("tradeEntrustHistory","id")){
				//历史委托
				RealRequestContext context =  new RealRequestContext(-1);
				context.setTitle("历史委托");
				context.setType(4);
				moveNextActivity(TradeRealDateHistoryActivity.class,context);
			}else if(id==getResId("newStockNO","id")){
				//新股配号
				RealRequestContext context =  new RealRequestContext(-1);
				context.setTitle("新股配号");
				context.setType(5);
				moveNextActivity(TradeRealDateHistoryActivity.class,context);  
			}else if(id==getResId("newStockHave","id")){
				//新股中签
				RealRequestContext context =  new RealRequestContext(-1);
				context.setTitle("新股中签");
				context.setType(6);
				moveNextActivity(TradeRealDateHistoryActivity.class,context);  
			}
		}
	};
	@Override
	protected void refreshData() {
	}
}
