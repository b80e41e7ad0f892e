// Stand-in for VasSonic (com.tencent.sonic.sdk): only the two base classes the app extends; no Sonic engine runs here.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

/** How a Sonic session hands pages to the host's WebView. */
public abstract class SonicSessionClient {
    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding, String historyUrl,
                                                      HashMap<String, String> headers);
}
