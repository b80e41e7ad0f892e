/*
 * Reuses byte arrays of equal size across frame transforms and tracks how many bytes are live or
 * waiting for reuse. obtain takes a recycled array of exactly the requested length or allocates a
 * new one, and release moves a tracked frame to the recycled list for a later obtain. Frames
 * obtained with pooled set to true are not tracked and are never recycled.
 */
package com.syvonix.lib.applet.media.i

import com.syvonix.lib.applet.client.FinAppTrace
import java.util.LinkedList

internal class FramePool {

    private val inUseFrames = LinkedList<PooledFrame>()
    private var bytesInUse = 0L

    private val recycledFrames = LinkedList<PooledFrame>()
    private var bytesRecycled = 0L

    fun obtain(size: Int, pooled: Boolean): PooledFrame {
        var frame: PooledFrame? = null
        for (index in recycledFrames.indices) {
            // Only an array of the exact length is reused, so a larger free array does not match.
            if (recycledFrames[index].bytes.size == size) {
                frame = recycledFrames.removeAt(index)
                bytesRecycled -= frame!!.bytes.size
                break
            }
        }
        if (frame == null) {
            frame = PooledFrame(ByteArray(size))
        }

        frame!!.pooled = pooled
        // Frames with pooled set to false are counted as in use so that release can recycle them.
        if (!frame!!.pooled) {
            frame!!.inUse = true
            inUseFrames.add(frame!!)
            bytesInUse += frame!!.bytes.size
        }
        return frame!!
    }

    fun logStats() {
        FinAppTrace.d(
            TAG,
            "showLog InUsing(${inUseFrames.size} - ${ByteSizeFormatter.formatSize(bytesInUse)}) " +
                    "Recycled(${recycledFrames.size} - ${ByteSizeFormatter.formatSize(bytesRecycled)})"
        )
    }

    fun release(frame: PooledFrame) {
        if (frame.pooled) {
            return
        }
        // Skips frames already released, so releasing the same frame a second time changes
        // nothing.
        if (!frame.inUse) {
            return
        }
        inUseFrames.remove(frame)
        bytesInUse -= frame.bytes.size
        frame.inUse = false
        recycledFrames.add(frame)
        bytesRecycled += frame.bytes.size
    }

    fun clear() {
        inUseFrames.clear()
        bytesInUse = 0L
        recycledFrames.clear()
        bytesRecycled = 0L
    }

    object ByteSizeFormatter {
        /**
         * Integer division truncates, so 1536 gives "1 kb" and 3,000,000 gives "2 mb".
         */
        fun formatSize(long: Long): String {
            return when {
                long < 1024 -> {
                    "$long bytes"
                }
                1024 <= long && long < (1024 * 1024) -> {
                    "${long / 1024} kb"
                }
                else -> {
                    "${long / (1024 * 1024)} mb"
                }
            }
        }
    }

    class PooledFrame(
        val bytes: ByteArray,
        var inUse: Boolean = false,
        var pooled: Boolean = false
    )

    companion object {
        private val TAG = FramePool::class.java.simpleName
    }
}
