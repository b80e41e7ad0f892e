/*
 * Extends the request-level hooks with strategy-level ones for the start, cancellation and
 * completion of the last strategy, where one strategy may cover several requests.
 */
package com.gallenia.libs.network.okhttp.handler;

public abstract class HttpStrategyResponseHandler extends HttpRequestResponseHandler
{
    /**
     * 策略被取消时被调用，比如中途界面退出
     */
    public abstract void onStrategyCanceled();

    /**
     * 最后一个策略完成后调用。一个策略可能包含多个请求，也有可能就一个。
     * 
     */
    public abstract void onStrategyFinish();

    /**
     * 策略开始时调用。
     */
    public abstract void onStrategyStart();
}
