/*
 * Shows a ranking of AH-listed stocks, fetched with request ID 168 and drawn by an inner list
 * adapter. The fields type and sort are shared state: refreshData and column taps put them into
 * the request, and updateViewData replaces ahList with the parsed result and redraws the list. The
 * adapter uses the same two fields to pick which header arrow the first row shows and what image
 * it has, and showUpdateToast uses type for the title text. Tapping a header column changes sort
 * and toggles type before it requests again; tapping a row opens QuoteDetailsActivity.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AhRankingActivity extends SystemBasicListActivity {
	
	/**
	 * Starts at 1; getType flips it between 0 and 1 and leaves any other value unchanged.
	 */
	private int type = 1;
	private int sort = 0;// 0 对应ah比价、1对应港股、2对应A股
	private LayoutInflater inflater;
	private StockAdapter stockAdapter;
	/**
	 * Starts empty, so the adapter reports zero rows until the first response arrives; each
	 * response replaces the list rather than adding to it.
	 */
	private List<StockDataContext> ahList = new ArrayList<StockDataContext>();

	@Override
	protected void setLayout() {
		setContentView(R.layout.ranking_hgt_ah);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData creates the adapter that updateViewData notifies, so it has to run before any
		// response can arrive.
		initData();
		refreshData();
	}

	private void initData() {
		titleNameView.setText("AH股");
		inflater = LayoutInflater.from(this);
		stockAdapter = new StockAdapter();
		listView.setAdapter(stockAdapter);
	}

	@Override
	protected void pullDownRefresh() {
		// Requests again with the current type and sort, without toggling either.
		refreshData();
	}

	/**
	 * No paging: pull-up sends no request.
	 */
	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void refreshData() {
		setReStartRequestBoo(true);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(168);
		requestContext.setType(type);
		requestContext.setSort(sort);
		// Unlike a column tap, this sends the current type as it is and does not call getType.
		addRequestToRequestCache(requestContext);
	}

	// toggles the sort direction and returns the new value
	private int getType() {
		// For example, type 1 becomes 0 and 0 becomes 1.
		if (type == 0) {
			type = 1;
		} else if (type == 1) {
			type = 0;
		}
		return type;
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Only request 168 is handled here; other IDs are left to the superclass.
		if (requestID == 168) {
			// If the parser returns null, getCount and getView guard against it and the list shows
			// no rows.
			ahList = RankingDataParseUtil.parseStockRankingHGT(requestID,
					resultStr);
			stockAdapter.notifyDataSetChanged();
			setEnd();
			showSuccessToast(true, requestID);
		}
	}

	@Override
	public void showUpdateToast(boolean isSuccessBoo, int requestID) {
		StringBuffer sb = new StringBuffer();
		switch (requestID) {
		case 168:
			// A column tap toggles type before the request is sent, so by this point type matches
			// the request that was last sent.
			if (type == 1) {
				sb.append("AH股涨幅榜");
			} else if (type == 0) {
				sb.append("AH股跌幅榜");
			}
			break;
		}
		if (isSuccessBoo) {
			sb.append("行情更新成功");
			sb.append(CommonUtils.getTimeStr());
		} else {
			sb.append("行情更新失败");
		}
		quoteTitleInfo.setText(sb.toString());

		Animation shake = AnimationUtils.loadAnimation(this, R.anim.alpha);
		quoteTitleInfo.startAnimation(shake);
		// The status text fades with the alpha animation and is cleared 1000 ms later.
		quoteTitleInfo.postDelayed(new Runnable() {
			@Override
			public void run() {
				quoteTitleInfo.setText("");
			}
		}, 1000);
	}

	/**
	 * Holds the views of one inflated row so findViewById runs only once per row; it is stored in
	 * the row's tag.
	 */
	private class AhViewHolder {
		private TextView stockName, premiumpx;
		private TextView aPrice, aUpdownrate;
		private TextView hPrice, hUpdownrate;
		private LinearLayout ahTitleLayout;
		private View titleDivider;
		private ImageView stockRiseImg_ah;
		private LinearLayout updaownImg_ah;
		private ImageView stockRiseImg_a;
		private LinearLayout updaownImg_a;
		private ImageView stockRiseImg_h;
		private LinearLayout updaownImg_h;
		private LinearLayout stockItemLayout;
	}

	public class StockAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list and an empty list both give a count of 0.
			return (ahList != null && ahList.size() > 0) ? ahList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is null or empty.
			return (ahList != null && ahList.size() > 0) ? ahList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AhViewHolder ahHolder;
			// A recycled row reuses the holder from its tag; only a new row is inflated and looked
			// up.
			if (convertView == null) {
				ahHolder = new AhViewHolder();
				convertView = inflater.inflate(R.layout.item_hgt_ah, null);
				ahHolder.stockName = (TextView) convertView
						.findViewById(R.id.stockName);
				ahHolder.ahTitleLayout = (LinearLayout) convertView
						.findViewById(R.id.ahTitleLayout);
				ahHolder.premiumpx = (TextView) convertView
						.findViewById(R.id.premiumpx);
				ahHolder.aPrice = (TextView) convertView
						.findViewById(R.id.aPrice);
				ahHolder.aUpdownrate = (TextView) convertView
						.findViewById(R.id.aUpdownrate);
				ahHolder.hUpdownrate = (TextView) convertView
						.findViewById(R.id.hUpdownrate);
				ahHolder.hPrice = (TextView) convertView
						.findViewById(R.id.hPrice);
				ahHolder.titleDivider = (View) convertView
						.findViewById(R.id.titleDivider);
				ahHolder.stockRiseImg_ah = (ImageView) convertView
						.findViewById(R.id.stockRiseImg_ah);
				ahHolder.updaownImg_ah = (LinearLayout) convertView
						.findViewById(R.id.updaownImg_ah);
				ahHolder.stockRiseImg_a = (ImageView) convertView
						.findViewById(R.id.stockRiseImg_a);
				ahHolder.updaownImg_a = (LinearLayout) convertView
						.findViewById(R.id.updaownImg_a);
				ahHolder.stockRiseImg_h = (ImageView) convertView
						.findViewById(R.id.stockRiseImg_h);
				ahHolder.updaownImg_h = (LinearLayout) convertView
						.findViewById(R.id.updaownImg_h);
				ahHolder.stockItemLayout = (LinearLayout) convertView
						.findViewById(R.id.stockItemLayout);
				convertView.setTag(ahHolder);
			} else {
				ahHolder = (AhViewHolder) convertView.getTag();
			}
			if (ahList != null && ahList.size() > 0) {
				StockDataContext stock = ahList.get(position);
				// Only the first row shows the header. Rows are recycled, so the else branch must
				// hide the header and arrows, or a reused first row would keep showing them.
				if (position == 0) {
					ahHolder.ahTitleLayout.setVisibility(View.VISIBLE);
					ahHolder.titleDivider.setVisibility(View.VISIBLE);
					// The arrow shown matches the sorted column: 0 is the AH premium, 1 is the H
					// price, 2 is the A price.
					if (sort == 0) {
						ahHolder.stockRiseImg_ah.setVisibility(View.VISIBLE);
						ahHolder.stockRiseImg_h.setVisibility(View.GONE);
						ahHolder.stockRiseImg_a.setVisibility(View.GONE);
					} else if (sort == 1) {
						ahHolder.stockRiseImg_ah.setVisibility(View.GONE);
						ahHolder.stockRiseImg_h.setVisibility(View.VISIBLE);
						ahHolder.stockRiseImg_a.setVisibility(View.GONE);
					} else if (sort == 2) {
						ahHolder.stockRiseImg_ah.setVisibility(View.GONE);
						ahHolder.stockRiseImg_h.setVisibility(View.GONE);
						ahHolder.stockRiseImg_a.setVisibility(View.VISIBLE);
					}
					// type 0 shows rise_img and type 1 shows fall_img on the visible arrow. The
					// first tap on the H column sets sort 1 and type 0, then getType flips type to
					// 1, so the H arrow shows fall_img.
					if (type == 0) {
						if (sort == 0) {
							ahHolder.stockRiseImg_ah
									.setImageResource(R.drawable.rise_img);
						} else if (sort == 1) {
							ahHolder.stockRiseImg_h
									.setImageResource(R.drawable.rise_img);
						} else if (sort == 2) {
							ahHolder.stockRiseImg_a
									.setImageResource(R.drawable.rise_img);
						}
					} else if (type == 1) {
						if (sort == 0) {
							ahHolder.stockRiseImg_ah
									.setImageResource(R.drawable.fall_img);
						} else if (sort == 1) {
							ahHolder.stockRiseImg_h
									.setImageResource(R.drawable.fall_img);
						} else if (sort == 2) {
							ahHolder.stockRiseImg_a
									.setImageResource(R.drawable.fall_img);
						}
					}
				} else {
					ahHolder.ahTitleLayout.setVisibility(View.GONE);
					ahHolder.titleDivider.setVisibility(View.GONE);
					ahHolder.stockRiseImg_ah.setVisibility(View.GONE);
					ahHolder.stockRiseImg_a.setVisibility(View.GONE);
					ahHolder.stockRiseImg_h.setVisibility(View.GONE);
				}

				ahHolder.stockName.setText(stock.getStockName());
				ahHolder.aPrice.setText(stock.getNewPrice());
				ahHolder.aUpdownrate.setText(stock.getChangeRate());
				ahHolder.hPrice.setText(stock.getHnowv());
				ahHolder.hUpdownrate.setText(stock.getHupdownrate());
				ahHolder.premiumpx.setText(stock.getPremiumpx());

				// Each color comes from the value's own text through ImageUtil.getValueColor; the
				// stock name and premium keep their default color.
				ahHolder.aPrice.setTextColor(ImageUtil.getValueColor(stock
						.getNewPrice()));
				ahHolder.aUpdownrate.setTextColor(ImageUtil.getValueColor(stock
						.getChangeRate()));
				ahHolder.hPrice.setTextColor(ImageUtil.getValueColor(stock
						.getHnowv()));
				ahHolder.hUpdownrate.setTextColor(ImageUtil
						.getValueColor(stock.getHupdownrate()));
				// The arguments 0, 1 and 2 match the values of sort, so a tap on a header area
				// sorts by that column.
				ahHolder.updaownImg_ah
						.setOnClickListener(new BtnClickListener(0));
				ahHolder.updaownImg_h
						.setOnClickListener(new BtnClickListener(1));
				ahHolder.updaownImg_a
						.setOnClickListener(new BtnClickListener(2));
				// The tag carries the stock so the row's listener (-1) can open its details.
				ahHolder.stockItemLayout.setTag(stock);
				ahHolder.stockItemLayout
						.setOnClickListener(new BtnClickListener(-1));
			}
			return convertView;
		}
	}

	// sortType -1 opens the tagged stock, other values re-sort by that column
	private class BtnClickListener implements View.OnClickListener {
		int sortType = 0;

		public BtnClickListener(int sort) {
			sortType = sort;
		}

		@Override
		public void onClick(View v) {
			if (sortType == -1) {
				// Reads the stock that getView put into the tag.
				StockDataContext stock = (StockDataContext) v.getTag();
				if (stock != null) {
					// Builds the detail request from the stock's market, which also selects the
					// request command, and from its inner code, code and name.
					ActivityRequestContext requestContext = ActivityRequestContextFactory
							.createWithTimeType(StockManager
									.getRequestCommand(stock.getStockMarket()),
									stock.getInnerCode(),
									stock.getStockCode(),
									stock.getStockName(),
									stock.getStockMarket());
					moveNextActivity(QuoteDetailsActivity.class,
							requestContext);
				}
			} else {
				// Moving to a new column sets type to 0, and the getType below flips it to 1.
				// Tapping the same column again only flips type, for example from 1 back to 0,
				// which reverses the arrow.
				if (sort != sortType) {
					sort = sortType;
					type = 0;
				}
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(168);
				requestContext.setType(getType());
				// After the branch above, sortType and sort are equal, so the adapter's arrow
				// matches this request.
				requestContext.setSort(sortType);
				addRequestToRequestCache(requestContext);
			}
		}
	}

}
