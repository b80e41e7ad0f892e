package com.syvonix.lib.applet.modules.webview

/** The host process's WebView cookies, for applets that have no process of their own running. */
class WebViewCookieManager {

    private val helper = WebCookieHelper()

    fun setCookie(url: String, cookie: String) = helper.setCookie(url, cookie)

    fun removeCookie(url: String) = helper.removeCookie(url)
}
