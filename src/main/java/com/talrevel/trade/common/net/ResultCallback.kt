/*
 * Callbacks and display flags used by ResWrapperObserver; onFinish defaults to doing nothing.
 */
package com.talrevel.trade.common.net

import com.talrevel.trade.co.entity.ResWrapper

interface ResultCallback<T> {
    var isShowToast:Boolean
    var isShowDialog:Boolean
    fun onFailure(error: ApiResult)
    fun onSuccess(t: ResWrapper<T>)
    fun onFinish() {
    }
}
