/*
 * Shows a paged list of withdrawal records, each with time, bank, message, amount and a
 * status-driven text color. onResume and pull-down restart at page 1, and pull-up requests the
 * next page. updateViewData merges each reply into withdrawList before WithdrawAdapter redraws. A
 * reply is parsed twice: once for the result check and action, and once for the rows. The page
 * counter is moved back when a later page fails.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinancialWithdraw;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class FinancialBalanceWithdrawListActivity extends
		SystemBasicListActivity {

	private LayoutInflater inflater;
	/**
	 * Replaced by the parsed list on page 1 and appended to afterwards. The adapter reads it
	 * through this field.
	 */
	private List<FinancialWithdraw> withdrawList = new ArrayList<FinancialWithdraw>();
	private WithdrawAdapter withdrawAapter;
	/**
	 * One-based page index. pullUpRefresh raises it before the request, and updateViewData lowers
	 * it again when that page fails, never below 1.
	 */
	private int page = 1;

	private LinearLayout noDataLayout;
	private TextView noDataText;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1, so a resume after paging replaces the list.
		refreshData();
	}

	private void initView() {
		noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
		noDataText = (TextView) findViewById(R.id.noDataText);
	}

	private void initData() {
		titleNameView.setText("待确认交易");
		inflater = LayoutInflater.from(this);
		listView.setDivider(null);
		withdrawAapter = new WithdrawAdapter();
		listView.setAdapter(withdrawAapter);
	}

	/**
	 * Uses the same id 197 but type 33. Only a reply whose action is getdrawlist is shown.
	 */
	private void requestData() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(197);
		requestContext.setType(33);
		requestContext.setIndex(page);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		page++;
		requestData();
	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.finacial_listview_base);
	}

	@Override
	protected void refreshData() {
		page = 1;
		requestData();
	}

	/**
	 * The empty-state view is hidden only when page 1 has rows. An empty reply calls setEnd on any
	 * page. On page 1, it also clears the rows and shows the empty message.
	 */
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		if (requestID == 197) {

			TradeLCBasicData data = TradeLCDataParseUtil
					.getBasicData(resultStr);
			if (TradeLCManager.handleResult(data, this, null)) {
				if (data.getAction().equals("getdrawlist")) {
					// The rows come from a second parse of the same result string. getBasicData
					// above feeds the result check and the action test.
					List<FinancialWithdraw> dataList = TradeLCDataParseUtil
							.getWithdrawListData(resultStr);
					if (dataList != null && dataList.size() > 0) {
						if (page == 1) {
							withdrawList = dataList;
							noDataLayout.setVisibility(View.GONE);
							setStart();
						} else {
							withdrawList.addAll(dataList);
						}
						setList();
					} else {

						if (page == 1) {
							if (withdrawList != null) {
								withdrawList.clear();
							}
							noDataLayout.setVisibility(View.VISIBLE);
							noDataText.setText("暂无收支明细");
						}
						setEnd();
					}
					withdrawAapter.notifyDataSetChanged();
				} else {
					// Unexpected response: undo the page advance
					if (page > 1) {
						page--;
					}
				}

			} else if (page > 1) {
				page--;
			}

		}

	}

	private class WithdrawAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return withdrawList != null ? withdrawList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses item_finacial_balance, so its view ids do not match the data. Add time goes into
		 * leftBalance, bank into operateDate, message into operateMoney and amount into
		 * operateType. The state image in that layout is not looked up.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_finacial_balance, null);
				holder.divierLine = view.findViewById(R.id.divierLine);
				holder.leftBalance = (TextView) view
						.findViewById(R.id.leftBalance);
				holder.operateDate = (TextView) view
						.findViewById(R.id.operateDate);
				holder.operateMoney = (TextView) view
						.findViewById(R.id.operateMoney);
				holder.operateType = (TextView) view
						.findViewById(R.id.operateType);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			if (withdrawList != null && withdrawList.size() > 0) {
				FinancialWithdraw bean = withdrawList.get(position);
				holder.leftBalance.setText(bean.getAddtime());
				holder.operateDate.setText(bean.getBank());
				holder.operateMoney.setText(bean.getMessage());
				holder.operateType.setText(bean.getAmount());
				String status = bean.getStatus();
				// Status codes 0000, 0002 and 0222 each pick a color for the message text. Any
				// other status sets no color.
				if (status.equals("0000")) {
					holder.operateMoney.setTextColor(getResColor(R.color.color_top_green_divider));
				} else if (status.equals("0002")) {
					holder.operateMoney.setTextColor(getResColor(R.color.color_withdraw_ing));
				} else if (status.equals("0222")) {
					holder.operateMoney.setTextColor(getResColor(R.color.color_financial_txt_red));
				}
				// Only the last row hides its divider. With 5 rows, only position 4 hides it.
				if (position == withdrawList.size() - 1) {
					holder.divierLine.setVisibility(View.GONE);
				} else {
					holder.divierLine.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}

	}

	/**
	 * Holds the row views, found once per inflated row and stored in that row's tag.
	 */
	class ViewHolder {
		View divierLine;
		TextView leftBalance;
		TextView operateDate;
		TextView operateMoney;
		TextView operateType;
	}
}
