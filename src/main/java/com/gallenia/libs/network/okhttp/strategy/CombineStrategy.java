/*
 * Runs the strategy's requests one after another, starting each only when the previous one reports
 * onFinish, and relays every request callback to a single strategy handler. The shared index
 * mCurrRequestIndex selects the current request. It is reset to zero by startStrategy and whenever
 * the chain ends, so onStrategyStart fires only for the first request of a round. When
 * cancelWhenFailure() is true, a final failure cancels the chain, and the following onFinish then
 * reports cancellation and ends the strategy.
 */
package com.gallenia.libs.network.okhttp.strategy;

import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.handler.HttpStrategyResponseHandler;
import com.gallenia.libs.network.okhttp.request.AbstractRequest;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * 组合请求策略，支持多个请求顺序执行。
 */
public abstract class CombineStrategy extends AbstractStrategy {
    /**
     * Position of the request now running. It stays within 0..length-1 because onFinish advances
     * it only while a next request exists.
     */
    protected int mCurrRequestIndex = 0;

    public CombineStrategy(AbstractRequest... aLstRequests) {
        super(aLstRequests);
    }

    private void requestBinaryData(final HttpStrategyResponseHandler strategyHandler) {
        HttpRequestResponseHandler tRequestHandler = new HttpRequestResponseHandler() {
            @Override
            public void onDecodeFailure(String error, DataHeadImpl header) {
                strategyHandler.onDecodeFailure(error, header);
            }

            @Override
            public void onFinalFailure(int errno, String error) {
                // The handler hears the failure first. Cancelling here makes the following
                // onFinish take the cancelled branch instead of starting the next request.
                strategyHandler.onFinalFailure(errno, error);
                // 失败时是否取消整个策略
                if (cancelWhenFailure()) {
                    CombineStrategy.this.cancel();
                }
            }

            @Override
            public void onFinish() {
                strategyHandler.onFinish();
                // 策略未被取消
                if (CombineStrategy.this.isAvailable()) {
                    // 判断是否还有下一个请求
                    if (mCurrRequestIndex + 1 >= mLstRequests.length) {
                        mCurrRequestIndex = 0;
                        strategyHandler.onStrategyFinish();
                    } else {
                        mCurrRequestIndex++;
                        requestBinaryData(strategyHandler);
                    }
                } else {
                    // 策略已被取消，通知取消
                    if (CombineStrategy.this.isCanceled()) {
                        strategyHandler.onStrategyCanceled();
                    }
                    // The index is reset before onStrategyFinish, so a handler that starts the
                    // strategy again begins from the first request.
                    mCurrRequestIndex = 0;
                    strategyHandler.onStrategyFinish();
                }
            }

            @Override
            public void onRequestFailure(int errno, String error) {
                strategyHandler.onRequestFailure(errno, error);
            }

            @Override
            public void onRequestFinish() {
                strategyHandler.onRequestFinish();
            }

            @Override
            public void onRequestStart() {
                strategyHandler.onRequestStart();
            }

            @Override
            public void onRequestSuccess(DataPackageImpl responseImpl) {
                strategyHandler.onRequestSuccess(responseImpl);
            }

            @Override
            public void onStart() {
                // 为策略的开始，仅当此请求时第一次请求时调用的
                if (mCurrRequestIndex == 0) {
                    strategyHandler.onStrategyStart();
                }
                strategyHandler.onStart();
            }

            @Override
            public void onTrafficIn(long traffic) {
                strategyHandler.onTrafficIn(traffic);
            }

            @Override
            public void onTrafficOut(long traffic) {
                strategyHandler.onTrafficOut(traffic);
            }
        };

        // 发起请求
        mLstRequests[mCurrRequestIndex].reset();
        // The same request objects are sent again in every round, so each is reset before it is
        // sent.
        mLstRequests[mCurrRequestIndex].requestBinaryData(tRequestHandler);
    }

    /**
     * 启动组合请求策略
     *
     * @param strategyHandler
     */
    public void startStrategy(final HttpStrategyResponseHandler strategyHandler) {
        //1. 标识启动，并重置请求状态到第一个
        mIsCanceled = false;
        // Clearing the flag lets a strategy that was cancelled earlier be started again.
        mCurrRequestIndex = 0;

        //2.启动第一个请求
        requestBinaryData(strategyHandler);
    }
}
