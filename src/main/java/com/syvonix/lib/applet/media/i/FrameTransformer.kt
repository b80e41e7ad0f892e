/*
 * Defines one step of a frame conversion chain, which returns its output buffer together with the
 * pool frame that backs it.
 */
package com.syvonix.lib.applet.media.i

internal interface FrameTransformer {

    fun transform(frame: FrameBuffer, pool: FramePool, end: Boolean): Pair<FrameBuffer, FramePool.PooledFrame>

    class FrameBuffer(val bytes: ByteArray, val info: FrameSize) {
        constructor(bytes: ByteArray, width: Int, height: Int) : this(bytes, FrameSize(width, height))

        val width: Int
            get() = info.width
        val height: Int
            get() = info.height

    }

    /**
     * byteCount halves before multiplying, so 640x480 gives 460800.
     */
    class FrameSize(val width: Int, val height: Int) {

        // Y + UV(1/2 Y)
        val byteCount: Int
            get() = (width * height / 2) * 3

    }
}
