package com.syvonix.lib.applet.modules.common

import android.content.Context
import java.util.UUID

/**
 * An id for this installation: made once at random and kept in the app's preferences.
 */
class DeviceIdProvider(private val context: Context) {

    fun getDeviceId(): String {
        val prefs = context.getSharedPreferences("fin_applet_device", Context.MODE_PRIVATE)
        prefs.getString("deviceId", null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString("deviceId", id).apply()
        return id
    }
}
