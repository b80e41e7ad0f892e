/*
 * Encodes raw PCM audio frames to AAC at 44.1 kHz, mono, 64 kbit/s, by filling in the BaseEncoder
 * hooks and writing to the muxer's audio track. Timestamps are derived from the byte count rather
 * than from the clock, so reset must be called between recordings to restart them at zero.
 */
package com.syvonix.lib.applet.media.h

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat

internal class AudioEncoder(muxer: Muxer) :
    BaseEncoder<AudioEncoder.Frame>(muxer, "video-encoder") {

    override fun addTrack(muxer: Muxer, format: MediaFormat): Muxer.Track {
        return muxer.addAudioTrack(format)!!
    }

    companion object {
        private val TAG = AudioEncoder::class.java.simpleName
    }

    private var timeUs = 0L

    private val sampleRate = 44100
    private val channelCount = 1
    private val bitRate = 64000

    override fun calculatePtsUs(frame: Frame): Long {
        // Advances the time by this frame's duration, counting 2 bytes per sample. For example,
        // 4096 bytes last 4096 / 88200 s, which truncates to 46439 µs. The returned value is the
        // end time of the frame, so the first frame is not stamped 0.
        timeUs += ((frame.size * 1.0) / (sampleRate * channelCount * 2) * 1_000_000).toLong()
        return timeUs
    }

    override fun createCodec(): MediaCodec {
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
    }

    override fun createFormat(): MediaFormat {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount)
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192)
        return format
    }

    override fun reset() {
        super.reset()
        timeUs = 0L
    }

    override fun hasRemainingData(frame: Frame): Boolean {
        return frame.bytes.size > frame.size
    }

    override fun trimBytes(frame: Frame): ByteArray {
        val bytes = if (frame.bytes.size == frame.size) {
            // bytes directly
            frame.bytes
        } else {
            // Copies only the first size bytes, which are the valid ones, into an array of exact
            // length.
            ByteArray(frame.size).also { newBytes ->
                System.arraycopy(frame.bytes, 0, newBytes, 0, frame.size)
            }
        }
        return bytes
    }

    class Frame(val size: Int, val bytes: ByteArray) {
        init {
            if (size > bytes.size) {
                throw IllegalArgumentException("size can not be larger than bytes.size")
            }
        }
    }

}
