// Stand-in for Tencent TBS/X5 (com.tencent.smtt): pages are shown by the platform android.webkit.WebView; this class forwards to it.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
