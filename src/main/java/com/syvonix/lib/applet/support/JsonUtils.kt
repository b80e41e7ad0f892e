/*
 * Small helpers over org.json. toList copies a JSONArray, element by element, into a list of the
 * caller's type.
 */
package com.syvonix.lib.applet.support

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    @JvmStatic
    fun isEmpty(obj: JSONObject): Boolean {
        return obj.length() < 1
    }

    @JvmStatic
    fun <T> toList(array: JSONArray?): List<T>? {
        if (array == null) {
            return null
        }
        val list = mutableListOf<T>()
        if (array.length() < 1) {
            return list
        }
        for (index in 0 until array.length()) {
            val source = array.get(index)
            // The cast is unchecked, so a mismatched T shows up only where an element is later
            // read.
            @Suppress("UNCHECKED_CAST")
            source?.let { list.add(it as T) }
        }
        return list
    }
}
