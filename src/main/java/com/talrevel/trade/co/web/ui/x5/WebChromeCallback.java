package com.talrevel.trade.co.web.ui.x5;

/**
 * Page load progress of an X5WebView, for the page's title bar and progress bar.
 */
public interface WebChromeCallback {
    /** A load event; 1002 means the page could not be opened. */
    void onLoadEvent(int type);

    void onReceivedTitle(String title);

    /** The page is (nearly) loaded. */
    void onPageFinished();

    void onProgressChanged(int progress);

    /** Whether the web view has a page to go back to. */
    void onBackStateChanged(boolean backButtonVisible);
}
