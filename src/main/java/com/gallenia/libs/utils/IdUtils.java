package com.gallenia.libs.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View ids made at run time, as View.generateViewId does: they never clash with aapt's ids
 * (which start at 0x7f000000) and are never 0.
 */
public class IdUtils {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            int result = sNextId.get();
            int next = result + 1;
            if (next > 0x00FFFFFF) {
                next = 1;
            }
            if (sNextId.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
