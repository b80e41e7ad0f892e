/*
 * Adds run-level hooks to the per-package callbacks of HttpDataResponseHandler. The request
 * classes call onStart when a run begins, onFinalFailure when they give up, and onFinish last.
 */
package com.gallenia.libs.network.okhttp.handler;

import com.gallenia.libs.network.HttpDataResponseHandler;

public abstract class HttpRequestResponseHandler extends HttpDataResponseHandler
{
    /**
     * 开始请求
     */
    public abstract void onStart();

    /**
     * 请求最终失败后调用。
     * 
     * @param errorCode
     *            错误码
     * @param errorMsg
     *            错误原因
     */
    public abstract void onFinalFailure(int errorCode, String errorMsg);

    /**
     * 所有请求结束后调用。
     */
    public abstract void onFinish();
}
