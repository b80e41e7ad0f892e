package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.ipc.ApiCallback
import com.syvonix.lib.applet.pagecore.Page2

/**
 * The activity an applet runs in (started by AppletIpc). Loading, the host service binding and the
 * lifecycle reporting come from [FinAppBaseActivity]; this class adds the event path from native
 * modules (web sockets and the like) to the applet's service layer.
 */
open class FinAppHomeActivity : FinAppBaseActivity() {

    /** The pages shown in this activity, in the order they were attached. */
    private val pages = ArrayList<Page2>()

    /** The page attached last, or null when none is shown. */
    fun getCurrentPage(): Page2? = pages.lastOrNull()

    internal fun onPageAttached(page: Page2) {
        pages.remove(page)
        pages.add(page)
    }

    internal fun onPageDetached(page: Page2) {
        pages.remove(page)
    }

    /**
     * Calls the host API [api] in the main process through the service binding; the reply comes
     * back on [callback]. Queued until the binding is up, like every other server call.
     */
    fun callInMainProcess(api: String, param: String?, callback: ApiCallback) {
        invokeAidlServerApi("callInMainProcess") { it.callInMainProcess(getAppId(), api, param, callback) }
    }

    /** Passes an event with its JSON parameters to the applet's service layer, without a reply. */
    fun notifyServiceSubscribeHandler(event: String?, params: String?, viewId: Int) {
        serviceSubscribeCallbackHandler(event, params, viewId, null)
    }
}
