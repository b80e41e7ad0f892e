package com.syvonix.lib.applet.page.components.coverview.model

/**
 * Parameters of animateCoverView: the cover to animate, the animation's length in ms and the style
 * it ends in (offsets in dp, relative to the cover's position when inserted).
 */
data class AnimateParams(
    val viewId: String? = null,
    val duration: Long = 0L,
    val finalStyle: FinalStyle? = null
) {
    data class FinalStyle(
        val rotate: Float? = null,
        val opacity: Float? = null,
        val scaleX: Float? = null,
        val scaleY: Float? = null,
        val left: Float? = null,
        val top: Float? = null
    )
}
