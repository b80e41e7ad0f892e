package com.syvonix.lib.applet.ipc

import android.widget.Toast
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.support.MainThreadHandler

/**
 * Reports the outcome of applet starts to the host.
 */
class AppletIpcClient private constructor() {

    /** A failed start is logged and its message shown to the user. */
    fun notifyAppletStart(appId: String, success: Boolean, title: String, message: String) {
        FinAppTrace.d("AppletIpcClient", "notifyAppletStart $appId success=$success $title $message")
        if (success || message.isBlank()) return
        val application = FinAppClient.application ?: return
        MainThreadHandler.handler.post { Toast.makeText(application, message, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        @JvmStatic
        val instance by lazy { AppletIpcClient() }
    }
}
