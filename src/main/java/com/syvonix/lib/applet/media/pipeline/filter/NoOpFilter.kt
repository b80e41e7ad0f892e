package com.syvonix.lib.applet.media.pipeline.filter

import com.syvonix.lib.applet.media.i.FramePool
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer

/**
 * Passes the frame on as it is. The frame it hands back is marked pooled, so the pipeline never
 * puts the camera's buffer into its pool.
 */
internal class NoOpFilter : FilterBase() {

    override fun transform(
        frame: FrameBuffer,
        pool: FramePool,
        end: Boolean
    ): Pair<FrameBuffer, FramePool.PooledFrame> {
        return Pair(frame, FramePool.PooledFrame(frame.bytes, inUse = false, pooled = true))
    }
}
