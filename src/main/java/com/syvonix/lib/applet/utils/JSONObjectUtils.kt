package com.syvonix.lib.applet.utils

import org.json.JSONObject

object JSONObjectUtils {

    /** The entries of [json] with their values as strings. */
    @JvmStatic
    fun toMap(json: JSONObject): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            map[key] = json.opt(key)?.toString() ?: ""
        }
        return map
    }
}
