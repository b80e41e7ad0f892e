/*
 * Supplies the host-app services the Sonic SDK runtime asks for: logging, cookie access through
 * the platform CookieManager, a user agent built from TradeSdkInfo, a cache directory, background
 * threads and WebResourceResponse objects for intercepted loads. Each override answers one SDK
 * callback on its own and keeps no state between calls; cookies go through the single process-wide
 * CookieManager.
 */
package com.talrevel.trade.co.web.core

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebResourceResponse
import com.talrevel.trade.AppConfig2
import com.talrevel.trade.common.net.TradeSdkInfo
import com.tencent.sonic.sdk.SonicRuntime
import com.tencent.sonic.sdk.SonicSessionClient
import java.io.File
import java.io.InputStream

class DefaultSonicRuntime(context: Context) :
    SonicRuntime(context) {

    override fun getCurrentUserAccount(): String {
        return "sonic-sample-user"
    }

    /**
     * Only ERROR and INFO keep their own Android log level; every other level, WARN and VERBOSE
     * included, is written as debug.
     */
    override fun log(tag: String, level: Int, message: String) {
        when (level) {
            Log.ERROR -> Log.e(tag, message)
            Log.INFO -> Log.i(tag, message)
            else -> Log.d(tag, message)
        }
    }

    override fun showToast(text: CharSequence?, duration: Int) {
    }

    override fun postTaskToThread(task: Runnable, delayMillis: Long) {
        Thread(task, "SonicThread").start()
    }

    override fun isNetworkValid(): Boolean {
        return true
    }

    override fun getCookie(url: String): String? {
        return CookieManager.getInstance().getCookie(url)
    }

    /**
     * Returns false without touching the cookie store when the url is empty or the list is null or
     * empty; otherwise each entry is set as one cookie string for the same url and true is
     * returned.
     */
    override fun setCookie(url: String, cookies: MutableList<String>?): Boolean {
        if (TextUtils.isEmpty(url) || null == cookies || cookies.size <= 0) {
            return false
        }
        val cookieManager = CookieManager.getInstance()
        for (cookie in cookies) {
            cookieManager.setCookie(url, cookie)
        }

        return true
    }

    override fun getUserAgent(): String {
        val model = TradeSdkInfo
        // Yields e.g. appName/deviceId (Android osVersion;model), with the four TradeSdkInfo
        // values inserted in that order.
        return String.format(
            "%s/%s (Android %s;%s)",
            model.appName,
            model.deviceId,
            model.osVersion,
            model.model
        )
    }

    override fun getSonicCacheDir(): File {
        return if (AppConfig2.DEBUG) {
            // Debug builds cache into a sonic folder at the root of external storage, and mkdir
            // creates only that last folder level; release builds use the SDK default.
            File("${Environment.getExternalStorageDirectory().absolutePath}${File.separator}sonic/".trim { it <= ' ' }).apply {
                if (!exists()) {
                    mkdir()
                }
            }
        } else {
            super.getSonicCacheDir()
        }
    }

    override fun getHostDirectAddress(url: String?): String? {
        return null
    }

    override fun isSonicUrl(url: String): Boolean {
        return true
    }

    override fun createWebResourceResponse(
        mimeType: String,
        encoding: String,
        data: InputStream,
        headers: MutableMap<String, String>
    ): Any {
        val response = WebResourceResponse(mimeType, encoding, data)

        // Response headers can only be set from API 21 on; older devices get mime type, encoding
        // and body only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            response.responseHeaders = headers
        }

        return response
    }

    override fun notifyError(client: SonicSessionClient?, url: String?, errorCode: Int) {

    }
}
