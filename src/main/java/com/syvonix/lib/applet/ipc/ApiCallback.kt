package com.syvonix.lib.applet.ipc

/**
 * Answer of a call between the main process and an applet process.
 */
interface ApiCallback {

    fun onSuccess(result: String?)

    fun onError(code: Int, message: String?)

    fun onCancel()

    /**
     * Base for answers that only care about some outcomes; an error is passed on to onFail.
     */
    abstract class IpcCallbackStub : ApiCallback {

        override fun onError(code: Int, message: String?) {
            onFail(code, message)
        }

        open fun onFail(errorCode: Int, errorMessage: String?) {
        }

        override fun onCancel() {
        }
    }
}
