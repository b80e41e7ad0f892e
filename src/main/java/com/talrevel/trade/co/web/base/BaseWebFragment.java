package com.talrevel.trade.co.web.base;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrevel.base.base.BaseFragment;
import com.talrevel.trade.R;

/**
 * A trade page around the web view (id web_view) of its layout; initWebView sets it up and loads
 * getUrl(), as in BaseWebActivity.
 */
public abstract class BaseWebFragment extends BaseFragment {

    private WebView webView;

    /** The page to show; nothing is loaded while it is empty. */
    protected abstract String getUrl();

    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(View root) {
        webView = root.findViewById(R.id.web_view);
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
