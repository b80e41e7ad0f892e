package com.syvonix.lib.applet.sdk.model

/** A text search for applets in the store at [apiServer]. */
data class SearchAppletRequest(val apiServer: String, val text: String)
