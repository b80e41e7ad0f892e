package com.syvonix.lib.applet.service.api

import com.syvonix.lib.applet.net.api.AppletApi
import com.syvonix.lib.applet.net.api.getAppletApi

/** Hands out the store API to the applet manager. */
object AppletApiProvider {

    @JvmStatic
    fun get(): AppletApi = getAppletApi()
}
