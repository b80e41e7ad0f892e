package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.IBridge
import com.syvonix.lib.applet.model.Event

/**
 * The APIs that web pages shown inside an applet (web-view) may call. Each call goes to the module
 * registered for its name and is answered through the caller's bridge.
 */
class WebApisManager {

    private val dispatcher = ApiDispatcher()

    fun register(api: IApi) {
        dispatcher.register(api)
    }

    fun invoke(event: String?, params: String?, callbackId: String?, bridge: IBridge) {
        dispatcher.dispatch(Event(event, params, callbackId), bridge)
    }

    fun invokeSync(event: String?, params: String?): String? = dispatcher.dispatchSync(Event(event, params))
}
