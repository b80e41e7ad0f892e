package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.Call
import okhttp3.Request

object RequestUtils {

    /** A call of [request] on the process's shared client. */
    @JvmStatic
    fun newCall(request: Request): Call = HttpClientUtils.getSharedClient().client.newCall(request)
}
