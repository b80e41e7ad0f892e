/*
 * Runs RxJava network requests inside a dialog fragment. Each request is wired to optional
 * lifecycle callbacks, and its subscription is kept so that all pending work is disposed in
 * onDestroy.
 */
package com.talrevel.stock.strade.base.fragment

import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.base.network.ApiException
import com.talrevel.stock.strade.base.network.ApiExceptionMapper
import com.talrevel.stock.strade.base.network.RetryWithDelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseRequestDialogFragment : BaseDialogFragment() {
    /**
     * 保存网络请求Disposable的容器
     */
    private val disposables = CompositeDisposable()
    /**
     * 添加网络请求Disposable
     */
    protected fun addDisposable(disposable: Disposable) {
        // Lets subclasses register their own subscriptions so they are disposed together with
        // requests in onDestroy.
        disposables.add(disposable)
    }

    /**
     * 执行网络请求，需传入Observable网络请求被观察者及各回调
     */
    protected fun <T> executeRequest(
            before: () -> Unit = {},
            request: Observable<BaseEntity<T>>,
            success: (BaseEntity<T>) -> Unit = {},
            error: (ApiException) -> Unit = {},
            complete: () -> Unit = {},
            isRetry: Boolean = false,
            retryTime: Int = 2,
            retryDelay: Long = 1000
    ) {
        // The catch covers exceptions thrown synchronously while the chain is built or subscribed.
        // Those go to the same error callback, but complete is not called on that path.
        try {
            // Retry is opt-in; retryTime and retryDelay (defaults 2 and 1000) go to RetryWithDelay
            // unchanged.
            val observable = if (isRetry) {
                request.retryWhen(RetryWithDelay(retryTime, retryDelay))
            } else {
                request
            }
            // before runs when subscription starts, and success and error run on the main thread.
            // complete, placed after observeOn, also runs when the subscription is disposed.
            val disposal = observable.subscribeOn(Schedulers.io())
                    .doOnSubscribe { before() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { complete() }
                    .subscribe({
                        success(it)
                    }, { e ->
                        e.printStackTrace()
                        // Every failure is converted by ApiExceptionMapper, so callers only ever
                        // see ApiException.
                        error(ApiExceptionMapper.toApiException(e))
                    })
            disposables.add(disposal)
        } catch (e: Throwable) {
            e.printStackTrace()
            error(ApiExceptionMapper.toApiException(e))
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        //解除订阅
        try {
            // Disposes all pending requests so their callbacks do not fire after destroy.
            disposables.clear()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
