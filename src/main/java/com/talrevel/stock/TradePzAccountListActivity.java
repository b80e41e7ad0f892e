/*
 * Shows the user's summary and account list on one screen. onResume and pull-down queue request
 * 133 with type 13. A "queryusersummary" reply fills the header totals, stores the help and
 * user-agreement URLs, and shows either the accounts or an apply button. The list has a header
 * view, so list positions run one ahead of accountList indexes, and itemClick subtracts one.
 * Tapping an account opens TradePzAccountActivity; the balance area, help button and apply
 * controls open the balance, web help or apply screens. Paging is unused: pull-up and refreshData
 * do nothing, and setEnd is called at creation.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.TradePzAccountData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class TradePzAccountListActivity extends SystemBasicListActivity {

	/**
	 * These are filled by each summary reply. Until the first reply they are null, so the help
	 * button and the fallback agreement link do nothing.
	 */
	private String helpUrl, helpTitle, userProtocolUrl;

	private RelativeLayout balanceLayout, applyBtnLayout;
	private TextView totalProfitText, balanceText, applyForPzText;
	private ImageView applyBtn;
	private List<TradePzAccountData> accountList = new ArrayList<TradePzAccountData>();
	private AccountListAdapter adapter;
	private LinearLayout accountsLayout;

	@Override
	protected void itemClick(int position) {
		// Position 0 is the header view added in onCreate, so it and anything lower are ignored;
		// for example, position 3 maps to accountList index 2.
		if (position <= 0) {
			return;
		}
		try {
			TradePzAccountData na = accountList.get(position - 1);
			String accountID = na.getAccountID();
			if (accountID == null || accountID.equals("-1")) {
				return;
			}
			ActivityRequestContext context = new ActivityRequestContext();
			context.setId(accountID);
			context.setTitle(na.getAccountName());
			context.setRewardBoo(na.isRewardBoo());
			// Unlike the history screen, the account-used flag follows the row's gray flag, which
			// getView also uses to gray the name.
			context.setAccountUsedBoo(na.isTurnGrayBoo());
			moveNextActivity(TradePzAccountActivity.class, context);
		} catch (Exception e) {
			// Any exception above, such as an index past the end of accountList, leads to the
			// agreement page below. That page is skipped while no summary reply has supplied its
			// URL.
			e.printStackTrace();
			// Fall back to the user agreement page
			if (CommonUtils.isEmpty(userProtocolUrl)) {
				return;
			}
			ActivityRequestContext context = new ActivityRequestContext();
			context.setUrl(userProtocolUrl);
			context.setTitle("使用协议");
			context.setType(1);
			moveNextActivity(WebActivity.class, context);

		}

	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			int viewId = view.getId();
			// balanceLayout lives in the header view, while applyForPz and applyBtn live in the
			// activity layout; both apply controls open the same apply screen.
			if (viewId == R.id.balanceLayout) {
				moveNextActivity(TradePzBalanceActivity.class, null);
			} else if (viewId == R.id.talkBtn) {
				{
					// A null or empty help URL leaves the tap without effect.
					if (helpUrl == null || "".equals(helpUrl)) {
						return;
					}
					ActivityRequestContext context = new ActivityRequestContext();
					context.setUrl(helpUrl);
					context.setType(1);
					moveNextActivity(WebActivity.class, context);
				}
			} else if (viewId == R.id.applyForPz) {
				moveNextActivity(TradePzApplyActivity.class, null);
			} else if (viewId == R.id.applyBtn) {
				moveNextActivity(TradePzApplyActivity.class, null);
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		titleNameView.setText("我的奖励");
		talkBtn.setVisibility(View.VISIBLE);
		talkText.setText("帮助");
		talkBtn.setOnClickListener(clickListener);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.tradepzaccountlist_header, null);
		totalProfitText = (TextView) view.findViewById(R.id.totalProfit);
		balanceText = (TextView) view.findViewById(R.id.balance);
		// Unlike the other fields here, applyForPzText is looked up in the activity layout, not in
		// the header view.
		applyForPzText = (TextView) findViewById(R.id.applyForPz);
		balanceLayout = (RelativeLayout) view.findViewById(R.id.balanceLayout);
		balanceLayout.setOnClickListener(clickListener);

		applyForPzText.setOnClickListener(clickListener);

		// Dividers start hidden; updateViewData sets the height to 1 when accounts exist and back
		// to 0 when none do.
		listView.setDividerHeight(0);
		listView.addHeaderView(view);
		adapter = new AccountListAdapter(this);
		listView.setAdapter(adapter);

		accountsLayout = (LinearLayout) findViewById(R.id.accountsLayout);

		applyBtnLayout = (RelativeLayout) findViewById(R.id.applyBtnLayout);
		applyBtn = (ImageView) findViewById(R.id.applyBtn);
		applyBtn.setOnClickListener(clickListener);

		// Paging is marked as ended at once, since this screen never loads further pages.
		setEnd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads the summary; pull-down sends the same request.
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(13);
		addRequestToRequestCache(context);
	}

	@Override
	protected void pullDownRefresh() {
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(133);
		context.setType(13);
		addRequestToRequestCache(context);
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {

	}

	private class AccountListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AccountListAdapter(Context c) {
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

			AccountViewHolder holder = null;
			if (view == null) {
				holder = new AccountViewHolder();
				view = inflater.inflate(R.layout.tradepzaccountitem, null);
				holder.accountName = (TextView) view.findViewById(R.id.accountName);
				holder.accountStatus = (TextView) view.findViewById(R.id.accountStatus);
				holder.totalAsset = (TextView) view.findViewById(R.id.totalAsset);
				holder.profit = (TextView) view.findViewById(R.id.profit);
				holder.clearDate = (TextView) view.findViewById(R.id.clearDate);
				holder.positionRate = (TextView) view.findViewById(R.id.positionRate);
				holder.navImg = (ImageView) view.findViewById(R.id.navImg);
				holder.accountLayout = (RelativeLayout) view.findViewById(R.id.accountLayout);
				view.setTag(holder);
			} else {
				holder = (AccountViewHolder) view.getTag();
			}

			// Here position is an adapter position, which already excludes the header, so no
			// offset is needed.
			TradePzAccountData na = accountList.get(position);
			// The colour is reset before the gray check because a recycled row may still carry the
			// gray of an earlier account.
			holder.accountName.setTextColor(getResColor(R.color.color_first_text));
			if (na.isTurnGrayBoo()) {
				holder.accountName.setTextColor(getResColor(R.color.color_gray_text));
			}
			holder.accountName.setText(na.getAccountName());

			holder.accountStatus.setText(na.getAccountStatusText());
			// Status "-1" hides the badge, "1" shows it red, and any other value, null included,
			// shows it gray.
			if ("-1".equals(na.getAccountStatus())) {
				holder.accountStatus.setVisibility(View.GONE);
			} else if ("1".equals(na.getAccountStatus())) {
				holder.accountStatus.setVisibility(View.VISIBLE);
				holder.accountStatus.setBackgroundResource(R.drawable.accountstatus_red);
			} else
			{
				holder.accountStatus.setVisibility(View.VISIBLE);
				holder.accountStatus.setBackgroundResource(R.drawable.accountstatus_gray);
			}

			holder.totalAsset.setText(na.getTotalAsset());
			holder.profit.setTextColor(StockDisplayUtils.colorForChangeVariant(na.getProfit()));
			holder.profit.setText(na.getProfit());
			holder.clearDate.setText(na.getClearDate());
			holder.positionRate.setText(na.getPositionRate());
			// Rows with account ID "-1" lose their arrow, matching itemClick, which ignores them;
			// INVISIBLE keeps the arrow's space so rows stay aligned.
			if ("-1".equals(na.getAccountID())) {
				holder.navImg.setVisibility(View.INVISIBLE);
			} else {
				holder.navImg.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	public final class AccountViewHolder {
		TextView accountName;
		TextView accountStatus;
		TextView totalAsset;
		TextView profit;
		TextView clearDate;
		TextView positionRate;
		ImageView navImg;
		RelativeLayout accountLayout;
	}

	public void setAccountList(List<TradePzAccountData> list) {
		// Always replaces the list reference, since this screen has no append path.
		accountList = list;
		adapter.notifyDataSetChanged();
		setList();

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.tradepzaccountlist);
	}

	@Override
	protected void updateViewData(int caseKey, String result) {
		super.updateViewData(caseKey, result);
		
		 if (caseKey == 133) {
			TradePzBasicData basicData = TradePzResponseParser.parseBasicData(result);

			if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
				return;
			}

			if (!basicData.getBizcode().equals("queryusersummary")) {
				return;
			}
			totalProfitText.setTextColor(StockDisplayUtils.colorForChangeVariant(basicData.getTotalProfit()));
			totalProfitText.setText(basicData.getTotalProfit());
			balanceText.setText(basicData.getBalance());
			helpUrl = basicData.getHelpUrl();
			helpTitle = basicData.getHelpTitle();
			userProtocolUrl = basicData.getUserProtocolUrl();
			// isCanUsed controls the help button and, below, whether the accounts layout and the
			// apply button may show.
			if (basicData.isCanUsed()) {
				talkBtn.setVisibility(View.VISIBLE);
			} else {
				talkBtn.setVisibility(View.GONE);
			}

			List<TradePzAccountData> list = basicData.getPzAccountList();
			// With accounts, the accounts layout follows isCanUsed, the apply layout is hidden and
			// the list is filled. Without accounts, the apply layout shows (its button only when
			// usable), the accounts layout is hidden and paging ends.
			if (list != null && list.size() > 0) {
				listView.setDividerHeight(1);
				if (basicData.isCanUsed()) {
					accountsLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					accountsLayout.setVisibility(View.GONE);
				}
				applyBtnLayout.setVisibility(View.GONE);
				setShow();
				setAccountList(list);
			} else {
				listView.setDividerHeight(0);
				
				if (basicData.isCanUsed()) {
					applyBtn.setVisibility(View.VISIBLE);
				}
				else
				{
					applyBtn.setVisibility(View.GONE);
				}
				applyBtnLayout.setVisibility(View.VISIBLE);
				accountsLayout.setVisibility(View.GONE);
				setEnd();
				setHide();
				// The list is cleared only when the reply held an empty list; a null list leaves
				// the earlier rows in the adapter.
				if (list != null && list.size() == 0) {
					setAccountList(list);
				}
			}
		}

	}
}
