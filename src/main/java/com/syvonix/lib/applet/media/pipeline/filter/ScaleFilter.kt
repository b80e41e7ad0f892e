package com.syvonix.lib.applet.media.pipeline.filter

import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameSize

/**
 * Brings the frame to exactly the size set last (the encoder's size): the frame is scaled to
 * cover that size, keeping its aspect, and the overflow is cropped evenly from both sides.
 */
internal class ScaleFilter(width: Int, height: Int) : FilterBase() {

    @Volatile
    private var target = FrameSize(even(width), even(height))

    fun setSize(width: Int, height: Int) {
        target = FrameSize(even(width), even(height))
    }

    override fun outputSize(input: FrameSize): FrameSize = target

    override fun apply(src: FrameBuffer, dst: FrameBuffer) {
        val scale = Math.max(dst.width.toFloat() / src.width, dst.height.toFloat() / src.height)
        val offsetX = (src.width * scale - dst.width) / 2f
        val offsetY = (src.height * scale - dst.height) / 2f
        val mapX = IntArray(dst.width) {
            Math.min(src.width - 1, Math.max(0, ((it + offsetX) / scale).toInt()))
        }
        val mapY = IntArray(dst.height) {
            Math.min(src.height - 1, Math.max(0, ((it + offsetY) / scale).toInt()))
        }
        resample(src, dst, mapX, mapY)
    }
}
