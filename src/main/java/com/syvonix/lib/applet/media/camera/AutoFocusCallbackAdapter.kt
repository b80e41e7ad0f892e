package com.syvonix.lib.applet.media.camera

import android.hardware.Camera
import com.syvonix.lib.applet.media.ICamera2

/**
 * Passes the outcome of Camera.autoFocus to a BooleanCallback; with no callback the result is
 * dropped.
 */
@Suppress("DEPRECATION")
internal class AutoFocusCallbackAdapter(
    private val callback: ICamera2.BooleanCallback?
) : Camera.AutoFocusCallback {

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        callback?.onResult(success)
    }
}
