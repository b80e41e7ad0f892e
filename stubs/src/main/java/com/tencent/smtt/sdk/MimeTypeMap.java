// Stand-in for Tencent TBS/X5 (com.tencent.smtt): pages are shown by the platform android.webkit.WebView; this class forwards to it.
package com.tencent.smtt.sdk;

public class MimeTypeMap {
    private static final MimeTypeMap SINGLETON = new MimeTypeMap();

    public static MimeTypeMap getSingleton() {
        return SINGLETON;
    }

    public String getMimeTypeFromExtension(String extension) {
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public String getExtensionFromMimeType(String mimeType) {
        return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}
