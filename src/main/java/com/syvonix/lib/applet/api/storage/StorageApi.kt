/*
 * Exposes key/value storage calls to mini-apps by declaring ten event names and forwarding each to
 * a StorageModuleHandler. The five asynchronous events arrive through invoke and answer via
 * ICallback. The five Sync variants arrive through invokeSync and return a JSON string directly.
 * The handler receives this module, which it uses to build success and failure results for the
 * Sync calls, and hostApi, from which it reads the app id that names the storage file.
 */
package com.syvonix.lib.applet.api.storage

import android.content.Context
import com.syvonix.lib.applet.api.ApiContext
import com.syvonix.lib.applet.api.BaseModule
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

class StorageApi(context: Context, private val hostApi: ApiContext) : BaseModule(context) {

    /**
     * Lazy, so the handler's app id lookup and initial size measurement run only when the first
     * storage event arrives, and then only once for the life of this module.
     */
    private val storageModuleHandler by lazy {
        StorageModuleHandler(context, this, hostApi)
    }

    /**
     * Both the asynchronous and the Sync names are declared here; whether invoke or invokeSync
     * serves a name depends on the dispatch below.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            setStorage,
            setStorageSync,
            getStorage,
            getStorageSync,
            getStorageInfo,
            getStorageInfoSync,
            removeStorage,
            removeStorageSync,
            clearStorage,
            clearStorageSync
        )
    }

    /**
     * Only asynchronous names match here; a Sync name or an unknown event matches no branch, and
     * its callback is never called.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            getStorage -> getStorage(event, param, callback)
            setStorage -> setStorage(event, param, callback)
            getStorageInfo -> getStorageInfo(event, callback)
            clearStorage -> clearStorage(event, callback)
            removeStorage -> removeStorage(event, param, callback)
        }
    }

    /**
     * Asynchronous or unknown names return null rather than a failure result.
     */
    override fun invokeSync(event: String, param: JSONObject): String? {
        return when (event) {
            getStorageSync -> getStorageSync(event, param)
            setStorageSync -> setStorageSync(event, param)
            getStorageInfoSync -> getStorageInfoSync(event)
            clearStorageSync -> clearStorageSync(event)
            removeStorageSync -> removeStorageSync(event, param)
            else -> null
        }
    }

    private fun setStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.setStorage(event, param, callback)
    }

    private fun getStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.getStorage(event, param, callback)
    }

    private fun getStorageInfo(event: String, callback: ICallback) {
        storageModuleHandler.getStorageInfo(event, callback)
    }

    private fun clearStorage(event: String, callback: ICallback) {
        storageModuleHandler.clearStorage(event, callback)
    }

    private fun removeStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.removeStorage(event, param, callback)
    }

    private fun setStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.setStorageSync(event, param)
    }

    private fun getStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.getStorageSync(event, param)
    }

    private fun getStorageInfoSync(event: String): String {
        return storageModuleHandler.getStorageInfoSync(event)
    }

    private fun clearStorageSync(event: String): String? {
        return storageModuleHandler.clearStorageSync(event)
    }

    private fun removeStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.removeStorageSync(event, param)
    }

    companion object {

        private const val getStorage = "getStorage"
        private const val getStorageSync = "getStorageSync"
        private const val setStorage = "setStorage"
        private const val setStorageSync = "setStorageSync"
        private const val getStorageInfo = "getStorageInfo"
        private const val getStorageInfoSync = "getStorageInfoSync"
        private const val removeStorage = "removeStorage"
        private const val removeStorageSync = "removeStorageSync"
        private const val clearStorage = "clearStorage"
        private const val clearStorageSync = "clearStorageSync"
    }

}
