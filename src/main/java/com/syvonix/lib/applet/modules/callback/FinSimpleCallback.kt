package com.syvonix.lib.applet.modules.callback

/** The result of an asynchronous request: data on success, a code and a message on error. */
interface FinSimpleCallback<T> {

    fun onSuccess(result: T?)

    fun onError(code: Int, error: String?)
}
