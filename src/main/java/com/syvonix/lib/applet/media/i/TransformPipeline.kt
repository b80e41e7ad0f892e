/*
 * Feeds a frame through the transformers in list order, each step taking the previous step's
 * output, with intermediate arrays drawn from and returned to one shared FramePool. With an empty
 * list, the input comes back wrapped. An optional dumper writes each step's output to disk during
 * the first transform only.
 */
package com.syvonix.lib.applet.media.i

import android.content.Context
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.media.i.FrameTransformer.FrameBuffer
import java.io.File
import java.text.DecimalFormat

internal class TransformPipeline(
    private val transformers: List<FrameTransformer>,
    private var dumper: FrameDumper? = null
) {

    companion object {
    }

    private val pool = FramePool()

    fun transform(bytes: ByteArray, width: Int, height: Int): FrameBuffer {
        var prev: FrameBuffer = FrameBuffer(bytes, width, height)
        var prevIn: FramePool.PooledFrame? = null
        // Pads the step index to two digits, so 3 becomes "03".
        val df = DecimalFormat("00")
        val time = System.currentTimeMillis()
        for ((idx, trans) in transformers.withIndex()) {
            val end = idx == transformers.size - 1
            val pair = trans.transform(prev, pool, end)
            dumper?.dump("${df.format(idx)}-${trans.javaClass.simpleName}", pair.first)
            // The previous frame is released only after the next step has read it, and the last
            // step's frame is not released in this method.
            prevIn?.apply { pool.release(this) }
            prev = pair.first
            prevIn = pair.second

            pool.logStats()
        }

        FinAppTrace.d("Transformers", "frame transform cost - ${System.currentTimeMillis() - time}")
        dumper = null

        return prev
    }

    fun reset() {
        pool.clear()
        pool.logStats()
    }

    class FrameDumper (private val context: Context) {

        fun dump(name: String, frameBuffer: FrameBuffer) {
            // For example, frames/03-Name640x480.yuv under the external cache directory.
            val pathName = "frames/$name${frameBuffer.width}x${frameBuffer.height}.yuv"
            val outFile = File(context.externalCacheDir, pathName)
            if (!outFile.parentFile.exists()) {
                outFile.parentFile.mkdirs()
            }
            outFile.writeBytes(frameBuffer.bytes)
        }
    }

}
