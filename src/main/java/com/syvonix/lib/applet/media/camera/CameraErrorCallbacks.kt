package com.syvonix.lib.applet.media.camera

import android.hardware.Camera
import com.syvonix.lib.applet.client.FinAppTrace

@Suppress("DEPRECATION")
internal object CameraErrorCallbacks {

    private const val TAG = "CameraError"

    /**
     * Logs errors the camera service reports (a server death or an eviction by another app).
     */
    val errorCallback = Camera.ErrorCallback { error, _ ->
        val reason = when (error) {
            Camera.CAMERA_ERROR_SERVER_DIED -> "camera service died"
            Camera.CAMERA_ERROR_EVICTED -> "camera taken by another client"
            else -> "unknown error"
        }
        FinAppTrace.e(TAG, "camera error $error: $reason")
    }
}
