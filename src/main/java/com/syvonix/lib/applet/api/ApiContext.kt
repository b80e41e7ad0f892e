package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig

/**
 * What an API module may ask of the applet that hosts it: the applet's config and info, and calls
 * into the main process.
 */
interface ApiContext {

    val appConfig: AppConfig

    fun getFinAppInfo(): FinAppInfo

    /** Runs call against the main-process service once it is connected. */
    fun callRemote(apiName: String, call: (com.syvonix.lib.applet.ipc.ApiContext) -> Any?)
}
