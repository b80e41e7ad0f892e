package com.syvonix.lib.applet.utils

import android.content.Context

object AppUtils {

    /** The host app's version name, or null when it cannot be read. */
    @JvmStatic
    fun getAppVersion(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }
}
