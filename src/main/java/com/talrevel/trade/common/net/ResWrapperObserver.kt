/*
 * Observer for ResWrapper responses that treats code 0 as success and any other code as a business
 * failure. On failure it toasts the server message on the main thread and passes onFailure an
 * ApiResult carrying the wrapper. Transport errors use the same ApiErrorType mapping as
 * ApiObserver plus NETWORK_NO_UNDERSTAND, and a 401 type is never toasted. The loading dialog from
 * onStart is dismissed on error or completion, and onFinish runs only after onComplete. Callbacks
 * and flags are declared by ResultCallback.
 */
package com.talrevel.trade.common.net

import android.content.Context
import android.os.Looper
import com.talrevel.base.network.ApiErrorType
import com.talrevel.base.util.DialogManager
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.co.entity.ResWrapper
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ResWrapperObserver<T> : io.reactivex.observers.DisposableObserver<ResWrapper<T>>, ResultCallback<T> {

    private var context: Context? = null
    override var isShowToast = true
    override var isShowDialog = true

    constructor(context: Context? = null, showToast: Boolean = true, showDialog: Boolean = true) : super() {
        this.context = context
        isShowToast = showToast
        isShowDialog = showDialog
    }

    /**
     * This form leaves context null, so no loading dialog is ever shown or dismissed.
     */
    constructor(showToast: Boolean = true) : super() {
        isShowToast = showToast
    }

    final override fun onNext(t: ResWrapper<T>) {
        // Example: code 0 calls onSuccess(t), while code 1002 toasts t.message and calls
        // onFailure(ApiResult(1002, t.message, t)). The dialog stays up until onComplete or
        // onError.
        if (0 == t.code) {
            onSuccess(t)
        } else {
            // 统一异常处理
            if (isShowToast) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ToastUtils2.showClearToast(t.message)
                }
            }
            val apiResult = ApiResult(t.code, t.message,t)
            onFailure(apiResult)
        }
    }

    final override fun onError(e: Throwable) {
        val apiErrorType = when (e) {
            is retrofit2.HttpException -> {
                val code = e.code()
                when {
                    code == ApiErrorType.INTERNAL_SERVER_ERROR.code -> ApiErrorType.INTERNAL_SERVER_ERROR
                    code == ApiErrorType.BAD_GATEWAY.code -> ApiErrorType.BAD_GATEWAY
                    code == ApiErrorType.NOT_FOUND.code -> ApiErrorType.NOT_FOUND
                    code == ApiErrorType.NETWORK_UNAUTHORIZED.code -> ApiErrorType.NETWORK_UNAUTHORIZED
                    code == ApiErrorType.GATEWAY_TIMEOUT.code -> ApiErrorType.GATEWAY_TIMEOUT
                    code == ApiErrorType.NETWORK_NO_UNDERSTAND.code -> ApiErrorType.NETWORK_NO_UNDERSTAND
                    else -> ApiErrorType.UNEXPECTED_ERROR
                }
            }
            is UnknownHostException -> ApiErrorType.UNKNOWN_HOST
            is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
            else -> ApiErrorType.UNEXPECTED_ERROR
        }

        // 统一异常处理

        if (isShowToast && 401 != apiErrorType.code) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils2.showClearToast(apiErrorType.message)
            }
        }
        // A 401 type still reaches onFailure even though its toast was skipped.
        onFailure(ApiResult.create(apiErrorType))

        if (null != context && isShowDialog) {
            DialogManager.dismissLoading()
        }
    }

    override fun onStart() {
        if (null != context && isShowDialog) {
            DialogManager.showLoading(context!!)
        }
    }

    final override fun onComplete() {
        if (null != context && isShowDialog) {
            DialogManager.dismissLoading()
        }
        onFinish()
    }

}
