package com.talrevel.base.network.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrevel.base.network.cache.log.CacheLog;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline cache for requests marked with the header "cache: true" (CacheHeaders.CACHE_TRUE): the
 * mark is taken off before sending; while there is no network such a request is answered from the
 * HTTP cache, and a network answer is stored for a minute. Unmarked requests pass unchanged.
 */
public class CacheInterceptor implements Interceptor {
    private static final String TAG = "CacheInterceptor";
    private static final String CACHE_HEADER = "cache";
    private static final int ONLINE_MAX_AGE_SECONDS = 60;
    private static final int OFFLINE_MAX_STALE_SECONDS = 7 * 24 * 60 * 60;

    private final Context context;

    public CacheInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"true".equalsIgnoreCase(request.header(CACHE_HEADER))) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder().removeHeader(CACHE_HEADER);
        boolean online = isOnline();
        if (!online) {
            CacheLog.debug(TAG, "offline, reading " + request.url() + " " + CacheMessages.FROM_DISK_CACHE);
            builder.cacheControl(CacheControl.FORCE_CACHE);
        }
        Response response = chain.proceed(builder.build());
        Response.Builder out = response.newBuilder().removeHeader("Pragma");
        if (online) {
            out.header("Cache-Control", "public, max-age=" + ONLINE_MAX_AGE_SECONDS);
        } else {
            out.header("Cache-Control", "public, only-if-cached, max-stale=" + OFFLINE_MAX_STALE_SECONDS);
        }
        return out.build();
    }
}
