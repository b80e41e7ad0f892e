package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback

/** Operations available inside an applet process. */
interface IAppletProcessApiManager {

    fun setMainProcessCallHandler(handler: MainProcessCallHandler)
    fun callInMainProcess(api: String, param: String?, callback: FinCallback<String>?)
    fun getCurrentAppletId(): String?
    fun getAppletInfo(): FinAppInfo?
    fun sendCustomEvent(data: String)
    fun getCurrentWebViewURL(callback: FinCallback<String>)
    fun getCurrentWebViewUserAgent(callback: FinCallback<String>)

    /** Handles calls an applet process makes into the main process. */
    interface MainProcessCallHandler {
        fun onMainProcessCall(name: String, params: String?, callback: FinCallback<String?>)
    }
}
