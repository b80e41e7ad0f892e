/*
 * Shows cleared positions as a list, with a header row at position 0 and one row per ClearStock
 * below it. Data comes in only through setClearList, which swaps the backing list and redraws; the
 * refresh and reply overrides here are empty, so this activity fetches nothing itself. The adapter
 * uses one item layout for both header and data rows, so sizes, visibility and texts are set again
 * on every bind to undo what a recycled view carried.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ClearStock;

import java.util.ArrayList;
import java.util.List;

public class TradeHistoryActivity extends SystemBasicListActivity { 
	private TradeHistoryAdapter adapter;
	/**
	 * 清仓列表
	 */
	private List<ClearStock> clearStockList=new ArrayList<ClearStock>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The adapter reads clearStockList each time it binds a row, so later calls to
		// setClearList only need to notify it.
		adapter=new TradeHistoryAdapter(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.tradehistory);
	}

	@Override
	protected void itemClick(int position) {
	}
	
	/**
	 * Keeps the caller's list reference without copying it. The list must not be null, because
	 * getCount calls size() on it.
	 */
	public void setClearList(List<ClearStock> list){
		clearStockList=list;
		adapter.notifyDataSetChanged();
		setList();
	}

	/**
	 * Pull-down, pull-up and refreshData are empty, since rows arrive only through setClearList.
	 */
	@Override
	protected void pullDownRefresh() {
		
	}

	@Override
	protected void pullUpRefresh() {
		
	}

	@Override
	protected void refreshData() {	
		
	}
	
	private class TradeHistoryAdapter extends BaseAdapter{

		private LayoutInflater inflater;
	    
	    
		public TradeHistoryAdapter(Context context) {
	        inflater = LayoutInflater.from(context);
	    }
		
		/**
		 * Adds one row for the header, so an empty list still shows the header: 3 stocks give a
		 * count of 4.
		 */
		@Override
		public int getCount() {
			// 第一行为表头
			return clearStockList.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TradeHistoryItemHolder holder = null;
			// New rows are inflated once and their views kept in the tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
		        holder = new TradeHistoryItemHolder();
		        convertView = inflater.inflate(R.layout.tradedataitem, null);
		        holder.timeLayout=(RelativeLayout)convertView.findViewById(R.id.timeLayout);
		        holder.stockNameLayout=(LinearLayout)convertView.findViewById(R.id.stockNameLayout);
		        holder.stockItemLayout=(LinearLayout)convertView.findViewById(R.id.stockItemLayout);
		        holder.stockName=(TextView)convertView.findViewById(R.id.stockName);
		        holder.stockCode=(TextView)convertView.findViewById(R.id.stockCode);
		        holder.totalProfit=(TextView)convertView.findViewById(R.id.data1);
		        holder.totalBuyAmount=(TextView)convertView.findViewById(R.id.data2);
		        holder.startTime=(TextView)convertView.findViewById(R.id.data3);
		        holder.profitRatio=(TextView)convertView.findViewById(R.id.data11);
		        holder.totalSellAmount=(TextView)convertView.findViewById(R.id.data22);
		        holder.endTime=(TextView)convertView.findViewById(R.id.data33);
		        convertView.setTag(holder);
		    } else {
		    	holder = (TradeHistoryItemHolder)convertView.getTag();
		    }
			
			// These resets run on every row because a recycled view may have been either a header
			// or a data row; timeLayout is always hidden.
			holder.timeLayout.setVisibility(View.GONE);
			holder.profitRatio.setVisibility(View.VISIBLE);
			holder.totalSellAmount.setVisibility(View.VISIBLE);
			holder.endTime.setVisibility(View.VISIBLE);
			
			// Position 0 is the header: it uses the subtitle background and height, hides the
			// code, and writes fixed column titles in the header text color.
			if(position==0){
				holder.stockItemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));		
				holder.stockItemLayout.getLayoutParams().height=getDpi(R.dimen.sub_tool_title_height);
				holder.stockCode.setVisibility(View.GONE);
				holder.stockName.setTextSize(14);
				holder.stockName.setText("股票名称");
				holder.totalProfit.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.totalProfit.setTextSize(14);
				holder.totalProfit.setText("累计盈亏");
				holder.profitRatio.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.profitRatio.setTextSize(14);
				holder.profitRatio.setText("盈亏比例");
				
				holder.totalBuyAmount.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.totalBuyAmount.setTextSize(14);
				holder.totalSellAmount.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.totalSellAmount.setTextSize(14);
				holder.totalBuyAmount.setText("买入总金额");
				holder.totalSellAmount.setText("卖出总金额");			
											
				holder.startTime.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.startTime.setTextSize(14);
				holder.endTime.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.endTime.setTextSize(14);
				holder.startTime.setText("开始时间");
				holder.endTime.setText("结束时间");
			
						
			}else{
				holder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
				holder.stockItemLayout.getLayoutParams().height=getDpi(R.dimen.quote_stock_item_height);
				holder.stockCode.setVisibility(View.VISIBLE);
				// Data rows are shifted by one for the header, so position 1 shows clearStockList
				// index 0.
				ClearStock clearStock=clearStockList.get(position-1);
				holder.stockName.setTextSize(16);
				holder.stockCode.setTextSize(12);
				holder.stockName.setText(clearStock.getStockName());
				holder.stockCode.setText(clearStock.getStockCode());
				holder.totalProfit.setTextSize(14);
				holder.totalProfit.setText(clearStock.getIncome());
				holder.profitRatio.setTextSize(14);
				holder.profitRatio.setText(clearStock.getYield());
			
				
				holder.totalBuyAmount.setTextSize(14);
				holder.totalSellAmount.setTextSize(14);
				holder.totalBuyAmount.setText(clearStock.getBuyAmountOfSettlement());
				holder.totalSellAmount.setText(clearStock.getSellAmountOfSettlement());
					
				holder.startTime.setTextSize(14);
				holder.endTime.setTextSize(14);
				holder.startTime.setText(clearStock.getFirstTradingTime());
				holder.endTime.setText(clearStock.getLastTradingTime());
			}
					
			return convertView;
							
		}
	}
	/**
	 * 数据容器
	 */
	public final class TradeHistoryItemHolder{
		/**
		 * Holds one row's views; the six figure views map to the layout ids data1, data2, data3,
		 * data11, data22 and data33.
		 */
		RelativeLayout timeLayout;
		LinearLayout stockNameLayout;
		LinearLayout stockItemLayout;
		TextView stockName;
		TextView stockCode;
		TextView totalProfit;
		TextView profitRatio;
		TextView totalBuyAmount;
	 	TextView totalSellAmount;
		TextView startTime;
		TextView endTime;
	}

	/**
	 * Left empty, so replies to any request are ignored here.
	 */
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		
	}
}
