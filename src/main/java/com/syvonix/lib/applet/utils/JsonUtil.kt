package com.syvonix.lib.applet.utils

import org.json.JSONArray

object JsonUtil {

    /** Parses a JSON array of numbers such as "[1,2]"; null or unparsable text gives an empty array. */
    @JvmStatic
    fun parseToIntArray(json: String?): IntArray {
        if (json.isNullOrBlank()) return IntArray(0)
        return try {
            val array = JSONArray(json)
            IntArray(array.length()) { array.optInt(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            IntArray(0)
        }
    }
}
