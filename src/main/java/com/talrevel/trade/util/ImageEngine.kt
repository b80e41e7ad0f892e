/*
 * Loads an image from a Uri into an ImageView with an optional placeholder, with a separate method
 * for GIFs.
 */
package com.talrevel.trade.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {

    fun loadImage(context: Context, placeholder: Drawable?, imageView: ImageView, uri: Uri)

    fun loadGifImage(
        context: Context,
        placeholder: Drawable?,
        imageView: ImageView,
        uri: Uri
    )

}
