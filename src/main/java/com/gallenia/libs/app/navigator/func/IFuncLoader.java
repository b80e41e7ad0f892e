package com.gallenia.libs.app.navigator.func;

/**
 * <p>
 * function:初始化Func功能
 */
public interface IFuncLoader {
	/**
	 * 是否需要更新数据库
	 */
	public boolean needUpdateToDB();
	/**
	 * 初始化功能开始 ，可以通过此方法显示等待图标
	 */
	public void onLoadStart();
	/**
	 * 初始化功能结束
	 */
	public void onLoadFinish();
	/**
	 * 每一项Func加载完成时
	 */
	public void onFuncLoaded(int total, FuncModel model);
}
