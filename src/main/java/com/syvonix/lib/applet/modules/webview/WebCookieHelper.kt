package com.syvonix.lib.applet.modules.webview

import android.net.Uri
import android.os.Build
import android.webkit.CookieManager

/** Sets and removes the WebView cookies of one URL in this process. */
class WebCookieHelper {

    fun setCookie(url: String?, cookie: String?) {
        if (url.isNullOrBlank() || cookie.isNullOrBlank()) return
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setCookie(url, cookie)
        flush(manager)
    }

    /** Expires every cookie the WebView would send to [url]. */
    fun removeCookie(url: String?) {
        if (url.isNullOrBlank()) return
        val manager = CookieManager.getInstance()
        val cookies = manager.getCookie(url) ?: return
        val uri = Uri.parse(url)
        val labels = uri.host.orEmpty().split(".")
        val domains = listOf("") + labels.indices.map { labels.drop(it).joinToString(".") }.filter { it.contains('.') }.map { "; Domain=$it" }
        val segments = uri.encodedPath.orEmpty().split("/").filter { it.isNotEmpty() }
        val paths = listOf("/") + segments.indices.map { "/" + segments.take(it + 1).joinToString("/") }.flatMap { listOf(it, "$it/") }
        cookies.split(";").map { it.substringBefore("=").trim() }.filter { it.isNotEmpty() }.forEach { name ->
            manager.setCookie(url, "$name=; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
            for (domain in domains) for (path in paths) {
                manager.setCookie(url, "$name=; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Path=$path$domain")
            }
        }
        flush(manager)
    }

    private fun flush(manager: CookieManager) {
        if (Build.VERSION.SDK_INT >= 21) {
            manager.flush()
        }
    }
}
