package com.syvonix.lib.applet.media.h

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.content.ContextCompat
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.media.ICamera2
import com.syvonix.lib.applet.media.i.TransformPipeline
import java.nio.ByteBuffer
import java.util.LinkedList

/**
 * Records an MP4 file: preview frames go through the frame processor's pipeline into an H.264
 * encoder, and, when the app may record audio, the microphone goes into an AAC encoder. The
 * MPEG-4 muxer starts once every expected track has its format; samples that come earlier wait
 * in memory.
 */
internal class Muxer(private val context: Context) {

    /**
     * A track of the muxer; encoders write their samples through it.
     */
    class Track internal constructor(private val muxer: Muxer, val index: Int) {
        fun writeSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
            muxer.writeSampleData(index, buffer, info)
        }
    }

    private class PendingSample(val track: Int, val data: ByteArray, val info: MediaCodec.BufferInfo)

    private val lock = Any()
    private var mediaMuxer: MediaMuxer? = null
    private var path: String? = null
    private var width = 0
    private var height = 0
    private var expectedTracks = 0
    private var addedTracks = 0
    private var muxerStarted = false
    private val pending = LinkedList<PendingSample>()
    private var pendingBytes = 0L

    private var videoEncoder: VideoEncoder? = null
    private var audioEncoder: AudioEncoder? = null
    private var audioRecord: AudioRecord? = null
    private var audioThread: Thread? = null

    @Volatile
    private var recording = false

    private val frameProcessor = FrameProcessor()

    fun getFrameProcessor(): FrameProcessor = frameProcessor

    /**
     * Starts recording to path with frames of width x height. A failure (no encoder, file not
     * writable) is logged and leaves nothing recording; stop still reports the path.
     */
    fun start(path: String, width: Int, height: Int) {
        if (recording) return
        this.path = path
        this.width = width
        this.height = height
        var record: AudioRecord? = null
        try {
            mediaMuxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val video = VideoEncoder(this, width, height)
            record = createAudioRecord()
            val audio = if (record != null) AudioEncoder(this) else null
            synchronized(lock) {
                expectedTracks = if (audio != null) 2 else 1
                addedTracks = 0
                muxerStarted = false
            }
            video.start()
            videoEncoder = video
            if (record != null && audio != null) {
                try {
                    audio.start()
                    audioEncoder = audio
                    audioRecord = record
                } catch (e: Exception) {
                    FinAppTrace.e(TAG, "audio encoder unavailable, recording without sound: ${e.message}")
                    record.release()
                    synchronized(lock) { expectedTracks = 1 }
                }
            }
            synchronized(lock) { runningEncoders = if (audioEncoder != null) 2 else 1 }
            recording = true
            frameProcessor.start()
            audioRecord?.let { startAudioLoop(it, audioEncoder!!) }
        } catch (e: Exception) {
            FinAppTrace.e(TAG, "start recording failed: ${e.message}")
            recording = false
            record?.release()
            releaseAll()
        }
    }

    private fun createAudioRecord(): AudioRecord? {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        return try {
            val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT)
            if (minSize <= 0) return null
            val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, AUDIO_CHUNK * 4))
            if (record.state != AudioRecord.STATE_INITIALIZED) {
                record.release()
                null
            } else {
                record
            }
        } catch (e: Exception) {
            FinAppTrace.e(TAG, "no microphone: ${e.message}")
            null
        }
    }

    /**
     * Reads the microphone on its own thread until stop; each read goes to the encoder in a fresh
     * array, and the encoder is stopped after the last one.
     */
    private fun startAudioLoop(record: AudioRecord, encoder: AudioEncoder) {
        val thread = Thread({
            try {
                record.startRecording()
                while (recording) {
                    val bytes = ByteArray(AUDIO_CHUNK)
                    val read = record.read(bytes, 0, bytes.size)
                    if (read > 0) {
                        encoder.encode(AudioEncoder.Frame(read, bytes))
                    } else if (read < 0) {
                        FinAppTrace.e(TAG, "audio read failed: $read")
                        break
                    }
                }
            } catch (e: Exception) {
                FinAppTrace.e(TAG, "audio recording failed: ${e.message}")
            } finally {
                try {
                    record.stop()
                } catch (e: Exception) {
                    // not recording
                }
                record.release()
                encoder.stop { onEncoderStopped() }
            }
        }, "audio-recorder")
        audioThread = thread
        thread.start()
    }

    fun addVideoTrack(format: MediaFormat): Track? = addTrack(format)

    fun addAudioTrack(format: MediaFormat): Track? = addTrack(format)

    /**
     * Null when the muxer is gone or already started (a late track cannot join the file).
     */
    private fun addTrack(format: MediaFormat): Track? {
        synchronized(lock) {
            val m = mediaMuxer ?: return null
            if (muxerStarted) return null
            val index = m.addTrack(format)
            addedTracks++
            if (addedTracks >= expectedTracks) {
                m.start()
                muxerStarted = true
                while (pending.isNotEmpty()) {
                    val sample = pending.removeFirst()
                    m.writeSampleData(sample.track, ByteBuffer.wrap(sample.data), sample.info)
                }
                pendingBytes = 0L
            }
            return Track(this, index)
        }
    }

    private fun writeSampleData(track: Int, buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        synchronized(lock) {
            val m = mediaMuxer ?: return
            if (muxerStarted) {
                m.writeSampleData(track, buffer, info)
                return
            }
            // Kept until the other track's format arrives, up to MAX_PENDING_BYTES.
            if (pendingBytes + info.size > MAX_PENDING_BYTES) {
                FinAppTrace.e(TAG, "muxer not started, sample dropped")
                return
            }
            val data = ByteArray(info.size)
            buffer.get(data)
            val copy = MediaCodec.BufferInfo()
            copy.set(0, info.size, info.presentationTimeUs, info.flags)
            pending.add(PendingSample(track, data, copy))
            pendingBytes += info.size
        }
    }

    private var stopCallback: ((String) -> Unit)? = null
    private var callbackHandler: Handler? = null
    private var runningEncoders = 0

    /**
     * Stops recording: the frames and sound already taken are encoded, the file is finished and
     * callback gets its path on the calling thread's looper (the main looper when the thread has
     * none, the encoder's thread when that looper has quit).
     */
    fun stop(callback: (String) -> Unit) {
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        val video = videoEncoder
        val audio = audioEncoder
        synchronized(lock) {
            stopCallback = callback
            callbackHandler = handler
        }
        val wasRecording = recording
        recording = false
        if (!wasRecording || (video == null && audio == null)) {
            finish()
            return
        }
        // The audio loop sees recording == false and stops its encoder itself.
        if (video != null) {
            frameProcessor.stop { video.stop { onEncoderStopped() } }
        }
    }

    /**
     * The file is finished once every encoder has stopped and stop was asked for (the audio
     * encoder may stop early when the microphone fails).
     */
    private fun onEncoderStopped() {
        val done = synchronized(lock) {
            runningEncoders--
            runningEncoders <= 0 && stopCallback != null
        }
        if (done) {
            finish()
        }
    }

    private fun finish() {
        val callback: ((String) -> Unit)?
        val handler: Handler?
        synchronized(lock) {
            releaseAll()
            callback = stopCallback
            handler = callbackHandler
            stopCallback = null
            callbackHandler = null
        }
        val p = path ?: ""
        if (callback != null) {
            // A looper that has quit in the meantime (the camera thread closing) drops the post;
            // the callback then runs here.
            if (handler == null || !handler.post { callback(p) }) callback(p)
        }
    }

    private fun releaseAll() {
        synchronized(lock) {
            mediaMuxer?.let {
                try {
                    if (muxerStarted) it.stop()
                } catch (e: Exception) {
                    FinAppTrace.e(TAG, "muxer stop failed: ${e.message}")
                }
                it.release()
            }
            mediaMuxer = null
            muxerStarted = false
            pending.clear()
            pendingBytes = 0L
        }
        videoEncoder = null
        audioEncoder = null
        audioRecord = null
        audioThread = null
    }

    /**
     * Takes preview frames (registered on the camera), turns them into the recording's size and
     * orientation with the pipeline and hands them to the video encoder. Frames run on the
     * processor's own thread; a frame that comes while the previous one is still in work is
     * dropped.
     */
    inner class FrameProcessor : ICamera2.PreviewFrameCallback {

        @Volatile
        private var pipeline: TransformPipeline? = null
        private var thread: HandlerThread? = null
        private var handler: Handler? = null

        @Volatile
        private var busy = false

        fun setPipeline(pipeline: TransformPipeline) {
            this.pipeline = pipeline
        }

        internal fun start() {
            if (thread != null) return
            val t = HandlerThread("frame-processor").apply { start() }
            thread = t
            handler = Handler(t.looper)
        }

        /**
         * Runs after the frames already queued, then ends the thread.
         */
        internal fun stop(then: () -> Unit) {
            val h = handler
            val t = thread
            handler = null
            thread = null
            if (h == null || t == null) {
                then()
                return
            }
            h.post {
                then()
                t.quitSafely()
            }
        }

        override fun onPreviewFrame(data: ByteArray, size: ICamera2.CameraSize) {
            if (!recording || busy) return
            val h = handler ?: return
            val p = pipeline ?: return
            val frameWidth = size.getWidth()
            val frameHeight = size.getHeight()
            busy = true
            h.post {
                try {
                    val out = p.transform(data, frameWidth, frameHeight)
                    if (out.width == width && out.height == height) {
                        videoEncoder?.encode(out.bytes)
                    } else {
                        FinAppTrace.e(TAG, "frame ${out.width}x${out.height} does not fit ${width}x$height")
                    }
                } catch (e: Exception) {
                    FinAppTrace.e(TAG, "frame transform failed: ${e.message}")
                } finally {
                    busy = false
                }
            }
        }
    }

    companion object {
        private val TAG = Muxer::class.java.simpleName
        private const val SAMPLE_RATE = 44100
        private const val AUDIO_CHUNK = 4096
        private const val MAX_PENDING_BYTES = 8L * 1024 * 1024
    }
}
