package com.syvonix.lib.applet.core.domain

import com.syvonix.lib.applet.domain.config.DomainConfig

/**
 * Checks URLs against the applet's configured domains: a URL is legal when it starts with one
 * of them (scheme and host, optionally a path).
 */
class DomainChecker(private val config: DomainConfig) {

    fun checkDomain(url: String): DomainCheckResult {
        val legal = url.isNotBlank() && config.allDomains().any { domain ->
            val base = domain.trimEnd('/')
            url == base || url.startsWith("$base/") || url.startsWith("$base?")
        }
        return DomainCheckResult(url, legal)
    }
}
