package com.syvonix.lib.applet.model

import org.json.JSONObject

/**
 * One call from applet JS: the API name, its JSON parameters and the id to answer under.
 */
class Event(val name: String?, val params: String?, val callbackId: String? = null) {

    /** The parameters as a JSON object; empty when absent or not an object. */
    fun getParam(): JSONObject {
        if (params.isNullOrBlank()) return JSONObject()
        return try {
            JSONObject(params)
        } catch (e: Exception) {
            JSONObject()
        }
    }
}
