package com.syvonix.lib.applet.media

/**
 * Conversions of camera preview frames (NV21: a full Y plane, then interleaved V/U at half
 * resolution in both directions).
 */
object YuvUtil {

    /**
     * Writes the NV21 frame as RGBA, 4 bytes per pixel, into rgba (at least 4 * width * height
     * bytes). Uses the BT.601 full-range (JPEG) coefficients the camera preview uses.
     */
    @JvmStatic
    fun yuvToRgba(nv21: ByteArray, rgba: ByteArray, width: Int, height: Int) {
        val frameSize = width * height
        require(nv21.size >= frameSize + frameSize / 2) { "nv21 too small for ${width}x$height" }
        require(rgba.size >= frameSize * 4) { "rgba too small for ${width}x$height" }
        var out = 0
        for (row in 0 until height) {
            val uvRow = frameSize + (row shr 1) * width
            for (col in 0 until width) {
                val y = nv21[row * width + col].toInt() and 0xff
                val uvIndex = uvRow + (col and 1.inv())
                val v = (nv21[uvIndex].toInt() and 0xff) - 128
                val u = (nv21[uvIndex + 1].toInt() and 0xff) - 128
                val r = y + (1.402f * v)
                val g = y - (0.344136f * u) - (0.714136f * v)
                val b = y + (1.772f * u)
                rgba[out++] = clamp(r).toByte()
                rgba[out++] = clamp(g).toByte()
                rgba[out++] = clamp(b).toByte()
                rgba[out++] = 0xff.toByte()
            }
        }
    }

    private fun clamp(value: Float): Int {
        val v = value.toInt()
        return if (v < 0) 0 else if (v > 255) 255 else v
    }
}
