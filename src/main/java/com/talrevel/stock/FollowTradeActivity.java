/*
 * Shows a paged list of trade events from followed users, fetched with request ID 161, a page
 * number and a type value. refreshData asks for page 1 with type 1, while pull-up paging and the
 * footer button send type 0. Every reply arrives in updateViewData, which replaces tradeList on
 * page 1 and appends to it on later pages. The adapter reads tradeList directly and splits each
 * message at its first ")" into a colored buy/sell head and a stock-name tail. It tags three views
 * per row with the item, so one shared click listener can route to the stock, user or trade
 * screens.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DAttentionDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowTradeActivity extends SystemBasicListActivity {
	private TradeAdapter tradeAdapter;
	/**
	 * Backing list read by TradeAdapter on every call; the adapter must be notified after each
	 * replace or append.
	 */
	private List<TradeChanceStock> tradeList = new ArrayList<TradeChanceStock>();
	/**
	 * One-based page of the last request; updateViewData checks it to choose between replacing and
	 * appending.
	 */
	private int curPage = 1;
	/**
	 * Type sent with every 161 request. It starts at 1 and is set to 0 by pull-up or a footer
	 * click, and no shown code sets it back to 1, so a later refreshData also sends 0.
	 */
	private int unreadState = 1;
	private RelativeLayout tradeHistoryBtn;

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("交易动态");
		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = inflater.inflate(R.layout.followtradefooter, null);
		tradeHistoryBtn = (RelativeLayout) footerView.findViewById(R.id.tradeHistoryLayout);
		tradeHistoryBtn.setOnClickListener(itemListener);
		listView.addFooterView(footerView);
		tradeAdapter = new TradeAdapter(this);
		listView.setAdapter(tradeAdapter);
		// Only pull-down is switched off; pull-up paging still reaches pullUpRefresh.
		pullListView.setPullRefreshEnabled(false);
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Resetting the page sends the reply through the replace branch of updateViewData, not the
		// append branch.
		curPage = 1;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(161);
		requestContext.setCurPage(curPage);
		requestContext.setType(unreadState);
		addRequestToRequestCache(requestContext);

	}

	@Override
	protected void pullDownRefresh() {

		refreshData();

	}

	@Override
	protected void pullUpRefresh() {
		curPage++;
		// From here on, every request made by this screen carries type 0.
		unreadState = 0;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(161);
		requestContext.setCurPage(curPage);
		requestContext.setType(unreadState);
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void itemClick(int position) {

	}

	private class TradeAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public TradeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return tradeList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are inflated and looked up only for a fresh row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.followtradeitem, null);
				holder.headLayout = (LinearLayout) convertView.findViewById(R.id.stockHeadLayout);
				holder.stockUserImg = (SmartImageView) convertView.findViewById(R.id.stockUserImg);
				holder.stockUserName = (TextView) convertView.findViewById(R.id.stockUserName);
				holder.buySell = (TextView) convertView.findViewById(R.id.buySell);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.mairuBtn = (Button) convertView.findViewById(R.id.operateBtn);
				holder.innerLayout = (LinearLayout) convertView.findViewById(R.id.innerStockLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TradeChanceStock tradeChanceStock = tradeList.get(position);
			String followType = tradeChanceStock.getFollowerType();
			holder.stockUserImg.setImageUrl(tradeChanceStock.getUserLogoUrl(), R.drawable.user_male);
			holder.stockUserName.setText(tradeChanceStock.getUserName());
			// Split the message after the first ')' into the head part and the rest
			String message = tradeChanceStock.getMessage();
			int index1 = message.indexOf(")");
			// If the message has no ")", index1 is -1, so the head is empty and the tail is the
			// whole message. For example, "买入(100)Stock" has ")" at index 7, giving head "买入(100)"
			// and tail "Stock".
			String headMessage = message.substring(0, index1 + 1);
			String endMessage = message.substring(index1 + 1, message.length());
			// Only follower types "1" and "5" show the operate button; these are the two types the
			// listener's operateBtn branch acts on.
			if (followType.equals("1") || followType.equals("5")) {
				holder.mairuBtn.setVisibility(View.VISIBLE);
			} else {
				holder.mairuBtn.setVisibility(View.GONE);
			}
			// Cleared first because a recycled row may still hold the previous item's text, and
			// the text below is set only when the marker is found.
			holder.buySell.setText("");
			if (followType.equals("1") || followType.equals("5")) {
				if (!CommonUtils.isNull(headMessage)) {
					int mIndex = headMessage.indexOf("买入");
					if (mIndex != -1) {
						SpannableStringBuilder style = new SpannableStringBuilder(headMessage);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(240, 40, 40));
						// The span covers exactly the two marker characters, mIndex to mIndex+2.
						// For the head "买入(100)", that colors indices 0 and 1 red.
						style.setSpan(colorSpan, mIndex, mIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.buySell.setText(style);
					}
				}
			} else {
				if (!CommonUtils.isNull(headMessage)) {
					// All other types look for the 卖出 marker instead and color it green.
					int mIndex = headMessage.indexOf("卖出");
					if (mIndex != -1) {
						SpannableStringBuilder style = new SpannableStringBuilder(headMessage);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(91, 184, 0));
						style.setSpan(colorSpan, mIndex, mIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						holder.buySell.setText(style);
					}
				}
			}

			holder.stockName.setText(endMessage);
			// Each clickable view carries the item, so the shared listener can read it back with
			// getTag.
			holder.mairuBtn.setTag(tradeChanceStock);
			holder.mairuBtn.setOnClickListener(itemListener);
			holder.innerLayout.setTag(tradeChanceStock);
			holder.innerLayout.setOnClickListener(itemListener);
			holder.headLayout.setTag(tradeChanceStock);
			holder.headLayout.setOnClickListener(itemListener);
			return convertView;
		}
	}

	public final class ViewHolder {
		LinearLayout headLayout;
		SmartImageView stockUserImg;
		TextView stockUserName;
		TextView buySell;
		TextView stockName;
		Button mairuBtn;
		LinearLayout innerLayout;
	}

	public void setTradeList(List<TradeChanceStock> tradeList) {
		// This replaces the reference rather than copying; the adapter sees the new list because
		// it reads the field on each call.
		this.tradeList = tradeList;
		tradeAdapter.notifyDataSetChanged();
		setList();
	}

	public void addTradeList(List<TradeChanceStock> tradeList) {
		this.tradeList.addAll(tradeList);
		tradeAdapter.notifyDataSetChanged();
		setList();
	}

	View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int vid = v.getId();
			// The footer view has no tag, so stock is null in the tradeHistoryLayout branch; that
			// branch does not use it.
			final TradeChanceStock stock = (TradeChanceStock) v.getTag();
			if (vid == R.id.innerStockLayout) {
				String followType = stock.getFollowerType();
				// Type "1" passes an extra trailing argument of 7 to moveToStock; other types use
				// the shorter overload.
				if (followType != null && followType.equals("1")) {
					RequestManager.moveToStock(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(),
							stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), 7);
				} else {
					RequestManager.moveToStock(StockManager.getRequestCommand(stock.getStockMarket()), stock.getInnerCode(),
							stock.getStockCode(), stock.getStockName(), stock.getStockMarket());
				}
			} else if (vid == R.id.stockHeadLayout) {
				RequestManager.requestUserMain(50, stock.getUserId(), stock.getUserName(), true);
			} else if (vid == R.id.operateBtn) {
				// The buy actions run only when UserManager.isToLogin returns false.
				if (!UserManager.isToLogin(FollowTradeActivity.this)) {
					if ("5".equals(stock.getFollowerType())) {
						FundRealCompoundData selectFund = new FundRealCompoundData();
						selectFund.setInnerCode(stock.getInnerCode());
						selectFund.setFundcode(stock.getStockCode());
						selectFund.setFundname(stock.getStockName());
						selectFund.setMarket(stock.getStockMarket());
						FundManager.goFundTabOperate(selectFund, 1, 1002);
					} else if ("1".equals(stock.getFollowerType())) {
						ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, stock.getInnerCode(),
								stock.getStockCode(), stock.getStockName(), "");
						requestContext.setBuySellType(0);
						requestContext.setType(3);
						moveNextActivity(TradeActivity.class, requestContext);
					}
				}
			} else if (vid == R.id.tradeHistoryLayout) {
				// This reuses the current curPage with type 0. When curPage is still 1, the reply
				// replaces the list and re-runs the footer and end checks.
				unreadState = 0;
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(161);
				requestContext.setCurPage(curPage);
				requestContext.setType(unreadState);
				addRequestToRequestCache(requestContext);
			}
		}
	};

	@Override
	protected void updateViewData(int requestID, String paramString) {
		super.updateViewData(requestID, paramString);
		if (requestID == 161) {
			List<TradeChanceStock> tempList = DAttentionDataParseUtil.getFollowTrade(paramString);
			// A null or empty reply ends paging on any page.
			if (tempList != null && tempList.size() > 0) {
				// Later pages are appended without touching the footer or the end check.
				if (curPage > 1) {
					addTradeList(tempList);
				} else {
					setStart();
					setTradeList(tempList);
					int listsize = tempList.size();
					// The footer shows only for a first page fetched with type 1 holding 1 to 19
					// items. For example, 12 items at type 1 shows it, while 20 items or any
					// type-0 reply hides it.
					if (unreadState == 1 && listsize < 20 && listsize > 0) {
						tradeHistoryBtn.setVisibility(View.VISIBLE);
					} else {
						tradeHistoryBtn.setVisibility(View.GONE);
					}

					// A first page shorter than 20 items is treated as the whole list, so setEnd
					// stops paging; exactly 20 items leaves paging open.
					if (tempList.size() < 20) {
						setEnd();
					}
				}
			} else {
				setEnd();
			}

		}
	}

}
