/*
 * Shows a paged list of ranked users (GeniusRankingData) and a slider panel for filtering them,
 * switching between the two layouts in one screen. onCreate reads the request id, type and title
 * from initRequest, fills each slider panel and, when both id and type are -1, opens straight onto
 * the filter panel. Sliders write their progress into value TextViews, and the submit or reset
 * button reads those texts and sends search request 0x3a starting from sign "0". Replies come back
 * through updateViewData, where sign "0" replaces the list and any other sign appends to it. The
 * sign and the isSearchBoo flag decide how pull-down refresh and pull-up paging request the next
 * data.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.GeniusRankingData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.GeniusRankingManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.resolver.impl.GeniusRankingDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * UserAdapter reads geniusList directly on every call, so each change to that list here is
 * followed by notifyDataSetChanged.
 */
public class GeniusRankingActivity extends SystemBasicListActivity {
	// 数据
	private int rankingType;
	private String titleName;
	/**
	 * setGeniusList swaps in the list returned by the parser, so later addAll and clear calls act
	 * on that parsed list rather than on this initial one.
	 */
	private List<GeniusRankingData> geniusList = new ArrayList<GeniusRankingData>();
	/**
	 * Paging cursor: "0" asks for the first page, and its reply replaces the list; any other value
	 * is the getRanked() of the last shown row, and its reply is appended.
	 */
	private String sign = "0";

	/**
	 * Each pair is {start, max}: index 0 is the first text shown for the slider and index 1
	 * becomes the SeekBar maximum, so the win-rate slider runs from 0 to 100.
	 */
	private int[] tradeValue = new int[] { 0, 30 };
	private int[] winRateValue = new int[] { 0, 100 };
	private int[] periodValue = new int[] { 0, 120 };
	/**
	 * The trade-count slider starts at 1: its SeekBar max is set to 1000 - 1 = 999 and the shown
	 * value is progress + 1, so progress 0..999 displays as 1..1000.
	 */
	private int[] tradeNumValue = new int[] { 1, 1000 };

	private int[] fansValue = new int[] { 0, 120 };

	/**
	 * Labels for the low and high ends of each slider, in the same order as the value pairs above.
	 */
	private String[] tradeValueStr = new String[] { "偶尔", "频繁" };
	private String[] winRateValueStr = new String[] { "低", "高" };
	private String[] periodValueStr = new String[] { "短", "长" };
	private String[] tradeNumValueStr = new String[] { "低", "高" };
	private String[] fansValueStr = new String[] { "低", "高" };

	/**
	 * Set to true once a search is submitted and never cleared here, so afterwards refresh and
	 * paging always send the search request with the saved filter strings.
	 */
	private boolean isSearchBoo = false;
	/**
	 * Snapshot of the three slider texts taken on submit; paging reuses them, so moving a slider
	 * without submitting does not change later pages.
	 */
	private String mtrade, winRate, avgHoldingDay;

	private RelativeLayout geniusSearchLayout, geniusListLayout, resetBtn;
	private LinearLayout tradeLayout, winRateLayout, periodLayout,
			tradeNumLayout, fansLayout;
	private TextView trade_searchTitle, trade_searchValue, trade_unit,
			trade_minValue, trade_maxValue, trade_minDesc, trade_maxDesc,
			win_searchTitle, win_searchValue, win_unit, win_minValue,
			win_maxValue, win_minDesc, win_maxDesc, period_searchTitle,
			period_searchValue, period_unit, period_minValue, period_maxValue,
			period_minDesc, period_maxDesc, tradeNum_searchTitle,
			tradeNum_searchValue, tradeNum_minValue, tradeNum_maxValue,
			tradeNum_minDesc, tradeNum_maxDesc, fans_searchTitle,
			fans_searchValue, fans_minValue, fans_maxValue, fans_minDesc,
			fans_maxDesc;
	private SeekBar trade_seekbar, win_seekbar, period_seekbar, tradeNum_seekbar,
			fans_seekbar;
	private TextView periodView;

