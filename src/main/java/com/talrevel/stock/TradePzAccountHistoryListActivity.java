/*
 * Shows a paged list of past accounts. refreshData queues request 133 with type 41 and the current
 * page, updateViewData parses the reply, and setAccountList either replaces the list for page 1 or
 * appends to it for later pages. The pageNo field is shared by the refresh callbacks and the reply
 * handler, so it must still name the requested page when the reply arrives. Tapping a row opens
 * TradePzAccountActivity for that account, except rows whose account ID is null or "-1".
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TradePzAccountData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TradePzAccountHistoryListActivity extends SystemBasicListActivity {

	private List<TradePzAccountData> accountList = new ArrayList<TradePzAccountData>();
	private int pageNo = 1;

	private AccountHistoryAdapter adapter;

	@Override
	protected void itemClick(int position) {

		try {
			// Uses position directly as an index into accountList; an out-of-range index throws,
			// the catch swallows it, and the tap does nothing.
			TradePzAccountData na = accountList.get(position);
			String accountID = na.getAccountID();
			// An ID of "-1" marks a row that cannot be opened; getView hides its arrow in the same
			// case.
			if (accountID == null || accountID.equals("-1")) {
				return;
			}
			ActivityRequestContext context = new ActivityRequestContext();
			context.setId(accountID);
			context.setTitle(na.getAccountName());
			context.setRewardBoo(na.isRewardBoo());
			// History rows are always opened with the account-used flag set, whereas the account
			// list screen passes each row's gray flag.
			context.setAccountUsedBoo(true);
			moveNextActivity(TradePzAccountActivity.class, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		titleNameView.setText("操盘历史");
		titleRefreshBtn.setVisibility(View.GONE);
		adapter = new AccountHistoryAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts over at page 1 so the list is replaced rather than appended to.
		pageNo = 1;
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		pageNo = 1;
		refreshData();

	}

	@Override
	protected void pullUpRefresh() {
		// Moves to the next page before requesting it; if that page comes back empty,
		// updateViewData steps pageNo back, so the next pull asks for the same page again.
		pageNo++;
		refreshData();

	}

	@Override
	protected void refreshData() {
		ActivityRequestContext context = new ActivityRequestContext();
		// Request ID 133 is the key updateViewData matches on, and the reply is accepted only with
		// bizcode queryuseraccounthistory.
		context.setRequestID(133);
		context.setType(41);
		context.setCurPage(pageNo);
		addRequestToRequestCache(context);
	}

	private class AccountHistoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AccountHistoryAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return accountList.size();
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
		public View getView(int position, View view, ViewGroup parent) {

			HistoryViewHolder holder = null;
			// Inflates and wires a row only when no recycled view is passed; a recycled view
			// reuses the holder stored in its tag.
			if (view == null) {
				holder = new HistoryViewHolder();
				view = inflater.inflate(R.layout.tradepzaccountitem, null);
				holder.accountName = (TextView) view.findViewById(R.id.accountName);
				holder.totalAsset = (TextView) view.findViewById(R.id.totalAsset);
				holder.profit = (TextView) view.findViewById(R.id.profit);
				holder.clearDate = (TextView) view.findViewById(R.id.clearDate);
				holder.positionRate = (TextView) view.findViewById(R.id.positionRate);

				holder.positionRateTip = (TextView) view.findViewById(R.id.positionRateTip);
				holder.clearDateTip = (TextView) view.findViewById(R.id.clearDateTip);
				holder.navImg = (ImageView) view.findViewById(R.id.navImg);

				// The shared row layout's tip labels are relabelled for history, and the lines
				// below put the start date in clearDate and the close date in positionRate to
				// match them.
				holder.positionRateTip.setText("结算日");
				holder.clearDateTip.setText("起始日");
				view.setTag(holder);
			} else {
				holder = (HistoryViewHolder) view.getTag();
			}

			TradePzAccountData na = accountList.get(position);
			holder.accountName.setText(na.getAccountName());
			holder.totalAsset.setText(na.getTotalAsset());
			holder.profit.setTextColor(StockDisplayUtils.colorForChangeVariant(na.getProfit()));
			holder.profit.setText(na.getProfit());
			holder.clearDate.setText(na.getStartDate());
			holder.positionRate.setText(na.getCloseDate());
			if ("-1".equals(na.getAccountID())) {
				holder.navImg.setVisibility(View.INVISIBLE);
			} else {
				holder.navImg.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	public final class HistoryViewHolder {
		TextView accountName;
		TextView totalAsset;
		TextView profit;
		TextView clearDate;
		TextView positionRate;
		TextView positionRateTip;
		TextView clearDateTip;
		ImageView navImg;
	}

	public void setAccountList(List<TradePzAccountData> list) {
		// When pageNo is above 1, the new page is appended. On page 1, setStart is called and the
		// list reference is replaced by the parsed list itself. For example, a pull-down replaces
		// the list with 20 rows, and a following pull-up with 20 more rows gives 40.
		if (accountList != null && pageNo != 1) {
			accountList.addAll(list);
		} else {
			setStart();
			accountList = list;
		}
		adapter.notifyDataSetChanged();
		setList();

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.pz_operate_history);
	}

	@Override
	protected void updateViewData(int caseKey, String result) {
		super.updateViewData(caseKey, result);
		if (caseKey == 133) {
			TradePzBasicData basicData = TradePzResponseParser.parseBasicData(result);

			// Handling stops here when TradePzLoginManager.handleTradeResponse returns true for
			// this reply.
			if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
				return;
			}
			// Request ID 133 is also used with other types by other screens, so the bizcode is
			// what identifies a history reply.
			if (!basicData.getBizcode().equals("queryuseraccounthistory")) {
				return;
			}

			List<TradePzAccountData> list = basicData.getPzAccountList();

			// A null or empty page ends paging: pageNo is rolled back (for example from 3 to 2),
			// so it again names the last page loaded, and setEnd is called. On page 1 the rows
			// already shown stay in place.
			if (list != null && list.size() > 0) {
				setAccountList(list);
			} else {
				if (pageNo > 1) {
					pageNo--;
				}
				setEnd();
			}

		}

	}

}
