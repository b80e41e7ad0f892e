/*
 * Wraps RxJava Observables so a fragment can start one-shot or repeating requests with a single
 * call. Each launch method adds retry or repeat behaviour, subscribes on the io scheduler,
 * delivers results on the Android main thread and maps failures through ApiExceptionMapper before
 * calling the error callback. Every resulting Disposable goes into one shared CompositeDisposable,
 * which onDestroy clears. The loop variants also return their Disposable, so a caller can stop
 * polling early with cancelDisposable.
 */
package com.talrevel.stock.strade.base.fragment

import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.base.network.ApiException
import com.talrevel.stock.strade.base.network.ApiExceptionMapper
import com.talrevel.stock.strade.base.network.RetryWithDelay
import com.talrevel.stock.strade.base.util.RepeatDelayUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 描述：请求基类，包含了通用的rxjava的请求以及逻辑返回处理所需，
 * 具体接口请求及相关实现交由子类去实现
 **/
abstract class BaseRequestFragment : BaseFragment() {

    /**
     * 同一维护订阅，方便在容器销毁的时候取消订阅关系
     */
    private val disposables = CompositeDisposable()


    //region 解除绑定时 释放订阅关系 取消请求

    override fun onDestroy() {
        super.onDestroy()
        try {
            // clear disposes every held subscription but leaves the container usable, unlike
            // dispose, so subscriptions added later are not disposed at once.
            disposables.clear()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * 添加订阅关系到容器中，后续会在容器销毁的时候取消订阅
     */
    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * 取消订阅关系，当有数据每秒推送时，建议在页面不可见时取消订阅节省资源
     */
    protected fun cancelDisposable(disposable: Disposable?) {
        // Ignores a null or already disposed handle, so this is safe to call repeatedly. The
        // handle stays in the shared container until onDestroy clears it.
        if (null != disposable && !disposable.isDisposed){
            disposable.dispose()
        }
    }

    //endregion

    //region  基础请求，简单封装 防止在子类中产生内存泄漏，使代码更简洁规范
    protected fun <T> launch(
        before: () -> Unit = {},
        request: Observable<BaseEntity<T>>,
        success: (BaseEntity<T>) -> Unit = {},
        error: (ApiException) -> Unit = {},
        complete: () -> Unit = {},
        isRetry: Boolean = false,
        retryTime: Int = 2,
        retryDelay: Long = 1000,
    ) {
        try {
            // retryTime and retryDelay are only forwarded to RetryWithDelay. With isRetry false,
            // the source is subscribed once with no retry operator.
            val realRequest = if (isRetry)  request.retryWhen(RetryWithDelay(retryTime,retryDelay)) else request
            val disposable = realRequest
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // This sits below subscribeOn, so before runs on the thread that calls launch,
                    // before the request starts on io.
                    before()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs after success, error or disposal, so complete is called whatever the
                    // outcome, for example to hide a loading state.
                    complete()
                }
                .subscribe({
                    success(it)
                }, {
                    it.printStackTrace()
                    // Errors delivered through onError are mapped here. The catch below handles
                    // only exceptions thrown while the chain is built or subscribed.
                    error(ApiExceptionMapper.toApiException(it))
                })
            disposables.add(disposable)

        } catch (e: Throwable) {
            e.printStackTrace()
            // Setup failures go to the same error callback, so callers handle a single
            // ApiException path.
            error(ApiExceptionMapper.toApiException(e))
        }
    }

    /**
     * Follows the same flow as launch, but the source is wrapped with
     * RepeatDelayUtil.repeatWithDelay, which receives loopDelay. No retry operator is applied
     * here.
     */
    protected fun <T> launchLoop(
        before: () -> Unit = {},
        request: Observable<BaseEntity<T>>,
        success: (BaseEntity<T>) -> Unit = {},
        error: (ApiException) -> Unit = {},
        complete: () -> Unit = {},
        loopDelay: Long = 3
    ): Disposable? {
        try {
            val realRequest  = request.compose(RepeatDelayUtil.repeatWithDelay(loopDelay))
            val disposable = realRequest
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    before()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    complete()
                }
                .subscribe({
                    success(it)
                }, {
                    it.printStackTrace()
                    error(ApiExceptionMapper.toApiException(it))
                })
            disposables.add(disposable)
            // Returned so the caller can stop polling, for example when the page is hidden. It
            // also stays in disposables for onDestroy.
            return disposable
        } catch (e: Throwable) {
            e.printStackTrace()
            error(ApiExceptionMapper.toApiException(e))
        }
        // Null means building the chain failed, and error has already been called.
        return null
    }

    /**
     * Polling variant for any Observable<T> rather than BaseEntity responses. It is otherwise the
     * same as launchLoop.
     */
    protected fun <T> launchLoopT(
        before: () -> Unit = {},
        request: Observable<T>,
        success: (T) -> Unit = {},
        error: (ApiException) -> Unit = {},
        complete: () -> Unit = {},
        loopDelay: Long = 3
    ): Disposable?  {
        try {
            val realRequest = request.compose(RepeatDelayUtil.repeatWithDelay(loopDelay))
            val disposable = realRequest
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    before()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    complete()
                }
                .subscribe({
                    success(it)
                }, {
                    it.printStackTrace()
                    error(ApiExceptionMapper.toApiException(it))
                })
            disposables.add(disposable)
            return disposable
        } catch (e: Throwable) {
            e.printStackTrace()
            error(ApiExceptionMapper.toApiException(e))
        }
        return null
    }

    /**
     * Same as launch, but for items that are not wrapped in BaseEntity. success receives each raw
     * item.
     */
    protected fun <T> launchT(
        before: () -> Unit = {},
        request: Observable<T>,
        success: (T) -> Unit = {},
        error: (ApiException) -> Unit = {},
        complete: () -> Unit = {},
        isRetry: Boolean = false,
        retryTime: Int = 2,
        retryDelay: Long = 1000,
    ) {
        try {
            val realRequest = if (isRetry)  request.retryWhen(RetryWithDelay(retryTime,retryDelay)) else request
            val disposable = realRequest
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    before()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    complete()
                }
                .subscribe({
                    success(it)
                }, {
                    it.printStackTrace()
                    error(ApiExceptionMapper.toApiException(it))
                })
            disposables.add(disposable)

        } catch (e: Throwable) {
            e.printStackTrace()
            error(ApiExceptionMapper.toApiException(e))
        }
    }
    //endregion
}
