package com.talrevel.stock.ui.component;

/**
 * Implemented by loading headers and footers; the owner drives them through setState and onPull.
 */
public interface ILoadingLayout {

	enum State {
		/**
		 * Initial State， 初始状态
		 */
		NONE,

		/**
		 * Reset state 复原状态
		 */
		RESET,

		/**
		 * Pull to refresh state 下拉开始刷新状态
		 */
		PULL_TO_REFRESH,

		/**
		 * Release to refresh state 释放开始刷新状态
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in Refreshing. 刷新数据中状态
		 */
		REFRESHING,

		/**
		 * 正在加载状态
		 */
		@Deprecated
		LOADING,

		/**
		 * 已完成刷新, 已无更多数据可刷新状态
		 */
		NO_MORE_DATA;
	}

	/**
	 * setup the state 设置当前状态
	 */
	void setState(State state);

	/**
	 * get the current state 获取当前状态
	 */
	State getState();

	/**
	 * 下拉时回调
	 *
	 * @param pullProgress 下拉进度
	 */
	void onPull(float pullProgress);

	int getContentSize();

}
