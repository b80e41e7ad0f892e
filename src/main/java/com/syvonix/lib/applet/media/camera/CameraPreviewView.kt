/*
 * Drives a legacy android.hardware.Camera preview inside a TextureView. notifyError opens the
 * given camera id once the surface exists, then picks preview, thumbnail and picture sizes, focus,
 * flash and format, and applies a center-crop transform before starting the preview.
 * CameraTextureListener stores the surface size and runs any deferred surfaceTask, so opening
 * waits for the surface. Registered frame callbacks share one previewFrameCallback that is
 * attached to the camera while the callbacks list is non-empty. close detaches callbacks, releases
 * the camera and resets the callbacks list and the capturing flag.
 */
package com.syvonix.lib.applet.media.camera

import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.Camera
import android.view.Surface
import android.view.TextureView
import com.syvonix.lib.applet.media.ICamera2
import java.util.LinkedList

@Suppress("DEPRECATION")
internal class CameraPreviewView(context: Context) : TextureView(context), ICamera2 {

    companion object {
        private val TAG = CameraPreviewView::class.java.simpleName

        // focus modes by priority, paired with whether autoFocus() has to be triggered
        private val autoFocusModes = listOf(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO to false,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE to false,
                Camera.Parameters.FOCUS_MODE_AUTO to true,
                Camera.Parameters.FOCUS_MODE_INFINITY to false,
                Camera.Parameters.FOCUS_MODE_FIXED to false)
    }

    private var camera: Camera? = null
    private var cameraId = -1
    private var cameraIds: ICamera2.CameraPoint? = null
    private var orientationDegrees: Int = 0
    private val fixedSurfaceSize = ICamera2.CameraSize(0, 0)
    val surfaceSize = ICamera2.CameraSize(0, 0)
    /**
     * Set when notifyError runs before the SurfaceTexture exists; CameraTextureListener runs it
     * once on availability and clears it.
     */
    internal var surfaceTask: Runnable? = null
    internal val callbacks = LinkedList<ICamera2.PreviewFrameCallback>()
    private val previewFrameCallback = PreviewFrameCallback(this)
    private val errorCallback = CameraErrorCallbacks.errorCallback
    /**
     * True from the takePicture call until the filter accepts the JPEG; while true,
     * setPreviewFrameFilter returns early.
     */
    private var capturing = false

    init {
        // Calls super because this class's own override of setSurfaceTextureListener always
        // throws.
        super.setSurfaceTextureListener(CameraTextureListener(this))
    }

    override fun getOrientationDegrees(): Int = orientationDegrees

    override fun getFixedSurfaceSize(): ICamera2.CameraSize = fixedSurfaceSize

    private val activityOrientation: Int
        get() {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            val wm = (context as Activity).windowManager
            val surfaceDisplay = wm.defaultDisplay
            return surfaceDisplay.rotation
        }

    /**
     * Returns the first entry of autoFocusModes that the camera supports, else the camera's first
     * supported mode; reads parameters from the open camera, so it needs camera to be non-null.
     */
    private fun bestFocusMode(): String {
        val params = camera!!.parameters
        val modes = params.supportedFocusModes
        var bestMode = modes[0]
        for ((mode) in autoFocusModes) {
            if (modes.contains(mode)) {
                bestMode = mode
                break
            }
        }

        return bestMode
    }

