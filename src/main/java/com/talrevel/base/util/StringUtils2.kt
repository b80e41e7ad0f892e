package com.talrevel.base.util

import android.content.Context
import android.util.Base64
import com.talrevel.base.provider.ContextProvider
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Text helpers for secrets: [encrypt] / [decrypt] with an AES key made on first use and kept in
 * the app's private preferences (so only this install can read what it wrote), [digest] as MD5
 * hex, and [process] for response bodies, which arrive as plain JSON.
 */
object StringUtils2 {

    private const val PREFS = "base_string_utils"
    private const val KEY_NAME = "k"
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    @JvmStatic
    fun encrypt(text: String?): String? {
        if (text == null) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key())
            Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    /** Reverses [encrypt]; null for text that this install did not encrypt. */
    @JvmStatic
    fun decrypt(text: String?): String? {
        if (text.isNullOrEmpty()) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key())
            String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun digest(text: String?): String? {
        if (text == null) return null
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { String.format("%02x", it) }
    }

    @JvmStatic
    fun process(text: String?): String? = text

    @Synchronized
    private fun key(): SecretKeySpec {
        val prefs = ContextProvider.requireAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val stored: String = prefs.getString(KEY_NAME, null) ?: Base64.encodeToString(
            ByteArray(16).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP
        ).also { prefs.edit().putString(KEY_NAME, it).apply() }
        return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
    }
}
