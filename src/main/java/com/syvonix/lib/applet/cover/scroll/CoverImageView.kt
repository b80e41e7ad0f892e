package com.syvonix.lib.applet.cover.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

/**
 * An image cover. Taps go to the listener's onTouch, and once the image is loaded the listener's
 * onLoad gets its size in px.
 */
internal class CoverImageView(context: Context) : CoverSizer(context) {

    constructor(
        context: Context,
        parentCover: FrameLayout,
        coverParams: CoverParams,
        listener: Listener
    ) : this(context) {
        this.listener = listener
        if (parentCover is CoverView2<*>) {
            this.parentCover = parentCover
        }
        coverAdapter.install(parentCover, coverParams)
    }

    override val coverAdapter = CoverImageAdapter(context, this)

    override val contentView: FrameLayout = this

    override lateinit var coverParams: CoverParams

    override var parentCover: CoverView2<out CoverAdapter>? = null

    private var listener: Listener? = null

    private var tracking = false
    private var downEvent: MotionEvent? = null

    override fun setParentCover2(parentCover: CoverView2<out CoverAdapter>) {
        if (parentCover is View) {
            addView(parentCover, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun updateParams(coverParams: CoverParams) {
        coverAdapter.update(coverParams)
    }

    override fun updateSize(width: Int, height: Int) {
        listener?.onLoad(this, width, height)
    }

    // A tap is a release within 10px of where the pointer went down; it reports the down position.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                tracking = true
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val down = downEvent
                if (down == null || Math.abs(event.x - down.x) > 10f || Math.abs(event.y - down.y) > 10f) {
                    tracking = false
                }
            }
            MotionEvent.ACTION_UP -> {
                val down = downEvent
                if (tracking && down != null) {
                    listener?.onTouch(this, down)
                }
                tracking = false
            }
            MotionEvent.ACTION_CANCEL -> tracking = false
        }
        return true
    }

    interface Listener : CoverView2.TouchListener {
        fun onLoad(coverImageView: CoverImageView, w: Int, h: Int)
    }
}
