package com.syvonix.lib.applet.storage

import android.content.Context

/** Opens the running applet's storage when its activity is created and closes it on destroy. */
class AppletStorage private constructor() {

    companion object {
        val instance: AppletStorage by lazy { AppletStorage() }
    }

    fun setup(context: Context, appId: String) {
        DatabaseManager.open(context, appId)
    }

    fun release() {
        LocalStorage.releaseInstance()
        DatabaseManager.close()
    }
}
