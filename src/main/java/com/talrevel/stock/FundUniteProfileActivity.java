/*
 * Shows a fund portfolio's profit-and-loss detail screen. A header shows assets, yesterday's
 * income, cumulative income and a cumulative-income line chart, and below it a list of delegate,
 * position and cleared-stock rows. onResume calls requestData, which queues a "getgroupinfo"
 * request carrying the group id taken from the launching intent. updateViewData parses replies for
 * "getgroupinfo" or "getgroupassets", and on result 1 showGroupInfo replaces the three lists and
 * redraws. The adapter places the three lists back to back in one index space, with delegates
 * first, then positions, then cleared stocks.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundChartData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundUniteHomeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FloatTipPopup;
import com.talrevel.stock.ui.component.FundLineProfitChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组合盈亏明细
 *
 */
public class FundUniteProfileActivity extends SystemBasicListActivity implements View.OnClickListener {

	/** 委托类型界面 */
	private static final int TYPE_DELEGATE = 0;
	/** 持仓类型界面 */
	private static final int TYPE_POSITION = 1;
	/** 历史类型界面 */
	private static final int TYPE_HISTORY = 2;

	/** 列表 */
	private List<FundRealCompoundData> positionList;
	/**
	 * Delegate rows; the adapter puts these first, at list indexes 0 to delegateCount() - 1.
	 */
	private List<FundRealCompoundData> delegateList;
	/**
	 * Cleared-stock rows; the adapter puts these last, after all delegate and position rows.
	 */
	private List<FundRealCompoundData> clearStockList;

	/**
	 * Header text for cumulative income, filled from the response in showGroupInfo.
	 */
	private TextView addIncomeText;
	/** 当前组合信息数据 */
	private FundRealCompoundData groupData;

	/** 浮动头部 */
	private RelativeLayout floatLayout;

	/** 底部按钮 */
	private TextView bottomLeftText;
	private TextView bottomRightText;

	private TextView titleName;
	private TextView titleRight;
	private TextView yestIncomeText;
	private ImageView titleImg;
	private ImageView rightImage;

	/** 定时刷新线程 */
	private Thread refreshThread;

	/** 累计收益曲线数据 */
	private List<FundChartData> timeData;

	private RelativeLayout titleLayout;
	private RelativeLayout titleBackBtn;
	private RelativeLayout titleShareBtn;
	private ProfileAdapter adapter;

	/**
	 * Holds whichever position row getView bound most recently; each getView call overwrites it,
	 * so it never refers to a stable row.
	 */
	PositionHolder positionHolder;
	DelegateHolder2 delegateHolder;
	HistoryHolder2 historyHolder;

	private LayoutInflater inflater;

	private LinearLayout chartContainer;
	private TextView assetsText;

	private View progressView;

	/**
	 * Loop flag for the refresh thread. startRefreshThread sets it to true, and onStop sets it to
	 * false so the loop exits after its current sleep.
	 */
	private boolean running = true;

	private FloatTipPopup floatHelper;

	/**
	 * Delegate time from the latest response. Tapping the position section header passes it to the
	 * adjust-list screen.
	 */
	private String delegateTime;

	/**
	 * Added as the list's header view, so every list position is one higher than the adapter
	 * position.
	 */
	private View headerView;

