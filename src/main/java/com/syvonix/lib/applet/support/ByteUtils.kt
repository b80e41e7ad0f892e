/*
 * Splits byte arrays into fixed-size chunks and joins them back together. concatAll folds the
 * array pairwise through concatBytes.
 */
package com.syvonix.lib.applet.support

object ByteUtils {

    @JvmStatic
    fun splitBytes(bytes: ByteArray, length: Int): Array<ByteArray> {
        val len = bytes.size
        // The chunk count rounds up. For example, 10 bytes with length 4 gives 3 chunks of 4, 4
        // and 2 bytes, because the last end is clamped to the size. Empty input gives an empty
        // array.
        val loops = Math.ceil(len / length.toDouble()).toInt()
        var result = arrayOf<ByteArray>()
        for (i in 0 until loops) {
            var end = i * length + length
            if (end > len) {
                end = len
            }
            result += bytes.copyOfRange(i * length, end)
        }
        return result
    }

    @JvmStatic
    fun concatBytes(bytes1: ByteArray, bytes2: ByteArray): ByteArray {
        val len1 = bytes1.size
        val len2 = bytes2.size
        val result = ByteArray(len1 + len2)
        System.arraycopy(bytes1, 0, result, 0, len1)
        System.arraycopy(bytes2, 0, result, len1, len2)
        return result
    }

    @JvmStatic
    fun concatAll(bytesArray: Array<ByteArray?>): ByteArray? {
        return when {
            bytesArray.isEmpty() -> null
            // A single element is returned as it is, even when it is null.
            bytesArray.size == 1 -> bytesArray[0]
            else -> {
                // A null first element keeps the result null throughout, since each join needs a
                // non-null result. Each join copies the whole accumulated array again.
                var result = bytesArray[0]
                for (i in 1 until bytesArray.size) {
                    // null 元素被跳过
                    bytesArray[i]?.let { result = result?.let { result -> concatBytes(result, it) } }
                }
                result
            }
        }
    }

}
