/*
 * Runs a fund search screen: typing in the box sends a search request, and the reply fills a
 * result list, while an empty box shows a recommendation area with hot funds and saved search
 * history. afterTextChanged stores the trimmed text in searchtext and either sends request 214 or
 * posts message 1. updateViewData parses replies, drops search replies for older text, stores
 * searchResults and posts message 0. The handler then switches between the list and the
 * recommendation area and refreshes the adapter. Every row has an add button that either sends an
 * add request (logged in) or records the fund locally (guest, capped at 200).
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.entity.FundHotSearchResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 基金搜索页面
 *
 * */
public class FundSearchBuyActivity extends SystemBasicSubActivity implements
		View.OnClickListener {
	/** 热门基金item*/
	private ImageView hotAddButtonImage;
	/** 热门基金选中的view*/
	private View hotAddButtonView;

	/** 历史基金item*/
	private ImageView historyAddButtonImage;
	/** 历史基金选中的view*/
	private View historyAddButtonView;

	/** 查询结果adapter*/
	private SearchResultAdapter searchAdapter;
	/** 查询的结果*/
	private List<SearchResponse.SearchData> searchResults = new ArrayList<>();
	/** 搜索结果的view*/
	private ListView searchListView;

	/** 历史列表布局*/
	private LinearLayout recentListLayout;
	/** 热门列表布局*/
	private LinearLayout hotListLayout;
	/** 热门列表的数据*/
	private List<FundRealCompoundData> hotStocks = new ArrayList<FundRealCompoundData>();


	/** 查询搜索内容*/
	private EditText searchEditText;
	/** 查询的文字内容*/
	public String searchtext = "";
	/** 热门布局*/
	private LinearLayout recommendLayout;
	/** 添加按钮的item*/
	private ImageView addButtonImage;
	/** 添加按钮的布局*/
	private View addButtonView;
	/** 搜索历史的存储键*/
	private String historyKey;
	/** 返回的 按钮*/
	private View titleBackButton;
	/** 分享的按钮*/
	private View titleShareButton;
	/** 标题的文字*/
	private TextView titleNameView;
	/** 取消搜索的按钮*/
	private View cancelSearchButton;
	/** 搜索历史头部*/
	private View historyTitleContainer;
	/** 清除历史头部*/
	private View clearHistoryContainer;
	/** 热门基金头部*/
	private View hotTitleContainer;
	/** 查询历史的列表*/
	private List<DraftLocalData> historyList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reruns the current search, or the empty-box call, and reloads history, so a
		// search saved by tapping a result shows on return.
		refreshData();
	}

	@Override
	protected void refreshData() {
		// The untrimmed box text picks the branch, but the query sent is trimmed, which is the
		// same form updateViewData compares against the reply's search key.
		if (CommonUtils.isEmpty(searchEditText.getText()
				.toString())) {
			FundPageNavigator.requestEmptyListC();
		} else {
			requestSearch(searchEditText.getText().toString().trim());
		}
		loadHistory();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_search_buy);
	}

	private void initData() {
		titleNameView.setText("基金查询");
		titleShareButton.setVisibility(View.GONE);
		searchEditText.setHint("搜索基金代码/全拼/首字母");
		// The adapter reads the searchResults field on every call, so replacing that field and
		// notifying is enough to refresh the list.
		searchAdapter = new SearchResultAdapter(this);
		searchListView.setAdapter(searchAdapter);
		searchListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes searchResults, the same list the adapter counts, so
						// a click is ignored while that list is empty.
						if (searchResults.size() <= 0)
							return;
						SearchResponse.SearchData searchData = searchResults
								.get(position);
						// The result is saved to history before its page opens, and the search is
						// reported with the current searchtext and the same market filter used in
						// requestSearch.
						saveHistory(searchData.getInnercode(),
								searchData.getStockcode(), searchData.getStockname(),
								searchData.getMarket());
						RequestManager2.openFundOrStockWithParent(
								MarketTypeUtil.getMarketId(searchData.getMarket()),
								searchData.getInnercode(),
								searchData.getStockcode(), searchData.getStockname(),
								searchData.getMarket(), "real");
						RequestManager2.reportSearchStock(searchtext, searchData.getStockcode(), "8,100");
					}
				});
		// Starting state: the result list is hidden and the recommendation area with hot and
		// recent lists is shown until the first search reply arrives.
		searchListView.setVisibility(View.GONE);
		recommendLayout.setVisibility(View.VISIBLE);
		hotListLayout.setVisibility(View.VISIBLE);
		recentListLayout.setVisibility(View.VISIBLE);

		// historyKey is set only here, and saveHistory, loadHistory and the clear-history click
		// all depend on it. It is in place before onResume calls refreshData.
		historyKey = "fund_history_search_new";
	}

	private void initView() {
		titleBackButton = findViewById(R.id.fund_titleBackBtn);
		titleShareButton = findViewById(R.id.fund_titleShareBtn);
		titleNameView = (TextView) findViewById(R.id.tv_titleName);
		searchEditText = (EditText) findViewById(R.id.searchTextView);
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnClickListener(this);
		searchListView = (ListView) findViewById(R.id.searchListView);
		recommendLayout = (LinearLayout) findViewById(R.id.recommendLayout);
		hotListLayout = (LinearLayout) findViewById(R.id.hotListLayout);
		recentListLayout = (LinearLayout) findViewById(R.id.recentListLayout);
		// clearSearchView is the package-private field declared further down, next to clearSearch.
		clearSearchView = (TextView) findViewById(R.id.clearSearchView);

		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);

		cancelSearchButton = findViewById(R.id.cancelSearchBtn);
		cancelSearchButton.setOnClickListener(this);

		historyTitleContainer = findViewById(R.id.history_title_container);
		hotTitleContainer = findViewById(R.id.hot_title_container);

		clearHistoryContainer = findViewById(R.id.clear_history_container);
		clearHistoryContainer.setOnClickListener(this);

		clearSearchView.setOnClickListener(this);
	}
	TextView clearSearchView;
	/**
	 * Acts only for the clear view's id. Setting the box to empty fires afterTextChanged, which
	 * hides the clear button again and posts message 1 to bring back the recommendation area.
	 */
	private void clearSearch(View v) {
		switch (v.getId()) {
			case R.id.clearSearchView:
				searchtext="";
				searchEditText.setText("");
				clearSearchView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception from a click is printed and dropped, so the screen stays open.
		try {
			switch (v.getId()) {
				case R.id.cancelSearchBtn:
					finish();
					break;
				case R.id.fund_titleBackBtn:
					finish();
					break;
				case R.id.searchTextView:

					break;
				case R.id.clear_history_container:
					// After the drafts under historyKey are cleared, loadHistory finds an empty
					// list and hides both the history header and the clear row.
					DraftManager.clearDrafts(historyKey);
					loadHistory();
					break;
				case R.id.clearSearchView:
					clearSearch(clearSearchView);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求查询结果
	 * */
	private void requestSearch(String text) {
		// Sends the trimmed query as "q" plus a fixed market filter. Request id 214 is the one
		// whose reply updateViewData parses as a SearchResponse.
		List<KeyValueData> pams = new ArrayList<KeyValueData>();
		pams.add(new KeyValueData("q", text));
		pams.add(new KeyValueData("market", "8,100"));
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(214);
		activityRequestContext.setKeyValueDatas(pams);
		addRequestToRequestCache(activityRequestContext);
	}

	/**
	 * 保存查询记录
	 * */
	private void saveHistory(String innnerCode, String stockCode, String Stockname, String Market) {
		// Stores fields in reused draft slots: the inner code goes in imageUri, the fund code in
		// topicId, the name in name and the market in content. The type 60 branch of setListData
		// reads them back from the same slots.
		DraftLocalData data = new DraftLocalData();
		data.setImageUri(innnerCode);
		data.setName(Stockname);
		data.setTopicId(stockCode);
		data.setContent(Market);
		DraftManager.saveDraft(historyKey, data);
	}

	/**
	 * 加载查询记录
	 * */
	private void loadHistory() {
		// historyList is replaced on every call. When it is empty the old rows are removed and
		// both headers are hidden. Otherwise setListData rebuilds the rows as type 60.
		historyList = DraftManager.getDrafts(historyKey);
		if (CommonUtils.isListEmpty(historyList)) {
			recentListLayout.removeAllViews();
			historyTitleContainer.setVisibility(View.GONE);
			clearHistoryContainer.setVisibility(View.GONE);
		} else {
			historyTitleContainer.setVisibility(View.VISIBLE);
			clearHistoryContainer.setVisibility(View.VISIBLE);
			setListData(this, recentListLayout, R.layout.item_fund_hot_search, historyList, 60, itemClickListener);
		}
	}

	/**
	 * 网络数据返回
	 * */
	@Override
	protected void updateViewData(final int requestID, final String result) {
		super.updateViewData(requestID, result);
		// Id 30 is the reply to the add request that the logged-in add buttons send. A reply that
		// cannot be parsed is ignored, and a failure shows the server's info text.
		if (requestID == 30) {
			CommonData commonData = CommonResolver.parseStatusResult(result);
			if (commonData == null) {
				return;
			}
			if (commonData.isSuccessBoo()) {
				ToastTool.showToast("已添加至自选 ");
			} else {
				ToastTool.showToast(commonData.getInfo());
			}
		} else if (requestID == 373) {
			// When the reply or its hot list is null, hotStocks and the hot rows keep their
			// previous contents.
			FundHotSearchResponse fundHotSearchResponse = CommonResolver.parse(result,
					FundHotSearchResponse.class);
			List<FundRealCompoundData> fundRealCompoundDatas = fundHotSearchResponse == null ? null : fundHotSearchResponse.getHotstocks();
			if (fundRealCompoundDatas == null) {
				return;
			}
			hotStocks = fundRealCompoundDatas;
			setListData(this, hotListLayout, R.layout.item_fund_hot_search, fundRealCompoundDatas, 61, itemClickListener);
		} else if (requestID == 214) {
			SearchResponse fundSearchResponse = CommonResolver
					.parse( result, SearchResponse.class);
			if (fundSearchResponse == null) {
				return;
			}
			// Responses can arrive out of order while the user types. Only a response whose search
			// key equals the current trimmed box text is applied, so results for an earlier keystroke
			// never overwrite newer ones.
			if (!searchEditText.getText().toString().trim()
					.equals(fundSearchResponse.getSearchKey()))
				return;

			// The results are stored before message 0 is posted, so the handler and adapter see
			// the new list when the message runs on the handler's thread.
			searchResults = fundSearchResponse.getSearchList();
			Message message = new Message();
			message.what = 0;
			searchHandler.sendMessage(message);
		}

	}

	/**
	 * 设置查询到的基金列表
	 * @param activity 页面
	 * @param listLayout 容器
	 * @param layout 具体的列表item布局
	 * @param assets 数据
	 * @param type 61 热门基金, 60 搜索历史
	 * @param onClickListener 回调事件
	 */
	public void setListData(final SystemBasicActivity activity,
							LinearLayout listLayout, int layout, List<?> assets, int type, View.OnClickListener onClickListener) {
		try{
			// Old rows are removed first so a rebuild does not add rows a second time after
			// existing ones.
			if (listLayout.getRootView() != null) {
				listLayout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(activity);
			// Assets must not be null. Any exception inside the loop is printed, which leaves the
			// rows built so far in place.
			int length = assets.size();
			for (int i = 0; i < length; i++) {
				final View v;
				// The type picks the cast: 61 treats each item as a FundRealCompoundData and 60 as
				// a DraftLocalData, so the list passed in must match the type.
				if (61 == type) {
					final FundRealCompoundData data = (FundRealCompoundData) assets.get(i);
					v = inflater.inflate(layout, null);
					TextView nameView = (TextView) v.findViewById(R.id.search_stockView);
					TextView clearView = (TextView) v.findViewById(R.id.clearSearchBtn);
					ImageView addIconView = (ImageView) v.findViewById(R.id.search_btn);
					RelativeLayout addLayout = (RelativeLayout) v.findViewById(R.id.search_btnLayout);
					TextView marketView = (TextView) v.findViewById(R.id.marketImg);
					nameView.setVisibility(View.VISIBLE);
					clearView.setVisibility(View.GONE);
					// The row shows the name on one line and the code on the next. Names longer
					// than 16 characters get text size 12, so a 20-character name shrinks, while a
					// 16-character name stays at 16.
					String codeAndName = data.getStockname() + "\n"
							+ data.getStockcode();
					if (data.getStockname().length() > 16) {
						nameView.setTextSize(12);
					} else {
						nameView.setTextSize(16);
					}
					nameView.setText(StockDisplayUtils.colorizeFirstMatch(codeAndName,
							data.getStockcode(), R.color.color_gray_text,
							12));
					final String innerCode = data.getInnercode();
					// The add icon reflects the current watchlist: a fund already held gets the
					// success icon and a disabled button, so it cannot be added again.
					if (MyStockManager.containsStock(innerCode, 0)) {
						addIconView.setBackgroundResource(R.drawable.addsuccess);
						addLayout.setEnabled(false);
					} else {
						addIconView.setBackgroundResource(R.drawable.add);
						addLayout.setEnabled(true);
					}
					addIconView.setTag(data);
					// Tags chain the views: the button layout's tag is the icon, and the icon's
					// tag is the row data, so the click handler reaches the icon from the clicked
					// layout.
					addLayout.setTag(addIconView);
					addLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When logged in, the icon turns to success and the button is disabled
							// right after the request is sent, without waiting for the reply. The
							// reply only produces a toast in updateViewData.
							hotAddButtonView = v;
							hotAddButtonImage = (ImageView) v.getTag();
							if (UserSessionManager.isLogin()) {
								MyStockManager.sendMyStockRequest(FundSearchBuyActivity.this, 30, data.getInnercode(),
										data.getMarket(), 0, "");
								MyStockManager.recordStockCode(data.getInnercode(), 0);
								hotAddButtonImage
										.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
							} else {
								// A guest with 199 saved funds can still add one; once the count
								// reaches 200 the add is refused before anything is recorded.
								if (MyStockManager.getStockCount(0) >= 200) {
									ToastTool.showToast("最多只能添加200只自选基金");
									return;
								}
								MyStockManager.recordStockCode(innerCode, 0);
								hotAddButtonImage
										.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
								ToastTool.showToast("已添加至自选 ");
							}
						}
					});
					addIconView.setVisibility(View.VISIBLE);
					addLayout.setVisibility(View.VISIBLE);

					// Markets "19" and "20" get the fund label and "100" gets the portfolio label.
					// Any other market leaves the label view as the layout inflated it.
					if (data.getMarket().equals("19")
							|| data.getMarket().equals("20")) {
						marketView.setVisibility(View.VISIBLE);
						marketView.setText("基金");
						marketView.setBackgroundColor(getResColor(R.color.color_fund));
					} else if (data.getMarket().equals("100")) {
						marketView.setVisibility(View.VISIBLE);
						marketView.setText("组合");
						marketView.setBackgroundColor(getResColor(R.color.color_hgt));
					}
					// Tapping anywhere else on the row opens the fund's page with the same
					// arguments a search result uses.
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							RequestManager2.openFundOrStockWithParent(
									MarketTypeUtil.getMarketId(data.getMarket()),
									data.getInnercode(),
									data.getStockcode(), data.getStockname(),
									data.getMarket(), "real");
						}
					});

				}  else if (60 == type) {
					// History rows read back the slots saveHistory wrote: name, topicId as code,
					// imageUri as inner code and content as market.
					final DraftLocalData data = (DraftLocalData) assets.get(i);
					v = inflater.inflate(layout, null);
					TextView nameView = (TextView) v.findViewById(R.id.search_stockView);
					TextView clearView = (TextView) v.findViewById(R.id.clearSearchBtn);
					ImageView addIconView = (ImageView) v.findViewById(R.id.search_btn);
					RelativeLayout addLayout = (RelativeLayout) v.findViewById(R.id.search_btnLayout);
					TextView marketView = (TextView) v.findViewById(R.id.marketImg);
					nameView.setVisibility(View.VISIBLE);
					clearView.setVisibility(View.GONE);
					String codeAndName = data.getName() + "\n"
							+ data.getTopicId();
					if (data.getName().length() > 16) {
						nameView.setTextSize(12);
					} else {
						nameView.setTextSize(16);
					}
					nameView.setText(StockDisplayUtils.colorizeFirstMatch(codeAndName,
							data.getTopicId(), R.color.color_gray_text,
							12));
					final String innerCode = data.getImageUri();
					if (MyStockManager.containsStock(innerCode, 0)) {
						addIconView.setBackgroundResource(R.drawable.addsuccess);
						addLayout.setEnabled(false);
					} else {
						addIconView.setBackgroundResource(R.drawable.add);
						addLayout.setEnabled(true);
					}
					addIconView.setTag(data);
					addLayout.setTag(addIconView);
					addLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							historyAddButtonView = v;
							historyAddButtonImage = (ImageView) v.getTag();
							if (UserSessionManager.isLogin()) {
								MyStockManager.sendMyStockRequest(FundSearchBuyActivity.this, 30, data.getImageUri(),
										data.getContent(), 0, "");
								MyStockManager.recordStockCode(data.getImageUri(), 0);
								historyAddButtonImage
										.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
							} else {
								if (MyStockManager.getStockCount(0) >= 200) {
									ToastTool.showToast("最多只能添加200只自选基金");
									return;
								}
								MyStockManager.recordStockCode(innerCode, 0);
								historyAddButtonImage
										.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
								ToastTool.showToast("已添加至自选 ");
							}
						}
					});
					addIconView.setVisibility(View.VISIBLE);
					addLayout.setVisibility(View.VISIBLE);

					if (data.getContent().equals("19")
							|| data.getContent().equals("20")) {
						marketView.setVisibility(View.VISIBLE);
						marketView.setText("基金");
						marketView.setBackgroundColor(getResColor(R.color.color_fund));
					} else if (data.getContent().equals("100")) {
						marketView.setVisibility(View.VISIBLE);
						marketView.setText("组合");
						marketView.setBackgroundColor(getResColor(R.color.color_hgt));
					}
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							RequestManager2.openFundOrStockWithParent(
									MarketTypeUtil.getMarketId(data.getContent()),
									data.getImageUri(),
									data.getTopicId(), data.getName(),
									data.getContent(), "real");
						}
					});

				} else {
					v = null;
				}
				// Rows are appended in list order, so the layout shows them in the same order as
				// the assets.
				listLayout.addView(v);
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/**
	 * 基金列表布局中的点击事件
	 * */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. For 60 the tag is a history draft: its title is
			// placed in the box with the cursor at the end and searched. For 61 the tag is a hot
			// fund, whose page is opened.
			switch (v.getId()) {
				case 60:
					DraftLocalData draftLocalData = (DraftLocalData) v.getTag();
					searchEditText.setText(draftLocalData
							.getTitle());
					searchEditText.setSelection(draftLocalData.getTitle().length());
					requestSearch(draftLocalData.getTitle());
					break;
				case 61:
					FundRealCompoundData data = (FundRealCompoundData) v.getTag();
					RequestManager2
							.openFundOrStockWithParent(
									MarketTypeUtil.getMarketId(data.getMarket()),
									data.getInnercode(),
									data.getStockcode(), data.getStockname(),
									data.getMarket(), "real");
					break;
			}
		}
	};

	/**
	 * Handles three message codes. Codes 0 and 1 first show a "no such code" toast or cancel any
	 * toast. Code 0 then shows the result list, code 1 shows the recommendation area, and both
	 * refresh the adapter. Code 3 deletes the character before the cursor. Exceptions are
	 * swallowed.
	 */
	Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				int what = msg.what;
				if (what == 0 || what == 1) {
					// The toast needs both a non-empty query and no results. For example,
					// searching "abc" with zero hits shows it, while message 1 arrives with an
					// empty searchtext and so cancels it.
					if (!CommonUtils.isEmpty(searchtext)
							&& searchResults.size() < 1) {
						ToastTool.showToast("无此商品代码");
					} else {
						ToastTool.cancelToast();
					}
				}
				if (what == 0) {
					recommendLayout.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);

					searchAdapter.notifyDataSetChanged();
				} else if (what == 1) {
					recommendLayout.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.GONE);
					searchAdapter.notifyDataSetChanged();
				} else if (what == 3) {
					if (CommonUtils.isEmpty(searchEditText.getText().toString()))
						return;
					int index = searchEditText.getSelectionStart();
					searchEditText.getText().delete(index - 1, index);
				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds result rows straight from the activity's searchResults and searchtext fields, so both
	 * must be updated before notifyDataSetChanged is called.
	 */
	private class SearchResultAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public SearchResultAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return searchResults.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			// A new row is inflated once and its child views are kept in a holder stored as the
			// row's tag. Recycled rows reuse the holder, so every view state must be set again for
			// each position.
			if (convertView == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.searchitem, null);
				holder.nameView = (TextView) v.findViewById(R.id.search_stockView);
				holder.clearView = (TextView) v.findViewById(R.id.clearSearchBtn);
				holder.addIconView = (ImageView) v.findViewById(R.id.search_btn);
				holder.addLayout = (RelativeLayout) v.findViewById(R.id.search_btnLayout);
				holder.marketView = (TextView) v.findViewById(R.id.marketImg);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			try{
				final SearchResponse.SearchData entity = searchResults
						.get(position);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.clearView.setVisibility(View.GONE);
				// Result rows show the name followed by the code in parentheses on one line, for
				// example "Name  ( 000001 )".
				String codeAndName = entity.getStockname() + "  ( "
						+ entity.getStockcode() + " )";
				if (entity.getStockname().length() > 16) {
					holder.nameView.setTextSize(12);
				} else {
					holder.nameView.setTextSize(16);
				}
				SpannableStringBuilder style = new SpannableStringBuilder(
						codeAndName);
				ColorStateList cslBlue = context.getResources()
						.getColorStateList(R.color.color_quote_value_red);
				BackgroundColorSpan redSpan = new BackgroundColorSpan(cslBlue
						.getDefaultColor());
				ForegroundColorSpan whiteSpan = new ForegroundColorSpan(
						Color.WHITE);
				// the search text is matched literally, not as a regular expression
				String patternCoder = Pattern.quote(searchtext);
				Pattern pattern = Pattern.compile(patternCoder);
				Matcher matcher = pattern.matcher(codeAndName);
				while (matcher.find()) {
					// An empty query matches at every position of the text, so this check stops
					// any span from being set when the box is empty.
					if (!searchtext.equals("")) {
						style.setSpan(redSpan, matcher.start(),
								matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						style.setSpan(whiteSpan, matcher.start(),
								matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				holder.nameView.setText(style);
				final String innerCode = entity.getInnercode();
				// As in the hot and history rows, a fund already in the watchlist shows the
				// success icon with its add button disabled.
				if (MyStockManager.containsStock(innerCode, 0)) {
					holder.addIconView
							.setBackgroundResource(R.drawable.addsuccess);
					holder.addLayout.setEnabled(false);
				} else {
					holder.addIconView.setBackgroundResource(R.drawable.add);
					holder.addLayout.setEnabled(true);
				}
				holder.addIconView.setTag(entity);
				holder.addLayout.setTag(holder.addIconView);
				holder.addLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// addButtonView and addButtonImage keep the most recently clicked button
						// and icon, reached through the same tag chain as in setListData.
						addButtonView = v;
						addButtonImage = (ImageView) v.getTag();
						SearchResponse.SearchData searchData = (SearchResponse.SearchData) addButtonImage
								.getTag();
						if (UserSessionManager.isLogin()) {
							MyStockManager.sendMyStockRequest(FundSearchBuyActivity.this, 30, searchData.getInnercode(),
									searchData.getMarket(), 0, "");
							MyStockManager.recordStockCode(searchData.getInnercode(), 0);
							addButtonImage
									.setBackgroundResource(R.drawable.addsuccess);
							v.setEnabled(false);
						} else {
							// Only a guest is checked against the count. The add is refused only
							// when the count has already reached 200, and the check runs before the
							// local add.
							if (MyStockManager.getStockCount(0) >= 200) {
								ToastTool.showToast("最多只能添加200只自选基金");
								return;
							}
							MyStockManager.recordStockCode(innerCode, 0);
							addButtonImage
									.setBackgroundResource(R.drawable.addsuccess);
							v.setEnabled(false);
							ToastTool.showToast("已添加至自选 ");
						}
					}
				});
				holder.addIconView.setVisibility(View.VISIBLE);
				holder.addLayout.setVisibility(View.VISIBLE);

				// Unlike the hot and history rows, an unknown market hides the label, so a
				// recycled row does not keep a label from an earlier fund.
				if (entity.getMarket().equals("19")
						|| entity.getMarket().equals("20")) {
					holder.marketView.setVisibility(View.VISIBLE);
					holder.marketView.setText("基金");
					holder.marketView.setBackgroundColor(getResColor(R.color.color_fund));
				} else if (entity.getMarket().equals("100")) {
					holder.marketView.setVisibility(View.VISIBLE);
					holder.marketView.setText("组合");
					holder.marketView.setBackgroundColor(getResColor(R.color.color_hgt));
				} else {
					holder.marketView.setVisibility(View.GONE);
				}

			}catch (Exception e){
				// If filling the row fails, the name is blanked so the row does not show stale
				// text from a recycled view.
				e.printStackTrace();
				holder.nameView.setText("");
			}




			return v;
		}


	}

	/**
	 * Caches one result row's child views so getView can skip findViewById for rows it reuses.
	 */
	public final class ViewHolder {
		TextView nameView;
		TextView clearView;
		ImageView addIconView;
		RelativeLayout addLayout;
		TextView marketView;
	}

	/**
	 * 查询框内容监听
	 * */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text becomes searchtext, which the adapter uses for highlighting and the
			// handler uses for the toast check. Every non-empty change sends a new search; an
			// empty box hides the clear button and posts message 1.
			String StockNamestr = s.toString().trim();
			searchtext = StockNamestr;
			if (!CommonUtils.isEmpty(StockNamestr)) {
				clearSearchView.setVisibility(View.VISIBLE);
				requestSearch(StockNamestr);
			} else {
				clearSearchView.setVisibility(View.GONE);
				Message message = new Message();
				message.what = 1;
				searchHandler.sendMessage(message);
			}
		}
	};


}
