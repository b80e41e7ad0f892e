package com.syvonix.lib.applet.widget

import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor of the WebSocket client: it sends each connection to the configured server, the
 * same way HttpClientUtils does for the REST calls.
 */
class OptionPickerDialog : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return HttpClientUtils.serverHostInterceptor.intercept(chain)
    }
}
