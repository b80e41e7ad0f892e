/*
 * Adds RxJava request handling to the base screen. launch subscribes to an Observable of
 * BaseEntity on the IO scheduler and delivers the success, error and completion callbacks on the
 * main thread. Each subscription is kept in a CompositeDisposable that onDestroy clears, which
 * disposes pending requests along with the screen. Both stream errors and exceptions thrown while
 * setting up the chain are mapped to ApiException before they reach the error callback.
 */
package com.talrevel.stock.strade.base.activity

import com.talrevel.stock.strade.base.entity.BaseEntity
import com.talrevel.stock.strade.base.network.ApiException
import com.talrevel.stock.strade.base.network.ApiExceptionMapper
import com.talrevel.stock.strade.base.network.RetryWithDelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable

/**
 * 基础请求activity
 */
abstract class BaseRequestActivity : BaseActivity() {

    private val disposables = CompositeDisposable()

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // clear disposes every subscription added so far but keeps the container usable.
            disposables.clear()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 请求方法（网络层崩溃兜底保护）
     *
     * @param before     订阅时回调
     * @param request    请求
     * @param success    成功结果
     * @param error      错误结果
     * @param complete   结束时回调
     * @param isRetry    是否重试
     * @param retryTime  重试次数
     * @param retryDelay 重试间隔
     */
    protected fun <T> launch(
        before: () -> Unit = {},
        request: Observable<BaseEntity<T>>,
        success: (BaseEntity<T>) -> Unit = {},
        error: (ApiException) -> Unit = {},
        complete: () -> Unit = {},
        isRetry: Boolean = false,
        retryTime: Int = 2,
        retryDelay: Long = 1000
    ) {
        try {
            // With isRetry, retryTime and retryDelay (defaults 2 and 1000) are passed to
            // RetryWithDelay, which decides when a failed request is resubscribed.
            val result = if (isRetry) {
                request.retryWhen(
                    RetryWithDelay(
                        retryTime,
                        retryDelay
                    )
                )
            } else {
                request
            }
            // doOnSubscribe sits downstream of subscribeOn, so before() runs on the thread that
            // calls launch, not on the IO scheduler.
            val disposable = result.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe {
                  before()
                }.observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                  complete()
                }.subscribe(
                    {
                      success(it)
                    },
                    {
                        it.printStackTrace()
                      error(ApiExceptionMapper.toApiException(it))
                    }
                )
            disposables.add(disposable)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            error(ApiExceptionMapper.toApiException(throwable))
        }
    }
}
