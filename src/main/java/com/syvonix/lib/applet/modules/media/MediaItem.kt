package com.syvonix.lib.applet.modules.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream

/**
 * A file the user picked: its content URI and, once resolved, a local copy that can be read as a
 * plain file.
 */
class MediaItem(val uri: Uri, private val localPath: String? = null) {

    companion object {

        /** The items of a picker result: its data URI or its clip data; null when it has none. */
        @JvmStatic
        fun fromIntent(intent: Intent?): List<MediaItem>? {
            intent ?: return null
            val clip = intent.clipData
            if (clip != null && clip.itemCount > 0) {
                return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri?.let { uri -> MediaItem(uri) } }
            }
            return intent.data?.let { listOf(MediaItem(it)) }
        }

        /** The items sent as Intent.EXTRA_STREAM (one URI or a list). */
        @JvmStatic
        fun fromExtras(extras: Bundle?): List<MediaItem> {
            extras ?: return emptyList()
            val list = extras.getParcelableArrayList<Uri>(Intent.EXTRA_STREAM)
            if (list != null) return list.map { MediaItem(it) }
            return extras.getParcelable<Uri>(Intent.EXTRA_STREAM)?.let { listOf(MediaItem(it)) } ?: emptyList()
        }

        /** Copies each item's content to the app's cache; items that cannot be read are dropped. */
        @JvmStatic
        fun resolveAll(context: Context, items: List<MediaItem>?): List<MediaItem> {
            if (items.isNullOrEmpty()) return emptyList()
            val dir = File(context.cacheDir, "fin_picked").apply { mkdirs() }
            return items.mapNotNull { item ->
                if (item.uri.scheme == "file") return@mapNotNull MediaItem(item.uri, item.uri.path)
                try {
                    val target = File(dir, "${System.nanoTime()}_${item.getName(context)}")
                    val input = context.contentResolver.openInputStream(item.uri) ?: return@mapNotNull null
                    input.use { ins -> FileOutputStream(target).use { ins.copyTo(it) } }
                    MediaItem(item.uri, target.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
    }

    /** The local file of this item once resolved, else its URI text. */
    fun getPath(): String? = localPath ?: uri.toString()

    /** The content type, from the provider or the file extension; "application/octet-stream" when unknown. */
    fun getMimeType(context: Context): String {
        val type = if (uri.scheme == "content") context.contentResolver.getType(uri) else null
        if (!type.isNullOrEmpty()) return type
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
    }

    /** The display name the provider gives, else the last path segment. */
    fun getName(context: Context): String {
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) {
                        val name = it.getString(0)
                        if (!name.isNullOrEmpty()) return name
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return uri.lastPathSegment ?: "file"
    }
}
