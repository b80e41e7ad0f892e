/*
 * Shows a paged list of position-adjustment trade records for the id carried in initRequest, with
 * a date header above the first record of each date. requestData queues request 263 for
 * currentPage. updateViewData parses the response and appends the page through addRecords before
 * redrawing; on an empty page it marks the list end and, for page 1, shows the not-found view.
 * records, pageRecords and recordsByDate are shared by the pager, the refresh handlers and
 * RecordAdapter, which renders straight from records. onCreate runs initView before initData
 * because initData uses the title views it looks up, and both run before the first request so the
 * lists and adapter exist when its result is handled.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ForeignAdjustPositionResponse;
import com.talrevel.stock.data.entity.ForeignTradeRecord;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForeignAdjustPositionActivity extends SystemBasicListActivity implements View.OnClickListener {

	/**
	 * 界面上的控件
	 */
	private View tabContainer;
	private View titleBackButton;

	private View titleShareButton;

	private TextView titleName;

	private View noFoundContainer;

	private ImageView leftIcon;
	/**
	 * 页码
	 */
	private int currentPage = 1;

	private LayoutInflater inflater;

	/**
	 * 调仓记录列表
	 */
	private List<ForeignTradeRecord> records; //所有记录数据
	private List<ForeignTradeRecord> pageRecords; //单页数据
	/**
	 * Keyed by each record's date string. It only records whether a date has already appeared, so
	 * headers are not repeated across pages.
	 */
	private Map<String, List<ForeignTradeRecord>> recordsByDate; //时间分组后的记录数据

	/**
	 * 调仓记录adapter
	 */
	private RecordAdapter adapter;

	/**
	 * Groups the page by date and appends it to records. The first record seen with a new date
	 * gets the date as its subtitle, which getView shows as a header; later records with that date
	 * are not given one. Because the map survives paging, page 1 with dates A, A, B followed by
	 * page 2 with B, C gives headers only to the first A, the first B and C. A null list adds
	 * nothing.
	 */
	private void addRecords(List<ForeignTradeRecord> recordList) {
		if (recordList == null) {
			return;
		}

		for (ForeignTradeRecord foreignTradeRecord : recordList) {
			String date = foreignTradeRecord.getDate();
			if (recordsByDate.containsKey(date)) {
				recordsByDate.get(date).add(foreignTradeRecord);
			} else {
				foreignTradeRecord.setSubTitle(date);
				List<ForeignTradeRecord> tempList = new ArrayList<ForeignTradeRecord>();
				tempList.add(foreignTradeRecord);
				recordsByDate.put(date, tempList);
			}
		}

		records.addAll(recordList);
	}

	/**
	 * 设置该品种的背景颜色
	 * 
	 * 代码7 -> #3a78f4
	 * 代码5,17,18,21 -> #9b7ee6
	 * 其他或为空 -> #f23030
	 * 
	 * @param subMarket
	 * @param titleTips
	 */
	private void setMarketBackground(String subMarket, TextView titleTips) {
		// Example: subMarket "18" gives #9b7ee6, while "9" or null keeps the red default set here.
		int background = Color.parseColor("#f23030");
		if (null != subMarket) {
			if ("7".equals(subMarket)) {
				background = Color.parseColor("#3a78f4");
			} else if ("5".equals(subMarket) || "17".equals(subMarket) || "18".equals(subMarket) || "21".equals(subMarket)) {
				background = Color.parseColor("#9b7ee6");
			} else {
				background = Color.parseColor("#f23030");
			}
		}
		titleTips.setBackgroundColor(background);
	}

	/**
	 * Clears all three lists and redraws the empty list before requesting page 1, so the new first
	 * page is not appended to old rows.
	 */
	@Override
	protected void pullDownRefresh() {
		currentPage = 1;
		records.clear();
		pageRecords.clear();
		recordsByDate.clear();
		adapter.notifyDataSetChanged();
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// Moves to the next page. Its response is appended, and an empty one marks the end of the
		// list.
		currentPage++;
		requestData();
	}

	private void refreshList(int page) {
		setList();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void refreshData() {
		currentPage = 1;
		requestData();
	}

	@Override
	protected void itemClick(int position) {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		titleName.setText("调仓记录");

		// 8 is View.GONE, which hides the share button and the tab bar.
		titleShareButton.setVisibility(8);
		tabContainer.setVisibility(8);
		listView.setDivider(null);

		records = new ArrayList<ForeignTradeRecord>();
		pageRecords = new ArrayList<ForeignTradeRecord>();
		recordsByDate = new LinkedHashMap<String, List<ForeignTradeRecord>>();

		adapter = new RecordAdapter();

		pullRefreshList.setPullRefreshEnabled(true);
		listView.setAdapter(adapter);
	}

	private void initView() {
		titleBackButton = findViewById(R.id.fund_titleBackBtn);
		titleShareButton = findViewById(R.id.fund_titleShareBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);

		leftIcon = (ImageView) findViewById(R.id.iv_left);
		leftIcon.setImageResource(R.drawable.titlebar_black_lefterbackicon);

		inflater = LayoutInflater.from(this);
		tabContainer = findViewById(R.id.tab_container);
		noFoundContainer = findViewById(R.id.no_found_container);
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
	}


	private void requestData() {
		ActivityRequestContext activityRequestContext = new ActivityRequestContext();
		activityRequestContext.setRequestID(263);
		// initRequest must be non-null here, because its id is sent with every page request.
		activityRequestContext.setId(initRequest.getId());
		activityRequestContext.setCurPage(currentPage);
		addRequestToRequestCache(activityRequestContext);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_trade_record);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fund_titleBackBtn: {
				finish();
				break;
			}
		}
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		if (requestID == 263) {
			ForeignAdjustPositionResponse response = GsonResponseParser.parseForeignAdjustPositionResponse(resultStr);
			if (response == null) {
				return;
			}

            // A non-empty page is appended. Page 1 also shows the list and hides the not-found
            // view.
            if (response.getData() != null && response.getData().size() > 0) {
                //有数据
                if (currentPage == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    noFoundContainer.setVisibility(View.GONE);
                    // pageRecords is replaced by the response list itself rather than filled, so
                    // it holds the last page received.
                    addRecords(pageRecords = response.getData());
                    setStart();
                } else {
                    addRecords(pageRecords = response.getData());
                }
                refreshList(currentPage);
            } else {
                //无数据
                if (currentPage == 1) {
                    records.clear();
                    pageRecords.clear();
                    recordsByDate.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                }
				setEnd();
            }

            // Runs after both branches, so the adapter redraws after every handled response.
            adapter.notifyDataSetChanged();
		}
	}



	/**
	 * 调仓记录adapter
	 */
	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until initData creates the list.
			return records == null ? 0 : records.size();
		}
		@Override
		public Object getItem(int position) {
			return records.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder;
			View rowView = convertView;
			// Rows are reused. A new row is inflated once and its views are cached in an
			// ItemViewHolder tag, which later binds read back.
			if (convertView == null) {
				viewHolder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.item_foreign_adjust_position, null);
				viewHolder.anchorBlankLine = convertView.findViewById(R.id.anchor_blank_line);
				viewHolder.anchorLine = convertView.findViewById(R.id.anchor_line);
				viewHolder.dataContainer = convertView.findViewById(R.id.data_container);
				viewHolder.fundTitleContainer = convertView.findViewById(R.id.fund_title_container);
				viewHolder.fundTitle = (TextView) convertView.findViewById(R.id.tv_fund_title);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.titleTips = (TextView) convertView.findViewById(R.id.tv_title_tips);
				viewHolder.titlePlus = (TextView) convertView.findViewById(R.id.tv_title_plus);
				viewHolder.left1Text = (TextView) convertView.findViewById(R.id.tv_left1);
				viewHolder.left2Text = (TextView) convertView.findViewById(R.id.tv_left2);
				viewHolder.right1Text = (TextView) convertView.findViewById(R.id.tv_right1);
				viewHolder.right2Text = (TextView) convertView.findViewById(R.id.tv_right2);
				convertView.setTag(viewHolder);
				rowView = convertView;
			} else {
				viewHolder = (ItemViewHolder) rowView.getTag();
			}

			// Every bind sets both header and anchor visibility, since a reused row may come from
			// a record of the other kind.
			if (CommonUtils.isEmpty((records.get(position)).getSubTitle())) {
				viewHolder.fundTitleContainer.setVisibility(View.GONE);
				viewHolder.anchorBlankLine.setVisibility(View.GONE);
				viewHolder.anchorLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.fundTitleContainer.setVisibility(View.VISIBLE);
				viewHolder.fundTitle.setText((records.get(position)).getSubTitle());
				viewHolder.anchorBlankLine.setVisibility(View.VISIBLE);
				viewHolder.anchorLine.setVisibility(View.GONE);
			}

			MarketTypeUtil.setStockNameView((records.get(position)).getStockName(), viewHolder.titleText);
			viewHolder.titleTips.setText((records.get(position)).getMarket());

			setMarketBackground((records.get(position)).getDetailedMarket(), viewHolder.titleTips);

			viewHolder.titlePlus.setText((records.get(position)).getStockCode());
			viewHolder.left1Text.setText((records.get(position)).getUnitPrice());
			viewHolder.left2Text.setText((records.get(position)).getRatio());
			viewHolder.right1Text.setText((records.get(position)).getTypeText());

			// Type "2" shows its text in green; any other type, including null, shows it in red.
			if ("2".equals(records.get(position).getType())) {
				viewHolder.right1Text.setTextColor(Color.parseColor("#00a93b"));
			} else {
				viewHolder.right1Text.setTextColor(Color.parseColor("#f23030"));
			}

			viewHolder.right2Text.setText((records.get(position)).getTimeText());

			// A new listener is set on every bind, so a reused row opens the record at its current
			// position.
			viewHolder.dataContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestManager2.openFundOrStock(
							MarketTypeUtil.getMarketId((records.get(position)).getDetailedMarket()),
							records.get(position).getInnerCode(),
							(records.get(position)).getStockCode(),
							(records.get(position)).getStockName(),
							(records.get(position)).getDetailedMarket());
				}
			});

			return rowView;
		}
	}


	/**
	 * Caches one row's child views so getView skips findViewById when a row is reused.
	 */
	class ItemViewHolder {

		View anchorBlankLine;
		View anchorLine;
		View dataContainer;
		View fundTitleContainer;
		TextView fundTitle;
		TextView titleText;
		TextView titleTips;
		TextView titlePlus;
		TextView left1Text;
		TextView left2Text;
		TextView right1Text;
		TextView right2Text;
	}

}
