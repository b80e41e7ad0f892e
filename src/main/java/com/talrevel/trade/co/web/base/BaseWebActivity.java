package com.talrevel.trade.co.web.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrevel.base.base.BaseActivity;
import com.talrevel.trade.R;

/**
 * A trade screen around the web view (id web_view) of its layout. initWebView turns on
 * JavaScript and DOM storage, keeps links inside the view and loads getUrl(); subclasses may
 * replace the clients afterwards. The launch extras are offered to readWebType.
 */
public abstract class BaseWebActivity extends BaseActivity {

    private WebView webView;

    /** The page this screen shows. */
    protected abstract String getUrl();

    /** Reads the page variant from the launch extras (or saved state); nothing by default. */
    protected void readWebType(Bundle args) {
    }

    @Override
    protected void handleArguments(Bundle args) {
        super.handleArguments(args);
        readWebType(args);
    }

    /** The layout's web view, or null when the layout has none. */
    public WebView getWebView() {
        if (webView == null) {
            webView = findViewById(R.id.web_view);
        }
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebView view = getWebView();
        if (view == null) {
            return;
        }
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient());
        view.setWebChromeClient(new WebChromeClient());
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
