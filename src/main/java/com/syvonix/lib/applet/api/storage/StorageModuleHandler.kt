/*
 * Stores mini-app key/value data as strings in a private SharedPreferences file named after the
 * app id. It serves get, set, remove, clear and info requests in two forms: asynchronous ones
 * report through ICallback, and Sync ones return JSON strings built by syncApi.getSuccessRes and
 * getFailureRes. curSize estimates the file's total bytes; it is measured at construction,
 * refreshed after each set, remove and info request, and reset to zero on clear. Each set checks
 * that estimate against a 10MB total and the new entry against 1MB.
 */
package com.syvonix.lib.applet.api.storage

import android.content.Context
import com.syvonix.lib.applet.api.ApiContext
import com.syvonix.lib.applet.api.BaseModule
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.support.NumberUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

internal class StorageModuleHandler(
    private val context: Context,
    private val syncApi: BaseModule,
    apiContext: ApiContext
) {

    /**
     * Stays null when the app id is blank; every get, set, remove and info method then fails
     * before touching storage.
     */
    private var preferenceName: String? = null
    /**
     * Byte estimate of the whole stored map as UTF-16 text, as produced by getPreferenceSize.
     */
    private var curSize: Long = 0L
    private var storageFile: File? = null

    init {
        val appId = apiContext.getFinAppInfo().appId
        if (!appId.isNullOrBlank()) {
            // Formatting with "%s" yields the app id unchanged, so each app gets its own
            // preferences file.
            preferenceName = String.format("%s", appId)
        }
        curSize = getPreferenceSize(preferenceName)
    }

    fun setStorage(event: String, param: JSONObject, callback: ICallback) {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            callback.onFail()
            return
        }

        // 限制总数据量大小 10MB
        if (curSize >= 10 * 1024 * 1024) {
            // The total is checked before the new entry is added, so a write that starts below
            // 10MB succeeds even if it carries the total past it; only later writes are refused.
            callback.onFail(
                JSONObject().put(
                    "errMsg",
                    "${event}:fail 所有数据存储上限为 10MB"
                )
            )
            return
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            callback.onFail()
            return
        }

        // opt returns null only for a missing key; an explicit JSON null is JSONObject.NULL,
        // passes this check and is stored as the text "null".
        val data = param.opt("data") ?: run {
            callback.onFail()
            return
        }

        // UTF-16 here adds a two-byte byte-order mark plus two bytes per basic-plane character;
        // e.g. key "a" with data "bc" gives "abc", 2 + 3 * 2 = 8 bytes.
        val dataSize = (key + data).toByteArray(charset = Charsets.UTF_16).size
        FinAppTrace.d(TAG, "setStorage dataSize : $dataSize")
        // 限制单次数据量大小 1MB
        if (dataSize > 1024 * 1024) {
            callback.onFail(
                JSONObject().put(
                    "errMsg",
                    "$event:fail 单个key允许存储的最大数据长度为 1MB"
                )
            )
            return
        }

        val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        // Every value is stored with putString as its toString text. apply updates the in-memory
        // map at once, so the size measured just after already includes the new entry.
        preferences.edit()
            .putString(key, data.toString())
            .apply()

        // 更新最新大小
        curSize = getPreferenceSize(preferenceName)
        FinAppTrace.d(TAG, "setStorage mCurSize : $curSize")
        callback.onSuccess(null)
    }

    /**
     * Same steps as getStorageInfo, but a failure comes back as a failure result string rather
     * than through a callback.
     */
    fun getStorageInfoSync(event: String): String {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "mPreferenceName is $preferenceName")
        }

        return try {
            val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            val map = preferences?.all
            val keys = map?.keys
            val retList = JSONArray(keys)

            curSize = getPreferenceSize(preferenceName)

            // currentSize is in whole kilobytes by integer division, e.g. 5000 bytes gives 4;
            // limitSize 10 * 1024 is the 10MB total in the same unit.
            syncApi.getSuccessRes(event)
                .put("keys", retList)
                .put("currentSize", curSize / 1024)
                .put("limitSize", 10 * 1024)
                .toString()
        } catch (e: JSONException) {
            FinAppTrace.e(TAG, "getStorageInfo assemble result exception!")
            syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    fun getStorageSync(event: String, param: JSONObject): String? {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "mPreferenceName is $preferenceName")
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is $key")
        }

        return try {
            val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            // Checking contains first separates a missing key, reported as "data not found", from
            // a key that holds an empty string.
            if (!preferences.contains(key)) {
                return syncApi.getFailureRes(event, "data not found")
            }

            val data = preferences.getString(key, "")

            // dataType is always "String", since both set methods store every value as a string.
            syncApi.getSuccessRes(event)
                .put("data", data)
                .put("dataType", "String")
                .toString()
        } catch (e: JSONException) {
            FinAppTrace.e(TAG, "getStorage assemble result exception!")
            syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Same checks in the same order as setStorage: name, total size, key, data, entry size, then
     * write. Each failure returns a failure result string instead of calling back.
     */
    fun setStorageSync(event: String, param: JSONObject): String? {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "mPreferenceName is $preferenceName")
        }

        // 限制总数据量大小 10MB
        if (curSize >= 10 * 1024 * 1024) {
            return syncApi.getFailureRes(event, "所有数据存储上限为 10MB")
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is $key")
        }

        val data = param.opt("data") ?: run {
            return syncApi.getFailureRes(event, "data is null")
        }

        val dataSize = (key + data).toByteArray(charset = Charsets.UTF_16).size
        FinAppTrace.d(TAG, "setStorage dataSize : $dataSize")
        // 限制单次数据量大小 1MB
        if (dataSize > 1024 * 1024) {
            return syncApi.getFailureRes(event, "单个key允许存储的最大数据长度为 1MB")
        }

        val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        preferences.edit()
            .putString(key, data.toString())
            .apply()

        // 更新最新大小
        curSize = getPreferenceSize(preferenceName)
        FinAppTrace.d(TAG, "setStorageSync mCurSize : $curSize")
        return syncApi.getSuccessRes(event).toString()
    }

    fun getStorage(event: String, param: JSONObject, callback: ICallback) {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            callback.onFail()
            return
        }
        try {
            val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            if (!preferences.contains(key)) {
                callback.onFail(JSONObject().put("errMsg", "${event}:fail data not found"))
                return
            }

            val data = preferences.getString(key, "")

            callback.onSuccess(
                JSONObject()
                    .put("data", data)
                    .put("dataType", "String")
            )
        } catch (e: JSONException) {
            FinAppTrace.e(TAG, "getStorage assemble result exception!")
            callback.onFail()
        }
    }

    fun getStorageInfo(event: String, callback: ICallback) {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            callback.onFail()
            return
        }

        try {
            val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            val map = preferences?.all
            val keys = map?.keys
            val retList = JSONArray(keys)

            val retObj = JSONObject()

            curSize = getPreferenceSize(preferenceName)

            retObj
                .put("keys", retList)
                .put("currentSize", curSize / 1024)
                .put("limitSize", 10 * 1024)

            callback.onSuccess(retObj)
        } catch (e: JSONException) {
            FinAppTrace.e(TAG, "getStorageInfo assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * curSize is set to zero directly rather than measured, since the preferences were just
     * emptied.
     */
    fun clearStorage(event: String, callback: ICallback) {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        storageFile?.delete()
        curSize = 0L
        callback.onSuccess(null)
    }

    fun clearStorageSync(event: String): String? {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        storageFile?.delete()
        curSize = 0L
        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Measures the toString form of the whole map, so braces, "=" and ", " count too; e.g. a
     * single entry a=bc gives "{a=bc}", 6 characters, 2 + 12 = 14 bytes. A null map gives a null
     * size, which goes to NumberUtils.defaultToZero.
     */
    private fun getPreferenceSize(preferenceName: String?): Long {
        val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        val map = preferences?.all
        val size = map?.toString()?.toByteArray(charset = Charsets.UTF_16)?.size
        return NumberUtils.defaultToZero(size).toLong()
    }

    fun removeStorageSync(event: String, param: JSONObject): String? {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "mPreferenceName is $preferenceName")
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is $key")
        }
        return try {
            val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            // The value is read before removal so it can be returned; a key that does not exist
            // yields "", and the call still succeeds.
            val stringValue = preferences.getString(key, "")
            preferences.edit().remove(key).apply()

            curSize = getPreferenceSize(preferenceName)
            FinAppTrace.d(TAG, "removeStorageSync mCurSize : $curSize")
            syncApi.getSuccessRes(event).put("data", stringValue).toString()
        } catch (e: JSONException) {
            FinAppTrace.e(TAG, "removeStorage assemble result exception!")
            // The size is measured again here because the removal was applied before the result
            // assembly threw.
            curSize = getPreferenceSize(preferenceName)
            FinAppTrace.d(TAG, "removeStorageSync mCurSize : $curSize")
            syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    fun removeStorage(event: String, param: JSONObject, callback: ICallback) {
        val preferenceName = this.preferenceName
        if (preferenceName.isNullOrBlank()) {
            callback.onFail()
            return
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            callback.onFail()
            return
        }
        try {
            val preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            val stringValue = preferences.getString(key, "")

            preferences.edit().remove(key).apply()
            curSize = getPreferenceSize(preferenceName)

            callback.onSuccess(JSONObject().put("data", stringValue))
        } catch (e: JSONException) {
            FinAppTrace.e(TAG, "removeStorage assemble result exception!")
            curSize = getPreferenceSize(preferenceName)
            callback.onFail()
        }
    }

    companion object {

        private const val TAG = "StorageModuleHandler"
    }
}
