package com.syvonix.lib.applet.utils

import java.io.File

object FileUtils {

    /** The size in bytes of a file, or of all files under a directory; 0 when it does not exist. */
    @JvmStatic
    fun getFileSize(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }
}
