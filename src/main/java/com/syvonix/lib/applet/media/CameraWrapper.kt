/*
 * Drives one camera on its own HandlerThread: startRecord stores the ICamera2 and output settings
 * and starts the thread, and once its looper is ready, cameraHandler receives most camera work, so
 * methods that post before then fail on the uninitialised handler. openCamera picks a lens id from
 * the position, applies size and flash, and restarts an autofocus loop through stateListener.
 * Recording attaches a Muxer's frame processor with the back or front filter chain, whose shared
 * zoom and scale filters are set from the preview and surface sizes. In scan-code mode a QrScanner
 * is added, and scanCode saves a rotated, center-cropped JPEG of a preview frame. The running flag
 * marks a camera released by pauseRecord and awaiting resumeCamera.
 */
package com.syvonix.lib.applet.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.syvonix.lib.applet.media.ICamera2.BooleanCallback
import com.syvonix.lib.applet.media.ICamera2.CameraSize
import com.syvonix.lib.applet.media.ICamera2.PreviewFrameCallback
import com.syvonix.lib.applet.media.ICamera2.PreviewFrameFilter
import com.syvonix.lib.applet.media.ICameraWrapper.CameraWrapperCallback
import com.syvonix.lib.applet.media.i.TransformPipeline
import com.syvonix.lib.applet.media.pipeline.filter.FilterBase
import com.syvonix.lib.applet.media.pipeline.filter.MirrorFilter
import com.syvonix.lib.applet.media.pipeline.filter.NoOpFilter
import com.syvonix.lib.applet.media.pipeline.filter.RotateFilter
import com.syvonix.lib.applet.media.pipeline.filter.ScaleFilter
import com.syvonix.lib.applet.media.pipeline.filter.ZoomFilter
import com.syvonix.lib.applet.media.h.Muxer
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.pagecore.scanner.qrcode.QrScanner
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Arrays

