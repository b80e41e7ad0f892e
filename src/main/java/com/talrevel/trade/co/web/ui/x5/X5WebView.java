package com.talrevel.trade.co.web.ui.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Web view with the video-aware chrome client and the progress-reporting view client set up.
 */
public class X5WebView extends WebView {

    private final VideoWebChromeClient chromeClient;
    private final X5ViewClient viewClient;

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chromeClient = new VideoWebChromeClient(this, context);
        viewClient = new X5ViewClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public VideoWebChromeClient getX5WebChromeClient() {
        return chromeClient;
    }

    public X5ViewClient getX5WebViewClient() {
        return viewClient;
    }

    public boolean canGoBackPage() {
        return canGoBack();
    }

    /** Goes one page back; true when there was one. */
    public boolean goBackPage() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
