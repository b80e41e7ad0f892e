package com.teldavan.library.network;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The last application interceptor of the library's clients (ApiClient, AutoApiClient). The
 * header, cache and URL interceptors added before it have already shaped the request, so it
 * sends that request on unchanged.
 */
public class DefaultInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
