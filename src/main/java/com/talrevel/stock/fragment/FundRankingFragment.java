/*
 * Shows one ranked fund list inside a FundRankingActivity, chosen by fund type, sort code and
 * rise/fall ranking index. refreshData sends request 186 with those values. updateViewData keeps
 * the parsed rows only when the sort code reported by StockJsonParser3 equals sortType, then
 * notifies the adapter that reads rankingList. lazyload also resets the activity's rise/fall state
 * and sets its two column titles from fundType and sortType. setRaiseFall lets callers change the
 * ranking index used by the next request.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.FundRankingActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FundRankingFragment extends BaseLazyFragment {

	private FundRankingAdapter adapter;
	private List<FundRankingData> rankingList = new ArrayList<FundRankingData>();

	// fund type
	private int fundType = 1;
	// requested sort type
	private int sortType = 0;
	// sort type of the last response
	private int lastResponseType = 0;
	/**
	 * Ranking index for request 186; changed by the constructor or setRaiseFall and read only in
	 * refreshData.
	 */
	private int raiseFall = 0;
	
	public FundRankingFragment() {

	}

	/**
	 * selectIndex is stored as the sort code exactly as given, and it is later compared unchanged
	 * with the sort code of each reply.
	 */
	@SuppressLint("ValidFragment")
	public FundRankingFragment(int fundType, int selectIndex, int raisefall) {
		this.fundType = fundType;
		this.sortType=selectIndex;
		this.raiseFall = raisefall;
	}

	/**
	 * Takes effect on the next refreshData; no request is sent here.
	 */
	public void setRaiseFall(int raisefall){
		this.raiseFall = raisefall;
	}
	
	@SuppressWarnings("unchecked")
	public void updateViewData(int requestID, String resultStr) {
		switch (requestID) {
		case 186:
			List<FundRankingData> rankings = StockJsonParser3
					.parseFundRankings(requestID, resultStr);
			// The parser's static sortType is copied right after parsing; on a mismatch
			// rankingList and the view stay as they were.
			lastResponseType = StockJsonParser3.sortType;
			// ignore responses for a different sort type
			if (lastResponseType != sortType) {
				return;
			}
			// Every accepted reply replaces the rows, null included, and getCount reports 0 for
			// null.
			rankingList = rankings;

			adapter.notifyDataSetChanged();
			setList();
			activity.showSuccessToast(true, requestID);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created here, so updateViewData depends on this method having run before
		// a reply arrives.
		adapter = new FundRankingAdapter(activity);
		// Height comes from AppEnvironment.getRemainingHeight for 124 and this activity; scroll
		// loading is off, in line with the empty pullUpRefresh.
		pullListView.getLayoutParams().height = AppEnvironment
				.getRemainingHeight(124, activity);
		listView.setAdapter(adapter);
		pullListView.setScrollLoadEnabled(false);
	}

	private class FundRankingAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FundRankingAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (rankingList != null) {
				return rankingList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (rankingList != null && rankingList.size() > 0) {
				return rankingList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FundRankingViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new FundRankingViewHolder();
				view = inflater.inflate(R.layout.item_xsb, null);
				viewHolder.stockNameView = (TextView) view
						.findViewById(R.id.stockName);
				viewHolder.stockCodeView = (TextView) view
						.findViewById(R.id.stockCode);
				viewHolder.newPriceView = (TextView) view
						.findViewById(R.id.newPrice);
				viewHolder.priceTagView = (TextView) view
						.findViewById(R.id.priceTag);
				viewHolder.changeRateView = (TextView) view
						.findViewById(R.id.changeRate);
				viewHolder.changeRateTagView = (TextView) view
						.findViewById(R.id.changeRateTag);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (FundRankingViewHolder) view.getTag();
			}

			// Each bind sets name, code, value and change rate again from rankingList, overwriting
			// whatever a recycled row held.
			if (rankingList != null && rankingList.size() > 0) {
				FundRankingData data = rankingList.get(position);
				viewHolder.stockNameView.setText(data.getFundname());
				viewHolder.stockCodeView.setText(data.getFundcode());
				viewHolder.newPriceView.setText(StockDisplayUtils
						.stripSignSafe(data.getValue()));
				viewHolder.changeRateView.setText(data.getRiserate());
				viewHolder.changeRateView.setTextColor(StockDisplayUtils
						.colorForChangeVariant(data.getRiserate()));
				if (fundType != 8) {
					// the value tags are only shown for fund type 8
					viewHolder.changeRateTagView.setVisibility(View.GONE);
					viewHolder.priceTagView.setVisibility(View.GONE);
				}
				// A value of "12.3456" (7 characters) gets size 16, while "1.2345" (6 characters)
				// keeps 18.
				if (data.getValue().length() > 6) {
					viewHolder.newPriceView.setTextSize(
							16.0F);
				} else {
					viewHolder.newPriceView.setTextSize(
							18.0F);
				}
				// Fund names longer than 6 characters drop from 16 to 14.
				if (data.getFundname().length() > 6) {
					viewHolder.stockNameView.setTextSize(
							14.0F);
				} else {
					viewHolder.stockNameView.setTextSize(
							16.0F);
				}
			}
			return view;
		}
	}

	private class FundRankingViewHolder {
		private TextView stockNameView;
		private TextView stockCodeView;
		private TextView newPriceView;
		private TextView changeRateView;
		private TextView priceTagView;
		private TextView changeRateTagView;
	}

	@Override
	protected void itemClick(int position) {
		// Ignored on an empty list; otherwise the row's inner code, fund code, name and market are
		// passed to openFundOrStock together with 170.
		if ((rankingList != null) && (rankingList.size() != 0)) {
			FundRankingData fundRankingData = rankingList.get(position);
			RequestManager2.openFundOrStock(
					170,
					fundRankingData.getInnercode(),
					fundRankingData.getFundcode(),
					fundRankingData.getFundname(),
					fundRankingData.getMarket());
		}
	}

	@Override
	protected void lazyload() {
		((FundRankingActivity) RequestManager2.activity).resetRaisefall();
		// lazyload casts RequestManager2.activity rather than this fragment's activity, so
		// that activity must be a FundRankingActivity or a ClassCastException is thrown.
		// resetRaisefall runs before the request is queued.
		refreshData();
		// Fund types 8 and 9 share a first column title and pick the second by whether sortType is
		// 1; every other type gets its own pair.
		if (fundType == 8 || fundType == 9) {
			// set the column titles
			if(sortType == 1){
				((FundRankingActivity) RequestManager2.activity).changeTitle("\u4e07\u4efd\u6536\u76ca", "\u4e03\u65e5\u5e74\u5316");
			}else{
				((FundRankingActivity) RequestManager2.activity).changeTitle("\u4e07\u4efd\u6536\u76ca", "\u6da8\u8dcc\u5e45");
			}
        } else {
        	((FundRankingActivity) RequestManager2.activity).changeTitle("\u51c0\u503c", "\u6da8\u8dcc\u5e45");
        }
	}

	/**
	 * Pull-down only sends the request again; it does not reset rise/fall or change the column
	 * titles the way lazyload does.
	 */
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	/**
	 * Queues request 186 on RequestManager2.activity with the ranking index, fund type and sort
	 * code; updateViewData handles the reply.
	 */
	public void refreshData() {
		ActivityRequestContext rc = new ActivityRequestContext();
		rc.setRequestID(186);
		rc.setRankingIndex(raiseFall);
		rc.setType(fundType);
		rc.setSort(sortType);
		RequestManager2.activity.addRequestToRequestCache(rc);
	}
}
