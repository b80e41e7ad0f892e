/*
 * Shows a stock's key indicators: a header above a list holds three indicator tabs, a period
 * dropdown, a trend chart and its unit label, and the list shows a three-column table. Choosing a
 * tab sets kpiType, and picking a period through the popup and periodHandler sets reportType. Both
 * then call requestIndicators, which queues request 587 using the current field values. The base
 * class hands the reply to updateViewData, which parses it and passes a successful response to
 * bindResponse to fill the table adapter and the chart. onCreate runs initView before initData
 * because initData uses the header views that initView finds.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.entity.ProfileUniteResponse;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.OptionPopupHelper;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.ProfileTrendLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileKeyIndicatorActivity extends SystemBasicRecyclerActivity {
	View headerView;
	ProfileTrendLineChart trendLineChart;
	View noDataLayout;
	View chartLayout;
	ProfileUniteResponse uniteResponse;
	ProfileItemData chartData;
	List<ProfileItemData> tableData;
	IndicatorAdapter adapter12;
	ProfileTabTitleView tabTitleView;
	private TextView tipsText;
	/**
	 * Labels for the period dropdown. The popup sends back the chosen index as msg.what, and
	 * periodHandler uses that index to read the label from this array.
	 */
	private String[] sortOptions = { "按单季度", "按年季度" };
	private int sortIndex = 0;

	/**
	 * Indicator sent as "kpitype". Tab positions 0, 1 and 2 map to 1, 2 and 3.
	 */
	int kpiType = 1;// 报告类型，1每股收益
	/**
	 * Period sent as "rtype". The handler sets 3 for index 0 and 4 for index 1.
	 */
	int reportType = 3;// 报告期

	private TextView menuRightText;
	private Drawable arrowDownDrawable;
	private Drawable arrowUpDrawable;
	String innerCode;
	@SuppressLint("NewApi")
	private void initData() {
		titleNameView.setText(initRequest.getStockName() + "-关键指标");
		innerCode=initRequest.getInnerCode();
		arrowDownDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_down);
		arrowUpDrawable = getResources().getDrawable(R.drawable.xiala_jiaobiao_up);
		if (arrowDownDrawable != null) {
			// 这一步必须要做,否则不会显示.
			arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
		}
		if (arrowUpDrawable != null) {
			// 这一步必须要做,否则不会显示.
			arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
		}
		// The arrow starts pointing down. A click swaps it to the up arrow, and every handler
		// branch sets it back to the down arrow.
		menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
		menuRightText.setText(sortOptions[sortIndex]);

		recyclerView.setFocusableInTouchMode(false);
		recyclerView.setHasFixedSize(false);

		adapter12 = new IndicatorAdapter(ProfileKeyIndicatorActivity.this);
		// The adapter is wrapped in LRecyclerViewAdapter so the header view can be added above the
		// rows, as happens a few lines below.
		adapter = new LRecyclerViewAdapter(adapter12);
		enableItemClick(true);

		recyclerView.setAdapter(adapter);// 设置适配器
		recyclerView.setLayoutManager(new LinearLayoutManager(ProfileKeyIndicatorActivity.this));
		recyclerView.setBackgroundColor(getResColor(R.color.color_standard_white));
		recyclerView.setLoadMoreEnabled(false);// 设置不可上拉刷新
		adapter.addHeaderView(headerView);

		// A tab position outside 0..2 keeps the previous kpiType, but the request is still sent
		// again.
		tabTitleView.setTabTitles(Arrays.asList("每股收益", "营业收入", "净利润"), 0, new ProfileTabTitleView.TabSelectListener() {

			@Override
			public void onTabSelected(int position) {
				if (position == 0) {
					kpiType = 1;
				} else if (position == 1) {
					kpiType = 2;
				} else if (position == 2) {
					kpiType = 3;
				}
				requestIndicators();
			}
		});

		menuRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				menuRightText.setCompoundDrawables(null, null, arrowUpDrawable, null);
				// The popup reports the result through periodHandler, with the selected index or
				// -2. sortIndex is passed in so the popup can show the current choice.
				new OptionPopupHelper(1, ProfileKeyIndicatorActivity.this, menuRightText, periodHandler, sortOptions,
						sortIndex).showAsDropDown();
			}
		});
		// The header stays hidden until bindResponse receives the first non-null response.
		headerView.setVisibility(View.GONE);

	}

	@SuppressLint("HandlerLeak")
	Handler periodHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -2: {
				// popup dismissed without a selection
				menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
				return;
			}
			case 0: {
				menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
				sortIndex = 0;
				reportType = 3;
				menuRightText.setText(sortOptions[msg.what]);
				break;
			}
			case 1: {
				menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
				sortIndex = 1;
				reportType = 4;
				menuRightText.setText(sortOptions[msg.what]);
				break;
			}
			case 2: {
				menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
				sortIndex = 2;
				reportType = 3;
				menuRightText.setText(sortOptions[msg.what]);
				break;
			}
			default: {
				menuRightText.setCompoundDrawables(null, null, arrowDownDrawable, null);
				break;
			}
			}
			requestIndicators();
		}

	};

	private void initView() {
		titleNameView.setVisibility(View.VISIBLE);
		// Inflated with no parent, because the header is attached later through
		// adapter.addHeaderView in initData.
		headerView = LayoutInflater.from(ProfileKeyIndicatorActivity.this).inflate(R.layout.profile_key_indicator_header, null);
		tabTitleView = headerView.findViewById(R.id.pptTabView);
		trendLineChart = headerView.findViewById(R.id.profileLineChart);
		tipsText = headerView.findViewById(R.id.tvProfileLineTips);
		menuRightText = headerView.findViewById(R.id.tv_menu_right);
		chartLayout = headerView.findViewById(R.id.chartLayout);
		noDataLayout = headerView.findViewById(R.id.no_data_layout);
	}

	/**
	 * The parameters are read from the fields at call time, so kpiType and reportType must be set
	 * before this is called, as the tab listener and the handler do.
	 */
	private void requestIndicators() {
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("code", innerCode));
		params.add(new KeyValueData("kpitype", kpiType));
		params.add(new KeyValueData("rtype", reportType));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(587);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * A null response changes nothing. The table and the chart are each updated only when their
	 * part of the response has data, so an empty part leaves the previous rows or chart on screen.
	 */
	private void bindResponse(ProfileUniteResponse response) {
		if (response == null) {
			return;
		}
		headerView.setVisibility(View.VISIBLE);

		// Only the first tablelist entry is used. Its rows replace the adapter data only when that
		// entry's list is non-empty.
		if (!CommonUtils.isEmptyList(response.getTablelist()) && !CommonUtils.isEmptyList(response.getTablelist().get(0).getList())) {
			tableData = response.getTablelist().get(0).getList();
			if (!CommonUtils.isEmptyList(tableData)) {
				// The title rows are put in front of the data rows so the header lands at position
				// 0, which onBindViewHolder styles as the header. This changes the list held by
				// the response.
				tableData.addAll(0, response.getTablelist().get(0).getTitlelist());
			}
			adapter12.setDataList(tableData);
		}

		if (!CommonUtils.isEmptyList(response.getChartlist())) {
			// Only the first chart entry is drawn. Each item becomes a {date, value} pair, in the
			// same order as the list.
			chartData = response.getChartlist().get(0);
			List<String[]> infosList = new ArrayList<>();
			for (ProfileItemData item : chartData.getList()) {
				infosList.add(new String[] { item.getDate(), item.getValue() });
			}
			tipsText.setText(chartData.getCurrency());
			trendLineChart.setData(infosList, false);
		}
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void refreshData() {
		requestIndicators();
	}

	@Override
	protected void itemClick(int position) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		refreshData();
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.profile_recycler_list);
	}

	@Override
	protected void updateViewData(int requestCode, String result) {
		super.updateViewData(requestCode, result);
		setEnd();
		switch (requestCode) {
		case 587: {
			setEnd();
			refreshComplete();
			// An unparseable reply returns after the refresh indicator has been ended. A status
			// other than "success" leaves the screen and uniteResponse unchanged.
			ProfileUniteResponse response = CommonResolver.fromJson4(result, ProfileUniteResponse.class);
			if (response == null) {
				return;
			}
			if ("success".equals(response.getStatus())) {
				uniteResponse = response;
				bindResponse(response);
			}
		}
			break;
		}
	}

	class IndicatorViewHolder extends RecyclerView.ViewHolder {

		final View rootView;
		View itemLayout;
		TextView tab0Text;
		TextView tab1Text;
		TextView tab2Text;

		public IndicatorViewHolder(View rootView) {
			super(rootView);
			this.rootView = rootView;
			itemLayout = rootView.findViewById(R.id.itemLayout);
			tab0Text = rootView.findViewById(R.id.tv_tab0);
			tab1Text = rootView.findViewById(R.id.tv_tab1);
			tab2Text = rootView.findViewById(R.id.tv_tab2);
		}

	}

	private class IndicatorAdapter extends RecyclerListBaseAdapter<ProfileItemData> {

		public IndicatorAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new IndicatorViewHolder(
					LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Only position 0 gets header colours. If titlelist holds more than one row, the later
			// title rows are styled as content.
			ProfileItemData item = mDataList.get(position);
			IndicatorViewHolder viewHolder = (IndicatorViewHolder) holder;
			if (position == 0) {// 表头
				viewHolder.itemLayout.setBackgroundColor(getResColor(R.color.C18));
				viewHolder.tab0Text.setTextColor(getResColor(R.color.C4));
				viewHolder.tab1Text.setTextColor(getResColor(R.color.C4));
				viewHolder.tab2Text.setTextColor(getResColor(R.color.C4));
			} else {// 内容
				viewHolder.itemLayout.setBackgroundColor(getResColor(R.color.white));
				viewHolder.tab0Text.setTextColor(getResColor(R.color.C1));
				viewHolder.tab1Text.setTextColor(getResColor(R.color.C1));
				viewHolder.tab2Text.setTextColor(getResColor(R.color.C1));
			}

			// The three columns show date, value and rise for both title rows and data rows.
			viewHolder.tab0Text.setText(item.getDate());
			viewHolder.tab1Text.setText(item.getValue());
			viewHolder.tab2Text.setText(item.getRise());
		}
	}
}
