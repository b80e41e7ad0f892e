package com.syvonix.lib.applet.interfaces

/**
 * Result of an asynchronous host call: a result, an error code with its message, or progress.
 */
interface FinCallback<T> {

    fun onSuccess(result: T?)

    fun onError(code: Int, error: String?)

    fun onProgress(status: Int, info: String?)
}
