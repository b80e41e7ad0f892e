package com.syvonix.lib.applet.common.url

/** Pages of the applet store's server that the host shows in a web view. */
enum class UrlType(val path: String) {
    /** Shown instead of a page that does not exist or may not be opened. */
    LEGAL("legal")
}
