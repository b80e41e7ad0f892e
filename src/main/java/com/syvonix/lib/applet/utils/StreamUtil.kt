package com.syvonix.lib.applet.utils

import java.io.Closeable

object StreamUtil {

    @JvmStatic
    fun closeAll(vararg closeables: Closeable?) = IoUtils.closeQuietly(*closeables)
}
