package com.syvonix.lib.applet.media.pipeline.filter

import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer

/**
 * Mirrors the frame left to right, so front-camera recordings match what the preview showed.
 */
internal class MirrorFilter : FilterBase() {

    override fun apply(src: FrameBuffer, dst: FrameBuffer) {
        val mapX = IntArray(src.width) { src.width - 1 - it }
        val mapY = IntArray(src.height) { it }
        resample(src, dst, mapX, mapY)
    }
}
