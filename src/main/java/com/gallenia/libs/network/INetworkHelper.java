/*
 * Lets a caller react to each stage of a request, for example by showing progress, success, decode
 * failure or failure to the user.
 */
package com.gallenia.libs.network;

/**
 * 处理网络请求状态回调
 * 
 */
public interface INetworkHelper {

	/**
	 * 请求前设置，一般用来提示正在请求
	 */
	void requestStart();

	/**
	 * 请求结束时调用，一般用于关闭正在请求的提示
	 */
	void requestFinish();

	/**
	 * 请求成功后回调
	 */
	void requestSuccess();

	void decodeFailure();

	/**
	 * 请求被拦截，或失败，用户可以提供失败的提示
	 */
	void requestFailure();
}
