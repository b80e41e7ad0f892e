package com.teldavan.library.network.callback;

import com.teldavan.library.network.exception.ApiException;

/**
 * The answer of an ApiCall: onResult with the body, or onFailure with the mapped error (a failed
 * status or an empty body count as failures). useCache tells whether the caller would take a
 * cached answer (its first request).
 */
public abstract class ApiCallback<T> {
    private final boolean useCache;

    public ApiCallback(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public abstract void onResult(T result);

    public abstract void onFailure(ApiException e);
}
