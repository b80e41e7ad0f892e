/*
 * Feeds SurfaceTexture lifecycle events to CameraPreviewView: each size report updates
 * surfaceSize, and availability also runs any deferred open.
 */
package com.syvonix.lib.applet.media.camera

import android.graphics.SurfaceTexture
import android.view.TextureView

internal class CameraTextureListener(private val view: CameraPreviewView)
    : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        view.surfaceSize.setSize(width, height)
        // surfaceSize is set first because the deferred open reads it.
        view.surfaceTask?.run()
        view.surfaceTask = null
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        view.surfaceSize.setSize(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning true lets the system release the SurfaceTexture.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

}
