package com.syvonix.lib.applet.utils

import android.content.Context
import java.io.File

/** Finds the local file a picked item's path points to. */
object FileNameHelper {

    /** A resolved item: [name] is the absolute path of the readable local file. */
    class Resolved(val name: String)

    @JvmStatic
    fun resolve(context: Context, path: String?, mimeType: String?): Resolved? {
        if (path.isNullOrBlank()) return null
        val file = File(path.removePrefix("file://"))
        return if (file.isFile) Resolved(file.absolutePath) else null
    }
}