    override fun close() {
        if (!isOpen()) return

        camera?.let {
            // Callbacks are detached before stopPreview and release, so no callback runs against a
            // released camera; the callbacks list is also emptied, so listeners must register
            // again after reopening.
            it.setErrorCallback(null)
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        callbacks.clear()
        capturing = false
        camera = null
    }

    override fun isOpen(): Boolean = camera != null

    private val previewSize: ICamera2.CameraSize = ICamera2.CameraSize(0, 0)

    /**
     * Returns the same mutable instance on every call, refilled each time; it is 0x0 while the
     * camera is closed.
     */
    override fun getPreviewSize(): ICamera2.CameraSize {
            if (!isOpen()) {
                previewSize.setSize(0, 0)
            } else {
                val size = camera!!.parameters.previewSize
                previewSize.setSize(size.width, size.height)
            }

            return previewSize
        }

    /**
     * Empty string when the camera is closed or reports no flash mode.
     */
    fun getFlashMode(): String = camera?.parameters?.flashMode ?: ""

    override fun setFlashMode(mode: String) {
            if (!isOpen()) return
            camera?.modifyParameters { params ->
                if (params.flashMode == mode) {
                    return@modifyParameters
                }

                // The preview is stopped around the change; an unsupported mode leaves the flash
                // unchanged but still restarts the preview.
                camera!!.stopPreview()

                if (params.supportedFlashModes != null && params.supportedFlashModes.contains(mode)) {
                    params.flashMode = mode
                }

                camera!!.startPreview()
            }
        }

    /**
     * Keeps the last back-facing and last front-facing index found, -1 if none; the pair is stored
     * on the first call and returned unchanged afterwards.
     */
    override fun getSupportedCameraIds(): ICamera2.CameraPoint {
        val info = Camera.CameraInfo()
        val count = Camera.getNumberOfCameras()
        var backIndex = -1
        var frontIndex = -1
        for (i in 0 until count) {
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backIndex = i
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontIndex = i
            }
        }
        if (cameraIds == null) {
            cameraIds = ICamera2.CameraPoint(backIndex, frontIndex)
        }
        return cameraIds!!
    }

    fun getMaxZoom(): Int {
        if (!isOpen()) return 0

        return camera?.parameters?.maxZoom ?: 0
    }

    override fun setSurfaceTextureListener(listener: SurfaceTextureListener?) {
        throw UnsupportedOperationException("Do not call this for Camera1")
    }