internal class CameraWrapper(
        private val id: Int,
        context: Context)
    : HandlerThread("camera"), ICameraWrapper {
    /**
     * Dereferences the weak reference with !!, so it throws once close has cleared it or the
     * Context has been collected.
     */
    val context: Context get() = contextRef.get()!!
    private val contextRef = WeakReference(context)
    /**
     * Null until the first successful openCamera, then the lens last opened; selectFilterChain
     * treats anything but "back" as front.
     */
    private var cameraPosition: String? = null
    private var flashMode: String = "off"
    private var resolution: String = "medium"

    /**
     * True only between pauseRecord releasing the camera and resumeCamera reopening it; it is set
     * inside a posted block, so it lags the call.
     */
    private var running: Boolean = false

    private var recordScheduled = false
    /**
     * Work to run after the next successful openCamera; a failed open leaves it set for a later
     * one.
     */
    private var pendingAction: Runnable? = null

    private var camera: ICamera2? = null
    private var scanner: QrScanner? = null

    private var params: CameraParams? = null
    private var scanCodeMode = false
    private lateinit var cameraHandler: Handler
    private lateinit var config: ICameraWrapper.RecordOutput
    private var readyListener: CameraWrapperCallback? = null
    private var scanCallback: ICameraWrapper.ScanResultCallback? = null
    private var frameCallback: ICameraWrapper.PhotoCallback? = null

    /**
     * Handler runs posted Runnables without consulting this callback, so only plain messages reach
     * it; returning false leaves them to the Handler's default handling.
     */
    private val handlerCallback = Handler.Callback {
        Log.d(TAG, "CameraThread received message ${it.what}")
        false
    }

    init {
        object : PreviewFrameCallback {
            override fun onPreviewFrame(data: ByteArray, size: CameraSize) {
                if (frameBuffer == null) {
                    frameBuffer = ByteArray(4 * size.getWidth() * size.getHeight())
                }
                YuvUtil.yuvToRgba(data, frameBuffer!!, size.getWidth(), size.getHeight())
                frameCallback?.onPhoto(Arrays.toString(frameBuffer!!), size.getWidth(), size.getHeight())
            }
        }
    }

    override fun setFlashMode(mode: String) {
        cameraHandler.post {
            if (!isCameraReady()) return@post
            // In scan-code mode "on" becomes "torch", while "auto" passes unchanged; the mapped
            // value is what gets stored.
            val flashMode = if (isPreviewing()) {
                when (mode) {
                    "on" -> "torch"
                    else -> mode
                }
            } else mode
            camera?.setFlashMode(flashMode)
            this.flashMode = flashMode
        }
    }

    override fun close() {
        cameraHandler.post {
            scanner?.release()
            releaseCameraInstance()
            if (isRecording()) {
                stopRecord()
            }
            contextRef.clear()
            params = null
            scanner = null
            pendingAction = null
            camera = null
            // quitSafely still delivers messages already queued, including the block stopRecord
            // just posted, which then finds camera null; when the loop ends, run() clears camera
            // as well.
            quitSafely()
        }
    }

    /**
     * Leaves the camera reference set, so isOpened stays true and openCamera can reopen the same
     * ICamera2.
     */
    private fun releaseCameraInstance() {
        camera?.let {
            it.setFlashMode("off")
            it.close()
        }
    }

    /**
     * Runs on the new thread before its loop starts; the ready listener fires once and is then
     * dropped.
     */
    override fun onLooperPrepared() {
        cameraHandler = Handler(looper, handlerCallback)
        readyListener?.onCameraReady(this)
        readyListener = null
    }

    /**
     * super.run returns only after the looper quits.
     */
    override fun run() {
        super.run()
        clearCamera()
    }

    private val backFilterChain: TransformPipeline
    private val frontFilterChain: TransformPipeline

    private val noOpFilter = NoOpFilter()
    private val rotate90Filter = RotateFilter(90)
    private val rotate270Filter = RotateFilter(270)
    private val zoomFilter = ZoomFilter()
    private val scaleFilter = ScaleFilter(1, 1)
    private val flipFilter = FilterBase()
    private val mirrorFilter = MirrorFilter()

    /**
     * Property initialisers run in declaration order, so this block must stay below the filter
     * fields or it would see them as null. zoomFilter and scaleFilter are shared by both chains,
     * so selectFilterChain's settings reach whichever chain is used.
     */
    init {
        backFilterChain = TransformPipeline(
                listOf(noOpFilter, rotate90Filter, zoomFilter, scaleFilter, flipFilter),
                TransformPipeline.FrameDumper(context)
        )
        frontFilterChain = TransformPipeline(listOf(noOpFilter, rotate270Filter,
                zoomFilter, scaleFilter, mirrorFilter, flipFilter))
    }

    /**
     * Requires camera to be set, because computePreviewInfo dereferences it.
     */
    private fun selectFilterChain(): TransformPipeline {
        val (previewSize, centerCropZoom) = computePreviewPair()
        zoomFilter.setZoom(centerCropZoom)
        scaleFilter.setSize(previewSize.getWidth(), previewSize.getHeight())

        val chain = when (cameraPosition) {
            "back" -> backFilterChain
            else -> frontFilterChain
        }
        return chain
    }

    private fun computePreviewPair(): Pair<CameraSize, Float> = computePreviewInfo()

    /**
     * Width and height are swapped to match the 90 or 270 degree rotate filters. Example: a
     * 1280x720 preview gives videoSize 720x1280, and a 1080x1921 surface then yields zoom 1080/720
     * = 1.5 and size 1080x1920.
     */
    private fun computePreviewInfo(): Pair<CameraSize, Float> {
        val previewSize = camera!!.getPreviewSize()
        val videoSize = CameraSize(previewSize.getHeight(), previewSize.getWidth())
        val surfaceSize = camera!!.getFixedSurfaceSize()
        val centerZoom = surfaceSize.getWidth() * 1f / videoSize.getWidth()

        // 高度取偶数
        val width = surfaceSize.getWidth()
        val height = surfaceSize.getHeight().let {
            if (it % 2 != 0) it - 1 else it
        }
        return Pair(CameraSize(width, height), centerZoom)
    }

    /**
     * Unlike isOpened, which only checks the reference, this asks the camera whether it is open.
     */
    private fun isCameraReady(): Boolean {
        return camera?.isOpen() == true
    }

    private fun clearCamera() {
        camera = null
    }

    private fun scheduleRecordStart() {
        recordScheduled = true
        cameraHandler.postDelayed(delayedRecordStart, 3_000)
    }

    private fun cancelRecordStart() {
        recordScheduled = false
        cameraHandler.removeCallbacks(delayedRecordStart)
    }

    /**
     * With stateListener this keeps focus cycling: a successful focus waits 3 s and restarts here,
     * a failed one retries at once; cancelRecordStart then clears the flag for the next round.
     */
    private val delayedRecordStart = Runnable {
        if (!isCameraReady()) return@Runnable
        if (!recordScheduled) return@Runnable
        camera?.setAutoFocusCallback(stateListener)
        cancelRecordStart()
    }

    private fun releaseScannerInternal() {
        scanner?.release()
        scanner = null
    }

    override val cameraId: Int
        get() = id

    /**
     * Stops any recording and releases the scanner and camera while keeping cameraPosition,
     * resolution and flashMode for resumeCamera.
     */
    override fun pauseRecord() {
        if (isRunning()) {
            // 正在运行，不做任何操作
            return
        }
        if (!isCameraReady()) return
        if (isRecording()) {
            stopRecord()
        }
        // Posted before the camera release, so the scanner is freed first, because both run in
        // post order on the camera thread.
        if (scanCodeMode) {
            cameraHandler.post {
                releaseScannerInternal()
            }
        }
        cameraHandler.post {
            releaseCameraInstance()
            running = true
        }
    }

    /**
     * Starts a recording; when paused, the camera is reopened first and doStartRecord runs from
     * the open callback whatever its result, relying on its own readiness check.
     */
    override fun pausePreview() {
        if (!isRunning()) {
            // 非正在运行状态，触发打开录像机
            doStartRecord()
        } else {
            resumeCamera {
                doStartRecord()
            }
        }
    }

    /**
     * The ready and recording checks run on the caller's thread, while recorder is only set later
     * inside the posted block. The video size is the surface width and even height from
     * computePreviewPair, and the file is named by the current time in milliseconds under
     * config.videoFile.
     */
    private fun doStartRecord() {
        if (!isCameraReady()) return
        if (isRecording()) return
        cameraHandler.post {
            val dir = config.videoFile

            val saveFile = File(dir, "${System.currentTimeMillis()}.mp4")
            val (previewSize, _) = this@CameraWrapper.computePreviewPair()

            recorder = Muxer(context)
            recorder?.start(saveFile.absolutePath, previewSize.getWidth(), previewSize.getHeight())
            recorder!!.getFrameProcessor().setPipeline(selectFilterChain())
            camera?.setOneShotPreviewCallback(recorder!!.getFrameProcessor())
        }
    }

    override fun isOpened(): Boolean = camera != null

    /**
     * Set in doStartRecord and cleared only in stop's completion, so isRecording stays true until
     * the muxer finishes.
     */
    private var recorder: Muxer? = null

    private var frameBuffer: ByteArray? = null

    fun isRunning(): Boolean = running

    private val stateListener = object : BooleanCallback {
        override fun onResult(result: Boolean) {
            if (!isCameraReady()) return
            if (result) {
                scheduleRecordStart()
            } else {
                cancelRecordStart()
                cameraHandler.post {
                    if (!isCameraReady()) return@post
                    // Setting the callback again starts another autofocus run.
                    camera?.setAutoFocusCallback(this)
                }
            }
        }
    }

    override fun isRecording(): Boolean = recorder != null

    /**
     * Reads the stored params, so it is false before open and after close.
     */
    override fun isPreviewing(): Boolean = params?.isScanCodeMode ?: false

    /**
     * Switches lens: back becomes front, and anything else, including no position yet, becomes
     * back. openCamera is posted from here, so the reopen runs as a later message.
     */
    override fun takeSnapshot() {
        if (isPreviewing()) {
            return
        }
        cameraHandler.post {
            releaseCameraInstance()
            if (isRecording()) {
                // openCamera sets cameraPosition before running this, so selectFilterChain picks
                // the chain of the new lens.
                pendingAction = Runnable {
                    recorder!!.getFrameProcessor().setPipeline(selectFilterChain())
                    camera?.setOneShotPreviewCallback(recorder!!.getFrameProcessor())
                }
            }
            this@CameraWrapper.openCamera(if (cameraPosition == "back") "front" else "back", params?.resolution
                    ?: "medium", flashMode)
        }
    }

    override fun scan(callback: ICameraWrapper.ScanResultCallback) {
        this.scanCallback = callback
    }

    override fun open(context: Context, params: CameraParams) {
        this.params = params
        scanCodeMode = params.isScanCodeMode
        val pos: String
        val flash: String
        // Scan-code mode always uses the back lens and maps "on" flash to "torch".
        if (scanCodeMode) {
            pos = "back"
            flash = when (params.flash) {
                "on" -> "torch"
                else -> params.flash
            }
        } else {
            pos = params.devicePosition
            flash = params.flash
        }
        // The callback runs on the camera thread, and the scanner is built only after a successful
        // open.
        openCamera(pos, params.resolution, flash) {
            if (it) {
                if (params.isScanCodeMode) {
                    initScanner(context)
                }
            }
        }
    }

    private fun initScanner(context: Context) {
        scanner = QrScanner(context, camera!!, true, false)
        scanner?.setScanResultListener(scanResultListener)
    }

    /**
     * Does nothing unless paused; with no earlier position the callback is never called. running
     * is cleared after the callback, even when the open failed, so isRunning is still true inside
     * it.
     */
    override fun resumeCamera(callback: ((Boolean) -> Unit)?) {
        if (!isRunning()) return
        cameraPosition?.let {
            openCamera(it, resolution, flashMode) {
                if (it) {
                    if (scanCodeMode) {
                        initScanner(context)
                    }
                }
                callback?.invoke(it)
                running = false
            }
        }
    }

    private fun openCamera(position: String, resolution: String, flashMode: String, callback: ((Boolean) -> Unit)? = null) {
        // With no camera reference it fails at once on the caller's thread.
        if (!isOpened()) {
            callback?.invoke(false)
            return
        }
        // For example, "high" gives 1080 and an unknown key falls back to 720.
        val size = SIZE_MAP[resolution] ?: 720
        cameraHandler.post {
            var success = false
            camera?.let {
                val support = it.getSupportedCameraIds()
                // Front uses id Y and back id X, each only when marked valid; any other position
                // leaves success false. A throw from notifyError is printed and also counts as
                // failure.
                when (position) {
                    "front" -> {
                        if (support.isYValid()) {
                            try {
                                it.notifyError(support.getY(), size, flashMode)
                                success = true
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }
                    }
                    "back" -> {
                        if (support.isXValid()) {
                            try {
                                it.notifyError(support.getX(), size, flashMode)
                                success = true
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }
                    }
                }

                // Stores the settings only on success, then restarts the autofocus loop and runs
                // any pending reattach.
                if (success) {
                    this@CameraWrapper.cameraPosition = position
                    this@CameraWrapper.resolution = resolution
                    this@CameraWrapper.flashMode = flashMode
                    it.setAutoFocusCallback(stateListener)
                    pendingAction?.run()
                    pendingAction = null
                }
                // Skipped when camera is null by the time this runs, so the callback then never
                // fires.
                callback?.invoke(success)
            }
        }
    }

    /**
     * Returns silently with no camera reference, calling neither callback. Quality is the JPEG
     * quality: "high" 90, "low" 60, anything else 75.
     */
    override fun scanCode(resolution: String, c: ICameraWrapper.TextErrorCallback) {
        if (!isOpened()) return
        val quality = when (resolution) {
            "high" -> 90
            "low" -> 60
            else -> 75
        }
        cameraHandler.post {
            camera?.let {
                it.setPreviewFrameFilter(object : PreviewFrameFilter {
                    override fun accept(data: ByteArray, angle: Int): Boolean {
                        try {
                            val surfaceSize = camera!!.getFixedSurfaceSize()
                            // data must be an encoded image; if decodeByteArray cannot decode it,
                            // the null bitmap throws and the frame ends in onError.
                            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                            val matrix = Matrix()
                            if (cameraPosition == "front") {
                                matrix.postRotate(
                                        -90f,
                                        bitmap.width / 2f,
                                        bitmap.height / 2f
                                )
                                matrix.postScale(-1f, 1f)
                            } else {
                                matrix.postRotate(
                                        90f,
                                        bitmap.width / 2f,
                                        bitmap.height / 2f
                                )
                            }
                            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                            bitmap.recycle()

                            // Example: a 1280x720 frame at angle 90 gives 720x1280; on a 1080x2160
                            // surface the scales are 1.5 and 1.6875, and the larger one covers the
                            // surface, giving 1215x2160 cropped from x = (1215-1080)/2 = 67, y =
                            // 0.
                            val (videoWidth, videoHeight) = if (angle == 0 || angle == 180) {
                                Pair(bitmap.width, bitmap.height)
                            } else {
                                Pair(bitmap.height, bitmap.width)
                            }

                            val widthScale = (surfaceSize.getWidth() * 1.0f) / videoWidth
                            val heightScale = (surfaceSize.getHeight() * 1.0f) / videoHeight
                            val zoom = Math.max(widthScale, heightScale)

                            val scaleBitmap = Bitmap.createScaledBitmap(rotatedBitmap, (videoWidth * zoom).toInt(), (videoHeight * zoom).toInt(), true)
                            rotatedBitmap.recycle()

                            val cropBitmap = Bitmap.createBitmap(scaleBitmap, (scaleBitmap.width - surfaceSize.getWidth()) / 2, (scaleBitmap.height - surfaceSize.getHeight()) / 2, surfaceSize.getWidth(), surfaceSize.getHeight())
                            scaleBitmap.recycle()

                            val destFile = File(config.videoFile, "${System.currentTimeMillis()}.jpg")
                            FileOutputStream(destFile).use { fos ->
                                cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                                fos.flush()
                            }
                            val path = destFile.absolutePath
                            c.onSuccess(path)
                            cropBitmap.recycle()
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                            c.onError(throwable)
                        }
                        // Returns true whether or not the save succeeded.
                        return true
                    }
                })
            }
        }
    }

    /**
     * The recorder is checked again on the thread because an earlier stop may already have cleared
     * it. With no callback the finished file is deleted; otherwise its path is passed on. Both
     * chains are reset right after stop is requested, before it completes.
     */
    override fun stopRecord(callback: ICameraWrapper.StringCallback?) {
        if (!isRecording()) return
        cameraHandler.post {
            if (recorder == null) return@post
            // Unregisters the frame processor from the camera's frame callbacks.
            camera?.setPreviewCallback(recorder!!.getFrameProcessor())
            recorder?.stop {
                if (callback == null) {
                    File(it).delete()
                } else {
                    callback.onString(it)
                }
                recorder = null
            }
            backFilterChain.reset()
            frontFilterChain.reset()
        }
    }

    /**
     * Entry point for the thread; a second call makes Thread.start throw
     * IllegalThreadStateException.
     */
    override fun startRecord(camera: ICamera2, output: ICameraWrapper.RecordOutput, readyCallback: CameraWrapperCallback) {
        this.camera = camera
        this.config = output
        this.readyListener = readyCallback
        start()
    }

    companion object {
        private val TAG = CameraWrapper::class.java.simpleName

        /**
         * Maps a resolution name to the size passed to the camera when opening.
         */
        private val SIZE_MAP = mapOf(
                "low" to 480,
                "medium" to 720,
                "high" to 1080
        )
    }

    /**
     * Forwards each result to the callback set by scan, if any, and returns true.
     */
    private val scanResultListener = QrScanner.ScanResultListener {
        scanCallback?.onScanResult(it)
        true
    }

}
