package com.talrevel.trade.common.net;

import okhttp3.HttpUrl;

/**
 * Receives notice when a URL is redirected or handling one fails.
 */
public interface UrlCallback {

    void onRedirect(HttpUrl oldUrl, HttpUrl newUrl);

    void onFailure(HttpUrl url, String msg);
}
