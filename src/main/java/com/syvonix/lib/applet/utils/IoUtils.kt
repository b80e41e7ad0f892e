package com.syvonix.lib.applet.utils

import java.io.Closeable

object IoUtils {

    /** Closes each non-null closeable and ignores errors. */
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (ignored: Exception) {
            }
        }
    }
}
