package com.syvonix.lib.applet.support

/** Helpers for applet page paths and messages. */
object UrlUtils {

    /**
     * Replaces the word for "applet" in message with the host's own word, when it has one.
     */
    @JvmStatic
    fun replaceAppletName(message: String, appletText: String?): String {
        if (appletText.isNullOrBlank()) return message
        return message.replace("小程序", appletText)
    }

    /** "pages/a.html?x=1" -> "pages/a"; a null path gives "". */
    @JvmStatic
    fun getPathWithoutHtmlSuffix(path: String?): String {
        return (path ?: "").substringBefore("?").removeSuffix(".html")
    }

    /** "pages/a?x=1" -> "pages/a.html"; a path already ending in ".html" is kept. */
    @JvmStatic
    fun ensureHtmlSuffix(path: String): String {
        val page = path.substringBefore("?")
        return if (page.endsWith(".html")) page else "$page.html"
    }
}
