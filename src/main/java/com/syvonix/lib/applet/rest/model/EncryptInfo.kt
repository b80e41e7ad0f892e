package com.syvonix.lib.applet.rest.model

import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * An encrypted store answer. The payload is decrypted by the licence service; without a licence
 * nothing is decrypted, so the result has no uuid and no data.
 */
class EncryptInfo<T>(val encryptInfo: String? = null) {

    /** The decrypted uuid and data; data is only there when something was decrypted. */
    class DecryptResult<T>(val uuid: String?, private val value: T?) {
        val data: T
            get() = value ?: throw IllegalStateException("Nothing was decrypted")
    }

    fun decryptInfo(secret: String, clazz: Class<T>): DecryptResult<T> {
        val content = encryptInfo.orEmpty()
        val plain = FinoChatSDKCoreClient.getInstance().finoLicenseService().decodeAESContent(content, content.length)
        return try {
            val json = Gson().fromJson(plain, JsonObject::class.java) ?: return DecryptResult(null, null)
            val uuid = json.get("uuid")?.takeIf { it.isJsonPrimitive }?.asString
            val data = json.get("data")?.let { Gson().fromJson(it, clazz) }
            DecryptResult(uuid, data)
        } catch (e: Exception) {
            e.printStackTrace()
            DecryptResult(null, null)
        }
    }
}
