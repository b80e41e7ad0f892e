/*
 * Repeats the combined request chain on a timer driven by an Android Handler bound to the
 * constructing thread's looper. startTimer wraps the caller's handler so the strategy can see
 * final failures, cancellation and the end of each round, then posts the first round at once. Each
 * round runs through repeatStrategy into startStrategy. When a round ends, onStrategyFinish posts
 * the next one after timingDuration() milliseconds, unless a recorded final failure together with
 * cancelTimerAfterFailure(), or a cancel, stops it.
 */
package com.gallenia.libs.network.okhttp.strategy;

import android.os.Handler;

import com.gallenia.libs.network.okhttp.handler.HttpStrategyResponseHandler;
import com.gallenia.libs.network.okhttp.request.AbstractRequest;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;

/**
 * 基于组合请求的定时策略处理类，在策略结束时根据失败、取消等状态决定是否继续定时
 */
public abstract class TimingStrategy extends CombineStrategy {
    /**
     * Set by restartTimer when a round was in flight. The end of that round then leaves the timer
     * queue alone, so it neither removes nor doubles the task restartTimer just posted. It is
     * cleared after every round end.
     */
    private boolean mIsRestarted = false;
    /**
     * True from the start of a round until it finishes or is cancelled.
     */
    private boolean mIsRunning = false;
    protected HttpStrategyResponseHandler mStrategyHandler = null;
    /**
     * Created with the constructing thread's looper, so every timed round starts on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mTimerTask = new Runnable() {
        @Override
        public void run() {
            repeatStrategy();
        }
    };
    /**
     * Set when any request of a round reports onFinalFailure. Only doStartTimer clears it;
     * repeatStrategy does not.
     */
    private boolean mIsFinalFailure = false;

    public TimingStrategy(AbstractRequest... aRequests) {
        super(aRequests);
    }

    private void doStartTimer() {
        //启动前初始一些数值
        mCurrRequestIndex = 0;
        mIsFinalFailure = false;
        mIsCanceled = false;

        // Removing before posting keeps at most one pending round, even when a delayed round is
        // already queued.
        mHandler.removeCallbacks(mTimerTask);
        mHandler.post(mTimerTask);
    }

    private void repeatStrategy() {
        mIsRunning = true;
        startStrategy(mStrategyHandler);
    }

    /**
     * 取消所有动作，包括定时器
     */
    @Override
    public void cancel() {
        // The pending task is removed first so a queued round cannot start. A round already
        // running ends through a branch of onStrategyFinish that does not post again.
        cancelTimer();

        super.cancel();
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        mHandler.removeCallbacks(mTimerTask);
    }

    /**
     * 重新启动定时器
     */
    public void restartTimer() {
        // Records whether a round is in flight at the moment of the restart.
        mIsRestarted = mIsRunning;

        doStartTimer();
    }

    /**
     * 安全的重新启动定时器，需要确保已通过startTimer绑定了策略的回调
     *
     * @throws Exception
     */
    public void restartTimerSafety() throws Exception {
        // mStrategyHandler is set only by startTimer. Without it, repeatStrategy would pass null
        // to startStrategy.
        if (mStrategyHandler == null) {
            throw new Exception("HttpStrategyResponseHandler is null, please call startTimer first!");
        }
        restartTimer();
    }

    /**
     * 启动定时器
     *
     * @param mTimingStrategyHandler
     */
    public void startTimer(final HttpStrategyResponseHandler mTimingStrategyHandler) {
        //包装并保存策略回调
        mStrategyHandler = new HttpStrategyResponseHandler() {
            @Override
            public void onDecodeFailure(String error, DataHeadImpl header) {
                mTimingStrategyHandler.onDecodeFailure(error, header);
            }

            @Override
            public void onFinalFailure(int errno, String error) {
                mTimingStrategyHandler.onFinalFailure(errno, error);
                // 记录最后一次请求失败以供策略结束时使用
                mIsFinalFailure = true;
            }

            @Override
            public void onFinish() {
                mTimingStrategyHandler.onFinish();
            }

            @Override
            public void onRequestFailure(int errno, String error) {
                mTimingStrategyHandler.onRequestFailure(errno, error);
            }

            @Override
            public void onRequestFinish() {
                mTimingStrategyHandler.onRequestFinish();
            }

            @Override
            public void onRequestStart() {
                mTimingStrategyHandler.onRequestStart();
            }

            @Override
            public void onRequestSuccess(DataPackageImpl aDataPackageImpl) {
                mTimingStrategyHandler.onRequestSuccess(aDataPackageImpl);
            }

            @Override
            public void onStart() {
                mTimingStrategyHandler.onStart();
            }

            @Override
            public void onStrategyCanceled() {
                mTimingStrategyHandler.onStrategyCanceled();
                mIsRunning = false;
            }

            @Override
            public void onStrategyFinish() {
                // 在请求顺序结束后，如果不是人为重启的，这里将按间隔再次启动定时器
                if (mIsFinalFailure && cancelTimerAfterFailure()) {
                    if (!mIsRestarted) {
                        mHandler.removeCallbacks(mTimerTask);
                    }
                } else if (isAvailable()) {
                    if (!mIsRestarted) {
                        mHandler.removeCallbacks(mTimerTask);
                        mHandler.postDelayed(mTimerTask, timingDuration());
                    }
                } else {
                    // cancel定时器
                    if (!mIsRestarted) {
                        mHandler.removeCallbacks(mTimerTask);
                    }
                }

                mTimingStrategyHandler.onStrategyFinish();
                // Both flags are cleared after the caller is notified, so a restartTimer call made
                // inside the caller's onStrategyFinish still sees mIsRunning as true.
                mIsRestarted = false;
                mIsRunning = false;
            }

            @Override
            public void onStrategyStart() {
                mTimingStrategyHandler.onStrategyStart();
            }

            @Override
            public void onTrafficIn(long size) {
                mTimingStrategyHandler.onTrafficIn(size);
            }

            @Override
            public void onTrafficOut(long size) {
                mTimingStrategyHandler.onTrafficOut(size);
            }
        };

        //执行首次操作
        doStartTimer();
    }

    /**
     * 重复生效的间隔，单位毫秒
     *
     * @return
     */
    public abstract int timingDuration();

    /**
     * 在一组策略中最后一次操作失败时取消定时器
     *
     * @return
     */
    public abstract boolean cancelTimerAfterFailure();
}
