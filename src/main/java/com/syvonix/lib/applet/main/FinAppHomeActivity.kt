package com.syvonix.lib.applet.main

/**
 * The activity an applet runs in (started by AppletIpc). Loading, the host service binding and the
 * lifecycle reporting come from [FinAppBaseActivity]; this class adds the event path from native
 * modules (web sockets and the like) to the applet's service layer.
 */
open class FinAppHomeActivity : FinAppBaseActivity() {

    /** Passes an event with its JSON parameters to the applet's service layer, without a reply. */
    fun notifyServiceSubscribeHandler(event: String?, params: String?, viewId: Int) {
        serviceSubscribeCallbackHandler(event, params, viewId, null)
    }
}
