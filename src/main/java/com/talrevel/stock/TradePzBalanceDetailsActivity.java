/*
 * Shows a paged list of balance changes. refreshData resets to the first page and sends request
 * 133 of type 25 with no start date. pullUpRefresh sends the same request with startDate set to
 * the tradeTime of the last loaded record, which serves as the page cursor. updateViewData
 * replaces the records on the first page, appends them on later pages, and stops paging on an
 * empty reply. DetailAdapter reads the records field on each call, so that field must be
 * reassigned or changed before notifyDataSetChanged.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.entity.TradePzDetailsData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额详情
 * 
 */
public class TradePzBalanceDetailsActivity extends SystemBasicListActivity {

	private LayoutInflater inflater;
	private List<TradePzDetailsData> records = new ArrayList<TradePzDetailsData>();// 交易记录集合
	private DetailAdapter adapter;
	private ListView listView10;
	/**
	 * Stays true from refreshData until the first non-empty reply; it decides whether a reply
	 * replaces or extends records.
	 */
	private boolean firstPage = true;
	


	@Override
	protected void updateViewData(int reqType, String result) {
		super.updateViewData(reqType, result);
		switch (reqType) {
		case 133:
			TradePzBasicData data = TradePzResponseParser.parseBasicData(result);
			if (TradePzLoginManager.handleTradeResponse(data, this, null))
				return;

			if (data.getTradeDetailsList() == null
					|| data.getTradeDetailsList().size() == 0) {
				// An empty reply stops further pull-up loading; on the first page the list is also
				// emptied, so rows from before the refresh do not remain.
				setEnd();
				if (firstPage) {
					records = new ArrayList<TradePzDetailsData>();
					adapter.notifyDataSetChanged();
				}
				return;
			}
			if (firstPage) {
				firstPage = false;
				// Pull-up is turned back on here, after refreshData turned it off, but only once
				// at least one record exists.
				setStart();
				records = data.getTradeDetailsList();
			} else {
				// Later pages are appended to the list object that the parser returned for the
				// first page.
				records.addAll(data.getTradeDetailsList());
			}
			adapter.notifyDataSetChanged();

			
			break;

		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_select_bank);

	}

	/**
	 * 加载更多
	 * 
	 */
	@Override
	protected void pullUpRefresh() {
		// With no records there is no cursor, so no request is sent.
		if (records != null && records.size() > 0) {

			int lastPage = records.size() - 1;
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(133);
			context.setType(25);
			// Example: with 20 records loaded, the tradeTime of the record at index 19 becomes the
			// startDate of the next page.
			context.setStartDate(records.get(lastPage).getTradeTime());
			addRequestToRequestCache(context);

		}
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		firstPage = true;
		// Pull-up stays off until the first non-empty reply calls setStart.
		setEnd();// 取消上拉加载功能
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(25);
		addRequestToRequestCache(context);

	}

	@Override
	protected void itemClick(int index) {
	}

	private void initView() {
		pullRefreshList.getLayoutParams().height = AppEnvironment
				.getRemainingHeight(44, this);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pullRefreshList);
		pullRefreshList.setBackgroundColor(getResColor(R.color.color_main_bg));
		listView10 = pullRefreshList.getRefreshableView();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen always reloads from the first page.
		refreshData();
	}

	/**
	 * 余额列表适配器
	 * 
	 * 
	 */
	private class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return records != null && records.size() > 0 ? records
					.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return records == null || records.size() <= 0 ? null
					: records.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			DetailViewHolder holder;
			if (view == null) {
				holder = new DetailViewHolder();
				view = inflater.inflate(R.layout.item_pz_balance_details, null);
				holder.operateTip = (TextView) view.findViewById(R.id.operateTip);
				holder.balance = (TextView) view.findViewById(R.id.balance);
				holder.changeBalance = (TextView) view.findViewById(R.id.changeBalance);
				holder.operateTime = (TextView) view.findViewById(R.id.operateTime);
				view.setTag(holder);
			} else {
				holder = (DetailViewHolder) view.getTag();
			}
			if (records != null) {

				// Any exception thrown while filling the row is caught below and printed, and the
				// view is returned as it is.
				TradePzDetailsData item = records.get(index);
				if (item != null) {
					try {
						holder.operateTip.setText(item.getBrief());
						holder.balance.setText(item.getBalance());
						holder.operateTime.setText(StockDisplayUtils.formatDateTime(item.getTradeTime()));
						// The direction is put before the amount, so "+" and "100.00" give
						// "+100.00"; a leading "+" colours it red, a leading "-" colours it green,
						// and any other direction leaves the colour unchanged.
						holder.changeBalance.setText(item.getDirection()+item.getAmount());
						if (item.getDirection().startsWith("+")) {
							holder.changeBalance.setTextColor(getResColor(R.color.color_quote_value_red));
						} else if (item.getDirection().startsWith("-")) {
							holder.changeBalance.setTextColor(getResColor(R.color.color_quote_value_green));
						}	
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
			return view;
		}

	}

	/**
	 * 余额列表元素
	 *
	 */
	class DetailViewHolder {
		TextView operateTip;//操作提示
		TextView balance;//余额
		TextView changeBalance;//变动金额
		TextView operateTime;//操作时间
	}

	/**
	 * 初始化设置
	 */
	private void initData() {
		// The inflater must be set before the adapter is attached, since getView uses it; this
		// runs after initView, which assigns listView10.
		inflater = LayoutInflater.from(this);
		titleNameView.setText("收支明细");
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new DetailAdapter();

		listView10.setAdapter(adapter);
	}

}
