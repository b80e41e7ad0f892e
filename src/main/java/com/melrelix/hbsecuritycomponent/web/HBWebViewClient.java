/*
 * Logs the web view's page lifecycle and hands tel: links to the system instead of loading them in
 * the page. When a page finishes it reads the cookie held for that URL and logs only whether one
 * exists. Any other URL falls through to the default loading behaviour.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HBWebViewClient extends WebViewClient {
    private Context context;

    private String logTag = "HBWebViewClient";


    public HBWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        try {
            // Cookie lookup errors are caught and logged here, so page-finished handling never
            // throws.
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);

            com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager
                    .getInstance();

            LogUtils2.logError(logTag + " >> mWebView_onPageFinished", url);
            String controlFlag = cookieManager.getCookie(url);

            // the cookie carries the login ticket, so only its presence is logged
            LogUtils2.logError(logTag + " >> mWebView_onPageFinished_COOKIE",
                    controlFlag != null ? "present" : "null");
        } catch (Exception e) {
            LogUtils2.logError(logTag, ObjectUtils.getStackTraceString(e));
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        LogUtils2.logError(logTag + " >> mWebView_onPageStarted", url);

    }



    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Only the error code is logged; the description and failing URL are left out.
        LogUtils2.logError(logTag + " >> onReceivedError", "errorCode: " + errorCode);
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {


        LogUtils2.logError(logTag + " >> mWebView_shouldOverrideUrlLoading", loadingUrl + "----" + loadingUrl);
        String url = loadingUrl;

        try {

            // Only a non-empty URL with the tel: scheme is intercepted, for example "tel:123". It
            // is opened with an ACTION_VIEW intent and true is returned so the WebView does not
            // load it. If starting the activity throws, the error is logged and the URL goes to
            // the default handling.
            if (ObjectUtils.isNotEmpty(loadingUrl) && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loadingUrl));
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtils2.logError(logTag, ObjectUtils.getStackTraceString(e));
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
