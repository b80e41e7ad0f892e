package com.syvonix.lib.applet.core.domain

/** Whether a URL an applet asked for is on its list of allowed domains. */
class DomainCheckResult(val url: String, private val legal: Boolean) {
    fun isLegal(): Boolean = legal
}