	@Override
	protected void setLayout() {
		setContentView(R.layout.geniusranking);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestID = initRequest.getRequestID();
		rankingType = initRequest.getType();
		titleName = initRequest.getMainTitleName();
		titleNameView.setText(titleName);
		// Fixes the list height from getRectHeight with 44 before any data arrives.
		pullListView.getLayoutParams().height = CommonDataManager.getRectHeight(
				44, this);
		geniusSearchLayout = (RelativeLayout) findViewById(R.id.geniusSearchLayout);
		// The list layout is shown by default; the check at the end of onCreate may switch to the
		// filter panel.
		geniusSearchLayout.setVisibility(View.GONE);
		geniusListLayout = (RelativeLayout) findViewById(R.id.geniusListLayout);
		geniusListLayout.setVisibility(View.VISIBLE);

		geniusSearchBtn.setOnClickListener(btnListener);
		geniusSearchBtn.setVisibility(View.GONE);
		geniusSubmitBtn.setOnClickListener(btnListener);
		geniusSubmitBtn.setVisibility(View.GONE);
		// The adapter is attached before any reply arrives, so it starts with the empty
		// geniusList.
		userAdapter = new UserAdapter(this);
		listView.setAdapter(userAdapter);

		tradeLayout = (LinearLayout) findViewById(R.id.tradeLayout);
		winRateLayout = (LinearLayout) findViewById(R.id.winRateLayout);
		periodLayout = (LinearLayout) findViewById(R.id.periodLayout);
		tradeNumLayout = (LinearLayout) findViewById(R.id.tradeNumLayout);
		fansLayout = (LinearLayout) findViewById(R.id.fansLayout);

		// The trade-count and fans panels are still filled and wired below, but they stay hidden
		// and their values are never read into a request.
		tradeNumLayout.setVisibility(View.GONE);
		fansLayout.setVisibility(View.GONE);

		trade_searchTitle = (TextView) tradeLayout
				.findViewById(R.id.searchTitle);
		trade_searchValue = (TextView) tradeLayout
				.findViewById(R.id.searchValue);
		trade_unit = (TextView) tradeLayout.findViewById(R.id.searchValue2);
		trade_searchTitle.setText("每月平均交易次数大于");
		trade_searchValue.setText(tradeValue[0] + "");
		trade_unit.setText("次");

		trade_minValue = (TextView) tradeLayout.findViewById(R.id.minValue);
		trade_maxValue = (TextView) tradeLayout.findViewById(R.id.maxValue);
		trade_minValue.setText("" + tradeValue[0]);
		trade_maxValue.setText("" + tradeValue[1]);

		trade_seekbar = (SeekBar) tradeLayout.findViewById(R.id.seekBar);
		trade_seekbar.setMax(tradeValue[1]);
		// The tag is the index that changeLisner switches on: 0 trade, 1 win rate, 2 period, 3
		// trade count, 4 fans.
		trade_seekbar.setTag(0);
		trade_seekbar.setOnSeekBarChangeListener(changeLisner);
		trade_minDesc = (TextView) tradeLayout.findViewById(R.id.minDesc);
		trade_maxDesc = (TextView) tradeLayout.findViewById(R.id.maxDesc);

		trade_minDesc.setText(tradeValueStr[0]);
		trade_maxDesc.setText(tradeValueStr[1]);

		win_searchTitle = (TextView) winRateLayout
				.findViewById(R.id.searchTitle);
		win_searchValue = (TextView) winRateLayout
				.findViewById(R.id.searchValue);
		win_unit = (TextView) winRateLayout.findViewById(R.id.searchValue2);
		win_searchTitle.setText("胜率大于");
		win_searchValue.setText("" + winRateValue[0]);
		win_unit.setText("%");
		win_minValue = (TextView) winRateLayout.findViewById(R.id.minValue);
		win_maxValue = (TextView) winRateLayout.findViewById(R.id.maxValue);
		win_minValue.setText("" + winRateValue[0]);
		win_maxValue.setText("" + winRateValue[1]);
		win_seekbar = (SeekBar) winRateLayout.findViewById(R.id.seekBar);
		win_seekbar.setMax(winRateValue[1]);
		win_seekbar.setTag(1);
		win_seekbar.setOnSeekBarChangeListener(changeLisner);
		win_minDesc = (TextView) winRateLayout.findViewById(R.id.minDesc);
		win_maxDesc = (TextView) winRateLayout.findViewById(R.id.maxDesc);

		win_minDesc.setText(winRateValueStr[0]);
		win_maxDesc.setText(winRateValueStr[1]);

		period_searchTitle = (TextView) periodLayout
				.findViewById(R.id.searchTitle);
		period_searchValue = (TextView) periodLayout
				.findViewById(R.id.searchValue);
		period_unit = (TextView) periodLayout.findViewById(R.id.searchValue2);
		period_searchTitle.setText("平均持股周期大于");
		period_searchValue.setText("" + periodValue[0]);
		period_unit.setText("天");
		period_minValue = (TextView) periodLayout.findViewById(R.id.minValue);
		period_maxValue = (TextView) periodLayout.findViewById(R.id.maxValue);
		period_minValue.setText("" + periodValue[0]);
		period_maxValue.setText("" + periodValue[1]);
		period_seekbar = (SeekBar) periodLayout.findViewById(R.id.seekBar);
		period_seekbar.setMax(periodValue[1]);
		period_seekbar.setTag(2);
		period_seekbar.setOnSeekBarChangeListener(changeLisner);
		period_minDesc = (TextView) periodLayout.findViewById(R.id.minDesc);
		period_maxDesc = (TextView) periodLayout.findViewById(R.id.maxDesc);

		period_minDesc.setText(periodValueStr[0]);
		period_maxDesc.setText(periodValueStr[1]);

		tradeNum_searchTitle = (TextView) tradeNumLayout
				.findViewById(R.id.searchTitle);
		tradeNum_searchValue = (TextView) tradeNumLayout
				.findViewById(R.id.searchValue);
		tradeNum_searchTitle.setText("总交易笔数大于");
		tradeNum_searchValue.setText("" + tradeNumValue[0]);
		tradeNum_minValue = (TextView) tradeNumLayout
				.findViewById(R.id.minValue);
		tradeNum_maxValue = (TextView) tradeNumLayout
				.findViewById(R.id.maxValue);
		tradeNum_minValue.setText("" + tradeNumValue[0]);
		tradeNum_maxValue.setText("" + tradeNumValue[1]);
		tradeNum_seekbar = (SeekBar) tradeNumLayout.findViewById(R.id.seekBar);
		tradeNum_seekbar.setMax(tradeNumValue[1] - 1);
		tradeNum_seekbar.setTag(3);
		tradeNum_seekbar.setOnSeekBarChangeListener(changeLisner);
		tradeNum_minDesc = (TextView) tradeNumLayout.findViewById(R.id.minDesc);
		tradeNum_maxDesc = (TextView) tradeNumLayout.findViewById(R.id.maxDesc);

		tradeNum_minDesc.setText(tradeNumValueStr[0]);
		tradeNum_maxDesc.setText(tradeNumValueStr[1]);

		fans_searchTitle = (TextView) fansLayout.findViewById(R.id.searchTitle);
		fans_searchValue = (TextView) fansLayout.findViewById(R.id.searchValue);
		fans_searchTitle.setText("粉丝数大于");
		fans_searchValue.setText("" + fansValue[0]);
		fans_minValue = (TextView) fansLayout.findViewById(R.id.minValue);
		fans_maxValue = (TextView) fansLayout.findViewById(R.id.maxValue);
		fans_minValue.setText("" + fansValue[0]);
		fans_maxValue.setText("" + fansValue[1]);
		fans_seekbar = (SeekBar) fansLayout.findViewById(R.id.seekBar);
		fans_seekbar.setMax(fansValue[1]);
		fans_seekbar.setTag(4);
		fans_seekbar.setOnSeekBarChangeListener(changeLisner);
		fans_minDesc = (TextView) fansLayout.findViewById(R.id.minDesc);
		fans_maxDesc = (TextView) fansLayout.findViewById(R.id.maxDesc);

		fans_minDesc.setText(fansValueStr[0]);
		fans_maxDesc.setText(fansValueStr[1]);

		resetBtn = (RelativeLayout) findViewById(R.id.resetSeachValue);
		resetBtn.setOnClickListener(btnListener);

		// With no request id and no ranking type, the screen opens straight onto the filter panel
		// with its own title instead of a ranking list.
		if ((requestID == -1) && (rankingType == -1)) {
			geniusSearchLayout.setVisibility(View.VISIBLE);
			geniusListLayout.setVisibility(View.GONE);
			geniusSearchBtn.setVisibility(View.GONE);
			titleNameView.setText("牛人筛选");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The resetSeachValue button runs the same search as geniusSubmitBtn and also sets the
			// result title.
			if (id == R.id.resetSeachValue) {
				geniusSearchLayout.setVisibility(View.GONE);
				geniusListLayout.setVisibility(View.VISIBLE);
				geniusSearchBtn.setVisibility(View.VISIBLE);

				mtrade = trade_searchValue.getText().toString();
				winRate = win_searchValue.getText().toString();
				avgHoldingDay = period_searchValue.getText().toString();
				isSearchBoo = true;
				// Old rows are cleared and sign set to "0" before the request, so the reply goes
				// down the replace path in updateViewData.
				clearGeniusList();
				sign = "0";
				titleNameView.setText("筛选结果");
				RequestManager.requestGeniusSearch(0x3a, sign, mtrade, winRate,
						avgHoldingDay);
			} else if (id == R.id.geniusSearchBtn) {
				// Reopens the filter panel only; the current results, isSearchBoo and the saved
				// filter strings stay as they are.
				geniusSearchLayout.setVisibility(View.VISIBLE);
				geniusListLayout.setVisibility(View.GONE);
				geniusSearchBtn.setVisibility(View.GONE);
				titleNameView.setText("牛人筛选");
			} else if (id == R.id.geniusSubmitBtn) {
				geniusSearchLayout.setVisibility(View.GONE);
				geniusListLayout.setVisibility(View.VISIBLE);
				geniusSearchBtn.setVisibility(View.VISIBLE);

				mtrade = trade_searchValue.getText().toString();
				winRate = win_searchValue.getText().toString();
				avgHoldingDay = period_searchValue.getText().toString();
				isSearchBoo = true;
				clearGeniusList();
				sign = "0";
				RequestManager.requestGeniusSearch(0x3a, sign, mtrade, winRate,
						avgHoldingDay);
			}
		}
	};

