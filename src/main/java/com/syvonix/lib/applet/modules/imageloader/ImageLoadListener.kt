package com.syvonix.lib.applet.modules.imageloader

import java.io.File

/** Result of loading an image as a local file; called off the main thread. */
interface ImageLoadListener {

    fun onLoadSuccess(file: File)

    fun onLoadFailure()
}
