package com.syvonix.lib.applet.domain.config

import com.google.gson.JsonObject

/**
 * The domains the store set for the running applet, by type (e.g. "business", "socket"). A type
 * holds one domain or a list of them.
 */
class DomainConfig(private val appRuntimeDomain: JsonObject?) {

    /** All domains of [type]; empty when none are set. */
    fun getDomains(type: String): List<String> {
        val value = appRuntimeDomain?.get(type) ?: return emptyList()
        return when {
            value.isJsonArray -> value.asJsonArray.filter { it.isJsonPrimitive }.map { it.asString }
            value.isJsonPrimitive -> listOf(value.asString)
            else -> emptyList()
        }.filter { it.isNotBlank() }
    }

    /** The first domain of [type], or null. */
    fun getDomain(type: String): String? = getDomains(type).firstOrNull()

    /** Every domain of every type. */
    fun allDomains(): List<String> = appRuntimeDomain?.keySet()?.flatMap { getDomains(it) } ?: emptyList()
}
