package com.syvonix.lib.applet.media.pipeline.filter

import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameSize

/**
 * Turns the frame clockwise by degrees (0, 90, 180 or 270; other values are taken modulo 360 and
 * rounded down to a quarter turn). At 90 and 270 width and height swap.
 */
internal class RotateFilter(degrees: Int) : FilterBase() {

    private val degrees = ((degrees % 360 + 360) % 360) / 90 * 90

    override fun outputSize(input: FrameSize): FrameSize {
        return when (degrees) {
            90, 270 -> FrameSize(input.height, input.width)
            else -> input
        }
    }

    override fun apply(src: FrameBuffer, dst: FrameBuffer) {
        val w = src.width
        val h = src.height
        val s = src.bytes
        val d = dst.bytes
        when (degrees) {
            0 -> System.arraycopy(s, 0, d, 0, src.info.byteCount)
            90 -> {
                for (y in 0 until h) {
                    for (x in 0 until w) {
                        d[x * h + (h - 1 - y)] = s[y * w + x]
                    }
                }
                rotateChroma(src, dst) { cx, cy, cw, ch -> cx * ch + (ch - 1 - cy) }
            }
            180 -> {
                for (y in 0 until h) {
                    for (x in 0 until w) {
                        d[(h - 1 - y) * w + (w - 1 - x)] = s[y * w + x]
                    }
                }
                rotateChroma(src, dst) { cx, cy, cw, ch -> (ch - 1 - cy) * cw + (cw - 1 - cx) }
            }
            270 -> {
                for (y in 0 until h) {
                    for (x in 0 until w) {
                        d[(w - 1 - x) * h + y] = s[y * w + x]
                    }
                }
                rotateChroma(src, dst) { cx, cy, cw, ch -> (cw - 1 - cx) * ch + cy }
            }
        }
    }

    /**
     * Moves each chroma pair (cx, cy) of the cw x ch chroma grid to the pair index target gives.
     */
    private inline fun rotateChroma(
        src: FrameBuffer,
        dst: FrameBuffer,
        target: (cx: Int, cy: Int, cw: Int, ch: Int) -> Int
    ) {
        val cw = src.width / 2
        val ch = src.height / 2
        val srcBase = src.width * src.height
        val dstBase = dst.width * dst.height
        val s = src.bytes
        val d = dst.bytes
        for (cy in 0 until ch) {
            for (cx in 0 until cw) {
                val si = srcBase + (cy * cw + cx) * 2
                val di = dstBase + target(cx, cy, cw, ch) * 2
                d[di] = s[si]
                d[di + 1] = s[si + 1]
            }
        }
    }
}
