/*
 * Keeps a group of RecyclerViews scrolling together. register attaches a scroll listener, and when
 * one list scrolls under user or fling control, every other registered list is scrolled by the
 * same dx and dy. The list being scrolled also records its first visible child's adapter position
 * and left edge, and each newly registered list is positioned to that pair so it starts aligned
 * with the others. Lists go into one of two sets; unregister and clearScrollers only touch the
 * normal set, so protected lists stay in the group.
 */
package com.talrevel.stock.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class FundScrollerManager {
    private val scrollers = HashSet<RecyclerView>()
    private val protectedScrollers = HashSet<RecyclerView>()
    private var firstVisiblePosition = 0
    private var firstVisibleOffset = 0
    private fun syncScrollers(someScroller: RecyclerView, dx: Int, dy: Int) {
        // scrollBy on the other lists fires their onScrolled while their scroll state stays idle,
        // so returning here stops those echoed callbacks from scrolling the group again.
        if (someScroller.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
        for (otherScroller in scrollers) {
            if (otherScroller == someScroller) {
                // Every registered list must use a LinearLayoutManager, or this cast throws
                // ClassCastException.
                val layoutManager = someScroller.layoutManager as LinearLayoutManager
                if (someScroller.childCount > 0) {
                    val firstView = someScroller.getChildAt(0)
                    // The left edge is saved as the offset, so the restored alignment is
                    // horizontal; with no children the previous values are kept.
                    firstVisibleOffset = firstView.left
                    firstVisiblePosition = layoutManager.getPosition(firstView)
                }
            } else { // Don't sync the one that was scrolled by the user
                otherScroller.scrollBy(dx, dy)
            }
        }
        for (otherScroller in protectedScrollers) {
            if (otherScroller == someScroller) {
                val layoutManager = someScroller.layoutManager as LinearLayoutManager
                if (someScroller.childCount > 0) {
                    val firstView = someScroller.getChildAt(0)
                    firstVisibleOffset = firstView.left
                    firstVisiblePosition = layoutManager.getPosition(firstView)
                }
            } else { // Don't sync the one that was scrolled by the user
                otherScroller.scrollBy(dx, dy)
            }
        }
    }

    fun register(addView: RecyclerView, protect: Boolean = false) {
        if (protect) {
            protectedScrollers.add(addView)
        } else {
            scrollers.add(addView)
        }

        // Removes every scroll listener on the view, including any added elsewhere, and so also
        // prevents a second sync listener when a view is registered twice.
        addView.clearOnScrollListeners()
        addView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                syncScrollers(recyclerView, dx, dy)
            }
        })

        // 初始同步滚动
        val layoutManager = addView.layoutManager as LinearLayoutManager
        // Before any list has scrolled, the saved pair is position 0 and offset 0.
        layoutManager.scrollToPositionWithOffset(firstVisiblePosition, firstVisibleOffset)
    }


    fun clearScrollers() {
        scrollers.clear()
    }

    fun unregister(addView: RecyclerView) {
        // Only the normal set is searched; a protected view loses its listeners here but stays in
        // protectedScrollers and keeps receiving scrollBy calls.
        scrollers.remove(addView)
        addView.clearOnScrollListeners()
    }

}
