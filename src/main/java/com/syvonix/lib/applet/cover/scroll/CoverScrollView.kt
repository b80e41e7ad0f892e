/*
 * A vertical scroll container for covers that nests child cover views inside one FrameLayout and
 * reports touch activity to a callback. The four-argument constructor sets up the callback, the
 * optional parent cover and the adapter install, so it must be used before any touch arrives,
 * because callback is read on every dispatched event. Each event goes to onDispatchTouch, moves
 * also go to onTouchMove, and a gesture that stays within 10 px from down to up is reported
 * through onTouch with the saved down event.
 */
package com.syvonix.lib.applet.cover.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import kotlin.math.abs

internal class CoverScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr), CoverView2<LabelCoverAdapter> {

    override val contentView: FrameLayout by lazy {
        FrameLayout(context)
    }
    override val coverAdapter = LabelCoverAdapter(context, this, this)
    override lateinit var coverParams: CoverParams

    lateinit var callback: TouchCallback
    override var parentCover: CoverView2<out CoverAdapter>? = null

    /**
     * A child that is not a View is silently ignored, and one that is gets wrapped-content size
     * inside contentView.
     */
    override fun setParentCover2(child: CoverView2<out CoverAdapter>) {
        (child as? View)?.also {
            contentView.addView(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    constructor(
        context: Context,
        parentCover: FrameLayout,
        coverParams: CoverParams,
        callback: TouchCallback,
    ) : this(context) {
        this.callback = callback
        // A container that does not implement CoverView2 leaves parentCover null, yet the adapter
        // below is still installed with it.
        if (parentCover is CoverView2<*>) {
            this.parentCover = parentCover
        }
        // A ScrollView hosts only one direct child, so child covers go into contentView (see
        // setParentCover2) rather than into this view.
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        coverAdapter.install(parentCover, coverParams)
    }

    /**
     * The callback sees each event before ScrollView handles it, including gestures ScrollView
     * later intercepts for scrolling.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.also {
            callback.onDispatchTouch(this, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    private var tapInProgress = false

    // Down event of the current gesture, reported as the tap on ACTION_UP
    private var downEvent: MotionEvent? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                tapInProgress = true
                // The framework reuses incoming events, so a private copy is kept, and the
                // previous copy is recycled first.
                downEvent?.recycle()
                downEvent = MotionEvent.obtain(event!!)
            }
            MotionEvent.ACTION_MOVE -> {
                callback.onTouchMove(this, event!!)
                // For example, a down at (100, 200) followed by a move to (105, 212) differs by 12
                // in y, which cancels the tap.
                if (downEvent == null) {
                    tapInProgress = false
                } else {
                    // moving more than 10 px away from the down point cancels the tap
                    if (abs(event.x - downEvent!!.x) > 10
                        || abs(event.y - downEvent!!.y) > 10
                    ) {
                        tapInProgress = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (tapInProgress && downEvent != null) {
                    callback.onTouch(this, downEvent!!)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                tapInProgress = false
            }
        }
        // ScrollView still gets every event, so tap tracking never blocks scrolling.
        return super.onTouchEvent(event)
    }

    override fun updateParams(params: CoverParams) {
        coverAdapter.bindParams(params)
    }

    interface TouchCallback : CoverView2.TouchListener {
        fun onDispatchTouch(parent: CoverView2<out CoverAdapter>, event: MotionEvent)
        fun onTouchMove(parent: CoverView2<out CoverAdapter>, event: MotionEvent)
    }
}
