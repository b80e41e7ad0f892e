/*
 * Lists dated fund figures page by page, using the request, title, inner code and type passed in
 * by the launching screen. refreshData resets to page 1 and resends the initial request, while
 * pullUpRefresh increases pageIndex and asks RequestManager2 for that page. Replies with ID 171
 * reach updateViewData, which replaces fundValues on page 1 and appends on later pages, and an
 * empty reply marks the end. listType picks the fields the adapter binds: 0 binds per-unit value,
 * total value and rising rate, and 1 binds the two income fields.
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
import com.talrevel.stock.data.entity.FundValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财基金净值、七日年化列表
 */
public class FundMoreActivity extends SystemBasicListActivity {

	/**
	 * Starts empty so getCount works before any reply; setNewsList swaps in the parsed list
	 * itself, and addNewsList appends to whichever list is current.
	 */
	private List<FundValueData> fundValues = new ArrayList<FundValueData>();
	/**
	 * Reset to 1 by each refresh; pullUpRefresh raises it before requesting, and updateViewData
	 * uses it to choose between replacing and appending.
	 */
	private int pageIndex = 1;
	private FundValueAdapter adapter;
	private int listType;

	public void addNewsList(List<FundValueData> fundValueList) {
		fundValues.addAll(fundValueList);
		adapter.notifyDataSetChanged();
		setList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText(initRequest.getMainTitleName());
		adapter = new FundValueAdapter(this);
		listView.setAdapter(adapter);
		// requestID and innerCode go into base-class fields; listType fixes the row layout for the
		// whole screen.
		requestID = initRequest.getRequestID();
		innerCode = initRequest.getInnerCode();
		listType = initRequest.getType();
	}

	public void setNewsList(List<FundValueData> fundValueList) {
		fundValues = fundValueList;
		adapter.notifyDataSetChanged();
		setList();
	}

	@Override
	protected void pullUpRefresh() {
		// Raised even if the reply later turns out empty; from page 1 a pull-up asks for page 2,
		// and any rows it returns are appended.
		pageIndex++;
		RequestManager2.requestIndexPage(listType, innerCode, pageIndex);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void itemClick(int position) {
	}

	private class FundValueAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FundValueAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return fundValues.size();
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
			FundValueViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new FundValueViewHolder();
				convertView = inflater.inflate(R.layout.item_fund_value, null);
				viewHolder.valueTitleLayout = (LinearLayout) convertView
						.findViewById(R.id.valueTitleLayout);
				viewHolder.detailsTitleLayout = (LinearLayout) convertView
						.findViewById(R.id.detailsTitleLayout);
				viewHolder.dateView = (TextView) convertView
						.findViewById(R.id.fundValueDate);
				viewHolder.perValueView = (TextView) convertView.findViewById(R.id.perValue);
				viewHolder.totalValueView = (TextView) convertView
						.findViewById(R.id.totalValue);
				viewHolder.raiseRateView = (TextView) convertView.findViewById(R.id.raiseRate);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FundValueViewHolder) convertView.getTag();
			}

			FundValueData data = fundValues.get(position);

			if (data != null) {
				// Type 0 shows the net-value header on the first row only; type 1 hides the rate
				// column and shows the details header on the first row instead.
				if (listType == 0) {
					// Header visibility is set both ways because a recycled row keeps whatever its
					// last position left.
					if (position == 0) {
						viewHolder.valueTitleLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.valueTitleLayout.setVisibility(View.GONE);
					}
					viewHolder.dateView.setText(data.getDate());
					viewHolder.perValueView.setText(data.getPernetvalue());
					viewHolder.totalValueView.setText(data.getTotalnetvalue());
					viewHolder.raiseRateView.setText(data.getRisingrate());
					viewHolder.raiseRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(data.getRisingrate()));
				} else if (listType == 1) {
					viewHolder.raiseRateView.setVisibility(View.GONE);
					if (position == 0) {
						viewHolder.detailsTitleLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.detailsTitleLayout.setVisibility(View.GONE);
					}
					viewHolder.dateView.setText(data.getDate());
					viewHolder.perValueView.setText(data.getWanfenincome());
					viewHolder.totalValueView.setText(data.getSevendayincome());
				}
			}

			return convertView;
		}
	}

	public final class FundValueViewHolder {
		LinearLayout valueTitleLayout;
		LinearLayout detailsTitleLayout;
		TextView dateView;
		TextView perValueView;
		TextView totalValueView;
		TextView raiseRateView;
	}

	@Override
	protected void refreshData() {
		// Resetting the page before resending initRequest makes the reply replace the list instead
		// of appending to it.
		pageIndex=1;
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if (requestID == 171) {
			List<FundValueData> list = StockJsonParser.parseFundValueList(result);
			// A null or empty reply only calls setEnd; on page 1 the existing rows stay as they
			// were.
			if (list != null && list.size() != 0) {
				if (pageIndex > 1) {
					addNewsList(list);
				} else {
					// setStart runs for a fresh first page, before the list is replaced.
					setStart();
					setNewsList(list);
				}
			} else {
				setEnd();
			}
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_more);
	}
}
