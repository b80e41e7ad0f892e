package com.syvonix.lib.applet.security

import java.security.MessageDigest

/**
 * Signs request parameters: the parts are sorted, joined with "&" and hashed together with the
 * secret. "MD5" (or no type) gives the MD5 hex digest; other types (such as "SM") have no
 * algorithm in this build and give an empty sign.
 */
object SignUtils {

    @JvmStatic
    fun sign(secret: String, cryptType: String?, vararg parts: String): String {
        if (!cryptType.isNullOrEmpty() && !cryptType.equals("MD5", true)) {
            return ""
        }
        val text = parts.sorted().joinToString("&") + "&secret=" + secret
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
