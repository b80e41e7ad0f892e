/*
 * Holds the stock list shown in a swipeable pager and splits it into pages of five, each page
 * drawn by a BillBoardFocusPager view. setData must be called before pages appear, and every page
 * it builds receives the header type and the search date given in that call.
 */
package com.talrevel.stock.billboard

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import com.talrevel.stock.data.entity.kotlinData.BillBoardForce.StockAttendInfo.StockAttend

/**
 * focusHeaderType is passed unchanged to each page view created in instantiateItem.
 */
class FocusPagerAdapter(var focusHeaderType: Int = 1) : PagerAdapter() {
    private val pages = mutableListOf<List<StockAttend>>()
    private var searchDate = ""
    fun setData(dates: List<StockAttend>, searchDate: String) {
        this.searchDate = searchDate
        pages.clear()
        // An empty list still yields one empty page, so getCount returns 1 and the pager shows one
        // page instead of none.
        if (dates.isEmpty()) {
            pages.add(emptyList())
        } else {
            val pageStepSize = 5
            var list = mutableListOf<StockAttend>()
            // The current page is flushed when it already holds five items, and the last page is
            // flushed at the final index; 12 items give pages of 5, 5 and 2, while 10 items give
            // two pages of 5.
            dates.forEachIndexed { index, date ->
                if (list.size == pageStepSize) {
                    pages.add(list)
                    list = mutableListOf()
                }
                list.add(date)
                if (index == dates.size - 1) {
                    pages.add(list)
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = pages.size


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = pages[position]
        val view = BillBoardFocusPager(container.context, focusHeaderType, searchDate)
        view.setData(data)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object` as View

    /**
     * Returning POSITION_NONE makes the pager discard and rebuild every page after
     * notifyDataSetChanged, so pages pick up new data and a new search date.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
