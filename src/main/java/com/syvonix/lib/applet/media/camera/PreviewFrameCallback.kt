package com.syvonix.lib.applet.media.camera

import android.hardware.Camera

/**
 * The one camera preview callback of a CameraPreviewView: hands every frame, with the current
 * preview size, to each frame callback registered on the view. The list is copied first, so a
 * callback may unregister itself while it runs.
 */
@Suppress("DEPRECATION")
internal class PreviewFrameCallback(private val view: CameraPreviewView) : Camera.PreviewCallback {

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null) return
        val size = view.getPreviewSize()
        for (callback in ArrayList(view.callbacks)) {
            callback.onPreviewFrame(data, size)
        }
    }
}
