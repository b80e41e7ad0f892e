package com.syvonix.lib.applet.core.image

import android.graphics.drawable.Drawable

/** Result of loading an image as a drawable; may be called off the main thread. */
interface ImageLoadListener {

    fun onLoadSuccess(drawable: Drawable)

    fun onLoadFailure()
}
