/*
 * Kotlin extensions that subscribe Observables with anonymous observers and turn nullable lambdas
 * into the observer callbacks; a null lambda means that event is ignored. When a fragment is
 * given, the fragment-aware variants use its context for dialogs. They can also send failures to
 * TradeTokenErrorHandler under a tag before the caller's onFailure runs. Only subscribeResult
 * returns the Disposable; the others discard it.
 */
package com.talrevel.trade.common.net

import android.content.Context
import android.support.v4.app.Fragment
import com.talrevel.base.entity.BaseRobotData
import com.talrevel.trade.co.entity.ResWrapper
import io.reactivex.Observable
import io.reactivex.Maybe

fun <T> Observable<T>.subscribeSimple(
    onSuccess: ((t: T) -> Unit)? = null,
    onFailure: ((error: ApiResult) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context:Context? = null,
    showDialog:Boolean = true,
    showToast:Boolean = true
): Unit {
    this.subscribe(object : ApiObserver<T>(context, showToast, showDialog) {
        override fun onSuccess(t: T) {
            onSuccess?.invoke(t)
        }

        override fun onFailure(error: ApiResult) {
            onFailure?.invoke(error)
        }

        override fun onFinish() {
            onFinish?.invoke()
        }
    })
}

/**
 * Swallows any error from this Maybe after printing its stack trace, emitting defValue and
 * completing instead.
 */
fun <T> Maybe<T>.onErrorReturnDefault(defValue: T): Maybe<T> {
    return onErrorReturn {
        it.printStackTrace()
        defValue
    }
}

fun <T> Observable<ResWrapper<T>>.subscribeResult(
    onSuccess: ((t: ResWrapper<T>) -> Unit)? = null,
    onFailure: ((error: ApiResult) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showDialog: Boolean = true,
    showToast: Boolean = true,
    tag:String = "tag_1",
    handleTokenError:Boolean = true
): io.reactivex.disposables.Disposable  {
   // Through ResWrapperObserver, a wrapper with a non-zero code arrives in onFailure rather than
   // onSuccess. When a fragment is passed, its context is used even if null, and context is
   // ignored.
   return  subscribeWith(object : ResWrapperObserver<T>(if (fragment != null) fragment.context else context, showToast, showDialog) {
        override fun onSuccess(t: ResWrapper<T>) {
            onSuccess?.invoke(t)
        }

        override fun onFailure(t: ApiResult) {
            // Token handling runs before the caller's onFailure and receives both the resolved
            // context and the fragment.
            if(handleTokenError){
                TradeTokenErrorHandler.instance.handleTokenError(tag, t, if (fragment != null) fragment.context else context, fragment)
            }
            onFailure?.invoke(t)
        }

        override fun onFinish() {
            onFinish?.invoke()
        }
    })
}


/**
 * 需要检测有登录状态
 */
fun <T > Observable<T>.subscribeWithLoginCheck(
    onSuccess: ((t: T) -> Unit)? = null,
    onFailure: ((error: ApiResult) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showDialog: Boolean = false,
    showToast: Boolean = true,
    checkLogin:Boolean = true
): Unit {
    // Unlike the other helpers, showDialog defaults to false here, so no loading dialog appears
    // unless requested.
    this.subscribe(object : ApiObserver<T>(if (fragment != null) fragment.context else context, showToast, showDialog) {
        override fun onSuccess(t: T) {
            // With checkLogin on, a BaseRobotData whose error_info equals the not-logged-in marker
            // goes to the token handler as a 401 ApiResult under "tag_2". onSuccess is not called
            // for it.
            if(t is BaseRobotData<*> && "未登录"==t.error_info && checkLogin){

                TradeTokenErrorHandler.instance.handleTokenError("tag_2", ApiResult(401,"未登录"), if (fragment != null) fragment.context else context, fragment)
            }else {
                onSuccess?.invoke(t)
            }
        }

        override fun onFailure(error: ApiResult) {
            onFailure?.invoke(error)

        }

        override fun onFinish() {
            onFinish?.invoke()
        }
    })
}

fun <T > Observable<T>.subscribeWithTag(
    onSuccess: ((t: T) -> Unit)? = null,
    onFailure: ((error: ApiResult) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    context: Context? = null,
    fragment: Fragment? = null,
    showDialog: Boolean =true,
    showToast: Boolean = true,
    tag:String = "tag_4",
    handleTokenError:Boolean = true
): Unit {
    // Same order as subscribeResult, with the token handler first and then the caller's onFailure,
    // over any T through SimpleObserver, with default tag "tag_4".
    this.subscribe(object : SimpleObserver<T>(if (fragment != null) fragment.context else context, showToast, showDialog) {
        override fun onSuccess(t: T) {
            onSuccess?.invoke(t)
        }

        override fun onFailure(error: ApiResult) {
            if(handleTokenError) {
                TradeTokenErrorHandler.instance.handleTokenError(tag, error, if (fragment != null) fragment.context else context, fragment)
            }
            onFailure?.invoke(error)

        }

        override fun onFinish() {
            onFinish?.invoke()
        }
    })
}
