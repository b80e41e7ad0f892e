/*
 * Holds an ordered array of requests and a shared cancel flag. cancel() sets the flag and then
 * cancels each request, and subclasses read that flag through isAvailable() from their callbacks.
 * cancelWhenFailure() lets each subclass decide whether one failure ends the whole strategy.
 */
package com.gallenia.libs.network.okhttp.strategy;

import com.gallenia.libs.network.okhttp.request.AbstractRequest;

/**
 * Http请求策略，为单独一种对整个请求过程的定义
 * 支持多个请求按照顺序逐个完成
 * 并提供了最终结果的判断
 */
public abstract class AbstractStrategy {
    protected boolean mIsCanceled = false;
    protected AbstractRequest[] mLstRequests = null;

    /**
     * 初始化，需提供请求队列
     *
     * @param aLstRequests
     */
    public AbstractStrategy(AbstractRequest... aLstRequests) {
        mLstRequests = aLstRequests;
    }

    /**
     * 取消所有请求
     */
    private void cancelRequests() {
        for (AbstractRequest tRequest : mLstRequests) {
            tRequest.cancel();
        }
    }

    /**
     * 取消整个策略
     */
    public void cancel() {
        // The flag is set before the requests are cancelled, so any callback fired during
        // cancellation already sees isCanceled() as true.
        mIsCanceled = true;
        cancelRequests();
    }

    /**
     * 检测是否未被取消
     *
     * @return
     */
    public boolean isAvailable() {
        return !isCanceled();
    }

    /**
     * 是否被取消
     *
     * @return
     */
    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * 失败时是否取消处理
     *
     * @return
     */
    public abstract boolean cancelWhenFailure();
}
