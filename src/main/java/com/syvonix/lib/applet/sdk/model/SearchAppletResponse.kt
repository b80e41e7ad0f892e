package com.syvonix.lib.applet.sdk.model

import com.google.gson.JsonObject

/** The store's answer to a search: the number of matches and the applets found. */
data class SearchAppletResponse(val total: Int = 0, val list: List<JsonObject>? = null)
