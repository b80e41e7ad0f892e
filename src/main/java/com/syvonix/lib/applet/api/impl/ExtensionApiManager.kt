/*
 * Keeps a table from API name to IApi. Registering an IApi maps each of its non-blank names to
 * that IApi, and unregistering removes those names again.
 */
package com.syvonix.lib.applet.api.impl

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.sdk.api.IExtensionApiManager

/**
 * 扩展接口管理器
 */
internal class ExtensionApiManager : IExtensionApiManager {

    /**
     * A later registration of the same name replaces the earlier IApi. getRegisteredApis hands out
     * this live map, not a copy.
     */
    private val apiMap: MutableMap<String, IApi> by lazy { mutableMapOf() }

    override fun getRegisteredApis(): Map<String, IApi> {
        return apiMap
    }

    override fun registerApi(api: IApi) {
        val apis = api.apis()
        if (apis.isNullOrEmpty()) return
        apis.forEach {
            if (!it.isNullOrBlank()) {
                apiMap[it] = api
            }
        }
    }

    override fun registerApis(apiList: List<IApi>) {
        if (apiList.isEmpty()) return
        apiList.forEach { registerApi(it) }
    }

    override fun unregisterApi(api: IApi) {
        if (apiMap.isEmpty()) return
        val apis = api.apis()
        // Names are removed whichever IApi currently holds them, so unregistering one IApi also
        // drops a shared name that another IApi registered later.
        if (apis.isNullOrEmpty()) return
        apis.forEach {
            apiMap.remove(it)
        }
    }

    override fun unregisterApis(apiList: List<IApi>) {
        if (apiMap.isEmpty()) return
        apiList.forEach { unregisterApi(it) }
    }
}
