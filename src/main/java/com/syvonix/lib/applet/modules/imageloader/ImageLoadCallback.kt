package com.syvonix.lib.applet.modules.imageloader

import android.graphics.Bitmap

/** Result of loading an image as a bitmap; may be called off the main thread. */
interface ImageLoadCallback {

    fun onLoadSuccess(bitmap: Bitmap)

    fun onLoadFailure()
}
