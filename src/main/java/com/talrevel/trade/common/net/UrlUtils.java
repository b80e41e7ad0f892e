package com.talrevel.trade.common.net;

import java.util.Objects;

import okhttp3.HttpUrl;

/**
 * Static helpers; parseUrl throws InvalidUrlException where HttpUrl.parse returns null, and
 * requireNonNull hands back its checked argument.
 */
class UrlUtils {

    private UrlUtils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new IllegalStateException("do not instantiation me");
    }

    static <T> T requireNonNull(final T obj, final String nullMessage) {
        Objects.requireNonNull(obj, nullMessage);
        return obj;
    }

    static HttpUrl parseUrl(final String url) {
        final HttpUrl result = HttpUrl.parse(url);
        if (result == null) {
            throw new InvalidUrlException(url);
        }
        return result;
    }
}
