package com.talrevel.trade.common.net;

import android.text.TextUtils;

/**
 * Unchecked error whose message shows the bad URL, or a placeholder if null or empty.
 */
public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
    }
}
