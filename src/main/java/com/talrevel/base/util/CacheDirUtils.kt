package com.talrevel.base.util

import android.content.Context
import android.os.Environment
import java.io.File

object CacheDirUtils {

    /** The app's external cache folder when external storage is mounted, else its internal one. */
    @JvmStatic
    fun getCacheDir(context: Context): File {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            context.externalCacheDir?.let { return it }
        }
        return context.cacheDir
    }
}
