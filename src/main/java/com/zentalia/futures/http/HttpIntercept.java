/*
 * OkHttp interceptor that appends fixed packType, version and s query parameters to each request
 * URL it sees, then passes the rebuilt request on down the chain.
 */
package com.zentalia.futures.http;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpIntercept implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // Picks the separator from whether a query already exists, e.g. /a?x=1 becomes
        // /a?x=1&packType=1&version=1&s=ngw and /a becomes /a?packType=1&version=1&s=ngw.
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        long versionCode = 1L;
        url += ("packType=1&version=" + versionCode + "&s=ngw");
        Request request1 = request
                .newBuilder()
                .url(url)
                .build();
        return chain.proceed(request1);
    }
}
