package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView that can also play GIF data: [setBytes] decodes the GIF, [startAnimation] plays it
 * in a loop (scaled to fit the view), [stopAnimation] stops it and shows the normal image again.
 */
@Suppress("DEPRECATION")
class GifImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var movie: Movie? = null
    private var animating = false
    private var startTime = 0L

    /** Width in px of the decoded GIF; 0 when none is set. */
    val gifWidth: Int
        get() = movie?.width() ?: 0

    /** Height in px of the decoded GIF; 0 when none is set. */
    val gifHeight: Int
        get() = movie?.height() ?: 0

    /** Decodes [bytes] as a GIF; data that does not decode clears the GIF. */
    fun setBytes(bytes: ByteArray?) {
        movie = bytes?.let {
            try {
                Movie.decodeByteArray(it, 0, it.size)
            } catch (e: Exception) {
                null
            }
        }
        startTime = 0L
        postInvalidate()
    }

    fun startAnimation() {
        if (movie == null) return
        animating = true
        startTime = 0L
        // Software drawing: Movie cannot draw on a hardware canvas before API 28.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        postInvalidate()
    }

    fun stopAnimation() {
        animating = false
        movie = null
        postInvalidate()
    }

    fun isAnimating(): Boolean = animating

    override fun onDraw(canvas: Canvas) {
        val gif = movie
        if (!animating || gif == null || gif.width() <= 0 || gif.height() <= 0) {
            super.onDraw(canvas)
            return
        }
        val now = SystemClock.uptimeMillis()
        if (startTime == 0L) startTime = now
        val duration = if (gif.duration() > 0) gif.duration() else 1000
        gif.setTime(((now - startTime) % duration).toInt())
        val scale = minOf(width.toFloat() / gif.width(), height.toFloat() / gif.height())
        canvas.save()
        canvas.translate((width - gif.width() * scale) / 2f, (height - gif.height() * scale) / 2f)
        canvas.scale(scale, scale)
        gif.draw(canvas, 0f, 0f)
        canvas.restore()
        postInvalidateOnAnimation()
    }
}
