package com.syvonix.lib.applet.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtils {

    /** Decodes [file] with [options]; null when the file is missing or is not an image. */
    fun decodeFile(file: File?, options: BitmapFactory.Options?): Bitmap? {
        if (file == null || !file.isFile) return null
        return try {
            BitmapFactory.decodeFile(file.absolutePath, options)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
