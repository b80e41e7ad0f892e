/*
 * Stores a fixed app id on each ApiContext it is invoked with, so it can be passed wherever a
 * context consumer function is expected.
 */
package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.ipc.ApiContext

class AppIdSetter(private val appId: String) : (ApiContext) -> Unit {
    override fun invoke(context: ApiContext) {
        setAppId(context)
    }

    private fun setAppId(context: ApiContext) {
        context.setAppId(appId)
    }
}
