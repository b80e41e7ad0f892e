/*
 * Base screen for a pull-to-refresh scroll view found by the id name pullScrollView after
 * super.onCreate. Pull-down calls the abstract pullDownRefresh; pull-up calls pullUpToRefresh,
 * which does nothing unless overridden. refreshComplete ends a pull-down and updates the time
 * label, while setEnd and setStrat switch pull-up loading off and on.
 */
package com.nortavo.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

public abstract class RealSystemBasicScrollActivity extends
		RealSystemBasicSubActivity {
	protected RealPullToRefreshScrollView mPullScrollView;
	protected ScrollView mScrollView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPullScrollView = (RealPullToRefreshScrollView) findViewById(getResId(
				"pullScrollView", "id"));
		mScrollView = mPullScrollView.getRefreshableView();
		if (RealCommonUtils.getSDKVersion() >= 9) {
			mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mPullScrollView.setLastUpdatedLabel(RealCommonUtils.getLastTime());
		mPullScrollView
				.setOnRefreshListener(new RealPullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							RealPullToRefreshBase<ScrollView> refreshView) {
						// 下拉刷新
						pullDownRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							RealPullToRefreshBase<ScrollView> refreshView) {
						// 上拉刷新
						pullUpToRefresh();
					}
				});
	}

	// 子类按需重写
	protected void pullUpToRefresh() {

	}

	abstract protected void pullDownRefresh();

	/**
	 * 下拉刷新动作完成后
	 */
	public void refreshComplete() {
		mPullScrollView.onPullDownRefreshComplete();
		mPullScrollView.setLastUpdatedLabel(RealCommonUtils.getLastTime());
	}

	protected void setHide() {
		// Only ends a pull-up in progress; unlike setEnd it leaves pull loading enabled.
		mPullScrollView.onPullUpRefreshComplete();
	}

	/**
	 * 加载所有数据
	 */
	protected void setEnd() {
		mPullScrollView.onPullUpRefreshComplete();
		mPullScrollView.setPullLoadEnabled(false);
	}

	/**
	 * 设置可翻页
	 */
	protected void setStrat() {
		mPullScrollView.setPullLoadEnabled(true);
	}
}
