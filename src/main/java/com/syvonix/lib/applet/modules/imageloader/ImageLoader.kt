package com.syvonix.lib.applet.modules.imageloader

import android.content.Context
import com.syvonix.lib.applet.support.ExecutorHolder
import com.syvonix.lib.applet.support.HttpClientUtils
import java.io.File
import java.security.MessageDigest

/**
 * Gets an image as a local file: a local path is used as it is, an http(s) url is downloaded once
 * into the app's cache directory and then served from there. Works on a worker thread.
 */
class ImageLoader private constructor(private val context: Context) {

    companion object {
        private const val CACHE_DIR = "fin_applet_images"

        fun get(context: Context): ImageLoader = ImageLoader(context.applicationContext)
    }

    fun load(url: String?, listener: ImageLoadListener) {
        if (url.isNullOrBlank()) {
            listener.onLoadFailure()
            return
        }
        ExecutorHolder.submit {
            val file = try {
                fetch(url)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (file != null) listener.onLoadSuccess(file) else listener.onLoadFailure()
        }
    }

    private fun fetch(url: String): File? {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return File(url.removePrefix("file://")).takeIf { it.isFile }
        }
        val dir = File(context.cacheDir, CACHE_DIR).apply { mkdirs() }
        val cached = File(dir, md5(url))
        if (cached.isFile && cached.length() > 0) return cached
        val request = okhttp3.Request.Builder().url(url).build()
        HttpClientUtils.getSharedClient().client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body() ?: return null
            val temp = File(dir, "${cached.name}.tmp")
            temp.outputStream().use { out -> body.byteStream().use { it.copyTo(out) } }
            return if (temp.renameTo(cached)) cached else null
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
