/*
 * Declares camera operations for querying open state, preview and surface sizes and orientation,
 * and setting frame, one-shot, autofocus and filter callbacks and the flash mode. Small nested
 * value types carry sizes and points, and nested single-method interfaces carry the callbacks.
 */
package com.syvonix.lib.applet.media

interface ICamera2 {

    companion object

    /**
     * Open for subclassing, and mutable through setSize, so a holder of a CameraSize can see it
     * change later.
     */
    open class CameraSize(private var width: Int, private var height: Int) {
        fun getHeight(): Int {
            return height
        }

        fun getWidth(): Int {
            return width
        }

        override fun toString(): String {
            return "Size(width=$width, height=$height)"
        }

        fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }

    /**
     * Negative coordinates mark a component as invalid: x of 0 passes isXValid, while x of -1
     * fails.
     */
    class CameraPoint(private val x: Int, private val y: Int) {
        fun getX(): Int {
            return x
        }

        fun getY(): Int {
            return y
        }

        fun isXValid(): Boolean {
            return x >= 0
        }

        fun isYValid(): Boolean {
            return y >= 0
        }
    }

    fun isOpen(): Boolean

    fun close()

    fun getSupportedCameraIds(): CameraPoint

    fun getPreviewSize(): CameraSize

    fun getFixedSurfaceSize(): CameraSize

    fun notifyError(callbackId: Int, errorCode: Int, message: String)

    fun setPreviewCallback(cb: PreviewFrameCallback)

    fun setOneShotFrameCallback(cb: PreviewFrameCallback)

    fun setAutoFocusCallback(cb: BooleanCallback?)

    fun setOneShotPreviewCallback(cb: PreviewFrameCallback)

    fun setPreviewFrameFilter(cb: PreviewFrameFilter)

    fun setFlashMode(flashMode: String)

    fun getOrientationDegrees(): Int

    interface BooleanCallback {
        fun onResult(result: Boolean)
    }

    interface PreviewFrameCallback {
        /**
         * Each frame is delivered as raw bytes together with its CameraSize.
         */
        fun onPreviewFrame(data: ByteArray, size: CameraSize)
    }

    interface PreviewFrameFilter {
        /**
         * Receives the frame bytes and an int format and returns a Boolean verdict for that frame.
         */
        fun accept(data: ByteArray, format: Int): Boolean
    }
}
