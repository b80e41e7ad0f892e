package com.syvonix.lib.applet.service.cache.context

import android.content.Context

/** Saved activity state of applets, kept per applet id in the host's preferences. */
class ActivityContextProvider(context: Context) {

    private val prefs = context.getSharedPreferences("fin_applet_activity_context", Context.MODE_PRIVATE)

    fun clear(appId: String) {
        prefs.edit().remove(appId).apply()
    }

    fun clearAll() {
        prefs.edit().clear().apply()
    }
}
