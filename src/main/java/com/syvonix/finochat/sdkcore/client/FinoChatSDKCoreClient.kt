package com.syvonix.finochat.sdkcore.client

/**
 * Core client of the SDK that holds the licence of the applet host. No licence is installed in
 * this build, so the licence service refuses: the licence is never valid, no SDK key is known,
 * and nothing is encrypted or decrypted with the licence keys (an empty string comes back).
 */
class FinoChatSDKCoreClient private constructor() {

    private val licenseService = FinoLicenseService()

    fun finoLicenseService(): FinoLicenseService = licenseService

    class FinoLicenseService {

        /** The SDK key set for MD5 signing: "key" and "secret"; empty without a licence. */
        val sdkKey: Map<String, String?>
            get() = emptyMap()

        /** The SDK key set for SM signing; empty without a licence. */
        val sdkKeyBySMx: Map<String, String?>
            get() = emptyMap()

        fun isLicenseValid(): Boolean = false

        fun encodeSMContent(content: String, length: Int): String = ""

        fun decodeSMContent(content: String, length: Int): String = ""

        fun decodeAESContent(content: String, length: Int): String = ""
    }

    companion object {
        private val sharedInstance by lazy { FinoChatSDKCoreClient() }

        @JvmStatic
        fun getInstance(): FinoChatSDKCoreClient = sharedInstance
    }
}
