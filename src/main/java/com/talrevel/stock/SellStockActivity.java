/*
 * Shows either a position list or a current-order list, grouped into titled rows, and routes taps
 * on those rows to detail, buy, sell or cancel actions. The type in the launching request picks
 * the title. refreshData re-sends that same request. updateViewData rebuilds the list when reply
 * 55 (positions) or 56 (orders) arrives. Each row's buttons carry their entity as a view tag, and
 * the shared listener reads it back. A cancel tap stores the order, the confirm dialog's callback
 * sends request 44, and a reply of "1" reloads the list.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ListViewTools;

import java.util.List;
import java.util.Map;

/**
 * 平仓卖股页面
 */
public class SellStockActivity extends SystemBasicSubActivity implements DialogHelper.DialogActionListener {
	/**
	 * 0 selects the position title and 1 the current-order title; any other value leaves the title
	 * as it is.
	 */
	private int currentType = 0;
	/**
	 * Set only when a user is logged in at creation; otherwise it stays null and is passed as null
	 * to the order parser.
	 */
	private String userId;
	private LinearLayout listLayout;
	/**
	 * Order whose cancel button was tapped last; onDialogClick reads it, so it must be set before
	 * the confirm dialog appears.
	 */
	private EntrustStock selectedEntrust;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentType = initRequest.getType();
		if (UserSessionManager.isLogin()) {
			userId = UserSessionManager.getUserId();
		}
		if (currentType == 0) {
			titleNameView.setText("持仓");
		} else if (currentType == 1) {
			titleNameView.setText("当前委托");
		}

