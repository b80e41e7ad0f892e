package com.talrevel.trade.co.web.ui.x5;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Reports page ends to the progress listener, with whether there is a page to go back to.
 */
public class X5ViewClient extends WebViewClient {

    private WebChromeCallback progressListener;

    public void setProgressListener(WebChromeCallback listener) {
        progressListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressListener != null) {
            progressListener.onPageFinished();
            progressListener.onBackStateChanged(view.canGoBack());
        }
    }
}
