package com.syvonix.lib.applet.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

/**
 * File helpers of the applet host: digests, copies, reads and deletes. Failures are reported by
 * null / false / empty results instead of exceptions.
 */
object FileHashUtils {

    @JvmStatic
    fun getFileMd5(file: File?): String? = digest(file, "MD5")

    @JvmStatic
    fun md5(file: File?): String? = digest(file, "MD5")

    @JvmStatic
    fun sha1(path: String?): String? = path?.let { digest(File(it), "SHA-1") }

    private fun digest(file: File?, algorithm: String): String? {
        if (file == null || !file.isFile) return null
        return try {
            val md = MessageDigest.getInstance(algorithm)
            FileInputStream(file).use { ins ->
                val buffer = ByteArray(8192)
                while (true) {
                    val len = ins.read(buffer)
                    if (len < 0) break
                    md.update(buffer, 0, len)
                }
            }
            md.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** The text of [file], or "" when it cannot be read. */
    @JvmStatic
    fun readText(file: File): String {
        return try {
            if (file.isFile) file.readText() else ""
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun readBytes(file: File): ByteArray? {
        return try {
            file.readBytes()
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /** True when [bytes] start with the GIF signature "GIF8". */
    @JvmStatic
    fun isGif(bytes: ByteArray?): Boolean {
        return bytes != null && bytes.size >= 4 &&
                bytes[0] == 'G'.code.toByte() && bytes[1] == 'I'.code.toByte() &&
                bytes[2] == 'F'.code.toByte() && bytes[3] == '8'.code.toByte()
    }

    /** The extension of [path] with its dot, e.g. ".png"; "" when it has none. */
    @JvmStatic
    fun suffix(path: String?): String {
        val name = path?.substringAfterLast(File.separatorChar) ?: return ""
        val index = name.lastIndexOf('.')
        return if (index > 0) name.substring(index) else ""
    }

    @JvmStatic
    fun fileSize(path: String?): Long = path?.let { File(it).takeIf { f -> f.isFile }?.length() } ?: 0L

    @JvmStatic
    fun getDirPath(dir: File): String = dir.absolutePath

    /** The directory of a path: the path itself when it is a directory, else its parent. */
    @JvmStatic
    fun getDirPathFromPath(path: String): String {
        val file = File(path)
        return if (file.isDirectory) file.absolutePath else (file.parentFile?.absolutePath ?: "")
    }

    @JvmStatic
    fun copy(fromPath: String?, toPath: String?): Boolean {
        if (fromPath.isNullOrEmpty() || toPath.isNullOrEmpty()) return false
        return try {
            FileInputStream(fromPath).use { copyToFile(it, toPath) }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /** Writes [ins] to [path], creating the parent directories, and closes [ins]. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyToFile(ins: InputStream, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        ins.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeToFile(ins: InputStream, path: String) = copyToFile(ins, path)

    /** Deletes a file or a directory tree. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = path?.let { File(it).deleteRecursively() } ?: false

    /** Removes the contents of a directory and keeps the directory. */
    @JvmStatic
    fun clearDirectory(path: String?) {
        path ?: return
        File(path).listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Copies the file at [sourcePath] into [tempDir] as [fileName] and returns the copy's path.
     * Without a source, or when the copy fails, the returned path names no file.
     */
    @JvmStatic
    fun resolveTempPath(sourcePath: String?, tempDir: String, fileName: String, mimeType: String?): String {
        val target = File(tempDir, fileName).absolutePath
        if (!sourcePath.isNullOrEmpty()) {
            copy(sourcePath, target)
        }
        return target
    }
}
