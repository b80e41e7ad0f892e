/*
 * Hands out WebViews bound to a caller's context, reusing ones built ahead of time during idle
 * moments. prewarm adds at most one WebView per call to a static stack capped at two, and obtain
 * pops from it or builds a new one when it is empty. Each WebView wraps the application context in
 * a MutableContextWrapper, so obtain can point it at the caller's context.
 */
package com.talrevel.trade.back;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.webkit.WebView;

import com.talrevel.base.provider.ContextProvider;

import java.util.Stack;

public class WebViewPool {

    private static final int MAX_POOL_SIZE = 2;
    private static final Stack<WebView> pool = new Stack<>();

    private WebViewPool(){

    }
    private static class Holder2{
        private static final WebViewPool INSTANCE = new WebViewPool();
    }

    public static WebViewPool getInstance() {
        return Holder2.INSTANCE;
    }

    public WebView obtain(Context context) {
        if (pool == null || pool.isEmpty()) {
            //池为空时直接创建一个WebView
            WebView webView = createWebView();
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
            return webView;
        }
        WebView webView = pool.pop();
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        return webView;
    }



    //预热
    public void prewarm() {
        // Returning false removes the handler after its first idle run, so prewarm must be called
        // again to add another WebView. The calling thread needs a Looper.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (pool.size() < MAX_POOL_SIZE) {
                    //池未满时预创建一个WebView
                    pool.push(createWebView());
                }
                return false;
            }
        });
    }

    private WebView createWebView() {
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(ContextProvider.Companion.getAppContext());
        WebView webView = new WebView(mutableContextWrapper);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.baidu.com");
        return webView;
    }


}
