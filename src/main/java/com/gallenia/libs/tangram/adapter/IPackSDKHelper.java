/*
 * Generic callback reporting either a typed entity or an error code and message.
 */
package com.gallenia.libs.tangram.adapter;

public interface IPackSDKHelper <T>extends IPackHelper {
	public void packSDKSuccess(T entity);
	public void packSDKFailure(int error_code, String error_msg);
}
