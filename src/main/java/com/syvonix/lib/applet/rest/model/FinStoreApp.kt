package com.syvonix.lib.applet.rest.model

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The store's description of an applet, carried in FinAppInfo.info as JSON. */
class FinStoreApp {
    private val isTemp: Boolean? = null
    private val customData: CustomData? = null

    fun isTemp(): Boolean = isTemp == true

    fun getCustomData(): CustomData? = customData

    /** Per-applet settings: its runtime domains, extra APIs and menu. */
    class CustomData {
        private val appRuntimeDomain: JsonObject? = null
        private val apiInfo: JsonArray? = null
        private val menuInfo: JsonObject? = null

        fun getAppRuntimeDomain(): JsonObject? = appRuntimeDomain

        fun getApiInfo(): JsonArray? = apiInfo

        fun getMenuInfo(): JsonObject? = menuInfo
    }
}
