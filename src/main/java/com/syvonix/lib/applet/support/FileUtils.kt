/*
 * Lists, Base64-reads and deletes files. listFilesRecursively walks a directory tree depth-first
 * and collects files that pass an optional filter. deleteFiles removes each file and then prunes
 * parent directories left empty.
 */
package com.syvonix.lib.applet.support

import android.util.Base64
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object FileUtils {

    @JvmStatic
    fun listFilesRecursively(file: File, filter: FileFilter?): List<File> {

        val result = mutableListOf<File>()

        fun visit(file: File) {
            // A non-directory start file yields an empty list, and directories themselves are
            // never added.
            if (file.isDirectory) {
                val children = file.listFiles()
                if (children.isNullOrEmpty()) return
                children.forEach {
                    if (it.isDirectory) {
                        visit(it)
                    } else if (filter?.accept(it) != false) {
                        result.add(it)
                    }
                }
            }
        }

        visit(file)

        return result
    }

    @JvmStatic
    fun readFileBase64(file: File): String? {
        var stream: FileInputStream? = null
        try {
            stream = FileInputStream(file)
            // The whole file is read in one call sized by available(), and only the count that
            // read reports is encoded.
            val bytes = ByteArray(stream.available())
            val length = stream.read(bytes)
            return Base64.encodeToString(bytes, 0, length, Base64.DEFAULT)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Any open or read failure is printed and reported as null.
        return null
    }

    @JvmStatic
    fun deleteFiles(files: List<File>?) {

        if (files.isNullOrEmpty()) {
            return
        }

        files.forEach {
            deleteWithEmptyParents(it)
        }
    }

    @JvmStatic
    fun deleteWithEmptyParents(file: File?) {
        if (file == null) {
            return
        }
        // The parent is captured before the delete so the walk can climb afterwards. A parent
        // whose list() is empty or null is deleted the same way, so deleting a/b/c.txt also
        // removes b, then a, if each ends up empty.
        val parentFile = file.parentFile
        file.delete()
        if (parentFile == null) {
            return
        }
        if (parentFile.list().isNullOrEmpty()) {
            deleteWithEmptyParents(parentFile)
        }
    }

}
