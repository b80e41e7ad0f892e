package com.syvonix.lib.applet.interfaces

/**
 * Calls from the service JS of an applet into native code.
 */
interface IBridge {

    fun invoke(event: String?, params: String?, callbackId: String?)

    fun invoke(event: String?, params: String?): String?

    fun publish(event: String?, params: String?, viewIds: String?)

    fun callback(callbackId: String?, result: String?)

    fun webInvoke(event: String?, params: String?, callbackId: String?)

    fun webPublish(event: String?, params: String?, viewIds: String?)

    fun webCallback(callbackId: String?, result: String?)
}
