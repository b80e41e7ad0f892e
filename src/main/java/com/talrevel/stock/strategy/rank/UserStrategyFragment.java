/*
 * Shows one user's strategy account as a single scrolling list: a header row with account figures,
 * a yield curve and a holdings pie, then pending orders, current positions and closed positions.
 * pullDownRefresh sends request 53 for the account snapshot and request 520 for the yield series,
 * and pullUpRefresh pages in more closed positions through request 106. The host activity runs
 * each request and hands the result back to updateViewData, which sorts it by request ID, stores
 * it in the fragment's fields and tells TradeAdapter to rebuild. TradeAdapter reads those same
 * fields to work out row counts, row types and row contents, and one shared click listener turns
 * taps on rows and buttons into navigation, trades or order cancellation.
 */
package com.talrevel.stock.strategy.rank;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeVirtualResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.YieldChartResponse;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.TradeDataResolver2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserStrategyFragment extends BaseLazyLoadRecyclerListFragment {

	/**
	 * Owner of the strategy account; read from the arguments in onCreate and compared with the
	 * signed-in user to decide what this screen may show and do.
	 */
	private String userId;

	/**
	 * Account whose data is requested; it is sent as the id of requests 53 and 106 and as the
	 * "aid" parameter of request 520.
	 */
	private String accountId;

	/**
	 * Open positions from the last request-53 result, replaced on each refresh; null until the
	 * first result arrives, which the count helpers treat as zero rows.
	 */
	private List<PositionStock> positionStocks;

	/**
	 * Closed positions; request 53 replaces the list and each non-empty request-106 page is
	 * appended to it.
	 */
	private List<ClearStock> historyStocks;

	/**
	 * Pending orders from request 53; they are listed only when the viewer owns the account (see
	 * getDelegateCount).
	 */
	private List<EntrustStock> delegateStocks;

	/**
	 * Yield series from request 520, reversed in place before the header row draws it.
	 */
	private List<YieldChartResponse.TimeData> timeDataList;

	/**
	 * Source of the header pie chart and its description text; when it is null bindPie stops after
	 * filling the account figures.
	 */
	TradeVirtualResponse.PieChartData pieChartData;
	/**
	 * First element of the response's account list; it stays from the previous response when a new
	 * one carries an empty list, and while null no position rows are shown.
	 */
	private AccountData accountData;



	/**
	 * Last parsed request-53 response, kept whole because the summary row and the course button
	 * read fields from it that are not copied elsewhere.
	 */
	TradeVirtualResponse tradeVirtualResponse;

	YieldChartResponse yieldChartResponse;

	/**
	 * Inner adapter that builds the rows; wrapped in an LRecyclerViewAdapter in initView, and
	 * every data update calls notifyDataSetChanged on it.
	 */
	private TradeAdapter tradeAdapter;

	/**
	 * True only when the viewer owns the account; it switches position rows between owner controls
	 * (sell, today's sell amount) and visitor controls.
	 */
	private boolean hasTradePermission = false;
	/**
	 * Set by the "more" row; once true, every position is listed instead of the first three.
	 */
	private boolean showAllPositions = false;

	/**
	 * Page of closed positions last requested; pullDownRefresh resets it to 1 and each
	 * pullUpRefresh increments it before sending request 106.
	 */
	private int pageIndex = 1;

	/**
	 * The ids travel in the argument bundle under "userId" and "accountId", which readArguments
	 * reads back in onCreate.
	 */
	public static UserStrategyFragment newInstance(String userId, String accountId) {
		UserStrategyFragment fragment = new UserStrategyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("accountId", accountId);
		fragment.setArguments(bundle);
		return fragment;
	}


	/**
	 * Total number of open positions, independent of how many rows are shown.
	 */
	private int getStockCount() {
		return positionStocks == null ? 0 : positionStocks.size();
	}

	/**
	 * 首次加载标记
	 */
	private boolean initialLoaded = false;

	/**
	 * Works out how many rows the position section takes: 0 with no account data, a single summary
	 * row when isBuyCeLueJinBang is false, and otherwise every position or at most three. For
	 * example, 5 positions with the list collapsed give min(3, 5) = 3 rows, and the third row then
	 * carries the "more" control.
	 */
	private int getCurrentCount() {
		if (accountData == null) {
			return 0;
		}

		if (!isBuyCeLueJinBang()) {
			return 1;
		}
		if (showAllPositions) {
			return getStockCount();
		}
		return positionStocks == null ? 0 : Math.min(3, getStockCount());

	}

	/**
	 * The account flag must equal exactly 1; any other value, or missing account data, chooses the
	 * single summary row.
	 */
	private boolean isBuyCeLueJinBang() {
		return accountData != null && accountData.getIsBuyCeLueJinBang() == 1;
	}

	/**
	 * Pending orders appear only for the account owner, so for other viewers the section has zero
	 * rows even when the response lists orders.
	 */
	private int getDelegateCount() {
		if (!UserSessionManager.isCurrentUser(this.userId)) {
			return 0;
		}
		return delegateStocks == null ? 0 : delegateStocks.size();
	}

	private int getHistoryCount() {
		return historyStocks == null ? 0 : historyStocks.size();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
	}

	private void readArguments() {
		this.userId = getArguments().getString("userId");
		this.accountId = getArguments().getString("accountId");
	}

	/**
	 * The adapter is built here and not in onCreate, so the list view from the base class exists
	 * by then; hasTradePermission is also fixed here, once per fragment instance.
	 */
	@Override
	public void onFirstVisible() {
		super.onFirstVisible();
		initView();

		initData();
	}

	/**
	 * Leaves early when the fragment is detached, because the refresh below casts getActivity() to
	 * SystemBasicActivity.
	 */
	@Override
	public void onFragmentResume() {
		super.onFragmentResume();
		if (!isAdded()) {
			return;
		}

		// 仅第一次可见时加载数据
		if (initialLoaded) {
			return;
		}
		initialLoaded = true;
		pullDownRefresh();
	}

	/**
	 * Asks the host activity to fetch the yield series for this account; the reply reaches
	 * updateViewData under ID 520.
	 */
	private void requestYieldChart() {
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("aid", accountId));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(520);
		requestContext.setKeyValueDatas(params);
		((SystemBasicActivity) getActivity()).addRequestToRequestCache(requestContext);
	}


	private void initData() {
		this.hasTradePermission = UserSessionManager.isCurrentUser(this.userId);
	}


	private void initView() {
		recyclerView.setFocusableInTouchMode(false);
		tradeAdapter = new TradeAdapter();
		adapter = new LRecyclerViewAdapter(tradeAdapter);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}


	/**
	 * Starts a full reload: it resets paging so the next pull-up asks for page 2, then requests
	 * the account snapshot and the yield series. The two replies can arrive in either order, and
	 * each one redraws the list on its own.
	 */
	@Override
	protected void pullDownRefresh() {
		this.pageIndex = 1;
		refreshData();
		requestYieldChart();
	}

	/**
	 * Requests the next page of closed positions; updateViewData appends a non-empty reply and
	 * calls setEnd on an empty one. The page counter is raised before the request is sent.
	 */
	@Override
	protected void pullUpRefresh() {
		this.pageIndex++;
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(106);
		requestContext.setId(accountId);
		requestContext.setCurPage(this.pageIndex);
		((SystemBasicActivity) getActivity()).addRequestToRequestCache(requestContext);
	}

	@Override
	protected void itemClick(int position) {
	}

	/**
	 * Sends request 53, marked as a fragment request, for positions, orders, history and account
	 * data. When the viewer does not own the account it also sends operation 68 with the user id
	 * through RequestManager2.
	 */
	protected void refreshData() {
		if (!isAdded()) {
			return;
		}
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(53);
		requestContext.setUserId(this.userId);
		requestContext.setId(accountId);
		requestContext.setFragmentRequest(true);
		((SystemBasicActivity) getActivity()).addRequestToRequestCache(requestContext);
		if (!this.hasTradePermission) {
			RequestManager2.requestOperate(68, "", this.userId);
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.recyclerview_fragment;
	}

	/**
	 * Single entry point for every reply this fragment asked for, keyed by request ID. A reply
	 * that arrives after the fragment is detached is dropped.
	 */
	@Override
	public void updateViewData(int requestID, String resultStr, String tag) {

		if (!isAdded()) {
			return;
		}

		// setStart and setList run before parsing, so the list state is reset even when the JSON
		// fails to parse and the method returns early.
		if (requestID == 53) {
			setStart();
			setList();
			tradeVirtualResponse = CommonResolver.fromJson4(resultStr, TradeVirtualResponse.class);
			if (tradeVirtualResponse == null) {
				return;
			}
			positionStocks = tradeVirtualResponse.getStockList();
			historyStocks = tradeVirtualResponse.getHistoryList();
			delegateStocks = tradeVirtualResponse.getDelegateList();
			// The history title shows this server-supplied total rather than the number of closed
			// positions loaded so far, which can be smaller until more pages are pulled in.
			historyListSize = tradeVirtualResponse.getHistoryListSize();
			pieChartData = tradeVirtualResponse.getPieChartData();
			if (tradeVirtualResponse.getAccountData() != null && tradeVirtualResponse.getAccountData().size() > 0) {
				accountData = tradeVirtualResponse.getAccountData().get(0);
			}
			tradeAdapter.notifyDataSetChanged();
		} else if (requestID == 106) {
			List<ClearStock> clearStocks = TradeDataResolver2.parseClearStockList(resultStr);
			if(clearStocks == null || clearStocks.size() <= 0){
				setEnd();
				return;
			}
			if (historyStocks == null) {
				historyStocks = clearStocks;
			} else {
				historyStocks.addAll(clearStocks);
			}
			setList();
			tradeAdapter.notifyDataSetChanged();
		} else if (requestID == 44) {
			((SystemBasicActivity) getActivity()).closeDialog(0);
			UserData serverData = UserResolver.parseUserAuth(resultStr);
			if (serverData == null) {
				return;
			}
			if (serverData.getResult().equals("1")) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(53);
				requestContext.setUserId(userId);
				requestContext.setId(accountId);
				((SystemBasicActivity) getActivity()).addRequestToRequestCache(requestContext);
				ToastTool.showToast(serverData.getMessage());
			} else {
				ToastTool.showToast(serverData.getMessage());
			}
		} else if (requestID == 520) {
			yieldChartResponse = CommonResolver.fromJson4(resultStr, YieldChartResponse.class);
			if (yieldChartResponse != null && yieldChartResponse.getTimedata() != null) {
				timeDataList = yieldChartResponse.getTimedata();
				if (timeDataList.size() > 0) {
					Collections.reverse(timeDataList);
					tradeAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Order picked by a cancel button, held here until the confirm dialog's callback sends the
	 * cancel request for it.
	 */
	EntrustStock selectedDelegate;


	/**
	 * Total shown in the history title; it starts as an empty string until request 53 supplies a
	 * value.
	 */
	String historyListSize = "";


	/**
	 * Lays rows out in a fixed order: row 0 is the header, then pending orders, then positions (or
	 * one summary row), then closed positions. Each row type works out its index into its own list
	 * by subtracting the sizes of the sections before it.
	 */
	public class TradeAdapter extends RecyclerView.Adapter {

		public final int TYPE_DELEGATE = 1;
		public final int TYPE_CURRENT = 2;
		public final int TYPE_CHART = 3;
		public final int TYPE_HISTORY = 4;
		public final int TYPE_TOTAL = 5;

		/**
		 * The 1 counts the header row, so the list is never empty. Example: owner with 2 orders,
		 * flag set, 5 positions collapsed, and 4 closed positions gives 1 + 2 + 3 + 4 = 10 rows.
		 */
		@Override
		public int getItemCount() {
			return 1 + getDelegateCount() + getCurrentCount() + getHistoryCount();
		}

		/**
		 * With the example counts, position 0 is the header, 1–2 are orders, 3–5 are positions and
		 * 6–9 are closed positions. With the flag off, the single position-section row becomes
		 * TYPE_TOTAL.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_CHART;
			} else if (position < 1 + getDelegateCount()) {
				return TYPE_DELEGATE;
			} else if (position >= 1 + getDelegateCount() && position < 1 + getDelegateCount() + getCurrentCount()) {
				if (isBuyCeLueJinBang()) {
					return TYPE_CURRENT;
				} else {
					return TYPE_TOTAL;
				}
			} else if (position >= 1 + getDelegateCount() + getCurrentCount()) {
				return TYPE_HISTORY;
			}
			return super.getItemViewType(position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			int viewType = getItemViewType(position);
			switch (viewType) {
				case TYPE_CHART:
					PositionChartHolder positionChartHolder = (PositionChartHolder) holder;
					positionChartHolder.bindPie();
					break;
				case TYPE_DELEGATE:  //当前委托
					DelegateHolder delegateHolder = (DelegateHolder) holder;
					// Subtract 1 for the header row to get the order index; the first order also
					// shows the section title with the order count.
					int dPos = position - 1;
					EntrustStock delegate = delegateStocks.get(dPos);
					if (delegate == null) {
						return;
					}
					if (dPos == 0) {
						delegateHolder.titleLayout.setVisibility(View.VISIBLE);
						delegateHolder.titleTv.setText("当前委托(" + getDelegateCount() + ")");
					} else {
						delegateHolder.titleLayout.setVisibility(View.GONE);
					}
					delegateHolder.contentLayout.setTag(delegate);
					delegateHolder.contentLayout.setOnClickListener(clickListener);
					delegateHolder.stockNameTv.setText(delegate.getStockName());
					delegateHolder.stockCodeTv.setText("(" + delegate.getStockCode() + ")");
					delegateHolder.buySaleTv.setText(TradeDisplayUtils.getOrderTypeText(delegate.getDelegateType()));
					// A delegate type of "1" is coloured red and any other value green; the label
					// text itself comes from TradeDisplayUtils.
					if ("1".equals(delegate.getDelegateType())) {
						delegateHolder.buySaleTv.setTextColor(((SystemBasicActivity) getActivity()).getResColor(R.color.color_standard_red));
					} else {
						delegateHolder.buySaleTv.setTextColor(((SystemBasicActivity) getActivity()).getResColor(R.color.color_standard_green));

					}
					delegateHolder.value1Tv.setText(delegate.getDelegateUnitPrice());
					delegateHolder.value2Tv.setText(delegate.getDelegateAmount());
					delegateHolder.value3Tv.setText(delegate.getDelegateTotalPrice());
					delegateHolder.value4Tv.setText(delegate.getDelegateTime());
					delegateHolder.cancelBtn.setTag(delegate);
					delegateHolder.cancelBtn.setOnClickListener(clickListener);
					// Only the last order shows the bottom line; the orders before it show a
					// spacer between rows.
					if (dPos == getDelegateCount() - 1) {
						delegateHolder.spaceLine.setVisibility(View.GONE);
						delegateHolder.bottomLine.setVisibility(View.VISIBLE);
					} else {
						delegateHolder.spaceLine.setVisibility(View.VISIBLE);
						delegateHolder.bottomLine.setVisibility(View.GONE);
					}
					break;
				case TYPE_CURRENT: //当前持仓
					CurrentHolder currentHolder = (CurrentHolder) holder;
					// Skip the header and all order rows to get the position index; with 2 orders,
					// position 3 maps to index 0.
					int cPos = position - 1 - getDelegateCount();
					PositionStock positionStock = positionStocks.get(cPos);
					if (positionStock == null) {
						return;
					}
					if (cPos == 0) {
						currentHolder.titleLayout.setVisibility(View.VISIBLE);
						// The title counts every position, not just the rows shown, so a collapsed
						// list of 3 rows can read 5.
						int totalCount = (positionStocks == null ? 0 : positionStocks.size());
						currentHolder.titleTv.setText("当前持仓(" + totalCount + ")");
					} else {
						currentHolder.titleLayout.setVisibility(View.GONE);
					}
					currentHolder.contentLayout.setTag(positionStock);
					currentHolder.contentLayout.setOnClickListener(clickListener);
					currentHolder.stockNameTv.setText(positionStock.getStockName());
					currentHolder.stockCodeTv.setText("(" + positionStock.getStockCode() + ")");								//渲染当前价格
					currentHolder.value1Tv.setTextColor(StockDisplayUtils.colorForDoubleText(positionStock.getNewPrice()));
					currentHolder.value1Tv.setText(StockDisplayUtils.stripSignSafe(positionStock.getNewPrice()));
					currentHolder.value2Tv.setTextColor(StockDisplayUtils.colorForDoubleText(positionStock.getFloatYield()));
					currentHolder.value2Tv.setText(positionStock.getFloatYield() + "%");
					currentHolder.value3Tv.setText(positionStock.getActionAmount());
					// Comment counts are hidden on channel type 1, and the tap target is only set
					// up on other channels.
					if (ChannelManager.isChannelType1()) {
						currentHolder.commentNumLayout.setVisibility(View.GONE);
					} else {
						currentHolder.commentNumLayout.setVisibility(View.VISIBLE);
						currentHolder.commentNumLayout.setTag(positionStock);
						currentHolder.commentNumLayout.setOnClickListener(clickListener);
					}
					currentHolder.value4Tv.setText(positionStock.getPerStockCost());
					currentHolder.value5Tv.setText(positionStock.getPosition()); //仓位
					// Owners get the upper detail button, a sell button and today's sell amount.
					// Visitors get the lower detail button, and for a stock that isShow() reports
					// as hidden, the name and code are replaced with placeholders and the buy
					// button reads as a subscribe action.
					if (hasTradePermission) {
						currentHolder.tradeDetailUpBtn.setVisibility(View.VISIBLE);
						currentHolder.tradeDetailDownBtn.setVisibility(View.GONE);
						currentHolder.tradeDetailUpBtn.setTag(positionStock);
						currentHolder.tradeDetailUpBtn.setOnClickListener(clickListener);
						currentHolder.sellBtn.setVisibility(View.VISIBLE);
						currentHolder.sellBtn.setTag(positionStock);
						currentHolder.sellBtn.setOnClickListener(clickListener);
						currentHolder.key6Tv.setVisibility(View.VISIBLE);
						currentHolder.value6Tv.setVisibility(View.VISIBLE);
						currentHolder.value6Tv.setText(positionStock.getTodaySellAmount());
					} else {
						currentHolder.tradeDetailUpBtn.setVisibility(View.GONE);
						currentHolder.tradeDetailDownBtn.setVisibility(View.VISIBLE);
						currentHolder.tradeDetailDownBtn.setTag(positionStock);
						currentHolder.tradeDetailDownBtn.setOnClickListener(clickListener);
						currentHolder.sellBtn.setVisibility(View.GONE);
						currentHolder.key6Tv.setVisibility(View.GONE);
						currentHolder.value6Tv.setVisibility(View.GONE);
						// The buy label is reset here on every bind because recycled holders may
						// still carry the hidden-stock label from an earlier row.
						currentHolder.buyBtn.setText("买入");
						if (!positionStock.isShow()) {
							currentHolder.stockNameTv.setText("当前股票");
							currentHolder.stockCodeTv.setText("(订购即可查看)");
							currentHolder.value2Tv.setText(positionStock.getFloatYield());
							currentHolder.tradeDetailDownBtn.setVisibility(View.GONE);
							currentHolder.buyBtn.setText("订购");
						}
					}
					if (CommonUtils.isEmpty(positionStock.getPlanInfo())) {
						currentHolder.planInfoTv.setVisibility(View.GONE);
					} else {
						currentHolder.planInfoTv.setVisibility(View.VISIBLE);
						currentHolder.planInfoTv.setText(positionStock.getPlanInfo());
					}
					currentHolder.buyBtn.setTag(positionStock);
					currentHolder.buyBtn.setOnClickListener(clickListener);
					currentHolder.commentNumTv.setText(positionStock.getComment());
					// When expanded, only the last row shows the bottom line. When collapsed, the
					// third row (index 2) shows the "more" control, and only when more than three
					// positions exist.
					if (showAllPositions) { //显示了全部
						if (cPos == getCurrentCount() - 1) {
							currentHolder.spaceLine.setVisibility(View.GONE);
							currentHolder.bottomLine.setVisibility(View.VISIBLE);
						} else {
							currentHolder.spaceLine.setVisibility(View.VISIBLE);
							currentHolder.bottomLine.setVisibility(View.GONE);
						}
						currentHolder.moreLayout.setVisibility(View.GONE);
					} else {
						if (cPos == 2 && getStockCount() > 3) {
							currentHolder.moreLayout.setVisibility(View.VISIBLE);
							currentHolder.moreLayout.setOnClickListener(clickListener);
						} else {
							currentHolder.moreLayout.setVisibility(View.GONE);
						}
					}
					break;
				case TYPE_HISTORY: //历史持仓
					HistoryHolder historyHolder = (HistoryHolder) holder;
					// Skip the header, the orders and the position section to get the history
					// index; in the example, position 6 gives 6 - 2 - 3 - 1 = 0.
					int hPos = position - getDelegateCount() - getCurrentCount() - 1;
					ClearStock clearStock = historyStocks.get(hPos);
					if (clearStock == null) {
						return;
					}
					if (hPos == 0) {
						historyHolder.titleLayout.setVisibility(View.VISIBLE);
						historyHolder.titleTv.setText("历史持仓(" + historyListSize + ")");
					} else {
						historyHolder.titleLayout.setVisibility(View.GONE);
					}
					historyHolder.contentLayout.setTag(clearStock);
					historyHolder.contentLayout.setOnClickListener(clickListener);
					historyHolder.stockNameTv.setText(clearStock.getStockName());
					historyHolder.stockCodeTv.setText("(" + clearStock.getStockCode() + ")");
					// The status icon is always hidden for closed positions.
					historyHolder.tradeStatusIv.setVisibility(View.GONE);
					historyHolder.value1Tv.setText(clearStock.getIncome());
					historyHolder.value2Tv.setTextColor(StockDisplayUtils.colorForDoubleText(clearStock.getYield()));
					historyHolder.value2Tv.setText(StockDisplayUtils.formatPercentString(clearStock.getYield(), false));
					if (CommonUtils.isEmpty(clearStock.getPlanInfo())) {
						historyHolder.planInfoTv.setVisibility(View.GONE);
					} else {
						historyHolder.planInfoTv.setVisibility(View.VISIBLE);
						historyHolder.planInfoTv.setText(clearStock.getPlanInfo());
					}
					if (ChannelManager.isChannelType1()) {
						historyHolder.commentNumLayout.setVisibility(View.GONE);
					} else {
						historyHolder.commentNumLayout.setVisibility(View.VISIBLE);
						historyHolder.commentNumTv.setText(clearStock.getComment());
						historyHolder.commentNumLayout.setTag(clearStock);
						historyHolder.commentNumLayout.setOnClickListener(clickListener);
					}
					historyHolder.detailBtn.setTag(clearStock);
					historyHolder.detailBtn.setOnClickListener(clickListener);
					break;
				// One row stands in for all positions when the account flag is off; it shows the
				// server's total count and text.
				case TYPE_TOTAL: //当前总持仓
					CurrentTotalHolder currentTotalHolder = (CurrentTotalHolder) holder;
					currentTotalHolder.bindData();
					break;
				default:
					break;
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			switch (viewType) {
				case TYPE_CHART:
					return new PositionChartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.strategy_rean_user_profit, null));
				case TYPE_DELEGATE:
					return new DelegateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.delegate_position, null));
				case TYPE_HISTORY:
					return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_position, null));
				case TYPE_CURRENT:
					return new CurrentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.current_position, null));
				case TYPE_TOTAL:
					return new CurrentTotalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.current_total_position, null));
				default:
					break;
			}
			return null;
		}
	}

	/**
	 * Header row: the account yield figures, a tab switch between the yield curve and the holdings
	 * pie, and a legend built in code from the pie data.
	 */
	public class PositionChartHolder extends RecyclerView.ViewHolder {

		TextView descTv;
		PieChart pieChart;
		LinearLayout pieLayout;
		LinearLayout pieLegend;
		RadioGroup tabs;
		View pieView;
		TextView yieldTv;
		TextView equityTv;
		TextView value1;
		TextView value2;
		TextView value3;
		TextView value4;
		TextView value5;
		TextView value6;
		TextView value7;
		TextView value8;
		LineChart yieldChart;


		public PositionChartHolder(View itemView) {
			super(itemView);
			descTv = itemView.findViewById(R.id.position_desc_tv);
			pieChart = itemView.findViewById(R.id.pie_chart);
			pieLayout = itemView.findViewById(R.id.pie_layout);
			pieLegend = itemView.findViewById(R.id.pie_legend);
			tabs = itemView.findViewById(R.id.tabs);
			pieView = itemView.findViewById(R.id.pieView);
			yieldTv = itemView.findViewById(R.id.yield_tv);
			equityTv = itemView.findViewById(R.id.equity_tv);
			value1 = itemView.findViewById(R.id.value1);
			value2 = itemView.findViewById(R.id.value2);
			value3 = itemView.findViewById(R.id.value3);
			value4 = itemView.findViewById(R.id.value4);
			value5 = itemView.findViewById(R.id.value5);
			value6 = itemView.findViewById(R.id.value6);
			value7 = itemView.findViewById(R.id.value7);
			value8 = itemView.findViewById(R.id.value8);
			yieldChart = itemView.findViewById(R.id.yield_chart);
			// Placeholder text shown in light grey until a yield series is bound.
			yieldChart.setNoDataText("暂无数据");
			yieldChart.setNoDataTextColor(Color.parseColor("#c7c7c7"));

		}

		/**
		 * The first tab shows the yield curve; any other checked tab shows the pie view instead.
		 */
		private void onTabChanged(RadioGroup radioGroup, int checkId) {
			if (checkId == R.id.tab1) {
				yieldChart.setVisibility(View.VISIBLE);
				pieView.setVisibility(View.GONE);
			} else {
				yieldChart.setVisibility(View.GONE);
				pieView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Fills the account figures first so they appear even without pie data, then rebuilds the
		 * pie and its legend on every bind.
		 */
		private void bindPie() {
			bindAccountInfo();
			if (pieChartData == null) {
				return;
			}

			StringBuffer descB = new StringBuffer();
			// The description joins the server's text, its position value, a space, the
			// open-position count and the server's count suffix.
			descB.append(pieChartData.getText()).append(pieChartData.getPosition()).append(" ").append(getStockCount()).append(pieChartData.getNumText());
			descTv.setText(descB.toString());

			StockChartHelper.stylePieChartDefaults(pieChart);
			pieChart.setExtraOffsets(0, 0, 0, 0);

			// The legend is rebuilt from scratch because recycled header holders still contain the
			// previous bind's legend rows.
			pieLegend.removeAllViews();

			int[] standardColors = {
					Color.parseColor("#3f92d6"),
					Color.parseColor("#f9c854"),
					Color.parseColor("#ab9ce5"),
					Color.parseColor("#e9b5dd"),
					Color.parseColor("#8ad291"),
			};
			ArrayList<Integer> colors = new ArrayList<>();
			ArrayList<PieEntry> entries = new ArrayList<>();
			// Each data item becomes one slice and one legend row with the same colour taken by
			// index from standardColors. Its position string loses its percent sign before
			// parsing, so "12.5%" becomes 12.5f.
			for (int i = 0; i < pieChartData.getDatas().size(); i++) {
				float dataItemPosition = Float.parseFloat(pieChartData.getDatas().get(i).getPosition().replace("%", ""));
				entries.add(new PieEntry(dataItemPosition));
				colors.add(standardColors[i]);
				View legend = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_astock_f10_pie_legend, null);
				CircleImageView imageView = legend.findViewById(R.id.iv_legend_icon);
				TextView nameTv = legend.findViewById(R.id.tv_legend_name);
				TextView ratioTv = legend.findViewById(R.id.tv_legend_ratio);
				imageView.setImageDrawable(new ColorDrawable(standardColors[i]));
				nameTv.setText(pieChartData.getDatas().get(i).getStockName());
				ratioTv.setText(pieChartData.getDatas().get(i).getPosition());
				pieLegend.addView(legend);
			}
			PieDataSet dataSet = new PieDataSet(entries, "");
			dataSet.setSliceSpace(1f);
			dataSet.setSelectionShift(1f);
			dataSet.setAutomaticallyDisableSliceSpacing(true);
			dataSet.setColors(colors);
			// Slice values are not drawn on the chart; the legend rows show each item's percentage
			// text instead.
			dataSet.setDrawValues(false);

			PieData pieData = new PieData(dataSet);
			pieChart.setData(pieData);
			// Clears any highlighted slice left over from before the rebind, then asks the chart
			// to redraw.
			pieChart.highlightValues(null);
			pieChart.invalidate();

		}

		/**
		 * Writes the account figures and the yield curve only when account data exists; otherwise
		 * the views keep whatever they showed before.
		 */
		private void bindAccountInfo() {
			if (accountData != null) {
				yieldTv.setText(StockDisplayUtils.stripPlusSign(accountData.getYieldView()));
				equityTv.setText(accountData.getEquityStr());
				value1.setText(StockDisplayUtils.formatPercentString(accountData.getMonthYield(), false));
				value1.setTextColor(StockDisplayUtils.colorForPercent(accountData.getMonthYield()));
				value2.setText(accountData.getmYield());
				value2.setTextColor(StockDisplayUtils.colorForPercent(accountData.getmYield()));
				value3.setText(accountData.getyYield());
				value3.setTextColor(StockDisplayUtils.colorForPercent(accountData.getyYield()));
				value4.setText(StockDisplayUtils.formatPercentString(accountData.getWinRatio(), false));
				// The unit suffix is shrunk with a size-12 span, so "15 (天)" shows the number at
				// the normal size and the unit smaller.
				value5.setText(StockDisplayUtils.applySizeSpanToSubstring(accountData.getAvgHoldingDay() + " (天)", "(天)", 12));
				value6.setText(StockDisplayUtils.applySizeSpanToSubstring(accountData.getMonthTradeNumber() + " (次)", "(次)", 12));
				value7.setText(CommonUtils.formatDate(accountData.getFirstTradeTime()));
				value8.setText(CommonUtils.formatDate(accountData.getLastTradeTime()));
				//绑定收益率曲线
				StockChartHelper.renderRelativeYieldChart(yieldChart, timeDataList);
				// The tab listener is attached again on each bind; it only toggles which of the
				// two chart views is visible.
				tabs.setOnCheckedChangeListener((radioGroup, i) -> onTabChanged(radioGroup, i));
			}
		}
	}

	/**
	 * Holds the views of one pending-order row; the title block is shown only on the first row of
	 * the section.
	 */
	public class DelegateHolder extends RecyclerView.ViewHolder {

		View titleLayout;
		TextView titleTv;
		View contentLayout;
		TextView stockNameTv;
		TextView stockCodeTv;
		TextView buySaleTv;
		TextView value1Tv;
		TextView value2Tv;
		TextView value3Tv;
		TextView value4Tv;
		View cancelBtn;
		View spaceLine;
		View bottomLine;

		public DelegateHolder(View itemView) {
			super(itemView);
			titleLayout = itemView.findViewById(com.hz.hkus.R.id.title_layout);
			titleTv = itemView.findViewById(R.id.title_tv);
			contentLayout = itemView.findViewById(R.id.delegate_content_layout);
			stockNameTv = itemView.findViewById(R.id.stock_name_tv);
			stockCodeTv = itemView.findViewById(R.id.stock_code_tv);
			buySaleTv = itemView.findViewById(R.id.buy_sale_tv);
			value1Tv = itemView.findViewById(R.id.value1_tv);
			value2Tv = itemView.findViewById(R.id.value2_tv);
			value3Tv = itemView.findViewById(R.id.value3_tv);
			value4Tv = itemView.findViewById(R.id.value4_tv);
			cancelBtn = itemView.findViewById(R.id.cancel_btn);
			spaceLine = itemView.findViewById(R.id.space_line);
			bottomLine = itemView.findViewById(R.id.bottom_line);
		}
	}

	/**
	 * Holds the views of one position row, including owner-only and visitor-only controls, which
	 * onBindViewHolder shows or hides in pairs.
	 */
	public class CurrentHolder extends RecyclerView.ViewHolder {

		View titleLayout;

		TextView titleTv;

		View contentLayout;

		TextView stockNameTv;

		TextView stockCodeTv;

		TextView tradeDetailUpBtn;

		TextView value1Tv;

		TextView value2Tv;

		TextView value3Tv;

		TextView value4Tv;

		TextView value5Tv;

		TextView key6Tv;

		TextView value6Tv;

		TextView planInfoTv;

		TextView commentNumTv;

		View commentNumLayout;

		TextView tradeDetailDownBtn;

		TextView sellBtn;

		TextView buyBtn;

		View moreLayout;


		View spaceLine;

		View bottomLine;

		public CurrentHolder(View itemView) {
			super(itemView);
			titleLayout = itemView.findViewById(com.hz.hkus.R.id.title_layout);
			titleTv = itemView.findViewById(R.id.title_tv);
			contentLayout = itemView.findViewById(R.id.current_content_layout);
			stockNameTv = itemView.findViewById(R.id.stock_name_tv);
			stockCodeTv = itemView.findViewById(R.id.stock_code_tv);
			tradeDetailUpBtn = itemView.findViewById(R.id.trade_detail_up_btn);
			value1Tv = itemView.findViewById(R.id.value1_tv);
			value2Tv = itemView.findViewById(R.id.value2_tv);
			value3Tv = itemView.findViewById(R.id.value3_tv);
			value4Tv = itemView.findViewById(R.id.value4_tv);
			value5Tv = itemView.findViewById(R.id.value5_tv);
			key6Tv = itemView.findViewById(R.id.key6_tv);
			value6Tv = itemView.findViewById(R.id.value6_tv);
			planInfoTv = itemView.findViewById(R.id.plan_info_tv);
			commentNumTv = itemView.findViewById(R.id.comment_num);
			commentNumLayout = itemView.findViewById(R.id.current_comment_num_layout);
			tradeDetailDownBtn = itemView.findViewById(R.id.trade_detail_down_btn);
			sellBtn = itemView.findViewById(R.id.sell_btn);
			buyBtn = itemView.findViewById(R.id.buy_btn);
			moreLayout = itemView.findViewById(R.id.more_layout);
			spaceLine = itemView.findViewById(R.id.space_line);
			bottomLine = itemView.findViewById(R.id.bottom_line);
		}
	}

	/**
	 * Summary row used in place of the position rows when the account flag is off.
	 */
	public class CurrentTotalHolder extends RecyclerView.ViewHolder {

		private TextView titleTv;
		private TextView descTv;
		private Button buyCourseBtn;

		public CurrentTotalHolder(View itemView) {
			super(itemView);
			titleTv = itemView.findViewById(R.id.title_tv);
			descTv = itemView.findViewById(R.id.desc_tv);
			buyCourseBtn = itemView.findViewById(R.id.buy_course_btn);
		}

		/**
		 * Reads the last request-53 response directly, so it relies on that response having been
		 * stored before the row is bound.
		 */
		public void bindData() {
			titleTv.setText("当前持仓(" + tradeVirtualResponse.getStockListTotal() + ")");
			descTv.setText(tradeVirtualResponse.getCeLueJinBangContent());
			buyCourseBtn.setOnClickListener(clickListener);
		}
	}

	/**
	 * Holds the views of one closed-position row; the status icon exists in the layout but is
	 * always hidden.
	 */
	public class HistoryHolder extends RecyclerView.ViewHolder {

		View titleLayout;

		TextView titleTv;

		View contentLayout;

		TextView stockNameTv;

		TextView stockCodeTv;

		ImageView tradeStatusIv;

		TextView value1Tv;

		TextView value2Tv;

		TextView planInfoTv;

		TextView commentNumTv;

		View commentNumLayout;

		TextView detailBtn;

		public HistoryHolder(View itemView) {
			super(itemView);
			titleLayout = itemView.findViewById(com.hz.hkus.R.id.title_layout);
			titleTv = itemView.findViewById(R.id.title_tv);
			contentLayout = itemView.findViewById(R.id.history_content_layout);
			stockNameTv = itemView.findViewById(R.id.stock_name_tv);
			stockCodeTv = itemView.findViewById(R.id.stock_code_tv);
			tradeStatusIv = itemView.findViewById(R.id.trade_status_iv);
			value1Tv = itemView.findViewById(R.id.value1_tv);
			value2Tv = itemView.findViewById(R.id.value2_tv);
			planInfoTv = itemView.findViewById(R.id.plan_info_tv);
			commentNumTv = itemView.findViewById(R.id.comment_num);
			commentNumLayout = itemView.findViewById(R.id.history_comment_num_layout);
			detailBtn = itemView.findViewById(R.id.trade_detail_btn);
		}
	}

	/**
	 * Shared by every clickable view in the list. It tells taps apart by view id and reads the
	 * row's data from the view tag set during binding.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.current_content_layout: //当前持仓内容区域
					PositionStock positionStock = (PositionStock) view.getTag();
					if (positionStock == null) {
						return;
					}
					// A hidden stock opens the course page for its course id instead of the stock
					// page; the detail and buy taps below follow the same rule.
					if (!positionStock.isShow()) {
						CoursePayManager.openCourseDetail((SystemBasicActivity) getActivity(), positionStock.getCourseID());
						return;
					}
					RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(positionStock.getStockMarket()), positionStock.getInnerCode(), positionStock.getStockCode(), positionStock.getStockName(), positionStock.getStockMarket());
					break;
				case R.id.trade_detail_up_btn: //持仓详情
				case R.id.trade_detail_down_btn:
				case R.id.current_comment_num_layout:
					positionStock = (PositionStock) view.getTag();
					if (!positionStock.isShow()) {
						CoursePayManager.openCourseDetail((SystemBasicActivity) getActivity(), positionStock.getCourseID());
						return;
					}
					String userId = positionStock.getUserId();
					// Opens the position detail with mode 0 and the user id stored on the
					// position; closed positions below use mode 1 and this fragment's user id.
					RequestManager2.openStockByType(54, positionStock.getListId(), 0, positionStock.getInnerCode(), positionStock.getStockCode(), positionStock.getStockName(), positionStock.getStockMarket(), userId, true);
					break;
				case R.id.sell_btn://卖出个股
					positionStock = (PositionStock) view.getTag();
					// The trade screen starts in sell mode (buy/sell type 1), and it is marked as
					// the user's own trade only when the viewer owns this account.
					ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, positionStock.getInnerCode(), positionStock.getStockCode(), positionStock.getStockName(), positionStock.getStockMarket());
					if (UserSessionManager.isCurrentUser(UserStrategyFragment.this.userId)) {
						requestContext.setUserTradeType(1);
					}
					requestContext.setBuySellType(1);
					((SystemBasicActivity) getActivity()).moveNextActivity(TradeActivity.class, requestContext);
					break;
				case R.id.more_layout:
					// Expands the position section; getCurrentCount then returns every position,
					// and the rebuild removes the "more" control.
					showAllPositions = true;
					tradeAdapter.notifyDataSetChanged();
					break;
				case R.id.history_content_layout://历史持仓内容点击
					ClearStock clearStock = (ClearStock) view.getTag();
					if (clearStock == null) {
						return;
					}
					RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(clearStock.getStockMarket()), clearStock.getInnerCode(), clearStock.getStockCode(), clearStock.getStockName(), clearStock.getStockMarket());
					break;
				case R.id.history_comment_num_layout:
				case R.id.trade_detail_btn:
					clearStock = (ClearStock) view.getTag();
					RequestManager2.openStockByType(54, clearStock.getListID(), 1, clearStock.getInnerCode(), clearStock.getStockCode(), clearStock.getStockName(), clearStock.getStockMarket(), UserStrategyFragment.this.userId, true);
					break;
				case R.id.delegate_content_layout:
					EntrustStock entrustStock = (EntrustStock) view.getTag();
					if (entrustStock == null) {
						return;
					}
					RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(entrustStock.getStockMarket()), entrustStock.getInnerCode(), entrustStock.getStockCode(), entrustStock.getStockName(), entrustStock.getStockMarket());
					break;
				case R.id.cancel_btn:  //当前委托中的撤单
					// The chosen order is remembered before the dialog opens because the confirm
					// callback runs later and reads it from this field.
					selectedDelegate = (EntrustStock) view.getTag();
					DialogHelper.showConfirmMessage("是否撤单?", true, () -> {
						cancelDelegate();
					});
					break;
				case R.id.buy_btn://买入
					positionStock = (PositionStock) view.getTag();
					if (!positionStock.isShow()) {
						CoursePayManager.openCourseDetail((SystemBasicActivity) getActivity(), positionStock.getCourseID());
						return;
					}
					// Buying needs a signed-in user; when toLoginPage reports that it redirected
					// to login, the trade screen is not opened.
					if (UserSessionManager.toLoginPage((SystemBasicActivity) getActivity(), 1)) {
						return;
					}
					requestContext = ActivityRequestContextFactory.createWithStock(-1, positionStock.getInnerCode(), positionStock.getStockCode(), positionStock.getStockName(), positionStock.getStockMarket());
					if (UserSessionManager.isCurrentUser(UserStrategyFragment.this.userId)) {
						requestContext.setUserTradeType(1);
					}
					// Same setup as selling, but with buy/sell type 0.
					requestContext.setBuySellType(0);
					((SystemBasicActivity) getActivity()).moveNextActivity(TradeActivity.class, requestContext);
					break;
				case R.id.buy_course_btn:
					// Opens the course page in a web screen using the URL from the last request-53
					// response.
					requestContext = new ActivityRequestContext(-1);
					requestContext.setUrl(tradeVirtualResponse.getCeLueJinBangUrl());
					((SystemBasicActivity) getActivity()).moveNextActivity(WebActivity.class, requestContext);
					break;
				default:
					break;
			}
		}

		// Sends the cancel for the order picked by the last cancel-button tap, with a progress
		// dialog; the reply comes back to updateViewData as request 44.
		private void cancelDelegate() {
			RequestManager2.requestWithDialog(44, selectedDelegate.getDelegateID());
		}
	};

}
