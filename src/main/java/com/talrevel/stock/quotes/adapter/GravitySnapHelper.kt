package com.talrevel.stock.quotes.adapter

import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View

/**
 * Snap helper that lines the snapped item up with one edge of the list instead of its center.
 * gravity is Gravity.START / END for horizontal lists and Gravity.TOP / BOTTOM for vertical ones;
 * START and END follow the list's layout direction. When the list is scrolled to its far end no
 * item is snapped, so the last items stay fully visible.
 */
class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null
    private var isRtl = false

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            isRtl = ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL
        }
        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val helper = horizontalHelper(layoutManager)
            out[0] = if (snapsToStart(true)) distanceToStart(targetView, helper) else distanceToEnd(targetView, helper)
        }
        if (layoutManager.canScrollVertically()) {
            val helper = verticalHelper(layoutManager)
            out[1] = if (snapsToStart(false)) distanceToStart(targetView, helper) else distanceToEnd(targetView, helper)
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            val horizontal = layoutManager.canScrollHorizontally()
            val helper = if (horizontal) horizontalHelper(layoutManager) else verticalHelper(layoutManager)
            return if (snapsToStart(horizontal)) findStartView(layoutManager, helper) else findEndView(layoutManager, helper)
        }
        return super.findSnapView(layoutManager)
    }

    /** True when items line up with the start (left/top) edge of the list. */
    private fun snapsToStart(horizontal: Boolean): Boolean {
        return if (horizontal) {
            when (gravity) {
                Gravity.END -> isRtl
                else -> !isRtl
            }
        } else {
            gravity != Gravity.BOTTOM
        }
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun distanceToEnd(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedEnd(targetView) - helper.endAfterPadding
    }

    /**
     * The first visible item when at least half of it shows, else the next one. Null at the end
     * of the list.
     */
    private fun findStartView(layoutManager: LinearLayoutManager, helper: OrientationHelper): View? {
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val child = layoutManager.findViewByPosition(first) ?: return null
        val visible = helper.getDecoratedEnd(child) - helper.startAfterPadding
        return if (visible >= helper.getDecoratedMeasurement(child) / 2 && visible > 0) {
            child
        } else {
            layoutManager.findViewByPosition(first + 1)
        }
    }

    /**
     * The last visible item when at least half of it shows, else the one before it. Null at the
     * start of the list.
     */
    private fun findEndView(layoutManager: LinearLayoutManager, helper: OrientationHelper): View? {
        val last = layoutManager.findLastVisibleItemPosition()
        if (last == RecyclerView.NO_POSITION) return null
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) return null
        val child = layoutManager.findViewByPosition(last) ?: return null
        val visible = helper.endAfterPadding - helper.getDecoratedStart(child)
        return if (visible >= helper.getDecoratedMeasurement(child) / 2 && visible > 0) {
            child
        } else {
            layoutManager.findViewByPosition(last - 1)
        }
    }

    private fun verticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return verticalHelper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
    }

    private fun horizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return horizontalHelper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
    }
}
