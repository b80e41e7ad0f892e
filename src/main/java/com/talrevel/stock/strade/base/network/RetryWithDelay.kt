/*
 * Handles retries for an RxJava stream of failures: each error becomes a timer whose emission
 * triggers another attempt, until the attempt count passes maxRetries and the error is passed on
 * instead.
 */
package com.talrevel.stock.strade.base.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * 失败后再次请求处理
 */
class RetryWithDelay @JvmOverloads constructor(
    private val maxRetries: Int = DEFAULT_RETRY_TIMES,
    private val retryDelay: Long = DEFAULT_RETRY_DELAY
) : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * Both counters live on the instance and are never reset, so a reused instance keeps counting
     * from earlier failures.
     */
    private var retryCount: Int = 0
    private var nextDelay: Long = 0L

    companion object {
        const val DEFAULT_RETRY_TIMES = 2
        const val DEFAULT_RETRY_DELAY = 1000L
    }

    override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*> {
        return throwableObservable
            .flatMap {
                if (advanceAttempt()) {
                    Observable.timer(nextDelay, TimeUnit.MILLISECONDS)
                } else {
                    Observable.error(it)
                }
            }
            .onErrorResumeNext(Function<Throwable, ObservableSource<Long>> {
                if (advanceAttempt()) {
                    Observable.timer(nextDelay, TimeUnit.MILLISECONDS)
                } else {
                    Observable.error(it)
                }
            })
    }

    private fun advanceAttempt(): Boolean {
        retryCount++
        nextDelay = when (nextDelay) {
            0L -> retryDelay
            else -> nextDelay + 1000L
        }

        return retryCount<=maxRetries
    }
}
