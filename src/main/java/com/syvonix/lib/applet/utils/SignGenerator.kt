package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.security.SignUtils

/** Signs request bodies: the "key=value" parts with the SDK secret, by the store's crypt type. */
object SignGenerator {

    @JvmStatic
    fun generate(sdkSecret: String, encryptionType: String, vararg parts: String): String =
        SignUtils.sign(sdkSecret, encryptionType, *parts)
}
