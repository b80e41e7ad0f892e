/*
 * Runnable that reports a failed start of applet appId over IPC, carrying message.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.ipc.AppletIpcClient

internal class AppletStartFailRunnable(
    private val appId: String,
    private val message: String
) : Runnable {
    override fun run() {
        AppletIpcClient.instance.notifyAppletStart(appId, false, "", message)
    }
}