    /**
     * Triggers focus through setAutoFocusCallback (only effective in FOCUS_MODE_AUTO), then takes
     * the next single preview frame; a null frame is dropped without calling the callback.
     */
    override fun setOneShotFrameCallback(callback: ICamera2.PreviewFrameCallback) {
        setAutoFocusCallback(
                FrameState()
        )
        camera?.setOneShotPreviewCallback(object : Camera.PreviewCallback {
            override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
                if (data != null) {
                    callback.onPreviewFrame(data, getPreviewSize())
                }
            }
        })
    }

    /**
     * Adds a persistent listener; duplicates are ignored, and the shared previewFrameCallback is
     * attached only when the list goes from empty to one entry.
     */
    override fun setOneShotPreviewCallback(callback: ICamera2.PreviewFrameCallback) {
        if (callbacks.contains(callback)) return
        if (callbacks.isEmpty()) {
            camera?.setPreviewCallback(previewFrameCallback)
        }
        callbacks.add(callback)
    }

    // Prefers a size with referSize's aspect ratio, else the smallest one whose short edge reaches preferResolution
    private fun chooseSize(
            width: Int,
            height: Int,
            orientation: Int,
            preferResolution: Int,
            choices: List<Camera.Size>,
            referSize: Camera.Size? = null
    ): Camera.Size {
        // Height the surface would have at preferResolution width; for a 1080x1920 surface and 720
        // this gives 720/1080*1920 = 1280.
        val scaledHeight = (preferResolution * 1.0f / width * height).toInt()
        val gcdSize = if (referSize != null) {
            // A choice equal in width and height to referSize is returned as is; otherwise the
            // last same-ratio size whose short edge reaches preferResolution and long edge reaches
            // scaledHeight is used.
            if (choices.contains(referSize)) referSize else {
                choices
                        .filter {
                            it.width.toFloat() / referSize.width == it.height.toFloat() / referSize.height
                        }
                        .filter { Math.min(it.width, it.height) >= preferResolution && Math.max(it.width, it.height) >= scaledHeight }
                        .lastOrNull()
            }
        } else {
            null
        }
        if (gcdSize != null) return gcdSize

        // For 90 or 270 degrees, sizes are swapped into the view's orientation, so a 1280x720
        // sensor size becomes a 720x1280 entry.
        val sources = when (orientation) {
            0, 180 -> choices.mapIndexedTo(ArrayList(choices.size)) { index, size ->
                SizeEntry(index, size.width, size.height)
            }
            else -> choices.mapIndexedTo(ArrayList(choices.size)) { index, size ->
                SizeEntry(index, size.height, size.width)
            }
        }
        val filtered = sources.filter {
            Math.min(it.width, it.height) >= preferResolution
        }
        val comparator = SizeComparator(
                preferResolution
        )
        // Ascending by score, so the smallest qualifying size comes first: with 720, 720x1280
        // scores 1280 and 1080x1920 scores 693120.
        val greaterThenPrefer = filtered.sortedWith(comparator).takeIf { it.isNotEmpty() }
        val withFittingSize = greaterThenPrefer?.filter {
            it.width >= preferResolution && it.height >= scaledHeight
        }

        // Falls back from sizes that cover both target edges, to any size whose short edge reaches
        // preferResolution, to the first supported size.
        val chosen = when {
            !withFittingSize.isNullOrEmpty() -> withFittingSize.first()
            !greaterThenPrefer.isNullOrEmpty() -> greaterThenPrefer.first()
            else -> sources.first()
        }

        // The index maps back to the unswapped Camera.Size in choices.
        return choices[chosen.index]
    }

    private fun computeDisplayOrientation(id: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(id, info)
        val activityOrientation = activityOrientation
        var degrees = 0
        when (activityOrientation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        // Example: a front camera with orientation 270 at ROTATION_90 gives (360 - 0) % 360 = 0; a
        // back camera with orientation 90 at ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360 // compensate the mirror
        } else { // back-facing
            (info.orientation - degrees + 360) % 360
        }
    }

    private fun buildTransform(size: Camera.Size, orientation: Int, targetWidth: Int, targetHeight: Int): Matrix {
        val oriented = when (orientation) {
            0, 180 -> ICamera2.CameraSize(size.width, size.height)
            else -> ICamera2.CameraSize(size.height, size.width)
        }
        val matrix = Matrix()
        // The larger ratio fills the view on both axes, so the preview is center-cropped rather
        // than letterboxed; a 720x1280 preview in a 1080x2160 view gives max(1.5, 1.6875) =
        // 1.6875, so 1215x2160 is mapped with 67.5 px cut from each side.
        val maxScale = Math.max(targetWidth.toFloat() / oriented.getWidth(), targetHeight.toFloat() / oriented.getHeight())
        val scaleWidth = oriented.getWidth() * maxScale
        val scaleHeight = oriented.getHeight() * maxScale
        matrix.setRectToRect(RectF(0F, 0F, targetWidth.toFloat(), targetHeight.toFloat()),
                RectF((targetWidth - scaleWidth) / 2, (targetHeight - scaleHeight) / 2, (targetWidth + scaleWidth) / 2, (targetHeight + scaleHeight) / 2),
                Matrix.ScaleToFit.FILL)
        return matrix
    }

    override fun setPreviewFrameFilter(filter: ICamera2.PreviewFrameFilter) {
        if (!isOpen()) return
        // Prevents overlapping takePicture calls. If the filter rejects, the preview stays stopped
        // and capturing stays true, so later calls return here until close().
        if (capturing) return

        capturing = true
        val oldMode = camera!!.parameters.flashMode
        // Only a JPEG callback is given; the preview restarts only after the filter accepts the
        // data with the current orientationDegrees.
        camera?.takePicture(null, null, Camera.PictureCallback { data, camera ->
            if (filter.accept(data, orientationDegrees)) {
                this.camera?.startPreview()
                capturing = false
            }
        })
    }

    /**
     * Removes a listener registered by setOneShotPreviewCallback; once the list is empty the
     * camera's preview callback is detached.
     */
    override fun setPreviewCallback(callback: ICamera2.PreviewFrameCallback) {
        if (!callbacks.contains(callback)) return

        callbacks.remove(callback)
        if (callbacks.isEmpty()) {
            camera?.setPreviewCallback(null)
        }
    }

    override fun setAutoFocusCallback(callback: ICamera2.BooleanCallback?) {
        if (!isOpen()) return
        // Does nothing if the current focus mode is not in autoFocusModes; autoFocus is triggered
        // only for modes marked true.
        val currentMode = (
                autoFocusModes.firstOrNull { it.first == camera!!.parameters.focusMode }
                        ?: return
                )
        if (currentMode.second) {
            camera?.autoFocus(AutoFocusCallbackAdapter(callback))
        }
    }

    private class SizeEntry internal constructor(
            internal val index: Int,
            val width: Int,
            val height: Int
    )

    private class SizeComparator internal constructor(
            private val preferResolution: Int
    ) : Comparator<SizeEntry> {

        /**
         * Score is (shortEdge - preferResolution + 1) * longEdge, so among sizes that reach
         * preferResolution, smaller ones rank first; e.g. with 720, 720x1280 scores 1280.
         */
        override fun compare(o1: SizeEntry, o2: SizeEntry): Int {
            val shortEdge1 = Math.min(o1.width, o1.height)
            val longEdge1 = Math.max(o1.width, o1.height)
            val m1 = shortEdge1 - preferResolution + 1
            val score1 = m1 * longEdge1

            val shortEdge2 = Math.min(o2.width, o2.height)
            val longEdge2 = Math.max(o2.width, o2.height)
            val m2 = shortEdge2 - preferResolution + 1
            val score2 = m2 * longEdge2

            return compareValues(score1, score2)
        }
    }

    override fun notifyError(cameraId: Int, preferResolution: Int, flashMode: String) {
        // Without a surface, the call is saved and replayed by CameraTextureListener with the same
        // arguments.
        if (surfaceTexture == null) {
            surfaceTask = Runnable {
                notifyError(cameraId, preferResolution, flashMode)
            }
            return
        }

        if (isOpen()) {
            // Reopening happens only for a different id; the same id while open is a no-op and
            // keeps the current settings.
            if (this.cameraId != cameraId) {
                close()
                notifyError(cameraId, preferResolution, flashMode)
            }
            return
        }

        // Orientation is computed before opening because size choice and the transform both depend
        // on it.
        orientationDegrees = computeDisplayOrientation(id = cameraId)
        camera = Camera.open(cameraId)
        camera?.setDisplayOrientation(orientationDegrees)
        // Uses surfaceSize, which must already be set by the texture listener; e.g. 720 on a
        // 1080x1920 surface gives 720x1280.
        fixedSurfaceSize.setSize(
                preferResolution,
                (preferResolution * 1.0f / surfaceSize.getWidth() * surfaceSize.getHeight()).toInt())

        camera?.modifyParameters { params ->
            val gcdSize = chooseSize(
                    width = surfaceSize.getWidth(),
                    height = surfaceSize.getHeight(),
                    orientation = orientationDegrees,
                    preferResolution = preferResolution,
                    choices = params.supportedPreviewSizes
            )

            params.setPreviewSize(gcdSize.width, gcdSize.height)
            val chosenThumbSize = chooseSize(
                    width = surfaceSize.getWidth(),
                    height = surfaceSize.getHeight(),
                    orientation = orientationDegrees,
                    preferResolution = preferResolution,
                    choices = params.supportedJpegThumbnailSizes
            )
            params.setJpegThumbnailSize(chosenThumbSize.width, chosenThumbSize.height)

            // Passing the chosen preview size as referSize makes still captures keep the preview's
            // aspect ratio when possible.
            val chosenPictureSize = chooseSize(
                    width = surfaceSize.getWidth(),
                    height = surfaceSize.getHeight(),
                    orientation = orientationDegrees,
                    preferResolution = preferResolution,
                    choices = params.supportedPictureSizes,
                    referSize = gcdSize
            )
            params.setPictureSize(chosenPictureSize.width, chosenPictureSize.height)

            if (params.supportedPreviewFormats.contains(ImageFormat.NV21)) {
                params.previewFormat = ImageFormat.NV21
            }

            val mode = bestFocusMode()
            params.focusMode = mode

            if (params.supportedFlashModes != null && params.supportedFlashModes.contains(flashMode)) {
                params.flashMode = flashMode
            }

            setTransform(buildTransform(gcdSize, orientationDegrees, surfaceSize.getWidth(), surfaceSize.getHeight()))
        }

        camera?.setPreviewTexture(surfaceTexture)
        camera?.setErrorCallback(errorCallback)
        // Reattaches the shared callback for listeners registered while the camera was closed.
        if (callbacks.isNotEmpty()) {
            camera?.setPreviewCallback(previewFrameCallback)
        }
        camera?.startPreview()

        // The id is recorded last; a different-id check during opening compares against the
        // previous value.
        this.cameraId = cameraId
    }
}
