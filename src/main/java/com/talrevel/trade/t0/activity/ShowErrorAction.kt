/*
 * Toasts the message of a failed API result, and a null result passes a null message.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.common.net.ApiResult

object ShowErrorAction : Function1<ApiResult?, Unit> {
    override fun invoke(result: ApiResult?) {
        ToastUtils2.showClearToast(result?.message)
    }
}
