/*
 * Shows two AutoMakeNewStockFragment pages in a ViewPager linked to a TabSegment: page 0 gets type
 * 0 and page 1 gets type 1, and both get the broker id and a start index. restoreArguments fills
 * stockIndex and recordType, and it must run before initView for those values to reach the pages.
 * initView then builds the pager and opens the second tab when recordType is above 0.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback

class AutoMakeNewFragment: BaseLazyLoadFragment(),TitleBarStyle {


    private lateinit var tabLayout: TabSegment
    private lateinit var bottomPager: ViewPager

    /**
     * Only the page whose type equals recordType receives stockIndex; the other page gets 0. For
     * example, recordType 1 and stockIndex 2 give page 0 an index of 0 and page 1 an index of 2.
     */
    private var stockIndex = 0
    private var recordType = 0

    override fun getLayoutId(): Int = R.layout.trade_hx_auto_new_shares_fragment_parent

    override fun initView(view: View?) {
        view ?: return
        tabLayout = view.findViewById(R.id.tabLayout)
        bottomPager = view.findViewById(R.id.viewPager)
        bottomPager.adapter = SimpleFragmentPagerAdapter(
                childFragmentManager,
                listOf(
                        AutoMakeNewStockFragment.newInstance(getBrokerId(), 0, if (recordType == 0) stockIndex else 0),
                        AutoMakeNewStockFragment.newInstance(getBrokerId(), 1, if (recordType == 1) stockIndex else 0)
                ),
                arrayOf("股票自动打新", "可转债自动打新")
        )
        tabLayout.setMode(1)
        tabLayout.setIndicatorDrawable(ContextCompat.getDrawable(context!!, R.drawable.trade_sale_indicator_drawable_16))
        tabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
        tabLayout.setupWithViewPager(bottomPager)
        // recordType is kept within 0..1, so only 1 gets here, and it selects the second tab with
        // a smooth scroll.
        if (recordType > 0)
            bottomPager.setCurrentItem(1,true)

    }

    override fun restoreArguments(args: Bundle?) {

        args?.let {
            with(it.getInt("bundle_index")) {
                // Bundle.getInt returns 0 for a missing key, so an absent index gives 0. A value
                // outside 0..2 is ignored and the field keeps its current value.
                if (this in 0..2) {
                    stockIndex = this
                }
            }
        }

        args?.let {
            with(it.getInt("BUNDLE_TYPE")) {
                // Only 0 or 1 is accepted; any other value leaves recordType at 0.
                if (this in 0..1) {
                    recordType = this
                }
            }
        }

    }

}
