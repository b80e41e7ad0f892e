package com.syvonix.lib.applet.media.camera

import android.hardware.Camera

/**
 * Reads the camera's parameters, lets block change them and writes them back in one
 * setParameters call. A block that returns early still has its changes written.
 */
@Suppress("DEPRECATION")
internal inline fun Camera.modifyParameters(block: (Camera.Parameters) -> Unit) {
    val params = parameters
    block(params)
    parameters = params
}