		listLayout = (LinearLayout) findViewById(R.id.sellListLayout);
	}

	@Override
	public void onDialogClick() {
		// Sends request 44 with the stored order's delegate ID; its reply is handled in the 44
		// branch of updateViewData.
		RequestManager2.requestWithDialog(44, selectedEntrust.getDelegateID());
	}

	@Override
	protected void refreshData() {
		// Shows dialog 0, then queues the launching request again, so every refresh re-fetches the
		// list this screen was opened for.
		this.showDialog(0);
		this.addRequestToRequestCache(initRequest);
	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.sellstock);
	}

	@Override
	protected void updateViewData(final int requestID, final String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Any exception from parsing or building rows is caught and printed, leaving whatever rows
		// were already added on screen.
		try {
			// 合约持仓
			if (requestID == 55) {
				// The loop below looks up keys 0 to size()-1 in order and builds one group row per
				// key.
				Map<Integer, List<PositionStock>> map = TradeDataResolver2.parsePositionStocksByContest(resultStr);
				if (map == null) {
					return;
				}
				// Old rows are cleared only after a non-null parse, so an unparseable reply keeps
				// the previous list.
				if (listLayout.getRootView() != null) {
					listLayout.removeAllViews();
				}
				for (int i = 0; i < map.size(); i++) {
					List<PositionStock> holdLists = map.get(i);
					View rowView = LayoutInflater.from(this).inflate(R.layout.rowslayout, null);
					LinearLayout titleLayout = (LinearLayout) rowView.findViewById(R.id.titleLayout);
					TextView titleView = (TextView) rowView.findViewById(R.id.titleView);
					if (holdLists.size() > 0) {
						String title = holdLists.get(0).getContestName();
						titleView.setText(title);
						titleLayout.setVisibility(View.GONE);
					} else {
						titleLayout.setVisibility(View.GONE);
					}
					LinearLayout detListLayout = (LinearLayout) rowView.findViewById(R.id.detailsLayout);
					ListViewTools.setData(this, detListLayout, R.layout.sellstockitem, holdLists, 13, clickListener);
					listLayout.addView(rowView);
				}

			} else if (requestID == 56) {
				// Orders, unlike positions, are parsed with the userId captured in onCreate.
				Map<Integer, List<EntrustStock>> map = TradeDataResolver2.parseEntrustStocksByContest(resultStr, userId);
				if (map == null) {
					return;
				}
				if (listLayout.getRootView() != null) {
					listLayout.removeAllViews();
				}
				for (int i = 0; i < map.size(); i++) {
					List<EntrustStock> entrustLists = map.get(i);
					View rowView = LayoutInflater.from(this).inflate(R.layout.rowslayout, null);
					// A missing or empty group shows a toast and returns, so no groups after it
					// are added.
					if (entrustLists != null && entrustLists.size() > 0) {
						LinearLayout titleLayout = (LinearLayout) rowView.findViewById(R.id.titleLayout);
						TextView titleView = (TextView) rowView.findViewById(R.id.titleView);
						if (entrustLists.size() > 0) {
							String title = entrustLists.get(0).getContestName();
							titleView.setText(title);
						}
						titleLayout.setVisibility(View.GONE);
					} else {
						ToastTool.showToast("暂无委托");
						return;
					}
					LinearLayout detailsLayout = (LinearLayout) rowView.findViewById(R.id.detailsLayout);
					ListViewTools.setData(this, detailsLayout, R.layout.cancelstockitem, entrustLists, 14, clickListener);
					listLayout.addView(rowView);
				}

			} else if (requestID == 44) {
				// Reply to the cancel request sent by onDialogClick.
				UserData result = UserResolver.parseUserAuth(resultStr);
				if (result == null) {
					return;
				}
				// Result "1" toasts the message and re-sends the launching request so the list
				// reloads; any other result only toasts.
				if (result.getResult().equals("1")) {
					ToastTool.showToast(result.getMessage());
					addRequestToRequestCache(initRequest);
				} else {
					ToastTool.showToast(result.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shared by every row. Each button's tag must hold the type its case casts to: PositionStock
	 * for details, sell and buy, and EntrustStock for cancel.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String stockMarket = "";
			String innerCode = "";
			String stockCode = "";
			String stockName = "";
			switch (v.getId()) {
				case R.id.detailsBtn: {
					PositionStock stock = (PositionStock) v.getTag();
					RequestManager2.openStockByType(54, stock.getListId(), 0,
							stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(),
							stock.getUserId(), true);
					break;
				}
				case R.id.sellBtn: {
					PositionStock stock = (PositionStock) v.getTag();
					// Sell and buy build the same trade request from the position before moving to
					// TradeActivity. They differ only in the buy/sell type, 1 here and 0 below.
					ActivityRequestContext sellRequest = ActivityRequestContextFactory
							.createWithStock(-1, stock.getInnerCode(), stock.getStockCode(),
									stock.getStockName(), "");
					sellRequest.setBuySellType(1);
					moveNextActivity(TradeActivity.class, sellRequest);
					break;
				}
				case R.id.buyBtn: {
					PositionStock stock = (PositionStock) v.getTag();
					ActivityRequestContext buyRequest = ActivityRequestContextFactory
							.createWithStock(-1, stock.getInnerCode(), stock.getStockCode(),
									stock.getStockName(), "");
					buyRequest.setBuySellType(0);
					moveNextActivity(TradeActivity.class, buyRequest);
					break;
				}
				case R.id.cancelBtn: {
					// Stored before the dialog opens because the confirm callback has no access to
					// the tapped view.
					selectedEntrust = (EntrustStock) v.getTag();
					DialogHelper.showTitledConfirm("是否撤单?", true, "");
					break;
				}
				// Reads code, name and market from whichever of the three entity types the tag
				// holds.
				case 13: case 14: case 15: {
					Object tag = v.getTag();
					if (tag instanceof PositionStock) {
						PositionStock stock = (PositionStock) tag;
						innerCode = stock.getInnerCode();
						stockCode = stock.getStockCode();
						stockName = stock.getStockName();
						stockMarket = stock.getStockMarket();

					} else if (tag instanceof EntrustStock) {
						EntrustStock stock = (EntrustStock) tag;
						innerCode = stock.getInnerCode();
						stockCode = stock.getStockCode();
						stockName = stock.getStockName();
						stockMarket = stock.getStockMarket();
					} else if (tag instanceof ClearStock) {
						ClearStock stock = (ClearStock) tag;
						innerCode = stock.getInnerCode();
						stockCode = stock.getStockCode();
						stockName = stock.getStockName();
						stockMarket = stock.getStockMarket();
					}
					// Turns the market string into the numeric market ID that is passed along with
					// the codes.
					int marketID = MarketTypeUtil.getMarketId(stockMarket);
					RequestManager2.openFundOrStock(marketID, innerCode, stockCode, stockName, stockMarket);
					break;
				}
				default:
					break;
			}
		}
	};
}
