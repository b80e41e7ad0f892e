package com.syvonix.lib.applet.modules.store

import android.app.Application
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinStoreConfig

/** The applet stores the host configured, one FinStore per FinStoreConfig. */
class FinStores(application: Application, finAppConfig: FinAppConfig) {

    private val stores: List<FinStore> = finAppConfig.finStoreConfigs.map { FinStore(application, finAppConfig, it) }

    /** A store without apiServer, used when none is configured; every request to it fails. */
    private val emptyStore by lazy { FinStore(application, finAppConfig, FinStoreConfig()) }

    fun all(): List<FinStore> = stores

    /** The store with this apiServer; an empty apiServer matches none. */
    fun getStore(apiServer: String?): FinStore? {
        if (apiServer.isNullOrEmpty()) return null
        return stores.firstOrNull { it.finStoreConfig.apiServer == apiServer }
    }

    /** The first configured store. */
    fun getDefaultStore(): FinStore = stores.firstOrNull() ?: emptyStore
}
