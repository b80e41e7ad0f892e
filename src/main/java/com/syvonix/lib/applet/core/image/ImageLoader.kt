package com.syvonix.lib.applet.core.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.syvonix.lib.applet.modules.imageloader.ImageLoadCallback
import com.syvonix.lib.applet.support.ExecutorHolder
import com.syvonix.lib.applet.support.HttpClientUtils
import okhttp3.Request

/**
 * Loads images for the applet host from an http(s) URL or a local file path, on a worker thread.
 * Results are delivered on that worker thread.
 */
class ImageLoader private constructor() {

    companion object {
        val instance: ImageLoader by lazy { ImageLoader() }
    }

    fun with(context: Context): Request = Request(context.applicationContext)

    class Request(private val context: Context) {

        fun load(url: String?, callback: ImageLoadCallback) {
            decodeAsync(url) { bitmap -> if (bitmap != null) callback.onLoadSuccess(bitmap) else callback.onLoadFailure() }
        }

        fun load(url: String?, listener: ImageLoadListener) {
            decodeAsync(url) { bitmap ->
                if (bitmap != null) listener.onLoadSuccess(BitmapDrawable(context.resources, bitmap)) else listener.onLoadFailure()
            }
        }

        private fun decodeAsync(url: String?, onResult: (Bitmap?) -> Unit) {
            if (url.isNullOrBlank()) {
                onResult(null)
                return
            }
            ExecutorHolder.submit {
                val bitmap = try {
                    decode(url)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                onResult(bitmap)
            }
        }

        private fun decode(url: String): Bitmap? {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return BitmapFactory.decodeFile(url.removePrefix("file://"))
            }
            val request = okhttp3.Request.Builder().url(url).build()
            HttpClientUtils.getSharedClient().client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                return response.body()?.byteStream()?.use { BitmapFactory.decodeStream(it) }
            }
        }
    }
}
