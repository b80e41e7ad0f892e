/*
 * Adapts Sonic session load requests to a plain WebView: each method forwards to webView, which
 * the owner must assign first, and calls made while it is null are dropped. The header variant
 * discards its headers and loads the same data as loadDataWithBaseUrl.
 */
package com.talrevel.trade.co.web.core

import android.os.Bundle
import android.webkit.WebView
import com.tencent.sonic.sdk.SonicSessionClient

class WebViewSessionClient() :
    SonicSessionClient() {

    var webView: WebView? = null

    override fun loadUrl(url: String?, extraData: Bundle?) {
        webView?.loadUrl(url)
    }

    override fun loadDataWithBaseUrl(
        baseUrl: String?,
        data: String,
        mimeType: String,
        encoding: String,
        historyUrl: String
    ) {
        webView?.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    }

    override fun loadDataWithBaseUrlAndHeader(
        baseUrl: String?,
        data: String,
        mimeType: String,
        encoding: String,
        historyUrl: String,
        headers: HashMap<String, String>
    ) {
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl)
    }
}