	/**
	 * Maps one flat index onto three lists in the order delegate, position, history. The counts
	 * are recomputed on every call, so after the lists are replaced only notifyDataSetChanged is
	 * needed.
	 */
	class ProfileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Null lists count as zero through the helper methods, so the adapter is usable before
			// any data arrives.
			return delegateCount() + positionCount() + clearStockCount();
		}

		@Override
		public Object getItem(int position) {
			// Rows read their data straight from the lists by index, so no item object is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Example: with 2 delegates, 3 positions and 1 history row, positions 0 and 1 are
			// delegate, 2 to 4 are position, and 5 is history. A negative index such as -1 also
			// yields TYPE_DELEGATE, because -1 <= delegateNum - 1 holds even when delegateNum is
			// 0.
			int delegateNum = delegateCount();
			int positionNum = positionCount();
			int historyNum = clearStockCount();
			if (position <= delegateNum - 1) {
				return TYPE_DELEGATE;
			} else if (position >= delegateNum && position <= delegateNum + positionNum - 1) {
				return TYPE_POSITION;
			} else {
				return TYPE_HISTORY;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct types returned above, so the list recycles each
			// row only into a view of its own type.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			// A fresh view is inflated for its type and its holder is stored in the tag. A
			// recycled view has the same type, so its tag can be cast back to the matching holder
			// class.
			if (convertView == null) {
				switch (type) {
					case TYPE_DELEGATE:
						convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);
						delegateHolder = new DelegateHolder2();
						bindDelegateHolder(delegateHolder, convertView);
						convertView.setTag(delegateHolder);
						break;
					case TYPE_POSITION:
						convertView = inflater.inflate(R.layout.item_fund_unite_home_position, null);
						positionHolder = new PositionHolder();
						bindPositionHolder(positionHolder, convertView);
						convertView.setTag(positionHolder);
						break;
					case TYPE_HISTORY:
						convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
						historyHolder = new HistoryHolder2();
						bindHistoryHolder(historyHolder, convertView);
						convertView.setTag(historyHolder);
						break;

					default:
						break;
				}
			} else {
				switch (type) {
					case TYPE_DELEGATE:
						delegateHolder = (DelegateHolder2) convertView.getTag();
						break;
					case TYPE_POSITION:
						positionHolder = (PositionHolder) convertView.getTag();
						break;
					case TYPE_HISTORY:
						historyHolder = (HistoryHolder2) convertView.getTag();
						break;

					default:
						break;
				}
			}

			// Binding runs on every call, new or recycled, so each view shows the data for its
			// current position.
			switch (type) {
				case TYPE_DELEGATE:
					bindDelegateItem(delegateHolder, position);
					break;
				case TYPE_POSITION: {
					bindPositionItem(positionHolder, position);
				}
				break;
				case TYPE_HISTORY:
					bindHistoryItem(historyHolder, position);
					break;

				default:
					break;
			}
			return convertView;

		}

	}

	/**
	 * A null list counts as zero; the same rule holds for the two helpers below.
	 */
	private int delegateCount() {
		if (delegateList != null) {
			return delegateList.size();
		}
		return 0;
	}

	private int clearStockCount() {
		if (clearStockList != null) {
			return clearStockList.size();
		}
		return 0;
	}

	private int positionCount() {
		if (positionList != null) {
			return positionList.size();
		}
		return 0;
	}

	private class DelegateHolder2 {
		LinearLayout titleContainer;
	}

	private class PositionHolder {
		TextView noFoundText;
		View titleContainer;
		View detailsBtn;
		View sellBtn;
		TextView positionTitleNum;
		View numTextLayout;
		TextView positionProfitSum;
		TextView titleText;
		TextView titleTips;
		TextView left1, left2, left3;
		TextView leftTitle1, leftTitle2, leftTitle3;
		View dataContainer;
		View guideContainer;
		View actionContainer;
		View buyBtn;
	}

	private class HistoryHolder2 {
		View dataContainer;
	}

	private void bindDelegateHolder(DelegateHolder2 holder, View base) {
		holder.titleContainer = (LinearLayout) base.findViewById(R.id.title_container);
	}

	private void bindPositionHolder(PositionHolder holder, View base) {
		holder.noFoundText = (TextView) base.findViewById(R.id.tv_no_found);
		holder.titleContainer = base.findViewById(R.id.title_container);
		holder.detailsBtn = base.findViewById(R.id.detailsBtn);
		holder.buyBtn = base.findViewById(R.id.buyBtn);
		holder.sellBtn = base.findViewById(R.id.sellBtn);
		holder.numTextLayout = base.findViewById(R.id.numTextLayout);
		holder.positionTitleNum = (TextView) base.findViewById(R.id.positionTitleNum);
		holder.positionProfitSum = (TextView) base.findViewById(R.id.positionProfitSum);
		// Starts hidden; bindPositionItem makes it visible on every bind.
		holder.positionProfitSum.setVisibility(View.GONE);
		holder.titleText = (TextView) base.findViewById(R.id.tv_title);
		holder.titleTips = (TextView) base.findViewById(R.id.tv_title_tips);
		holder.left1 = (TextView) base.findViewById(R.id.tv_left1);
		holder.left2 = (TextView) base.findViewById(R.id.tv_left2);
		holder.left3 = (TextView) base.findViewById(R.id.tv_left3);
		holder.leftTitle1 = (TextView) base.findViewById(R.id.tv_left_title1);
		holder.leftTitle2 = (TextView) base.findViewById(R.id.tv_left_title2);
		holder.leftTitle3 = (TextView) base.findViewById(R.id.tv_left_title3);
		holder.dataContainer = base.findViewById(R.id.data_container);
		holder.guideContainer = base.findViewById(R.id.guide_container);
		holder.actionContainer = base.findViewById(R.id.action_container);
	}

	private void bindHistoryHolder(HistoryHolder2 holder, View base) {
		holder.dataContainer = base.findViewById(R.id.data_container);
	}

	/** 绑定具体的条目的数据显示 */
	private void bindDelegateItem(DelegateHolder2 holder, int position) {
	}

	/** 绑定具体的条目的数据显示-持仓数据部分 */
	private void bindPositionItem(PositionHolder holder, final int position) {
		// Converts the flat index into a positionList index. Example: with 2 delegates, flat
		// position 3 becomes positionList index 1.
		int newPos = position - delegateCount();
		FundRealCompoundData data = positionList.get(newPos);

		holder.dataContainer.setVisibility(View.VISIBLE);
		// Only the first position row shows the "持仓基金" section header; later rows hide it, which
		// also resets recycled views.
		if (position == delegateCount()) {
			holder.numTextLayout.setVisibility(View.VISIBLE);
			holder.positionTitleNum.setText("持仓基金");
		} else {
			holder.numTextLayout.setVisibility(View.GONE);
		}

		holder.positionProfitSum.setVisibility(View.VISIBLE);
		holder.guideContainer.setVisibility(View.GONE);
		holder.actionContainer.setVisibility(View.GONE);
		// A row whose data type is "nullDataType" shows the not-found text instead of being
		// treated as a normal fund.
		if (!CommonUtils.isEmpty(data.getDataType()) && "nullDataType".equals(data.getDataType())) {
			holder.noFoundText.setVisibility(View.VISIBLE);
		} else {
			holder.noFoundText.setVisibility(View.GONE);
		}

		// Names of 9 or more characters use 15sp text instead of 17sp to fit the row.
		// TextView.setTextSize(float) is in scaled pixels.
		if (!CommonUtils.isEmpty(data.getName()) && data.getName().length() >= 9) {
			holder.titleText.setTextSize(15);
			holder.titleTips.setTextSize(15);
		} else {
			holder.titleText.setTextSize(17);
			holder.titleTips.setTextSize(17);
		}
		holder.titleText.setText(data.getName());
		holder.titleTips.setVisibility(View.GONE);
		holder.left1.setText(data.getAssets());
		// Income values get a plus sign where positive and a color chosen from their sign.
		holder.left2.setText(StockDisplayUtils.withPlusSign(data.getAddincome()));
		holder.left2.setTextColor(StockDisplayUtils.colorForPercent(data.getAddincome()));
		holder.left3.setText(StockDisplayUtils.withPlusSign(data.getYestincome()));
		holder.left3.setTextColor(StockDisplayUtils.colorForPercent(data.getYestincome()));

		// The click handler opens the adjust list using initRequest's id, the group id and the
		// latest delegateTime, with a fixed 1 as the last argument.
		holder.numTextLayout.setTag(data);
		holder.numTextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FundRealCompoundData data = (FundRealCompoundData) v.getTag();
				FundPageNavigator.openAdjustListWithTime(initRequest.getId(), groupData.getGroupid(), delegateTime, 1);
			}
		});

	}

	/** 绑定具体的条目的数据显示-历史数据部分 */
	private void bindHistoryItem(HistoryHolder2 holder, final int position) {
	}

	/** 显示当前的组合信息数据 */
	private void showGroupInfo(FundUniteHomeResponse response) {
		// 累计收益表
		timeData = response.getTimeData();
		// Stored for the position header's click handler.
		delegateTime = response.getDeleagatetime();
		if (timeData != null) {
			for (FundChartData chartData : timeData) {
				if (!CommonUtils.isEmpty(chartData.getDate()) && !CommonUtils.isEmpty(chartData.getValue())) {
					// Strips a " hh:mm:ss" time part, then a four-digit year with its slash, then
					// turns the remaining slashes into dashes, so "YYYY/MM/DD hh:mm:ss" becomes
					// "MM-DD". Entries with an empty date or value keep their date unchanged.
					chartData.setDate(chartData.getDate().replaceAll("\\s+\\d+:\\d+:\\d+", "").replaceAll("\\d{4}/","").replace("/","-"));
				}
			}
		}
		// A chart is drawn only with two or more points; otherwise any earlier chart stays in
		// place. The list is reversed in place, so the chart receives points in the opposite order
		// to the response.
		if (timeData != null && timeData.size() >= 2) {
			Collections.reverse(timeData);
			// The height is 185dp converted to pixels, for example 370 px at density 2.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (185 * AppEnvironment.displayMetrics.density));
			chartContainer.setLayoutParams(lp);
			// Clears the previous chart so that repeated refreshes do not stack charts.
			chartContainer.removeAllViews();
			FundLineProfitChart chart = new FundLineProfitChart(this);
			chart.setData(timeData, true);
			chartContainer.addView(chart);
		}
		assetsText.setText(response.getAssets());
		// Replaces the lists wholesale. The size check below calls size() on each one, so the
		// response must supply all three as non-null.
		delegateList = response.getDelegateList();
		positionList = response.getPositionList();
		clearStockList = response.getClearStockList();
		yestIncomeText.setText(response.getYestincome());
		addIncomeText.setText(response.getAddincome());

		// When all three lists are empty, one placeholder position row "暂无持仓记录" is added so the
		// list still shows a row, and setEnd is called.
		if (positionList.size() + clearStockList.size() + delegateList.size() == 0) {
			pullRefreshList.setVisibility(View.VISIBLE);
			positionList.add(new FundRealCompoundData("暂无持仓记录"));
			setEnd();
		} else {
			pullRefreshList.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {
		requestData();
	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first, because initData uses the title, header and list views it
		// finds.
		initView();
		initData();
	}

	private void initData() {
		// Group data passed by the caller under "serializable". The title, requestData and the
		// click handlers all read it, so it must be present.
		groupData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
		rightImage.setVisibility(View.GONE);
		titleRight.setText("详情");
		titleRight.setTextColor(getResColor(R.color.color_banner_blue));
		titleRight.setVisibility(View.VISIBLE);
		titleShareBtn.setVisibility(View.VISIBLE);
		titleName.setText(groupData.getName());
		progressView.setVisibility(View.VISIBLE);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		titleImg.setVisibility(View.GONE);
		// Empty lists let the adapter report zero rows until the first response replaces them.
		positionList = new ArrayList<FundRealCompoundData>();
		delegateList = new ArrayList<FundRealCompoundData>();
		clearStockList = new ArrayList<FundRealCompoundData>();

		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));

		headerView.setVisibility(View.VISIBLE);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);
        adapter = new ProfileAdapter();
        listView.setAdapter(adapter);

        // Returning false leaves every touch unconsumed, so normal list scrolling still happens.
        listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		floatHelper = new FloatTipPopup(this, titleLayout, floatLayout, 1);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so data changed on other screens is shown on return.
		refreshData();
	}

	/** 定时的刷新任务 */
	private void startRefreshThread() {
		// Set before the alive check, so calling this again after onStop resumes looping when the
		// old thread is still alive, and starts a new thread when it is not.
		running = true;
		if (refreshThread == null || !refreshThread.isAlive()) {
			refreshThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (running) {
						try {
							// Polls every 50 ms. An interrupt is only printed; the loop stops only
							// when running is false.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// The float title touches views, so each tick is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (floatLayout != null) {
									refreshFloatTitle();
								}
							}
						});
					}

				}
			});
			refreshThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the floating popup so it does not outlive the activity.
		if (floatHelper != null) {
			floatHelper.dismiss();
		}
	}

	private void refreshFloatTitle() {
		if (floatHelper == null) {
			return;
		}

		// 列表首项为头部视图，因此减一
		int index = listView.getFirstVisiblePosition() - 1;

		// rightValue is never changed, so the popup always gets an empty right value.
		String title = "";
		String rightValue = "";
		// Index -1 (the header at the top) reports TYPE_DELEGATE here, but the checks below
		// dismiss the popup in that case.
		if (adapter.getItemViewType(index) == TYPE_DELEGATE) {
			title = "当前委托" + "(" + delegateList.size() + ")";
		} else if (adapter.getItemViewType(index) == TYPE_POSITION) {
			title = "持仓组合";
		} else if (adapter.getItemViewType(index) == TYPE_HISTORY) {
			title = "";
		}

		// The popup is shown only while the activity is not finishing and a data row is at the
		// top; otherwise it is dismissed.
		if (!isFinishing() && index != -1) {
			floatHelper.showWithRightValue(title, rightValue, null);
		} else {
			floatHelper.dismiss();
		}

		if (index == -1) {
			floatHelper.dismiss();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the float-title loop when the screen is no longer visible.
		running = false;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_real_home);

	}

	private void initView() {

		rightImage = (ImageView) findViewById(R.id.iv_right);
		titleImg = (ImageView) findViewById(R.id.titleImg);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleName = (TextView) findViewById(R.id.tv_titleName);
		titleRight = (TextView) findViewById(R.id.tv_titleRight);
		titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

		floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);

		progressView = findViewById(R.id.anim_progress);
		bottomLeftText = (TextView) findViewById(R.id.tv_bottom_left);
		bottomRightText = (TextView) findViewById(R.id.tv_bottom_right);
		inflater = LayoutInflater.from(this);
		// The header is inflated separately, so its chart, assets and income views are looked up
		// on headerView rather than on the activity.
		headerView = inflater.inflate(R.layout.header_fund_unite_profile, null);
		chartContainer = (LinearLayout) headerView.findViewById(R.id.chart_container);
        assetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
		yestIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value1);
		addIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value3);

		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		bottomLeftText.setOnClickListener(this);
		bottomRightText.setOnClickListener(this);

	}

	/** 向服务器请求组合的详情数据 */
	private void requestData() {
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		// The request carries the group id under key "item", with request id 342 and action
		// "getgroupinfo". The reply arrives through updateViewData.
		keyValueDatas.add(new KeyValueData("item", groupData.getGroupid()));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(342);
		requestContext.setId("getgroupinfo");
		requestContext.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(requestContext);
	}

	@Override
	public void onClick(View v) {
		int resid = v.getId();
		// Back closes the screen. Share opens a page with a literal "userId" and the group id. The
		// left and right bottom buttons open the operate screen with mode 1 or 2.
		if (resid == R.id.fund_titleBackBtn) {// 返回按钮
			finish();
		} else if (resid == R.id.fund_titleShareBtn) {
			FundPageNavigator.openVirtualOrAuth(null, "userId", groupData.getGroupid());
        } else if (resid == R.id.tv_bottom_left) {
            FundPageNavigator.openUniteOperate(groupData, 1);
        } else if (resid == R.id.tv_bottom_right) {
            FundPageNavigator.openUniteOperate(groupData, 2);
        }
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	public void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		// The action name read from the reply selects the handler; both accepted actions share the
		// same parsing and display.
		String actionName = FundActionCodes.parseAction(result);

		if ("getgroupinfo".equals(actionName) || "getgroupassets".equals(actionName)) {
			FundUniteHomeResponse response = GsonResponseParser.parseFundUniteHomeResponse(result);
			// An unparsable reply is ignored, and the previously shown data stays.
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				showGroupInfo(response);
				adapter.notifyDataSetChanged();
			} else {
				// Any result other than 1 shows the server's message in a dialog and leaves the
				// list unchanged.
				new CustomDialog(this, 0, null, false, "", response.getMessage()).show();
			}
		}
	}

}
