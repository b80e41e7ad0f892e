/*
 * A frame-based cover that draws a text label through its LabelCoverAdapter and turns touches into
 * tap callbacks. The secondary constructor stores the touch listener and records the parent only
 * when it is itself a cover. It then installs the adapter with the params. Nested covers are added
 * as wrap-content children through setParentCover2. onTouchEvent keeps a copy of the down event
 * and a tracking flag across the gesture.
 */
package com.syvonix.lib.applet.cover.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

internal class CoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    CoverView2<LabelCoverAdapter> {

    constructor(
        context: Context,
        parentCover: FrameLayout,
        coverParams: CoverParams,
        callback: CoverView2.TouchListener
    ) : this(context) {
        this.callback = callback
        // A parent that is not a cover leaves parentCover null but is still passed to install.
        when (parentCover) {
            is CoverView2<*> -> this.parentCover = parentCover as CoverView2<out CoverAdapter>
        }
        coverAdapter.install(parentCover, coverParams)
    }

    /**
     * Created by the property initializer, with this view as both the cover and the layout, so it
     * exists before the secondary constructor calls install.
     */
    override val coverAdapter = LabelCoverAdapter(context, this, this)

    override val contentView: FrameLayout = this

    private var tracking = false

    lateinit var callback: CoverView2.TouchListener
    override var parentCover: CoverView2<out CoverAdapter>? = null
    override fun setParentCover2(view: CoverView2<out CoverAdapter>) {
        if (view is View) {
            addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override lateinit var coverParams: CoverParams
    override fun updateParams(coverParams: CoverParams) {
        coverAdapter.update(coverParams)
    }

    private var touchDownEvent: MotionEvent? = null

    // Reports a tap when the pointer is released without having moved more than 10px from where it went down
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                tracking = true
                // A copy is kept because the system may reuse the passed event after dispatch.
                touchDownEvent = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchDownEvent == null) {
                    tracking = false
                } else {
                    val dx = Math.abs(event.x - touchDownEvent!!.x)
                    val dy = Math.abs(event.y - touchDownEvent!!.y)
                    if (dx > 10f || dy > 10f) {
                        tracking = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (tracking && touchDownEvent != null) {
                    // The callback receives the down event, so its coordinates are where the press
                    // began.
                    callback.onTouch(this, touchDownEvent!!)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                tracking = false
            }
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true
    }
}
