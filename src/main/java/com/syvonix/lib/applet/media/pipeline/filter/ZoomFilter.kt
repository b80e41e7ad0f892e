package com.syvonix.lib.applet.media.pipeline.filter

import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameSize

/**
 * Scales the whole frame by the zoom factor set last (1 keeps the size), keeping its aspect;
 * both edges are rounded down to even sizes.
 */
internal class ZoomFilter : FilterBase() {

    @Volatile
    private var zoom = 1f

    fun setZoom(zoom: Float) {
        // A zero, negative or non-finite factor would leave no frame; it keeps the size instead.
        this.zoom = if (zoom > 0f && !zoom.isInfinite() && !zoom.isNaN()) zoom else 1f
    }

    override fun outputSize(input: FrameSize): FrameSize {
        val z = zoom
        return FrameSize(even((input.width * z).toInt()), even((input.height * z).toInt()))
    }

    override fun apply(src: FrameBuffer, dst: FrameBuffer) {
        val sx = src.width.toFloat() / dst.width
        val sy = src.height.toFloat() / dst.height
        val mapX = IntArray(dst.width) { Math.min(src.width - 1, (it * sx).toInt()) }
        val mapY = IntArray(dst.height) { Math.min(src.height - 1, (it * sy).toInt()) }
        resample(src, dst, mapX, mapY)
    }
}
