package com.teldavan.library.network.cache;

import android.content.Context;

/**
 * Offline cache for requests marked "cache: true": the same rules as the trade library's
 * com.talrevel.base.network.cache.CacheInterceptor.
 */
public class CacheInterceptor extends com.talrevel.base.network.cache.CacheInterceptor {

    public CacheInterceptor(Context context) {
        super(context);
    }
}
