/*
 * Shows a list of HistoryData rows that is filled only from outside through setHistoryList, with
 * DayAdapter drawing each row. The activity sends no requests, and its refresh, click and
 * updateViewData hooks do nothing, so the list changes only when setHistoryList is called.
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

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.manager.TradeDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeDayActivity extends SystemBasicListActivity {
	private List<HistoryData> historyList = new ArrayList<HistoryData>();
	/**
	 * Fixed at 1 here, so getView always fills the trade fields.
	 */
	private int tradeType  = 1;
	
	private DayAdapter adapter;

	@Override
	protected void setLayout() {
		setContentView(R.layout.tradehistory);
	}

	@Override
	protected void pullDownRefresh() {

	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void itemClick(int position) {

	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		adapter = new DayAdapter(this);
		listView.setAdapter(adapter);


	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	

	public void setHistoryList(List<HistoryData> historyList) {
		// Swaps the list reference; DayAdapter reads the field on every call, so it shows the new
		// list after the notify.
		this.historyList = historyList;
		adapter.notifyDataSetChanged();
		this.setList();
	}

	/**
	 * 自定义适配器
	 */
	private class DayAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public DayAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return historyList.size();
		}

		public Object getItem(int position) {
			return null;

		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			DayViewHolder holder;

			// The row view is inflated once and its holder kept in the tag for reuse.
			if (convertView == null) {
				holder = new DayViewHolder();
				convertView = inflater.inflate(R.layout.tradesearchitem, null);
				holder.stockLayout = (LinearLayout) convertView
						.findViewById(R.id.stockLayout);
				holder.stockName = (TextView) convertView
						.findViewById(R.id.stockName);
				holder.stockCode = (TextView) convertView
						.findViewById(R.id.stockCode);
				holder.tradeTime = (TextView) convertView
						.findViewById(R.id.tradeTime);
				holder.operate = (TextView) convertView.findViewById(R.id.operate);
				holder.buyPrice = (TextView) convertView
						.findViewById(R.id.buyPrice);
				holder.tradeValue = (TextView) convertView
						.findViewById(R.id.tradeValue);
				holder.buyNum = (TextView) convertView
						.findViewById(R.id.buyNum);
				holder.charge = (TextView) convertView
						.findViewById(R.id.charge);
				

				convertView.setTag(holder);
			} else {
				holder = (DayViewHolder) convertView.getTag();
			}
			HistoryData data = historyList.get(position);
			// Only trade types 1 and 3 fill the row; the operation tag uses TradeDisplayUtils for
			// colour and text. Stock name and code are not set here.
			if(tradeType==1||tradeType==3){//都为成交
				holder.tradeTime.setText(data.getAddTime());
				holder.operate.setBackgroundColor(TradeDisplayUtils.getPriceColor(data.getType()));
				holder.operate.setText(TradeDisplayUtils.getOrderTypeText(data.getType()));
				holder.buyPrice.setText(data.getTransactionUnitPrice());
				holder.tradeValue.setText(data.getTotalPrice());
				holder.buyNum.setText(data.getTransactionAmount());
				holder.charge.setText(data.getFee());
			}
			
			return convertView;
		}
	}

	public final class DayViewHolder {
		LinearLayout stockLayout;
		TextView  stockName, stockCode, tradeTime, operate, buyPrice, tradeValue, buyNum, charge,spareText,buyText,tradeValueText,buyNumText;
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {

	}
}
