package com.syvonix.lib.applet.media.camera

import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.media.ICamera2

/**
 * Autofocus result holder for a single frame capture: records whether the lens reported focus
 * before the frame was taken.
 */
internal class FrameState : ICamera2.BooleanCallback {

    @Volatile
    var focused: Boolean = false
        private set

    override fun onResult(result: Boolean) {
        focused = result
        FinAppTrace.d("FrameState", "autofocus before frame: $result")
    }
}
