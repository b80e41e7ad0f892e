package com.talrevel.trade.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES helper for the socket subscribe signature: AES/ECB/PKCS5Padding with the UTF-8 bytes of the
 * key (16 characters gives AES-128), output as Base64 without line breaks.
 */
object AesCipherUtil {

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    /** Returns null when the key is missing or not a valid AES key length, or encryption fails. */
    @JvmStatic
    fun encrypt(key: String?, content: String?): String? {
        if (key.isNullOrEmpty() || content == null) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
            Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
