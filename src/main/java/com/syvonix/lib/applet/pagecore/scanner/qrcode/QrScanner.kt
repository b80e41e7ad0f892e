package com.syvonix.lib.applet.pagecore.scanner.qrcode

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.syvonix.lib.applet.client.FinAppTrace
import com.syvonix.lib.applet.media.ICamera2
import java.util.EnumMap
import java.util.EnumSet

/**
 * Decodes codes from the preview frames of a camera. It registers itself as a frame callback of
 * the camera, decodes one frame at a time on its own thread and reports each result on the main
 * thread. decodeQrCode enables the 2D formats (QR, Data Matrix, Aztec, PDF417), decodeBarCode the
 * 1D product and industrial formats.
 */
class QrScanner(
    context: Context,
    private val camera: ICamera2,
    decodeQrCode: Boolean,
    decodeBarCode: Boolean
) : ICamera2.PreviewFrameCallback {

    /**
     * Returns true to keep scanning, false to stop after this result.
     */
    fun interface ScanResultListener {
        fun onScanResult(result: Result): Boolean
    }

    private val mainHandler = Handler(context.mainLooper)
    private val decodeThread = HandlerThread("qr-scanner").apply { start() }
    private val decodeHandler = Handler(decodeThread.looper)
    private val reader = MultiFormatReader()
    private val decodeBarCode = decodeBarCode

    @Volatile
    private var decoding = false

    @Volatile
    private var released = false

    private var listener: ScanResultListener? = null

    init {
        val formats = EnumSet.noneOf(BarcodeFormat::class.java)
        if (decodeQrCode) {
            formats.addAll(listOf(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.AZTEC, BarcodeFormat.PDF_417))
        }
        if (decodeBarCode) {
            formats.addAll(listOf(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.ITF))
        }
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        hints[DecodeHintType.POSSIBLE_FORMATS] = formats
        hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
        reader.setHints(hints)
        // In ICamera2, setOneShotPreviewCallback registers a frame callback that gets every frame
        // and setPreviewCallback unregisters it.
        camera.setOneShotPreviewCallback(this)
    }

    fun setScanResultListener(listener: ScanResultListener?) {
        this.listener = listener
    }

    /**
     * Frames that arrive while the previous one is still decoding are dropped.
     */
    override fun onPreviewFrame(data: ByteArray, size: ICamera2.CameraSize) {
        if (released || decoding) return
        val width = size.getWidth()
        val height = size.getHeight()
        if (width <= 0 || height <= 0 || data.size < width * height) return
        decoding = true
        val frame = data.copyOf()
        decodeHandler.post {
            try {
                val result = decode(frame, width, height)
                if (result != null) {
                    mainHandler.post { dispatch(result) }
                }
            } finally {
                decoding = false
            }
        }
    }

    private fun dispatch(result: Result) {
        if (released) return
        val keepScanning = listener?.onScanResult(result) ?: true
        if (!keepScanning) {
            release()
        }
    }

    /**
     * Tries the frame as delivered (landscape sensor order) and, for 1D codes that need the bars
     * across the scan line, the frame turned by 90 degrees.
     */
    private fun decode(yuv: ByteArray, width: Int, height: Int): Result? {
        decodeLuminance(yuv, width, height)?.let { return it }
        if (decodeBarCode) {
            return decodeLuminance(rotateLuminance(yuv, width, height), height, width)
        }
        return null
    }

    private fun decodeLuminance(yuv: ByteArray, width: Int, height: Int): Result? {
        return try {
            val source = PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false)
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } catch (e: IllegalArgumentException) {
            FinAppTrace.e(TAG, "decode failed: ${e.message}")
            null
        } finally {
            reader.reset()
        }
    }

    // Only the luminance plane is turned clockwise; the decoder reads nothing else.
    private fun rotateLuminance(yuv: ByteArray, width: Int, height: Int): ByteArray {
        val out = ByteArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                out[x * height + (height - 1 - y)] = yuv[y * width + x]
            }
        }
        return out
    }

    /**
     * Detaches from the camera and stops the decode thread; no result is reported afterwards.
     */
    fun release() {
        if (released) return
        released = true
        listener = null
        camera.setPreviewCallback(this)
        decodeHandler.removeCallbacksAndMessages(null)
        decodeThread.quitSafely()
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private val TAG = QrScanner::class.java.simpleName
    }
}
