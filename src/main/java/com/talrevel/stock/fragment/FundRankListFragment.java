/*
 * Shows one ranked list of funds inside a FundRankListActivity, chosen by fund type, sort code and
 * rise/fall ranking index. The constructor turns the chosen tab index into a server sort code, and
 * refreshData sends request 186 with those three values. updateViewData accepts the parsed reply
 * only when the sort code reported by StockJsonParser3 matches the one requested. Accepted rows
 * replace rankingList, which the adapter reads directly, and for sort code 1 the activity title
 * gets the first row's date. Tapping a row opens that fund through RequestManager2.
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

import com.talrevel.stock.FundRankListActivity;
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

public class FundRankListFragment extends BaseLazyFragment {

	private FundRankListAdapter adapter;
	private List<FundRankingData> rankingList = new ArrayList<FundRankingData>();

	// fund type
	private int fundType = 1;
	// requested sort type
	private int sortType = 0;
	// sort type of the last response
	private int lastResponseType = 0;
	/**
	 * Sent as the ranking index of request 186; only the three-argument constructor sets it.
	 */
	private int raiseFall = 0;

	public FundRankListFragment() {

	}

	/**
	 * Maps a tab index to a sort code: 0 to 1, 1 to 7, 2 to 2, 3 to 5, 4 to 6, 5 to 3, 6 to 11.
	 * Any other index leaves sortType unchanged.
	 */
	public void selectSortType(int selectIndex) {
		switch (selectIndex) {
		case 0:
			sortType = 1;
			break;
		case 1:
			sortType = 7;
			break;
		case 2:
			sortType = 2;
			break;
		case 3:
			sortType = 5;
			break;
		case 4:
			sortType = 6;
			break;
		case 5:
			sortType = 3;
			break;
		case 6:
			sortType = 11;
			break;
		default:
			break;
		}
	}

	/**
	 * Field initialisers run before this body, so an unknown selectIndex, for example 7, leaves
	 * sortType at 0.
	 */
	@SuppressLint("ValidFragment")
	public FundRankListFragment(int fundType, int selectIndex, int raisefall) {
		this.fundType = fundType;
		selectSortType(selectIndex);
		this.raiseFall = raisefall;
	}

	@SuppressWarnings("unchecked")
	public void updateViewData(int requestID, String resultStr) {
		switch (requestID) {
		case 186:
			List<FundRankingData> rankings = StockJsonParser3
					.parseFundRankings(requestID, resultStr);
			// The parser's static sortType is copied right after parsing and compared with the
			// requested code; on a mismatch rankingList and the view are left untouched.
			lastResponseType = StockJsonParser3.sortType;
			// ignore responses for a different sort type
			if (lastResponseType != sortType) {
				return;
			}
			// A null parse result is stored as well; getCount then reports zero rows.
			rankingList = rankings;

			if (rankings != null && rankings.size() > 0) {
				// The title changes only when there are rows. Sort code 1 passes the first row's
				// date in parentheses, such as " (date)", and any other code passes null.
				if (sortType == 1) {
					((FundRankListActivity) activity).changeTitle(" ("
							+ rankingList.get(0).getDate() + ")");
				} else {
					((FundRankListActivity) activity).changeTitle(null);
				}
			}
			// Runs even when the list is empty, so the list view sees the new count.
			adapter.notifyDataSetChanged();
			setList();
			// The success toast for 186 is shown even when the reply held no rows.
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
		adapter = new FundRankListAdapter(activity);
		// Height comes from AppEnvironment.getRemainingHeight for 124 and this activity; scroll
		// loading is off, in line with the empty pullUpRefresh.
		pullListView.getLayoutParams().height = AppEnvironment
				.getRemainingHeight(124, activity);
		listView.setAdapter(adapter);
		pullListView.setScrollLoadEnabled(false);
	}

	private class FundRankListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FundRankListAdapter(Context context) {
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
			// Returns null for a null or empty list; the position is not range-checked.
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
			FundRankListViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new FundRankListViewHolder();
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
				viewHolder = (FundRankListViewHolder) view.getTag();
			}

			// Each bind sets name, code, value and change rate again from rankingList, overwriting
			// whatever a recycled row held.
			if (rankingList != null && rankingList.size() > 0) {
				FundRankingData data = rankingList.get(position);
				viewHolder.stockNameView.setText(data.getFundname());
				viewHolder.stockCodeView.setText(data.getFundcode());
				// stripSignSafe formats the value for the price column, while the change rate
				// keeps its text and takes its colour from colorForChangeVariant.
				viewHolder.newPriceView.setText(StockDisplayUtils
						.stripSignSafe(data.getValue()));
				viewHolder.changeRateView.setText(data.getRiserate());
				viewHolder.changeRateView
						.setTextColor(StockDisplayUtils
								.colorForChangeVariant(data.getRiserate()));
				if (fundType != 8) {
					// the value tags are only shown for fund type 8
					viewHolder.changeRateTagView.setVisibility(View.GONE);
					viewHolder.priceTagView.setVisibility(View.GONE);
				}
				// Long values get a smaller font: "1.2345" (6 characters) stays at 18, while
				// "12.3456" (7 characters) drops to 16.
				if (data.getValue().length() > 6) {
					viewHolder.newPriceView
							.setTextSize(16.0F);
				} else {
					viewHolder.newPriceView
							.setTextSize(18.0F);
				}
				// Fund names longer than 6 characters drop from 16 to 14.
				if (data.getFundname().length() > 6) {
					viewHolder.stockNameView
							.setTextSize(14.0F);
				} else {
					viewHolder.stockNameView
							.setTextSize(16.0F);
				}
			}
			return view;
		}
	}

	private class FundRankListViewHolder {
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
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	/**
	 * Queues request 186 on RequestManager2.activity with the ranking index, fund type and sort
	 * code; updateViewData gets the reply.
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
