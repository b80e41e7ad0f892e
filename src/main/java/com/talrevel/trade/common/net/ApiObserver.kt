/*
 * Turns an RxJava stream into onSuccess, onFailure and onFinish callbacks. onStart shows a loading
 * dialog when a context was given and dialogs are enabled, and either terminal event dismisses it.
 * onError maps the throwable to an ApiErrorType, may toast its message, then calls onFailure.
 * onFinish runs only from onComplete, not after an error.
 */
package com.talrevel.trade.common.net

import android.content.Context
import android.os.Looper
import com.talrevel.base.network.ApiErrorType
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ApiObserver<T> : io.reactivex.observers.DisposableObserver<T> {

    private var context: Context? = null
    var isShowToast = true
    var isShowDialog = true

    constructor(context: Context? = null, showToast: Boolean = true, showDialog: Boolean = true) : super() {
        this.context = context
        isShowToast = showToast
        isShowDialog = showDialog
    }

    /**
     * Leaves context null, so this form never shows or dismisses a loading dialog.
     */
    constructor(showToast: Boolean = true) : super() {
        isShowToast = showToast
    }

    final override fun onError(e: Throwable) {
        // HTTP errors map by status code to five known types. Other statuses, and throwables other
        // than the three socket errors, become UNEXPECTED_ERROR.
        val apiErrorType = when (e) {
            is retrofit2.HttpException -> {
                val code = e.code()

                when {
                    code == ApiErrorType.INTERNAL_SERVER_ERROR.code -> ApiErrorType.INTERNAL_SERVER_ERROR
                    code == ApiErrorType.BAD_GATEWAY.code -> ApiErrorType.BAD_GATEWAY
                    code == ApiErrorType.NOT_FOUND.code -> ApiErrorType.NOT_FOUND
                    code == ApiErrorType.NETWORK_UNAUTHORIZED.code -> ApiErrorType.NETWORK_UNAUTHORIZED
                    code == ApiErrorType.GATEWAY_TIMEOUT.code -> ApiErrorType.GATEWAY_TIMEOUT
                    else -> ApiErrorType.UNEXPECTED_ERROR
                }
            }
            is UnknownHostException -> ApiErrorType.UNKNOWN_HOST
            is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
            else -> ApiErrorType.UNEXPECTED_ERROR
        }

        // 统一异常处理
        if (isShowToast) {
            // The toast is skipped off the main thread, but onFailure still runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils2.showClearToast(apiErrorType.message)
            }
        }
        onFailure(ApiResult.create(apiErrorType))

        // Dismissal follows onFailure, so the dialog is still showing while the subclass handles
        // the error.
        if (null != context && isShowDialog) {
            DialogManager.dismissLoading()
        }
    }

    override fun onStart() {
        if (null != context && isShowDialog) {
            DialogManager.showLoading(context!!)
        }
    }

    final override fun onNext(t: T) {
        onSuccess(t)
    }

    final override fun onComplete() {
        if (null != context && isShowDialog) {
            DialogManager.dismissLoading()
        }
        onFinish()
    }

    abstract fun onFailure(error: ApiResult)

    abstract fun onSuccess(t: T)

    abstract fun onFinish()
}
