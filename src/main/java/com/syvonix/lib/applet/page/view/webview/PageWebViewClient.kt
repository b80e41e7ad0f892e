package com.syvonix.lib.applet.page.view.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.config.AppConfig

/**
 * WebViewClient of an applet page: keeps every load inside the page's WebView and reports load
 * events to [callback].
 */
class PageWebViewClient(
    private val appConfig: AppConfig,
    private val callback: WebViewClientHelper.Callback
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        callback.onPageStarted(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        FinAppTrace.d("PageWebViewClient", "onPageFinished ${appConfig.appId} $url")
        callback.onPageFinished(view, url)
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        callback.doUpdateVisitedHistory(view, url, isReload)
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Before API 23 only main frame errors are reported here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onReceivedError(view, failingUrl, true, description)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        callback.onReceivedError(view, request?.url?.toString(), request?.isForMainFrame == true, error?.description?.toString())
    }
}
