package com.syvonix.lib.applet.media.pipeline.filter

import com.syvonix.lib.applet.media.i.FramePool
import com.syvonix.lib.applet.media.i.FrameTransformer
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameSize

/**
 * A step of the recording pipeline over YUV 4:2:0 semi-planar frames (a full Y plane followed by
 * interleaved chroma pairs at half resolution). Each step writes into a frame from the pool; the
 * last step of a chain asks the pool for an untracked frame, so its output is never reused.
 *
 * Used on its own, the step flips the order of each chroma pair: the camera delivers NV21 (V
 * first), the video encoder takes YUV420SemiPlanar (NV12, U first).
 */
internal open class FilterBase : FrameTransformer {

    /**
     * Size of the output frame for an input of the given size; the same size unless overridden.
     */
    protected open fun outputSize(input: FrameSize): FrameSize = input

    override fun transform(
        frame: FrameBuffer,
        pool: FramePool,
        end: Boolean
    ): Pair<FrameBuffer, FramePool.PooledFrame> {
        val size = outputSize(frame.info)
        val out = pool.obtain(size.byteCount, end)
        val dst = FrameBuffer(out.bytes, size)
        apply(frame, dst)
        return Pair(dst, out)
    }

    /**
     * Writes src into dst (dst has the size outputSize gave).
     */
    protected open fun apply(src: FrameBuffer, dst: FrameBuffer) {
        val lumaSize = src.width * src.height
        System.arraycopy(src.bytes, 0, dst.bytes, 0, lumaSize)
        val end = src.info.byteCount
        var i = lumaSize
        while (i + 1 < end) {
            dst.bytes[i] = src.bytes[i + 1]
            dst.bytes[i + 1] = src.bytes[i]
            i += 2
        }
    }

    companion object {
        /**
         * Rounds down to an even size, as 4:2:0 frames need; never below 2.
         */
        fun even(value: Int): Int = Math.max(2, value and 1.inv())

        /**
         * Nearest-neighbour resampling: destination pixel (x, y) takes source pixel (mapX[x],
         * mapY[y]); chroma pairs follow the same map at half resolution.
         */
        fun resample(src: FrameBuffer, dst: FrameBuffer, mapX: IntArray, mapY: IntArray) {
            val sw = src.width
            val dw = dst.width
            val dh = dst.height
            val s = src.bytes
            val d = dst.bytes
            for (y in 0 until dh) {
                val srcRow = mapY[y] * sw
                val dstRow = y * dw
                for (x in 0 until dw) {
                    d[dstRow + x] = s[srcRow + mapX[x]]
                }
            }
            val srcChroma = sw * src.height
            val dstChroma = dw * dh
            for (cy in 0 until dh / 2) {
                val srcRow = srcChroma + (mapY[cy * 2] / 2) * sw
                val dstRow = dstChroma + cy * dw
                for (cx in 0 until dw / 2) {
                    val si = srcRow + (mapX[cx * 2] / 2) * 2
                    val di = dstRow + cx * 2
                    d[di] = s[si]
                    d[di + 1] = s[si + 1]
                }
            }
        }
    }
}
