/*
 * Wraps Glide 3 loading into an ImageView. loadFull builds one request from its flags, and every
 * other URL method is a shortcut to it that leaves the remaining flags at their defaults: both
 * caches on, no cross-fade, and no placeholder or error image. loadResource loads a drawable
 * resource id with Glide's own defaults.
 */
package com.talrevel.stock.strade.base.b

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 通用 Glide 图片加载器（Glide 3.x）
 */
object ImageLoader2 {

    @JvmStatic
    fun loadResource(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }

    @JvmStatic
    fun loadFull(
            context: Context,
            url: String,
            imageView: ImageView,
            memoryCache: Boolean = true,
            diskCache: Boolean = true,
            crossFade: Boolean = false,
            placeholderId: Int = -1,
            errorId: Int = -1) {
        val builder = Glide.with(context)
                .load(url)
                .skipMemoryCache(!memoryCache)
        if (crossFade) builder.crossFade()
        builder.diskCacheStrategy(if (diskCache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
        // Resource ids of zero or less, including the -1 default, leave the placeholder or error
        // image unset.
        if (placeholderId > 0) builder.placeholder(placeholderId)
        if (errorId > 0) builder.error(errorId)
        builder.into(imageView)
    }

    /** @see .loadFull
     */
    @JvmStatic
    fun loadSimple(context: Context, url: String, imageView: ImageView) {
        loadFull(context, url, imageView)
    }

    /** @see .loadFull
     */
    @JvmStatic
    fun loadWithMemoryCache(context: Context, url: String, imageView: ImageView, memoryCache: Boolean) {
        loadFull(context, url, imageView, memoryCache)
    }

    /** @see .loadFull
     */
    @JvmStatic
    fun loadWithCacheFlags(context: Context, url: String, imageView: ImageView,
                           memoryCache: Boolean, diskCache: Boolean) {
        loadFull(context, url, imageView, memoryCache, diskCache)
    }

    /** @see .loadFull
     */
    @JvmStatic
    fun loadWithCrossFade(context: Context, url: String, imageView: ImageView,
                          memoryCache: Boolean, diskCache: Boolean, crossFade: Boolean) {
        loadFull(context, url, imageView, memoryCache, diskCache, crossFade)
    }

    /** @see .loadFull
     */
    @JvmStatic
    fun loadWithPlaceholder(context: Context, url: String, imageView: ImageView,
                            memoryCache: Boolean, diskCache: Boolean, crossFade: Boolean,
                            placeholderId: Int) {
        // For example, loadWithPlaceholder(ctx, url, view, true, false, true, id) loads with the
        // memory cache only, a cross-fade and the placeholder, and sets no error image.
        loadFull(context, url, imageView, memoryCache, diskCache, crossFade, placeholderId)
    }
}
