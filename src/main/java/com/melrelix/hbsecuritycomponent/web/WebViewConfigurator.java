package com.melrelix.hbsecuritycomponent.web;

import android.content.Context;
import android.os.Build;

import com.melrelix.hbsecuritycomponent.authentication.bridge.core.JsBridgeBase;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewConfigurator {

    static String getCachePath(Context context) {
        return context.getFilesDir().getAbsolutePath()
                + "hbsecuritycomponent";
    }


    public static void configure(Context context, WebView mWebView) {

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setUseWideViewPort(true);    /* a setting that fits the page content to the screen size by default */

        mWebView.getSettings().setLoadWithOverviewMode(true); // Sets whether the WebView loads pages in overview mode, that is, zooms out the content to fit on screen by width.

        mWebView.getSettings().setSupportZoom(true); // 支持缩放,默认true

        mWebView.getSettings().setBuiltInZoomControls(true);

        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Java和JavaScript是否可以相互调用.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能

        mWebView.getSettings().setAppCacheEnabled(true);//开启 application Cache功能

        // Sets the maximum size of the application cache content.
        mWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);


        mWebView.getSettings().setAppCachePath(getCachePath(context));

        // Enables or disables file access within WebView.
        mWebView.getSettings().setAllowFileAccess(false);  // 禁用系统文件内容

        // Sets whether JavaScript running in the context of a file scheme URL should be allowed to access content from other file scheme URLs.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);

        //Sets whether JavaScript running in the context of a file scheme URL should be allowed to access content from any origin.
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //Sets the priority of render of text. By default, it is RenderPriority.NORMAL.
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setSavePassword(false); // 不保存密码

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // Lollipop或21
        if (Build.VERSION.SDK_INT >= 21/* Build.VERSION_CODES.LOLLIPOP */) {
            mWebView.getSettings().setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // KitKat 或 19
        if (Build.VERSION.SDK_INT >= 19/* Build.VERSION_CODES.KITKAT */) {
            mWebView.getSettings().setBlockNetworkImage(false); // 解决图片不显示
        } else {
            mWebView.getSettings().setBlockNetworkImage(true); // 禁止下载网络图片
        }

        String ua = mWebView.getSettings().getUserAgentString() + " " + TicketStore.newInstance().getUserAgent(context);
        mWebView.getSettings().setUserAgentString(ua);


        if (Build.VERSION.SDK_INT >= 17 /* Build.VERSION_CODES.JELLY_BEAN_MR1 */) {
            mWebView.addJavascriptInterface(new JsBridgeBase(context, DeviceUtils.getAppKey(context), DeviceUtils.getVersionNameSafe(context), DeviceUtils.getOsVersion()) {
                @Override
                public void requestData(String action, String data, XutilCallBack callback) {
                    BridgeActionHandler bridge = new BridgeActionHandler();
                    bridge.handleAction(context, action, data, callback);
                }

                @Override
                public Object callMethod(String methodname, String args) {
                    return null;
                }

                @Override
                public void evaluateScript(final String script) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(script);
                        }
                    });
                }
            }, "bridge");
        } else {

            //Sets whether JavaScript running in the context of a file scheme URL should be allowed to access content from any origin.
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            // 4.2以下清除WEBVIEW的JS漏洞类
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

    }


}
