/*
 * Lets the user pick a stock to trade, either from a typed query or from the user's my-stock list,
 * then sends the choice to a trade screen or back to the caller. Text typed into the search box
 * goes to searchRemote as request 214. Its reply arrives in updateViewData, fills searchcontent
 * and posts message 0 to handler, which switches the visible list. An empty box posts message 1,
 * which brings back the my-stock list that loadMyStocks fetches as request 32. Tapping a row in
 * either list runs checkRiskAndTrade, which fetches risk info and may then call openTradePage.
 */
package com.talrevel.stock.hkus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TabSelectionHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser2;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.hkus.trade_page.detail_trade.TradeForeignBuyActivity;
import com.talrevel.stock.hkus.ui.UIDialog;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.StockUtils;
import com.teldavan.library.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class TradeStockSearchTJZActivity extends SystemBasicSubActivity implements View.OnClickListener {

	private EditText searchEdit;
	private TextView cancelTextView;
	private ListView ll_search_stock;
	private SearchAdapter mSearchAdapter;
	private MyStockAdapter mStockAdapter;
	private int[] typeTextViewIds = {R.id.myStockText, R.id.recentText};
	private int[] typeLineViewIds = {R.id.myStockLine, R.id.recentLine};
	private LayoutInflater inflater;
	/**
	 * Trimmed text last seen by the watcher; handler reads it to choose between the no-match view
	 * and the result list, so it is set before any message is posted.
	 */
	public String searchtext = "";
	/**
	 * Rows of the latest accepted search reply, drawn by SearchAdapter; updateViewData replaces
	 * the whole list, and it is not cleared when the box empties.
	 */
	private List<SearchResponse.SearchData> searchcontent = new ArrayList<>();
	private ListView listView_private;
	/**
	 * Read from the launching intent; when true, openTradePage hands the chosen stock back through
	 * setResult instead of opening the buy screen.
	 */
	private boolean isNeedSetResult;

	/**
	 * 加载布局
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.foreign_search_stock_tjz);
	}

	private LinearLayout ll_emptyview, ll_emptyview_top, ll_empty_textInfo, ll_empty_searchInfo, ll_privateLayout;
	private TextView tv_empty_searchTip, tv_empty_textTip;

	private void initView() {
		ll_search_stock = (ListView) findViewById(R.id.stockListView);
		searchEdit = (EditText) findViewById(R.id.stockEdit);
		cancelTextView = (TextView) findViewById(R.id.cancelTextView);
		ll_emptyview = (LinearLayout) findViewById(R.id.emptyview);
		ll_emptyview_top = (LinearLayout) findViewById(R.id.emptyview_top);
		ll_empty_textInfo = (LinearLayout) findViewById(R.id.emptytextLlayout);
		ll_empty_searchInfo = (LinearLayout) findViewById(R.id.emptyviewSearchLlayout);
		tv_empty_searchTip = (TextView) findViewById(R.id.emptySearchText);
		tv_empty_textTip = (TextView) findViewById(R.id.emptytext_top);
		listView_private = (ListView) findViewById(R.id.listview_private);
		ll_privateLayout = findViewById(R.id.privateLayout);
	}

	private void initData() {
		titleRefreshBtn.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		titleNameView.setText("港美股实盘交易");

		// 初始化适配器
		mSearchAdapter = new SearchAdapter();
		ll_search_stock.setAdapter(mSearchAdapter);
		mStockAdapter = new MyStockAdapter();
		listView_private.setAdapter(mStockAdapter);
	}

	/**
	 * 设置监听事件
	 */
	private void setEvent() {
		cancelTextView.setOnClickListener(this);
		ll_empty_textInfo.setOnClickListener(this);
		ll_empty_searchInfo.setOnClickListener(this);
		searchEdit.addTextChangedListener(searchTextWatcher);
		listView_private.setOnTouchListener(hideListener);
		ll_search_stock.setOnTouchListener(hideListener);
		
		// position indexes currentList, the same list MyStockAdapter draws, so a tap maps to the
		// row shown only while both refer to that list.
		listView_private.setOnItemClickListener((parent, view, position, id) -> {
			if (currentList != null && currentList.size() > 0) {
				StockDataContext context = currentList.get(position);
				if (null != context) {
					// When DialogHelper.isClickAllowed() refuses a tap, a toast asks the user not
					// to tap repeatedly and no risk check starts.
					if (DialogHelper.isClickAllowed()) {
						checkRiskAndTrade(context.getStockCode(), context.getStockMarket(), context.getInnerCode(), context.getBeforetradingstatus());
					} else {
						ToastTool.showToast("请勿频繁点击");
					}
				}
			}
		});
	}

	/** 软键盘隐藏监听对象 */
	private View.OnTouchListener hideListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CommonUtils.hideSoftInput(TradeStockSearchTJZActivity.this, searchEdit);
			// Returning false leaves the touch unconsumed, so the list still scrolls and its rows
			// still get clicks after the keyboard is hidden.
			return false;
		}
	};

	/** 启动页面 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, TradeStockSearchTJZActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 读取传入的股票代码，没有则加载自选股
	 */
	@Override
	protected void refreshData() {
		Intent intent = getIntent();
		String stockcode = intent.getStringExtra("stockcode");
		isNeedSetResult = intent.getBooleanExtra("isNeedSetResult", false);
		// A passed stock code is put into the box, which fires searchTextWatcher and starts a
		// remote search at once; the cursor moves to the end and the my-stock panel is hidden.
		if (!CommonUtils.isEmpty(stockcode)) {
			searchEdit.setText(stockcode);
			searchEdit.setSelection(stockcode.length());
			ll_privateLayout.setVisibility(View.GONE);
		} else {
			// The load is asynchronous; handleMyStockResult later reassigns currentList to the
			// parsed list, so this assignment only covers the time before the reply.
			loadMyStocks();
			currentList = myStockList;
		}
	}

	/**
	 * Market filter sent with every search; searchRemote only sends a request while it equals
	 * "3,4", and adds the ishkreal flag in that case.
	 */
	private String marketTypes = "3,4";

	//搜索框变化监听
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			String searchTxt = s.toString().trim();
			searchtext = searchTxt;
			// An empty box posts message 1 to return to the my-stock panel. Any other text starts
			// a new search without cancelling earlier ones, and updateViewData later drops replies
			// whose key no longer matches.
			if (CommonUtils.isEmpty(searchTxt)) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				searchRemote(searchTxt);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	// 0：搜索结果返回，1：搜索框清空，3：删除最后一个字符
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// For messages 0 and 1, the no-match view shows only when the box has text and the
				// latest reply has no rows. For example, a query "XYZ" with an empty reply hides
				// both lists and shows the tip.
				if (msg.what == 0 || msg.what == 1) {
					if (!CommonUtils.isEmpty(searchtext) && (searchcontent == null || searchcontent.size() < 1)) {
						ll_emptyview.setVisibility(View.VISIBLE);
						tv_empty_searchTip.setText("无匹配内容");
						ll_search_stock.setVisibility(View.GONE);
						ll_privateLayout.setVisibility(View.GONE);
					} else {
						ll_emptyview.setVisibility(View.GONE);
						ll_search_stock.setVisibility(View.VISIBLE);
						ll_privateLayout.setVisibility(View.GONE);
					}
				}
				if (msg.what == 0) {
					mSearchAdapter.notifyDataSetChanged();
				}else if (msg.what == 1){
					// Clearing the box reloads the my-stock list only when currentList is empty,
					// then shows that panel in place of the search results.
					if (currentList == null || currentList.size() == 0) {
						TabSelectionHelper.selectTabWithColor(0, R.color.color_fund_f23030);
						loadMyStocks();
					}

					ll_privateLayout.setVisibility(View.VISIBLE);
					ll_search_stock.setVisibility(View.GONE);
					mSearchAdapter.notifyDataSetChanged();
				} else if (msg.what == 3) {
					String oldString = searchEdit.getText().toString();
					if (oldString == null || "".equals(oldString)) {
						return;
					}
					int selection = oldString.length();
					searchEdit.getText().delete(selection - 1, selection);
					ll_privateLayout.setVisibility(View.GONE);
					ll_search_stock.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initData and setEvent use them. refreshData comes last
		// because setting the box text fires the watcher, which needs the handler and adapters
		// ready.
		initView();
		initData();
		setEvent();
		refreshData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelTextView:
				TradeStockSearchTJZActivity.this.finish();
				break;
			case R.id.emptytextLlayout:
			// Both empty-view panels open the order screen and close this one.
			case R.id.emptyviewSearchLlayout:
				CreateTradeOderTJZActivity.startActivity(TradeStockSearchTJZActivity.this);
				finish();
				break;
			default:
				break;
		}
	}

	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return searchcontent != null ? searchcontent.size() : 0;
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
			SearchViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new SearchViewHolder();
				convertView = inflater.inflate(R.layout.item_foreign_search_tjz, null);
				viewHolder.stockName = convertView.findViewById(R.id.stockName);
				viewHolder.stockCode = convertView.findViewById(R.id.stockCode);
				viewHolder.marketImg = convertView.findViewById(R.id.marketImg);
				viewHolder.topLine = convertView.findViewById(R.id.topLine);
				viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
				viewHolder.dividerLine = convertView.findViewById(R.id.dividerLine);
				viewHolder.stockLayout = convertView.findViewById(R.id.stockLayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SearchViewHolder) convertView.getTag();
			}
			try {
				final SearchResponse.SearchData searchData = searchcontent.get(position);
				viewHolder.stockCode.setText(searchData.getStockcode());
				viewHolder.stockName.setText(searchData.getStockname());
				// Names longer than 20 characters drop to 10sp, others get 15sp; both cases set
				// the size because a recycled row keeps the size it last had.
				if (searchData.getStockname().length() > 20) {
					viewHolder.stockName.setTextSize(10);
				} else {
					viewHolder.stockName.setTextSize(15);
				}
				viewHolder.marketImg.setVisibility(View.VISIBLE);
				StockDisplayUtils.setMarketLabel(searchData.getMarket(), viewHolder.marketImg);
				// The listener is set again on each bind, so a recycled row always acts on its
				// current searchData.
				viewHolder.stockLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (DialogHelper.isClickAllowed()){
							checkRiskAndTrade(searchData.getStockcode(),searchData.getMarket(),searchData.getInnercode(),searchData.getBeforetradingstatus());
						}else {
							ToastTool.showToast("请勿频繁点击");
						}
					}
				});
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	public final class SearchViewHolder {
		TextView stockName;
		TextView stockCode;
		TextView marketImg;
		View topLine;
		View bottomLine;
		View dividerLine;
		ConstraintLayout stockLayout;
	}

	private List<StockDataContext> myStockList = new ArrayList<>();
	private List<StockDataContext> recentList = new ArrayList<>();
	private List<StockDataContext> currentList = new ArrayList<>();

	/**
	 * 更新数据
	 *
	 * @param requestID
	 * @param result
	 */
	@Override
	protected void updateViewData(final int requestID, final String result) {
		super.updateViewData(requestID, result);
		// stopRefresh runs for every reply, whichever request it answers.
		stopRefresh(0);
		if (requestID == 32) {
			handleMyStockResult(result);
		} else if (requestID == 214) {
			SearchResponse searchResponse = GsonResponseParser.parseSearchResponse(result);
			// An unparsable reply is ignored and the current results stay.
			if (searchResponse == null) return;
			String searchKey = searchResponse.getSearchKey();
			// Drops stale replies. A result is applied only if its search key equals the trimmed
			// text now in the box, so a slow earlier query cannot overwrite the list for newer input.
			if (!searchEdit.getText().toString().trim().equals(searchKey)) return;
			// The list is replaced before message 0 is posted, so the handler sees the new rows
			// when it picks which view to show.
			searchcontent = searchResponse.getSearchList();
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onRequestErrorCallBack(int requestID, Exception e) {
		super.onRequestErrorCallBack(requestID, e);
	}

	public final class MyStockViewHolder {
		TextView stockName;
		TextView marketImg;
		TextView price;
		TextView stockCode;
		TextView updownRate;
	}

	private void handleMyStockResult(String result) {
		// Called for request 32 replies from updateViewData and from the loadMyStocks callback. It
		// replaces myStockList and currentList and redraws. An empty list shows both empty tips;
		// otherwise both tips are hidden and the search tip text is preset.
		myStockList = StockJsonParser2.parseStockList(requestID, result);
		currentList = myStockList;
		mStockAdapter.notifyDataSetChanged();
		if (CommonUtils.isListEmpty(currentList)) {
			ll_emptyview.setVisibility(View.VISIBLE);
			tv_empty_searchTip.setText("暂无自选，交易请");
			ll_emptyview_top.setVisibility(View.VISIBLE);
			tv_empty_textTip.setText("暂无自选，交易请");
		} else {
			ll_emptyview.setVisibility(View.GONE);
			tv_empty_searchTip.setText("无匹配内容，交易请");
			ll_emptyview_top.setVisibility(View.GONE);
		}
	}

	private void openTradePage(String stockcode, String stockMark, String innerCode, String beforeStatus) {
		if (stockcode == null) return;
		// A-share and US markets are checked first: without the matching account, a dialog offers
		// to open one and no trade page opens.
		if (MarketTypeUtil.isAStock(stockMark) && !StockUtils.isAStockAccountOpened()) {
			new UIDialog.Builder(TradeStockSearchTJZActivity.this)
					.setMessage("您的A股账户尚未开通，开通后，即可交易。")
					.setCornerRadius(8f)
					.setNegativeButton("取消")
					.setPositiveButton("去开户", () -> {
						RequestManager2.openTaojinOpenPage4A();
						return true;
					}).build().show();
		} else if (MarketTypeUtil.isUSStock(stockMark) && !StockUtils.isUSAccountOpened()) {
			new UIDialog.Builder(TradeStockSearchTJZActivity.this)
					.setMessage("您的美股账户尚未开通，开通后，即可交易。")
					.setCornerRadius(8f)
					.setNegativeButton("取消")
					.setPositiveButton("去开户", () -> {
						RequestManager2.openTaojinOpenPageUS();
						return true;
					}).build().show();
		} else {
			// A beforeStatus of "1" or "0" goes straight to RequestManager2.openStockTrade and
			// closes this screen; any other value, null included, falls through to the checks
			// below.
			if ("1".equals(beforeStatus) || "0".equals(beforeStatus)) {
				RequestManager2.openStockTrade(MarketTypeUtil.getMarketType(stockMark), innerCode, stockcode, "", stockMark,beforeStatus);
				finish();
				return;
			}
			// With an initRequest and no result wanted, the buy screen opens with trade type 0 and
			// the initRequest's type. Otherwise the code, market and inner code go back to the
			// caller with result code 2.
			if (initRequest != null && !isNeedSetResult) {
				int type = initRequest.getType();
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setUserTradeType(0);
				requestContext.setStockCode(stockcode);
				requestContext.setType(type);
				requestContext.setStockMark(stockMark);
				requestContext.setInnerCode(innerCode);
				moveNextActivity(TradeForeignBuyActivity.class, requestContext);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("stockCode", stockcode);
				intent.putExtra("stockMarket", stockMark);
				intent.putExtra("innerCode", innerCode);
				setResult(2, intent);
				finish();
			}
		}
	}

	private void checkRiskAndTrade(String stockcode, String market, String innerCode, String beforetradingstatus){
		// fetchRiskInfo reports through this view. Most callbacks go to RiskCheckViewHelper, and
		// only showRiskTip and showRiskToast lead to openTradePage.
		RequestManager2.fetchRiskInfo(new RiskCheckView() {
			@Override
			public void showLoading() {
				RiskCheckViewHelper.showLoading(this);
			}

			@Override
			public void hideRiskLoading() {
				RiskCheckViewHelper.hideRiskLoading(this);
			}

			@Override
			public void showRiskTip(boolean isNeedToRiskInfo, String riskTipStr, String riskTipButton, String riskH5M) {
				// When risk info is needed, the questionnaire dialog shows and no trade page
				// opens; otherwise the trade page opens.
				if (isNeedToRiskInfo){
					LoginDialogs.showQuestionnaireDialog(TradeStockSearchTJZActivity.this,riskTipStr,riskTipButton,riskH5M,null);
				}else {
					openTradePage(stockcode,market,innerCode,beforetradingstatus);
				}
			}

			@Override
			public void showRiskToast(String errMsg) {
				// showRiskToast opens the trade page just as a risk tip that needs no
				// questionnaire does; errMsg is not used.
				openTradePage(stockcode,market,innerCode,beforetradingstatus);
			}

			@Override
			public void onRiskResult(String isHKInvestor, String isUSInvestor, boolean isInvestorToday) {
				RiskCheckViewHelper.onRiskResult(this,isHKInvestor,isUSInvestor,isInvestorToday);
			}

			@Override
			public void showRiskResult(Object obj) {
				RiskCheckViewHelper.showRiskResult(this,obj);
			}

			@Override
			public void showRiskError(Throwable e) {
				RiskCheckViewHelper.showRiskError(this,e);
			}

			@Override
			public void showRiskButtons(String leftText, String rightText) {
				RiskCheckViewHelper.showRiskButtons(this,leftText,rightText);
			}

			@Override
			public void showRiskMessage(String jsonString) {
				RiskCheckViewHelper.showRiskMessage(this,jsonString);
			}

			@Override
			public void setRiskRequired(boolean isNeedRisk) {
				RiskCheckViewHelper.setRiskRequired(this,isNeedRisk);
			}

		},market);
	}

	private class MyStockAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentList != null ? currentList.size() : 0;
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


			MyStockViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new MyStockViewHolder();
				convertView = inflater.inflate(R.layout.item_foreign_mystock_tjz, null);
				viewHolder.marketImg = convertView.findViewById(R.id.tv_foreign_marketimg);
				viewHolder.price = convertView.findViewById(R.id.tv_foreign_price);
				viewHolder.stockCode = convertView.findViewById(R.id.tv_foreign_stockcode);
				viewHolder.stockName = convertView.findViewById(R.id.tv_foreign_stockname);
				viewHolder.updownRate = convertView.findViewById(R.id.tv_foreign_updownrate);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyStockViewHolder) convertView.getTag();
			}
			try {
				StockDataContext context = currentList.get(position);
				if (null != context) {
					viewHolder.stockName.setText(context.getStockName());
					viewHolder.marketImg.setVisibility(View.VISIBLE);
					viewHolder.price.setText(context.getNewPrice());
					viewHolder.stockCode.setText(context.getStockCode());
					viewHolder.updownRate.setText(context.getChangeRateShow());
					// The change-rate text is drawn in a colour that ImageUtil derives from that
					// same text.
					viewHolder.updownRate.setTextColor(ImageUtil.getChangeColor(context.getChangeRateShow()));
					StockDisplayUtils.setMarketLabel(context.getStockMarket(), viewHolder.marketImg);

					// Names over 15 characters drop to 10sp, others get 15sp; an empty name leaves
					// the row's previous size.
					if (!CommonUtils.isEmpty(context.getStockName())) {
						if (context.getStockName().length() > 15) {
							viewHolder.stockName.setTextSize(10);
						} else {
							viewHolder.stockName.setTextSize(15);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	private void loadMyStocks() {
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		keyValueDatas.add(new KeyValueData("auto", 0));
		keyValueDatas.add(new KeyValueData("lm", 0));
		// Request 32 carries the value from UserSessionManager.getUserTokenOrDevice() with auto
		// and lm set to 0. Errors are ignored, so the list stays as it was.
		RxHttpRequest.requestStringWithError(32, keyValueDatas
				, res->{
					handleMyStockResult(res);
				},err->{});
	}

	private void searchRemote(String cs) {
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("q", cs));
		keyValueDatas.add(new KeyValueData("market", marketTypes));
		keyValueDatas.add(new KeyValueData("istrade", "1"));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		// Unlike loadMyStocks, this goes through addRequestToRequestCache, so the reply comes back
		// in updateViewData as request 214; istrade is always sent as 1.
		requestContext.setRequestID(214);
		if ("3,4".equals(marketTypes)){
			keyValueDatas.add(new KeyValueData("ishkreal", "1"));
			requestContext.setKeyValueDatas(keyValueDatas);
			addRequestToRequestCache(requestContext);
		}
	}

}
