package com.talrevel.stock.strade.activity

import android.os.Build
import android.support.annotation.RequiresApi
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps every link inside the WebView. Both overloads load the requested address into the same
 * view and return true, so the default handling never takes over. A null view or address loads
 * nothing, but the call still returns true.
 */
internal class SimulateWebViewClient : WebViewClient() {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.run {
            view?.loadUrl(url.toString())
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.run {
            view?.loadUrl(this)
        }
        return true
    }
}
