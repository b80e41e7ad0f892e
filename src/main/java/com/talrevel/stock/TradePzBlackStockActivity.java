/*
 * Shows the stocks returned by a type 36 request as a code and name list beneath a fixed header
 * row. Data is requested again on every resume and every pull-down. The response reaches
 * updateViewData, which swaps in the new list and notifies the adapter. Loading more on scroll is
 * disabled, and taps on rows do nothing.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.entity.TradePzBlackStockData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;

import java.util.ArrayList;
import java.util.List;

public class TradePzBlackStockActivity extends SystemBasicListActivity {
	/**
	 * Starts as an empty list so the adapter can count rows (header only) before the first
	 * response arrives; setStockList replaces it as a whole.
	 */
	private List<TradePzBlackStockData> stockList = new ArrayList<TradePzBlackStockData>();
	private StockListAdapter stockAdapter;
	/**
	 * Index 0 goes to the code column and index 1 to the name column of the header row.
	 */
	private String[] headerTitles = {"股票代码","股票名称"};
	
	@Override
	protected void setLayout() {
		this.setContentView(R.layout.mystock);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("禁买股");
		stockAdapter = new StockListAdapter(this);
		listView.setAdapter(stockAdapter);
		// Scroll loading is off, which matches the empty pullUpRefresh.
		pullRefreshList.setScrollLoadEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	protected void itemClick(int position) {
		
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}
	
	@Override
	protected void pullUpRefresh() {
		
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(133);
		request.setType(36);
		addRequestToRequestCache(request);
	}

	private class StockListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public StockListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		// one extra row for the header
		@Override
		public int getCount() {
			// With no stocks the count is 1, and only the header row is drawn.
			return stockList.size()+1;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			StockViewHolder holder;
			if (view == null) {
				holder = new StockViewHolder();

				view = inflater.inflate(R.layout.blackstockitem, null);
				holder.itemLayout = (LinearLayout) view.findViewById(R.id.stockItemLayout);
				holder.nameView = (TextView) view.findViewById(R.id.stockName);
				holder.codeView = (TextView) view.findViewById(R.id.stockCode);
				view.setTag(holder);
			} else {
				holder = (StockViewHolder) view.getTag();
			}
			
			// Row n shows stockList element n-1; e.g. 3 stocks give a count of 4, and position 3
			// reads index 2. Colors are set in both branches because a recycled view may
			// previously have been either kind of row.
			if(position==0){
				holder.itemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
				holder.nameView.setTextColor(getResColor(R.color.color_second_text));
				holder.codeView.setTextColor(getResColor(R.color.color_second_text));
				holder.codeView.setText(headerTitles[0]);
				holder.nameView.setText(headerTitles[1]);
			}
			else{
				holder.itemLayout.setBackgroundResource(R.drawable.functionselector);
				TradePzBlackStockData stockItem = stockList.get(position - 1);
				holder.nameView.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.codeView.setTextColor(getResColor(R.color.color_main_quote_info));
				holder.nameView.setText(stockItem.getStockName());
				holder.codeView.setText(stockItem.getStockCode());
			}
			return view;
		}
	}
	
	public final class StockViewHolder {
		LinearLayout itemLayout;
		TextView nameView;
		TextView codeView;
	}
	
	public void setStockList(List<TradePzBlackStockData> stockList) {
		this.stockList = stockList;
		stockAdapter.notifyDataSetChanged();
		setList();
	}
	
	@Override
	public void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 133) {
			TradePzBasicData basicData = TradePzResponseParser
					.parseBasicData(resultStr);
			if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
				return;
			}
			// Responses with ID 133 replace the whole list with the parsed stock list.
			setStockList(basicData.getBlockStockList());
		}
	}

}
