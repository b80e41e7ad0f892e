package com.syvonix.lib.applet.modules.common

import android.content.Context
import android.net.ConnectivityManager

/** The kind of the active network. */
object NetworkUtils {

    /** "wifi", "mobile", "ethernet" or "unknown"; null when there is no active network. */
    @JvmStatic
    fun getNetworkType(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        val info = cm.activeNetworkInfo ?: return null
        if (!info.isConnected) return null
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "unknown"
        }
    }
}
