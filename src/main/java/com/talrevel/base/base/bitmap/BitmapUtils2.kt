/*
 * Extension functions that convert between Drawable, Bitmap and PNG bytes. A BitmapDrawable hands
 * back its own bitmap. Any other drawable is drawn onto a new bitmap at its intrinsic size.
 */
package com.talrevel.base.base.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Drawable to bitmap
 * @return converted bitmap
 */

fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        // No new bitmap is made here, so the result is the drawable's own bitmap.
        return bitmap
    }
    val w = this.intrinsicWidth
    val h = this.intrinsicHeight
    // Any opacity other than OPAQUE keeps an alpha channel with ARGB_8888. Opaque drawables use
    // the smaller RGB_565 format.
    val config = if (this.opacity != PixelFormat.OPAQUE)
        Bitmap.Config.ARGB_8888
    else
        Bitmap.Config.RGB_565

    // createBitmap throws IllegalArgumentException when the width or height is 0 or less.
    // Drawables that report -1 for their intrinsic size hit this case.
    val bitmap = Bitmap.createBitmap(w, h, config)
    val canvas = Canvas(bitmap)
    // The drawable keeps these new bounds after this call.
    this.setBounds(0, 0, w, h)
    this.draw(canvas)
    return bitmap
}

/**
 * Convert bitmap to PNG bytes
 *
 * @throws IOException if IO failed
 */
@Throws(IOException::class)
fun Bitmap.toPngBytes(): ByteArray {
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect.
    this.compress(Bitmap.CompressFormat.PNG, 100, baos)
    val outBytes = baos.toByteArray()
    baos.close()
    return outBytes
}

fun Bitmap.toDrawable(context: Context): Drawable {
    return BitmapDrawable(context.resources, this)
}
