package com.syvonix.lib.applet.ipc

import android.graphics.Bitmap

/** Receives a screenshot of an applet page; null when it could not be taken. */
interface ScreenshotCallback {

    fun onResult(bitmap: Bitmap?)

    abstract class Stub : ScreenshotCallback {

        override fun onResult(bitmap: Bitmap?) {
            onCaptured(bitmap)
        }

        abstract fun onCaptured(bitmap: Bitmap?)
    }
}
