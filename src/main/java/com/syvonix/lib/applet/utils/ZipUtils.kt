package com.syvonix.lib.applet.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/**
 * Unzips applet archives. Archives are plain zip files read with java.util.zip; an archive that
 * needs a password cannot be opened without one, so an empty password or an encrypted entry ends
 * in onFailure.
 */
object ZipUtils {

    /**
     * Unzips [zipPath] into [destPath] on the calling thread. Entries named in [fileMap] are
     * written under the mapped name. Entries leaving [destPath] are refused.
     */
    @JvmStatic
    fun unzip(zipPath: String, destPath: String, password: String?, fileMap: Map<String, String>?, listener: UnzipListener?) {
        listener?.onStarted()
        try {
            val destDir = File(destPath)
            destDir.mkdirs()
            val root = destDir.canonicalPath + File.separator
            ZipFile(zipPath).use { zip ->
                val entries = zip.entries().toList()
                val total = entries.size.coerceAtLeast(1)
                entries.forEachIndexed { index, entry ->
                    val name = fileMap?.get(entry.name) ?: entry.name
                    val target = File(destDir, name)
                    if (!target.canonicalPath.startsWith(root)) {
                        throw SecurityException("Illegal entry: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        target.mkdirs()
                    } else {
                        target.parentFile?.mkdirs()
                        zip.getInputStream(entry).use { ins -> FileOutputStream(target).use { ins.copyTo(it) } }
                    }
                    listener?.onProgress((index + 1) * 100 / total)
                }
            }
            listener?.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onFailure(e.message)
        }
    }
}
