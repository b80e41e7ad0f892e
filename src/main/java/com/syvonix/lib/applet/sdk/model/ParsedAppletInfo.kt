package com.syvonix.lib.applet.sdk.model

/** The applet a QR code points to, as the store decoded it. */
data class ParsedAppletInfo(val appId: String? = null, val sequence: Int? = null, val path: String? = null, val query: String? = null)
