package com.syvonix.lib.applet.utils

import java.io.File

object PathUtils {

    /** True for a path starting at the file system root ("/..." or "file:///..."). */
    fun isAbsolutePath(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return File(path.removePrefix("file://")).isAbsolute
    }
}
