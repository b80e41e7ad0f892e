/*
 * Shows a list of hot funds ranked by the server, with two clickable header columns (current value
 * and change rate) that choose the sort field and flip its direction. onCreate binds the header
 * views, marks the rate column as active, wires the click listeners and sends the first request.
 * Each request, id 241, carries sorttype and risefall; the reply reaches updateViewData, which
 * replaces fundList and redraws the list through FundAdapter. Header clicks change risefall,
 * currentIndex and sorttype, update the arrow images and request again. The adapter and itemClick
 * read fundList directly, so every view of the data goes through that one field.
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
import com.talrevel.stock.data.entity.FundRankingData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门基金排行
 * 
 */
public class FundHotListRankingActivity extends SystemBasicListActivity implements View.OnClickListener {

	/**
	 * For each column, the Img view shows the rise or fall arrow while that column is active, and
	 * the Sign view is shown while it is not.
	 */
	private ImageView raiseFallNameImg, raiseFallValueImg, raiseFallRateImg;
	private RelativeLayout raiseFallNameLayout, raiseFallValueLayout, raiseFallRateLayout;
	private ImageView raiseFallNameSign, raiseFallValueSign, raiseFallRateSign;
	private FundAdapter fundAdapter;
	LinearLayout rankingTitleLayout;
	/**
	 * Sent as the request's sort value: setSecondImg sets 5 for the value column and setThreeImg
	 * sets 6 for the rate column.
	 */
	private int sorttype = 6;
	/**
	 * Holds 0 or 1. changeRate flips it on every column selection, it is sent as the ranking
	 * index, and changeRateBg uses it to choose the fall image (0) or the rise image (1).
	 */
	private int risefall = 1;
	/**
	 * The column last selected: 0 before any, 1 for value, 2 for rate. Only resetRaisefall reads
	 * it, to tell a repeat click from a switch to another column.
	 */
	private int currentIndex = 0;
	/**
	 * The whole list is replaced by each response instead of being changed in place. It starts
	 * empty, so the adapter shows no rows until the first reply arrives.
	 */
	private List<FundRankingData> fundList = new ArrayList<FundRankingData>();

	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initData uses them, and initData must set sorttype and
		// risefall before refreshData sends them.
		this.initView();
		this.initData();
		this.setEvent();
		this.refreshData();

	}

	private void initView() {
		rankingTitleLayout = (LinearLayout) this.findViewById(R.id.rankingTitleLayout);
		raiseFallNameImg = (ImageView) this.findViewById(R.id.raiseFallNameImg);
		raiseFallNameSign = (ImageView) this.findViewById(R.id.raiseFallNameSign);
		raiseFallValueImg = (ImageView) this.findViewById(R.id.raiseFallValueImg);
		raiseFallValueSign = (ImageView) this.findViewById(R.id.raiseFallValueSign);
		raiseFallRateImg = (ImageView) this.findViewById(R.id.raiseFallRateImg);
		raiseFallRateSign = (ImageView) this.findViewById(R.id.raiseFallRateSign);
		raiseFallNameLayout = (RelativeLayout) this.findViewById(R.id.raiseFallNameLayout);
		raiseFallValueLayout = (RelativeLayout) this.findViewById(R.id.raiseFallValueLayout);
		raiseFallRateLayout = (RelativeLayout) this.findViewById(R.id.raiseFallRateLayout);
	}

	private void initData() {
		titleNameView.setText("热门基金");
		rankingTitleLayout.setVisibility(View.VISIBLE);
		// Initial state traced: currentIndex goes from 0 to 2 and risefall is set to 1, then
		// setThreeImg flips risefall to 0, shows the fall image and sets sorttype 6, so the first
		// request is sort 6 with index 0.
		this.resetRaisefall(2);
		this.setThreeImg();
		this.setEnd();
		fundAdapter = new FundAdapter(this);
		listView.setAdapter(fundAdapter);
	}

	private void setEvent() {
		raiseFallNameLayout.setOnClickListener(this);
		raiseFallValueLayout.setOnClickListener(this);
		raiseFallRateLayout.setOnClickListener(this);
	}

	@Override
	protected void pullDownRefresh() {
		this.refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void itemClick(int position) {
		// Avoids indexing into an empty list when a click arrives before any data has loaded.
		if (fundList == null || fundList.size() == 0) {
			return;
		}

		FundRankingData fd = fundList.get(position);
		// Passes the fund's inner code, code, name and market from the clicked row.
		RequestManager.moveToStock(170, fd.getInnercode(), fd.getFundcode(), fd.getFundname(), fd.getMarket());
	}

	@Override
	protected void refreshData() {
		// The request reads sorttype and risefall at the moment it is built, so a click handler
		// must update both before it calls this.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(241);
		requestContext.setSort(this.sorttype);
		requestContext.setRankingIndex(this.risefall);
		this.addRequestToRequestCache(requestContext);
	}


	@Override
	public void onClick(View v) {
		// A repeat click on the same column keeps currentIndex, so changeRate flips the direction,
		// for example 0 to 1 with the rise image. A switch to the other column first resets
		// risefall to 1, so the new column always starts at 0 with the fall image. Any other view,
		// including the name header, is ignored.
		switch (v.getId()) {
		case R.id.raiseFallValueLayout: // 现价
			resetRaisefall(1);
			resetAllImg();
			setSecondImg();
			refreshData();
			break;
		case R.id.raiseFallRateLayout: // 涨跌幅
			this.resetRaisefall(2);
			resetAllImg();
			setThreeImg();
			refreshData();
			break;
		default:
			break;
		}

	}

	/**
	 * Puts both sortable headers back to their neutral sign before the set method marks one column
	 * active again.
	 */
	private void resetAllImg() {
		raiseFallValueSign.setVisibility(View.VISIBLE);
		raiseFallRateSign.setVisibility(View.VISIBLE);
		raiseFallNameImg.setVisibility(View.GONE);
		raiseFallValueImg.setVisibility(View.GONE);
		raiseFallRateImg.setVisibility(View.GONE);
	}

	private void setFirstImg() {
	}

	private void setSecondImg() {
		changeRate();
		raiseFallValueImg.setVisibility(View.VISIBLE);
		raiseFallValueSign.setVisibility(View.GONE);
		this.changeRateBg(raiseFallValueImg);
		sorttype = 5;
	}

	private void setThreeImg() {
		changeRate();
		raiseFallRateImg.setVisibility(View.VISIBLE);
		raiseFallRateSign.setVisibility(View.GONE);
		this.changeRateBg(raiseFallRateImg);
		sorttype = 6;
	}

	public void changeRateBg(ImageView raiseFallImg) {
		// A value other than 0 or 1 leaves the current image unchanged.
		if (risefall == 0) {
			raiseFallImg.setImageResource(R.drawable.fall_img);
		} else if (risefall == 1) {
			raiseFallImg.setImageResource(R.drawable.rise_img);
		}
	}

	public void changeRate() {
		if (risefall == 0) {
			risefall = 1;
		} else if (risefall == 1) {
			risefall = 0;
		}
	}

	public void resetRaisefall(int selectIndex) {
		// For example, with currentIndex 2, resetRaisefall(1) stores 1 and sets risefall to 1,
		// while a second resetRaisefall(1) changes nothing.
		if (currentIndex != selectIndex) {
			currentIndex = selectIndex;
			risefall = 1;
		}
	}

	@Override
	protected void updateViewData(final int requestID, final String resultStr) {
		super.updateViewData(requestID, resultStr);
		if (requestID == 241) {
			// Only replies to the ranking request are parsed; the new list reference replaces the
			// old one before the adapter is told to redraw.
			this.fundList = RankingDataParseUtil.parseFundRanking(requestID, resultStr);
			fundAdapter.notifyDataSetChanged();
			setList();
		}

	}

	private class FundAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FundAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (fundList != null) {
				return fundList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns null, not a row, when the list is empty.
			if (fundList != null && fundList.size() > 0) {
				return fundList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent. The holder is stored as the view's tag so that
				// recycled rows skip the findViewById calls.
				convertView = inflater.inflate(R.layout.item_xsb, null);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
				holder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
				holder.newPriceTag = (TextView) convertView.findViewById(R.id.priceTag);
				holder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
				holder.changeRateTag = (TextView) convertView.findViewById(R.id.changeRateTag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (fundList != null && fundList.size() > 0) {
				FundRankingData fundRankingData = fundList.get(position);

				holder.stockName.setText(fundRankingData.getFundname());
				holder.stockCode.setText(fundRankingData.getFundcode());
				holder.newPrice.setText(ImageUtil.getValue(fundRankingData.getValue()));
				holder.changeRate.setText(fundRankingData.getRiserate());
				/** 设置涨跌幅文字色 */
				holder.changeRate.setTextColor(ImageUtil.getValueColor(fundRankingData.getRiserate()));

				holder.changeRateTag.setVisibility(View.GONE);
				holder.newPriceTag.setVisibility(View.GONE);

				// The length test uses the raw value string: "1.2345" (6 characters) gets size 18,
				// while "12.3456" (7 characters) gets 16.
				if (fundRankingData.getValue().length() > 6)
					holder.newPrice.setTextSize(16.0f);
				else
					holder.newPrice.setTextSize(18.0f);

				// Names longer than 6 characters shrink from size 16 to 14 so they fit in the row.
				if (fundRankingData.getFundname().length() > 6) {
					holder.stockName.setTextSize(14.0f);
				} else {
					holder.stockName.setTextSize(16.0f);
				}

			}

			return convertView;
		}
	}

	private class ViewHolder {
		private TextView stockName, stockCode, newPrice, changeRate, newPriceTag, changeRateTag;

	}
}
