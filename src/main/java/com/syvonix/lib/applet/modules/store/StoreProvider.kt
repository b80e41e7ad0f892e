package com.syvonix.lib.applet.modules.store

import com.syvonix.lib.applet.client.FinStoreConfig

/** Gives the configuration of one applet store and what the licence allows for it. */
interface StoreProvider {

    fun getFinStoreConfig(): FinStoreConfig

    fun getLicenseInfo(): LicenseInfo
}

/** What the licence allows; without a valid licence there is no config. */
data class LicenseInfo(val licenseConfig: LicenseConfig? = null) {

    /** True only when the licence service gave a licence config. */
    fun isValid(): Boolean = licenseConfig != null

    data class LicenseConfig(val config: Config? = null)

    /** Whether common APM reports are sent, and where. */
    data class Config(val openCommonAPM: Boolean? = null, val commonAPMUrl: String? = null)
}
