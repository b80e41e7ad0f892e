/*
 * Encodes fixed-size YUV420 semi-planar frames to H.264 (AVC) through the BaseEncoder hooks and
 * writes them to the muxer's video track. Each frame is passed through whole, and timestamps come
 * from currentTimeUs measured from the first frame, a start point that reset clears.
 */
package com.syvonix.lib.applet.media.h

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat

internal class VideoEncoder(
    muxer: Muxer,
    private val width: Int,
    private val height: Int
) : BaseEncoder<ByteArray>(muxer, "video-encoder") {

    override fun addTrack(muxer: Muxer, format: MediaFormat) : Muxer.Track {
        return muxer.addVideoTrack(format)!!
    }

    companion object {
        private val TAG = VideoEncoder::class.java.simpleName
    }

    private var startTimeUs = 0L

    override fun calculatePtsUs(bytes: ByteArray): Long {
        // Zero means the clock has not started, so the first frame after construction or reset
        // gets pts 0 and each later frame gets the elapsed time.
        if (startTimeUs == 0L) {
            startTimeUs = currentTimeUs()
        }
        return currentTimeUs() - startTimeUs
    }

    override fun createCodec(): MediaCodec {
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
    }

    override fun createFormat(): MediaFormat {
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC)
        format.setInteger(
            MediaFormat.KEY_COLOR_FORMAT,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
        )
        // This allows about 6 bits per pixel each second, so 1280x720 gives 5,529,600 bit/s.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 24)
        // Requests a key frame every 10 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10)
        return format
    }

    override fun reset() {
        super.reset()
        startTimeUs = 0L
    }

    override fun hasRemainingData(bytes: ByteArray): Boolean {
        return false
    }

    override fun trimBytes(bytes: ByteArray): ByteArray {
        return bytes
    }
}
