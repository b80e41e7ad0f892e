/*
 * Base screen for a pull-to-refresh list. onCreate finds the view named dataListView, styles its
 * inner ListView, and routes item clicks, pull-down refresh and scroll loading to three abstract
 * methods. After loading, subclasses call setList, setEnd or setStart to end the refresh state,
 * update the time label and switch paging on or off.
 */
package com.nortavo.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 带下拉刷新的ListView基础界面
 */
public abstract class RealSystemBasicListActivity extends RealSystemBasicSubActivity {
	protected ListView listView; // 列表
	protected RealPullToRefreshListView pullListView; // 下拉刷新

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs right after super.onCreate, so the content view holding dataListView must be set by
		// then or the calls below fail on a null view.
		pullListView = (RealPullToRefreshListView) findViewById(getResId(
				"dataListView", "id"));
		pullListView.setBackgroundColor(getResColor(getResId("color_main_bg",
				"color")));
		listView = pullListView.getRefreshableView();

		// setOverScrollMode exists from API level 9, hence the version check.
		if (RealCommonUtils.getSDKVersion() >= 9) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// 添加事件
		listView.setOnItemClickListener(itemListener);

		// 设置颜色
		listView.setSelector(getResId("functionselector", "drawable"));
		listView.setDivider(this.getBasicDrawable(getResId("line", "drawable")));
		listView.setDividerHeight(1);
		listView.setBackgroundColor(getResColor(getResId("color_main_bg",
				"color")));
		listView.setCacheColorHint(0);
		listView.setScrollingCacheEnabled(false);
		listView.getDrawingCache(false);
		// Pull-up loading is turned off and scroll loading on; setEnd and setStart later toggle
		// scroll loading.
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(true);
		pullListView.setOnRefreshListener(new RealPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					RealPullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pullDownRefresh();
			}

			@Override
			public void onPullUpToRefresh(
					RealPullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				pullUpRefresh();
			}
		});
		pullListView.setLastUpdatedLabel(RealCommonUtils.getLastTime());
	}

	/**
	 * 下拉刷新完成或者上拉加载完成
	 */
	public void setList() {
		// 下拉刷新完成
		pullListView.onPullDownRefreshComplete();
		// 上拉加载完成
		pullListView.onPullUpRefreshComplete();
		// 设置刷新日期
		pullListView.setLastUpdatedLabel(RealCommonUtils.getLastTime());
	}

	/**
	 * 禁用下拉刷新
	 */
	protected void setHide() {
		pullListView.setPullRefreshEnabled(false);
	}

	/**
	 * 启用下拉刷新
	 */
	protected void setShow() {
		pullListView.setPullRefreshEnabled(true);
	}

	/**
	 * 加载所有数据
	 */
	protected void setEnd() {
		// Ends both refresh states first, then stops further scroll loading once every page is in.
		setList();
		pullListView.setScrollLoadEnabled(false);
	}

	/**
	 * 设置可翻页
	 */
	protected void setStart() {
		setList();
		pullListView.setScrollLoadEnabled(true);
	}

	/**
	 * 列表项点击事件
	 *
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			itemClick(position);
		}
	};

	abstract protected void itemClick(int position);

	abstract protected void pullDownRefresh();

	abstract protected void pullUpRefresh();
}
