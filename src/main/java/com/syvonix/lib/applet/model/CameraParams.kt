package com.syvonix.lib.applet.model

/**
 * Settings of a camera component as the page passes them: mode ("normal" or "scanCode"),
 * devicePosition ("back" or "front"), flash ("auto", "on", "off" or "torch") and resolution
 * ("low", "medium" or "high").
 */
data class CameraParams(
    val mode: String = "normal",
    val devicePosition: String = "back",
    val flash: String = "auto",
    val resolution: String = "medium"
) {
    /**
     * True when the component scans codes instead of taking photos and videos.
     */
    val isScanCodeMode: Boolean
        get() = mode == "scanCode"
}
