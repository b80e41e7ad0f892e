/*
 * Snaps a RecyclerView to whole pages, where a page is pageRows × pageColumns items. On a fling,
 * findTargetSnapPosition works out the adapter position that starts the next or current page. The
 * smooth scroller from createSnapScroller then scrolls toward that position. When the target view
 * is laid out, the scroller swaps its default motion for the offset from
 * calculateDistanceToFinalSnap. At rest, findSnapView picks the child nearest the start edge to
 * align. attachToRecyclerView must run before any fling, because the scroller reads the stored
 * recyclerView.
 */
package com.talrevel.trade.normal.util

import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.util.DisplayMetrics
import android.view.View

class GridPagerSnapHelper : SnapHelper {

    /**
     * Set in attachToRecyclerView and dereferenced with !! by the snap scroller for its context
     * and current layout manager.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Cached per layout manager and rebuilt by getVerticalHelper when it is null or belongs to
     * another layout manager.
     */
    private var verticalHelper: OrientationHelper? = null

    private var horizontalHelper: OrientationHelper? = null


    /**
     * pageRows * pageColumns is the page size that findTargetSnapPosition divides by and
     * multiplies with, so neither may be 0.
     */
    private var pageRows = 1

    private var pageColumns = 1


    constructor(row: Int, column: Int) : super() {
        pageRows = row
        pageColumns = column
    }

    /**
     * Each axis the layout manager cannot scroll gets 0, so a single-direction grid only moves
     * along its scrolling axis.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(layoutManager, targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    /**
     * Positive when the child begins after the container start. Example: decorated start 120 with
     * clipToPadding and 20px start padding gives 100px to scroll.
     */
    private fun distanceToStart(layoutManager: RecyclerView.LayoutManager, targetView: View, helper: OrientationHelper): Int {
        val childStart = helper.getDecoratedStart(targetView)
        val containerStart =
                if (layoutManager.clipToPadding) {
                    helper.startAfterPadding
                } else {
                    0

                }
        return childStart - containerStart
    }

    /**
     * The vertical axis is checked first. If neither axis scrolls, no view is snapped.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager.canScrollVertically()) {
            val helper = getVerticalHelper(layoutManager)
            return findNearestToStartView(layoutManager, helper)
        } else if (layoutManager.canScrollHorizontally()) {
            val helper = getHorizontalHelper(layoutManager)
            return findNearestToStartView(layoutManager, helper)
        }
        return null
    }

    /**
     * Compares absolute distance, so a child slightly above the start edge can beat one slightly
     * below. Ties keep the earlier child in layout order.
     */
    private fun findNearestToStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        val containerStart = if (layoutManager.clipToPadding)
            helper.startAfterPadding
        else
            0
        var absClosest = Integer.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            val absDistance = Math.abs(childStart - containerStart)
            if (absDistance < absClosest) {
                absClosest = absDistance
                closestChild = child
            }
        }
        return closestChild
    }

    /**
     * Unlike findNearestToStartView, this ignores padding and takes the smallest decorated start,
     * which may be negative for a partly scrolled-off child.
     */
    private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        var startest = Integer.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childStart = helper.getDecoratedStart(child)
            if (childStart < startest) {
                startest = childStart
                closestChild = child
            }
        }
        return closestChild
    }

    /**
     * Example with 2 rows and 3 columns (page size 6): the start child at position 8 is on page 1.
     * A forward fling returns 12, and any other fling returns 6.
     */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }


        val currentView: View?
        if (layoutManager.canScrollVertically()) {
            val orientationHelper = getVerticalHelper(layoutManager)
            currentView = findStartView(layoutManager, orientationHelper)
        } else if (layoutManager.canScrollHorizontally()) {
            val orientationHelper = getHorizontalHelper(layoutManager)
            currentView = findStartView(layoutManager, orientationHelper)
        } else {
            currentView = null
        }
        if (currentView == null) {
            return RecyclerView.NO_POSITION
        }
        val currentPosition = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        // A page holds rows * columns items; snap to the first item of the target page
        val currentPage = currentPosition / (pageRows * pageColumns)
        // The horizontal velocity decides only when the layout manager scrolls horizontally. A
        // velocity of 0 counts as backward.
        val forwardDirection = if (layoutManager.canScrollHorizontally()) {
            velocityX > 0
        } else {
            velocityY > 0
        }

        var reverseLayout = false
        if (layoutManager is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            val vectorProvider = layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider
            // A negative vector component toward the last item means the end lies in the negative
            // direction, so a forward fling moves to a lower page.
            val vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1)
            if (vectorForEnd != null) {
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0
            }
        }
        return (if (reverseLayout) {
            if (forwardDirection) currentPage - 1 else currentPage
        } else {
            if (forwardDirection) currentPage + 1 else currentPage
        }) * (pageRows * pageColumns)
    }

    /**
     * Keeps the view so createSnapScroller can reach its context and layout manager later.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The same caching rule as getVerticalHelper, for the horizontal axis.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        horizontalHelper?.let {
            if (it.layoutManager != layoutManager) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
        } ?: run {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!

    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {

        verticalHelper?.let { helper ->
            if (helper.layoutManager != layoutManager) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
            }
        } ?: run {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    /**
     * Without a ScrollVectorProvider no scroller is built, and SnapHelper then does not snap on
     * fling.
     */
    override fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }
        return object : LinearSmoothScroller(recyclerView!!.context) {
            /**
             * Replaces the default stop with the exact offset that aligns the target's start with
             * the container start.
             */
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
                val snapDistances = calculateDistanceToFinalSnap(
                        recyclerView!!.layoutManager!!, targetView)
                val dx = snapDistances!![0]
                val dy = snapDistances[1]
                // The duration comes from the larger axis distance. When it is 0 the action is
                // left unchanged.
                val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateTimeForScrolling(dx: Int): Int {

                // Caps every scroll step at 100 ms, however far the target is.
                return Math.min(100, super.calculateTimeForScrolling(dx))
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 480 dpi this is about 0.21 ms, so a 300px move takes
                // about 62 ms before the cap.
                return 100f / displayMetrics.densityDpi
            }
        }
    }
}
