package com.syvonix.lib.applet.utils

import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient

/**
 * Archive keys of applets and frameworks. They come from the licence service; without a licence
 * it refuses and the key is empty.
 */
object AppKeyUtils {

    @JvmStatic
    fun generateKey(seed: String): String {
        val licenseService = FinoChatSDKCoreClient.getInstance().finoLicenseService()
        if (!licenseService.isLicenseValid()) {
            return ""
        }
        return licenseService.decodeAESContent(seed, seed.length)
    }

    @JvmStatic
    fun getZipPassword(seed: String): String = generateKey(seed)
}
