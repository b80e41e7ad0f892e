/*
 * An error callback that shows a centered toast with the message ApiException.handleException
 * derives from the failure; used for teacher picks.
 */
package com.talrevel.stock.chatroom.ui

import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.ToastTool
import com.teldavan.library.network.exception.ApiException

object ShowErrorToastForSelect : RxHttpRequest.ErrorCallback {
    override fun onError(e: Throwable) {
        ToastTool.showCenterToast(ApiException.handleException(e).message)
    }
}