	SeekBar.OnSeekBarChangeListener changeLisner = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The tag was stored as an int and autoboxed, so it is unboxed here; a SeekBar without
			// a tag would fail at this cast.
			int tag = (Integer) seekBar.getTag();
			if (tag == 0) {
				// The value TextView is the only store of a slider's value; submit reads these
				// texts, not the SeekBar progress.
				trade_searchValue.setText(progress + "");
			} else if (tag == 1) {
				win_searchValue.setText(progress + "");
			} else if (tag == 2) {
				period_searchValue.setText(progress + "");
			} else if (tag == 3) {
				// trade count slider starts at 1
				tradeNum_searchValue.setText((progress + 1) + "");
			} else if (tag == 4) {
				fans_searchValue.setText(progress + "");
			}
		}

	};

	/**
	 * Replaces the backing list with the caller's list, refreshes rows, then calls setList.
	 */
	public void setGeniusList(List<GeniusRankingData> geniusList) {
		this.geniusList = geniusList;
		userAdapter.notifyDataSetChanged();
		setList();
	}

	/**
	 * Appends one page to the current list, used when sign is not "0".
	 */
	public void addGeniusList(List<GeniusRankingData> geniusList) {
		this.geniusList.addAll(geniusList);
		userAdapter.notifyDataSetChanged();
		setList();
	}

	/**
	 * Empties the list and refreshes rows but leaves sign unchanged; callers set it to "0"
	 * themselves.
	 */
	public void clearGeniusList() {
		geniusList.clear();
		userAdapter.notifyDataSetChanged();
	}

	@Override
	protected void updateViewData(final int reqID, final String result) {
		super.updateViewData(reqID, result);
		// Replies to requests 49 and 69 are ranking pages: a non-empty page replaces or appends by
		// sign, and an empty or unparsable one only calls setEnd.
		if ((reqID == 49)
				|| (reqID == 69)) {
			List<GeniusRankingData> tempList = GeniusRankingDataParseUtil
					.parseGenius(result);
			if ((tempList != null) && (tempList.size() > 0)) {
				if (sign.equals("0")) {
					setStart();
					setGeniusList(tempList);
				} else {
					addGeniusList(tempList);
				}
			} else {
				setEnd();
			}
		} else if (reqID == 0x3a) {
			List<GeniusRankingData> tempList = GeniusRankingDataParseUtil
					.parseGenius(result);
			if ((tempList != null) && (tempList.size() > 0)) {
				if (sign.equals("0")) {
					setStart();
					setGeniusList(tempList);
				} else {
					addGeniusList(tempList);
				}
			} else {
				if (geniusList.size() <= 0) {
					ToastTool.showToast("暂无符合条件的牛人");
				}
				setEnd();
			}
		}
	}

	@Override
	protected void pullDownRefresh() {
		// Pull-down goes through refreshData, which resets sign to "0".
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// With an empty list there is no cursor, so no request is sent. If the last row's ranked
		// value is "20", sign becomes "20" and the reply is appended because sign is not "0".
		int listSize = geniusList.size();
		if (listSize > 0) {
			sign = geniusList.get(listSize - 1).getRanked();
			if (isSearchBoo) {
				RequestManager.requestGeniusSearch(0x3a, sign, mtrade, winRate,
						avgHoldingDay);
			} else {
				RequestManager.requestGeniusRanking(requestID, rankingType,
						sign, "", false);
			}
		}
	}

	@Override
	protected void itemClick(int position) {
		// Opens the tapped user's page by sending request 50 with the row's user id and name.
		int listSize = geniusList.size();
		if (listSize > 0) {
			GeniusRankingData geniusData = geniusList.get(position);
			RequestManager.requestUserMain(50, geniusData.getUserID(),
					geniusData.getUserName(), true);
		}
	}

	@Override
	protected void refreshData() {
		// In ranking mode the first page is fetched by queuing initRequest again rather than
		// calling requestGeniusRanking with sign "0".
		sign = "0";
		if (isSearchBoo) {
			RequestManager.requestGeniusSearch(0x3a, sign, mtrade, winRate,
					avgHoldingDay);
		} else {
			addRequestToRequestCache(initRequest);
		}
	}

	/**
	 * Builds list rows from the outer geniusList; getCount is its live size.
	 */
	private class UserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public UserAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return geniusList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not looked up through getItem or getItemId; itemClick takes the row
			// position and reads geniusList itself.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses a recycled row's ViewHolder from the view tag, so findViewById runs only when
			// a new row is inflated.
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.geniusitem, null);
				holder.rankImg = (ImageView) view.findViewById(R.id.rankImg);
				holder.rateImg = (ImageView) view.findViewById(R.id.rateImg);
				holder.userImg = (ImageView) view.findViewById(R.id.userImg);

				holder.userName = (TextView) view.findViewById(R.id.userName);
				holder.matchName = (TextView) view.findViewById(R.id.matchName);
				holder.rankingNum = (TextView) view
						.findViewById(R.id.rankingNum);

				holder.rateValue = (TextView) view.findViewById(R.id.rateValue);
				holder.rateText = (TextView) view.findViewById(R.id.rateText);

				holder.winRate = (TextView) view.findViewById(R.id.winRate);
				holder.holdstock = (TextView) view.findViewById(R.id.holdstock);
				holder.holdDays = (TextView) view.findViewById(R.id.holdDays);
				holder.monthRate = (TextView) view.findViewById(R.id.monthRate);
				holder.tradeNum = (TextView) view.findViewById(R.id.tradeNum);
				holder.monthTrade = (TextView) view
						.findViewById(R.id.monthTrade);
				holder.rankLayout = (RelativeLayout) view
						.findViewById(R.id.rankingNumLayout);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			GeniusRankingData geniusData = geniusList.get(position);
			// The rank image, number and layout are set together by GeniusRankingManager from the
			// row's ranked value.
			GeniusRankingManager.setRankNo(holder.rankImg, holder.rankingNum,
					holder.rankLayout, geniusData.getRanked());
			CommonUtils.showImage(geniusData.getLogoPhotoUrl(), holder.userImg,
					R.drawable.user_male);
			CommonUtils.showImage(geniusData.getYeildUrl(), holder.rateImg,
					R.drawable.white_bg);
			holder.userName.setText(geniusData.getUserName());
			holder.matchName.setText(geniusData.getContestName());
			holder.rateText.setText(geniusData.getYieldTitle());
			// The yield text and value get the same colour, taken from the yield string through
			// ImageUtil.getColor.
			holder.rateText.setTextColor(ImageUtil.getColor(geniusData
					.getYield()));
			holder.rateValue.setTextColor(ImageUtil.getColor(geniusData
					.getYield()));

			// For ranking type 4 the yield string is shown as received; every other type formats
			// it with ImageUtil.getRateValue.
			if (rankingType == 4) {
				holder.rateValue.setText(geniusData.getYield());
			} else {
				holder.rateValue.setText(ImageUtil.getRateValue(
						geniusData.getYield(), false));
			}

			holder.winRate.setText(geniusData.getWinRatio());
			holder.holdstock.setText(geniusData.getHoldStockNum());
			holder.holdDays.setText(geniusData.getAvgHoldingDay());
			holder.monthRate.setText(geniusData.getMonthYield());
			holder.tradeNum.setText(geniusData.getPosition());
			holder.monthTrade.setText(geniusData.getMonthTradeNumber());
			return view;
		}
	}

	private UserAdapter userAdapter;

	/**
	 * Holds the row views found once in getView and kept on the row through setTag.
	 */
	public final class ViewHolder {
		ImageView rankImg;
		RelativeLayout rankLayout;
		ImageView rateImg;
		ImageView userImg;
		TextView userName;
		TextView matchName;
		TextView rankingNum;
		TextView winRate;
		TextView monthRate;
		TextView monthTrade;

		TextView rateText;
		TextView rateValue;
		TextView holdstock;
		TextView holdDays;
		TextView tradeNum;
	}

}
