/*
 * Runs a BaseEntity request through RxJava for subclasses: the request is optionally wrapped in a
 * delayed retry, subscribed on the io scheduler and observed on the main thread. Loading display
 * and the before, success, error and complete hooks are attached around that stream. Every failure
 * reaches the caller as an ApiException built by ApiExceptionMapper. The resulting Disposable is
 * stored in mDisposables.
 */
package com.talrevel.stock.activity.basic

import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.base.network.ApiException
import com.talrevel.stock.strade.base.network.ApiExceptionMapper
import com.talrevel.stock.strade.base.network.RetryWithDelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述：Activity基类
 *
 */
abstract class SystemBasicRequestActivity : SystemBasicShareActivity() {

    /**
     * Callbacks default to no-ops. RetryWithDelay wraps the request only when isRetry is true;
     * otherwise retryTime and retryDelay are ignored. showLoading shows the loading dialog from
     * subscription until the request ends.
     */
    protected fun <T : Any> launch(before: () -> Unit = {}
                                   , request: Observable<BaseEntity<T>>
                                   , success: (BaseEntity<T>) -> Unit = {}
                                   , error: (ApiException) -> Unit = {}
                                   , complete: () -> Unit = {}
                                   , isRetry: Boolean = false
                                   , retryTime: Int = 2
                                   , retryDelay: Long = 1000
                                   , showLoading: Boolean = false) {

        try {
            // retryWhen is applied to the raw request first, so a retry resubscribes only the
            // request itself, not the operators added below it.
            val disposable = (if(isRetry) request.retryWhen(RetryWithDelay(retryTime, retryDelay)) else request)
                    //子线程执行
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        // With showLoading the activity's loading dialog covers the request.
                        if (showLoading) showLoadingDialog()
                        // This hook sits downstream of retryWhen, so it runs once per launch and
                        // not again on each retry.
                        before()
                    }
                    //主线程处理事件
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // doFinally runs after success, after error or on disposal, so the dialog
                        // is hidden and complete() is called in each case, after the success or
                        // error callback.
                        if (showLoading) hideLoading()
                        complete()
                    }
                    .subscribe({success(it)}) {
                        it.printStackTrace()
                        // Stream errors, including the last failure once retries run out, are
                        // mapped before reaching the caller.
                        error(ApiExceptionMapper.toApiException(it)) }

            mDisposables.add(disposable)
        } catch (e: Throwable) {
            // Catches anything thrown synchronously while building or subscribing the chain and
            // reports it through the same error callback.
            e.printStackTrace()
            error(ApiExceptionMapper.toApiException(e))
        }
    }
}
