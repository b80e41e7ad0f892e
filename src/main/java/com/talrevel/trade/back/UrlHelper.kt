/*
 * Prepares URLs in two ways: normalizeUrl supplies a missing scheme, and appendSdkParams adds the
 * SDK version name and code as query parameters.
 */
package com.talrevel.trade.back

import android.util.Log
import android.webkit.URLUtil
import com.talrevel.trade.common.net.TradeSdkInfo

internal object UrlHelper {

    private const val mobileKey = "encryptMobile"

    fun normalizeUrl(url: String?): String {
        // Null or empty input yields an empty string rather than an exception.
        if (url == null||url.isEmpty()) {
            return ""
        } else if (URLUtil.isNetworkUrl(url)) {
            return url
        } else {
            Log.e("SonicWebview", "error: url not Scheme '$url', default use Http://")
            return ("http://$url")
        }
    }


    fun appendSdkParams(url: String?): String {
        if (url == null) {
            return ""
        } else {
            val params = "sdkVersion=${TradeSdkInfo.getVersionName()}&appid=${TradeSdkInfo.getVersionCode()}"
            val urlBuilder = StringBuffer(url)
            val length = url.length
            // Any question mark counts, so a/b?x=1 gets &sdkVersion=… appended while a/b gets
            // ?sdkVersion=…; inserting at length is the same as appending.
            if (url.contains("?")) {
                urlBuilder.insert(length, "&$params")
            } else {
                urlBuilder.insert(length, "?$params")
            }
            return urlBuilder.toString()
        }
    }

}
