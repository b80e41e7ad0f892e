package com.syvonix.lib.applet.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun mainHandler(): Handler = handler
}
