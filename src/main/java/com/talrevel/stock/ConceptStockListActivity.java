/*
 * Shows a concept block's member stocks as a list, with a summary header above it and a row that
 * opens the block's discussion. refreshData queues request 135 for the block. updateViewData
 * parses that result into stockList, fills the header from static fields that StockJsonParser3
 * sets during the same parse, and, when a plate id comes back, requests topic count 140, which
 * drives the reply badge. The adapter puts a column-title row at position 0 and stocks at
 * positions 1..n, so stock rows read stockList at position - 1. Tapping the change-rate title
 * toggles sortType and re-requests the list; onDestroy clears the parser's static fields.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StockTopicNumData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StockTopicNumManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser3;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ConceptStockListActivity extends SystemBasicListActivity {
	/**
	 * View type ids returned by getItemViewType; getViewTypeCount returns 2, so the list recycles
	 * stock rows and topic rows separately.
	 */
	private final static int stockItemType = 0;
	private final static int topicItemType = 1;
	private LayoutInflater inflater;
	/**
	 * Replaced as a whole by setStockList, not appended to; the adapter reads this field directly
	 * on every bind.
	 */
	private List<StockDataContext> stockList = new ArrayList<StockDataContext>();
	private List<TopicData> topicList = new ArrayList<TopicData>();
	private String[] headerTitles = new String[] { "名称代码", "最新价", "涨跌幅" };
	private ConceptStockAdapter2 stockAdapter;

	/**
	 * Copied from the launching request in initData. Re-sorting works only when it is 1. When it
	 * is 6, stock rows clear newPriceView's listener instead of changeRateView's.
	 */
	private int rankingIndex;
	/**
	 * Sent with every paged request. sortClickListener flips it between 1 and 0; getSortIcon shows
	 * rise_img for 0 and fall_img otherwise.
	 */
	private int sortType = 1;// 排序方式

	private TextView upDownRateView = null, upNumView = null, downNumView = null, flatNumView = null;
	private TextView conceptDescriptionView = null;
	private RelativeLayout conceptTopLayout = null;
	private ImageView profitView = null;

	private RelativeLayout talkStockButtonLayout;

	private TextView replyNumView;
	private ImageView newReplyDotView;

	private StockTopicNumData topicNumData;

	/**
	 * Filled from the parser in updateHeaderViews, so the share button does nothing until the
	 * first non-empty list result supplies a title.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String mainTitleName;

	/**
	 * Shared by the discussion row and the title share button; the two are told apart by view id.
	 */
	OnClickListener actionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewID = v.getId();
			if (viewID == R.id.talkStockBtn) {
				// Hides the new-reply dot and hands the latest topicNumData to
				// StockTopicNumManager before leaving for the discussion screen.
				newReplyDotView.setVisibility(View.GONE);
				StockTopicNumManager.updateTopicNum(topicNumData, ConceptStockListActivity.this);
				// innerCode is the block number at first, but it may have been replaced by the
				// plate id from the list response.
				ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, "", mainTitleName, "");
				activityRequestContext.setType(3);
				moveNextActivity(StockTopicActivity.class, activityRequestContext);
			} else if (viewID == R.id.titleShareBtn) {
				if (!CommonUtils.isEmpty(shareTitle)) {
					openShare(shareUrl, shareContent, shareTitle, ShareTypeEnum.CONCEPT_BLOCK_51.getValue(), innerCode, true);
				}
			}
		}
	};

	private void initView() {
		replyNumView = (TextView) findViewById(R.id.replyNum);
		newReplyDotView = (ImageView) findViewById(R.id.newReplyDot);
		talkStockButtonLayout = (RelativeLayout) findViewById(R.id.talkStockBtn);
		talkStockButtonLayout.setOnClickListener(actionClickListener);
	}

	@Override
	protected void refreshData() {
		// Builds a fresh request 135 for the launching block with the current sortType, so a
		// pull-down refresh keeps the order the user chose.
		ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithPaging(135, initRequest.getBlock(), 0, 45, sortType, 15);
		activityRequestContext.setMainTitleName(initRequest.getMainTitleName());
		activityRequestContext.setRankingIndex(1);
		addRequestToRequestCache(activityRequestContext);
	}

	private void addListHeader() {
		// The header is inflated once and must be added before setAdapter in initData. It sits
		// above the adapter's own position-0 title row.
		View headerView = inflater.inflate(R.layout.concept_list_header, null);
		upDownRateView = (TextView) headerView.findViewById(R.id.updownRate);
		upNumView = (TextView) headerView.findViewById(R.id.upNum);
		downNumView = (TextView) headerView.findViewById(R.id.downNum);
		flatNumView = (TextView) headerView.findViewById(R.id.pingNum);

		conceptDescriptionView = (TextView) headerView.findViewById(R.id.conceptDescription);

		conceptTopLayout = (RelativeLayout) headerView.findViewById(R.id.conceptTopLayout);
		profitView = (ImageView) headerView.findViewById(R.id.profitView);
		listView.addHeaderView(headerView);

	}

	@SuppressLint("NewApi")
	private void initData() {
		titleNameView.setText(initRequest.getMainTitleName());
		// initView must already have run, and this must run before any result arrives, because
		// updateViewData and the adapter use inflater, the header views and stockAdapter.
		inflater = LayoutInflater.from(this);

		rankingIndex = initRequest.getRankingIndex();
		// innerCode starts as the block number in text form; updateViewData may later overwrite it
		// with the plate id.
		innerCode = String.valueOf(initRequest.getBlock());
		mainTitleName = initRequest.getMainTitleName();
		titleShareBtn.setVisibility(View.VISIBLE);
		titleShareBtn.setOnClickListener(actionClickListener);

		// setOverScrollMode exists only from API level 9.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		listView.setScrollbarFadingEnabled(false);
		listView.setFadingEdgeLength(0);

		listView.setFadingEdgeLength(0);
		listView.setScrollbarFadingEnabled(false);
		addListHeader();
		stockAdapter = new ConceptStockAdapter2();
		listView.setAdapter(stockAdapter);
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.concept_list);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
		initView();
		initData();
		// Asks for the topic count as soon as a block code is known. A second request 140 may
		// follow after the list parse if a plate id is returned.
		if (!CommonUtils.isEmpty(innerCode)) {
			RequestManager2.requestType140(3, innerCode);
		}
	}

	@Override
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// An empty or unparseable list result returns early, leaving the current list, header and
		// share data as they were.
		if (requestID == 135) {
			List<StockDataContext> list = StockJsonParser3.parseStockListByRequest(requestID, result);
			if (list == null || list.size() <= 0) {
				return;
			}
			setStockList(list);
			// Must come after the parse, because the parser fills the static fields that
			// updateHeaderViews reads.
			updateHeaderViews();
			if (!CommonUtils.isEmpty(StockJsonParser3.plateId)) {
				innerCode = StockJsonParser3.plateId;
				RequestManager2.requestType140(3, innerCode);
			}
		} else if (requestID == 140) {
			StockTopicNumData tempData = TopicJsonParser.parseStockTopicNum(result);
			if (tempData == null) {
				return;
			}
			topicNumData = tempData;
			// This branch only ever shows the dot; it is hidden again only by the discussion
			// click.
			if (StockTopicNumManager.isTopicNumIncreased(topicNumData)) {
				newReplyDotView.setVisibility(View.VISIBLE);
			}
			replyNumView.setText(topicNumData.getTopicNum());
		}
	}

	/**
	 * 更新头部标签
	 */
	private void updateHeaderViews() {
		if (CommonUtils.isEmpty(StockJsonParser3.description)) {
			conceptDescriptionView.setVisibility(View.GONE);
		} else {
			conceptDescriptionView.setText(StockJsonParser3.description);
			conceptDescriptionView.setVisibility(View.VISIBLE);
		}

		upDownRateView.setText(StockJsonParser3.updownRate);
		upNumView.setText(StockJsonParser3.upCount);
		downNumView.setText(StockJsonParser3.downCount);
		flatNumView.setText(StockJsonParser3.midCount);
		// The leading sign picks the colour: "+1.20%" turns red, "-0.80%" turns green, and a value
		// with no sign keeps its current colour.
		if (StockJsonParser3.updownRate != null) {
			if (StockJsonParser3.updownRate.startsWith("+")) {

				upDownRateView.setTextColor(this.getResColor(R.color.color_main_red));

			} else if (StockJsonParser3.updownRate.startsWith("-")) {

				upDownRateView.setTextColor(this.getResColor(R.color.color_profit_green_bg));

			}
		}
		if (!CommonUtils.isEmpty(StockJsonParser3.picUrl)) {
			Glide.with(this).load(StockJsonParser3.picUrl).into(profitView);
		}
		// Rebinds rows so the position-0 title row picks up the new data; the share fields copied
		// next are what actionClickListener checks.
		stockAdapter.notifyDataSetChanged();
		shareTitle = StockJsonParser3.shareTitle;
		shareContent = StockJsonParser3.shareContent;
		shareUrl = StockJsonParser3.shareUrl;
	}

	public void setStockList(List<StockDataContext> mStockList) {
		this.stockList = mStockList;
		stockAdapter.notifyDataSetChanged();
		setEnd();

	}

	@Override
	protected void itemClick(int position) {

	}

	/**
	 * Holds the adapter position captured at bind time. Position 0 is the title row and is
	 * ignored; position p opens stockList[p - 1]. For example, with 3 stocks, positions 1 to 3
	 * open a stock and 4 is rejected.
	 */
	class StockItemClickListener implements OnClickListener {

		int position;

		public StockItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (stockList == null || stockList.size() <= 0) {
				return;
			}
			if (position <= 0) {
				return;
			}
			if (position > stockList.size()) {
				return;
			}
			StockDataContext stock = stockList.get(position - 1);
			RequestManager2.openFundOrStockWithParent(5, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), stock.getSelid());
		}
	}

	class StockItemHolder {
		TextView stockNameView;
		TextView blockNameView;
		TextView stockCodeView;
		TextView newPriceView;
		TextView changeRateView;
		LinearLayout stockNameLayout;
		LinearLayout stockItemLayout;

		ImageView stockRiseImageView;
		ImageView blockRiseImageView;
	}

	class ConceptStockAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			// Each non-empty list adds one extra title row. With 10 stocks and no topics the count
			// is 11; with both lists empty it is 0.
			return getStockCount() + getTopicCount();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// With no topics every position is a stock row. Otherwise positions
			// 0..stockList.size() (the title row plus the stocks) are stock rows and later ones
			// are topic rows. For example, with 3 stocks, 0 to 3 are stock rows and 4 onward are
			// topic rows.
			if (topicList == null || topicList.size() <= 0) {
				return stockItemType;
			}

			if (position <= stockList.size()) {
				return stockItemType;
			} else {
				return topicItemType;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			StockItemHolder stockHolder = null;
			TopicItemHolder topicHolder = null;
			// Holders are built once per new view and kept in its tag. The view-type split ensures
			// a recycled view comes back with a holder of the matching class.
			if (convertView == null) {
				if (type == stockItemType) {
					convertView = inflater.inflate(R.layout.item_concept, null);
					stockHolder = new StockItemHolder();
					stockHolder.stockNameLayout = (LinearLayout) convertView.findViewById(R.id.stockNameLayout);
					stockHolder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);

					stockHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockName);
					stockHolder.blockNameView = (TextView) convertView.findViewById(R.id.blockName);
					stockHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCode);

					stockHolder.newPriceView = (TextView) convertView.findViewById(R.id.newPrice);
					stockHolder.changeRateView = (TextView) convertView.findViewById(R.id.changeRate);

					stockHolder.stockRiseImageView = (ImageView) convertView.findViewById(R.id.stockRiseImg);
					stockHolder.blockRiseImageView = (ImageView) convertView.findViewById(R.id.blockRiseImg);

					convertView.setTag(stockHolder);
				} else if (type == topicItemType) {
					topicHolder = new TopicItemHolder();
					if (position == stockList.size()) {
						TextView blockTopicTitle = new TextView(ConceptStockListActivity.this);
						blockTopicTitle.setText("板块讨论");
						blockTopicTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						blockTopicTitle.setTextColor(getResColor(R.color.color_first_text));
						blockTopicTitle.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
						LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						blockTopicTitle.setLayoutParams(layoutParams);

					} else {
						convertView = inflater.inflate(R.layout.maintopicitem, null);
						topicHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleLayout);
						topicHolder.moreButtonLayout = (RelativeLayout) convertView.findViewById(R.id.moreBtn);
						topicHolder.userNameView = (TextView) convertView.findViewById(R.id.topicUserName);
						topicHolder.topicTitleView = (TextView) convertView.findViewById(R.id.topicTitle);
						topicHolder.topicTimeView = (TextView) convertView.findViewById(R.id.topicTime);
						topicHolder.topicReplyNumView = (TextView) convertView.findViewById(R.id.topicReplyNum);
					}
					convertView.setTag(topicHolder);
				}

			} else {
				if (type == stockItemType) {
					stockHolder = (StockItemHolder) convertView.getTag();
				} else if (type == topicItemType) {
					topicHolder = (TopicItemHolder) convertView.getTag();
				}
			}

			if (type == stockItemType) {
				// Position 0 becomes the column-title row: smaller text, no code, a sort arrow,
				// and a change-rate label that re-sorts on tap. The arrow is stored as the label's
				// tag. Rows are recycled between this branch and the next, so each branch resets
				// height, background, text sizes and visibility.
				if (position == 0) {
					stockHolder.stockItemLayout.setBackgroundColor(getResColor(R.color.color_sub_title_bg));
					stockHolder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.sub_tool_title_height);
					stockHolder.stockItemLayout.setOnClickListener(null);

					stockHolder.stockCodeView.setVisibility(View.GONE);
					stockHolder.stockNameView.setTextSize(14);
					stockHolder.stockNameView.setText(headerTitles[0]);

					stockHolder.newPriceView.setTextColor(getResColor(R.color.color_main_quote_info));
					stockHolder.newPriceView.setTextSize(14);
					stockHolder.newPriceView.setText(headerTitles[1]);

					stockHolder.changeRateView.setTextColor(getResColor(R.color.color_main_quote_info));
					stockHolder.changeRateView.setTextSize(14);
					stockHolder.changeRateView.setText(headerTitles[2]);

					stockHolder.stockRiseImageView.setVisibility(View.VISIBLE);
					stockHolder.blockRiseImageView.setVisibility(View.GONE);
					stockHolder.stockRiseImageView.setImageResource(getSortIcon(sortType));
					stockHolder.changeRateView.setTag(stockHolder.stockRiseImageView);
					stockHolder.changeRateView.setOnClickListener(sortClickListener);

				} else {
					stockHolder.stockItemLayout.setBackgroundResource(R.drawable.functionselector);
					stockHolder.stockItemLayout.getLayoutParams().height = getDpi(R.dimen.quote_stock_item_height);
					stockHolder.stockCodeView.setVisibility(View.VISIBLE);
					// Shifts the position by one to skip the title row at position 0.
					StockDataContext stock = stockList.get(position - 1);
					stockHolder.stockNameView.setTextSize(16);
					stockHolder.stockCodeView.setTextSize(12);
					stockHolder.stockNameView.setText(stock.getStockName());
					stockHolder.stockCodeView.setText(stock.getStockCode());

					stockHolder.newPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					stockHolder.newPriceView.setText(StockDisplayUtils.stripSignSafe(stock.getNewPrice()));

					stockHolder.changeRateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					stockHolder.changeRateView.setTextColor(StockDisplayUtils.colorForChangeVariant(stock.getChangeRate()));
					stockHolder.changeRateView.setText(StockDisplayUtils.emptyToDash(stock.getChangeRate()));

					stockHolder.stockRiseImageView.setVisibility(View.INVISIBLE);
					stockHolder.blockRiseImageView.setVisibility(View.GONE);

					// rankingIndex picks which listener is cleared: 6 clears newPriceView's, and
					// any other value clears changeRateView's, removing the sort listener a
					// recycled title row may have left there.
					if (rankingIndex == 6) {
						stockHolder.newPriceView.setOnClickListener(null);
					} else {
						stockHolder.changeRateView.setOnClickListener(null);
					}

					stockHolder.stockItemLayout.setOnClickListener(new StockItemClickListener(position));
				}
			}
			return convertView;
		}

	}

	class TopicItemHolder {
		RelativeLayout titleLayout;
		RelativeLayout moreButtonLayout;
		TextView userNameView;
		TextView topicTitleView;
		TextView topicTimeView;
		TextView topicReplyNumView;

	}

	@Override
	protected void pullUpRefresh() {

	}

	/**
	 * Maps 0 to rise_img and every other value to fall_img.
	 */
	private int getSortIcon(int sortType) {
		if (sortType == 0) {
			return R.drawable.rise_img;
		} else {
			return R.drawable.fall_img;
		}
	}

	/**
	 * Adds one for the column-title row, but only when there is at least one stock.
	 */
	private int getStockCount() {
		int count = 0;
		if (stockList == null || stockList.size() == 0) {
			return count;
		}
		count = stockList.size() + 1;
		return count;
	}

	/**
	 * Adds one for the discussion section title row, but only when there is at least one topic.
	 */
	private int getTopicCount() {
		int count = 0;
		if (topicList == null || topicList.size() == 0) {
			return count;
		}
		count = topicList.size() + 1;
		return count;
	}

	/**
	 * The parameter shadows the field, so this only returns the new value and the caller must
	 * assign it. 1 becomes 0, and any other value, such as 0 or 5, becomes 1.
	 */
	private int toggleSortType(int sortType) {
		if (sortType == 1) {
			sortType = 0;
		} else {
			sortType = 1;
		}
		return sortType;
	}

	OnClickListener sortClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// Only screens launched with rankingIndex 1 can re-sort; on others, title taps are
				// ignored.
				if (rankingIndex != 1) {
					return;
				}
				sortType = toggleSortType(sortType);
				showDialog(0);
				// Reuses the launching request id and block with the new sortType. The result
				// replaces initRequest, so later reads of initRequest see the new request.
				ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithPaging(initRequest.getRequestID(), initRequest.getBlock(), 0, 45, sortType, 15);
				initRequest = activityRequestContext;
				addRequestToRequestCache(activityRequestContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These parser fields are static and outlive the activity. They are cleared so that the
		// next list screen does not show this block's description, counts, picture or share data
		// before its own parse.
		StockJsonParser3.description = null;
		StockJsonParser3.updownRate = null;
		StockJsonParser3.upCount = null;
		StockJsonParser3.downCount = null;
		StockJsonParser3.midCount = null;
		StockJsonParser3.picUrl = null;
		StockJsonParser3.shareTitle = null;
		StockJsonParser3.shareUrl = null;
		StockJsonParser3.shareContent = null;
		StockJsonParser3.plateId = null;
	}
}
