/*
 * Hosts a three-page tab screen for new stock subscription: a purchase page, a calendar page and a
 * purchase-record page, each given the broker id from this fragment's arguments. newInstance
 * stores the starting page index and broker id, restoreArguments reads the index back, and
 * initView wires the pager to the tab strip and opens that page. Page changes and initial setup
 * dismiss the soft keyboard.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.normal.logic.PositionClickListener
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback

class NormalNewStockFragment : BaseLazyLoadFragment(), PositionClickListener {
    override fun getLayoutId(): Int =
        R.layout.trade_fragment_new_stock

    /**
     * initView opens this page, so restoreArguments must set it first for the requested page to
     * show.
     */
    private var pageIndex = 0
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabSegment

    companion object Factory {
        fun newInstance(brokerId: Int, index: Int = 0) =
            NormalNewStockFragment().apply {
                val arg = Bundle()
                arg.putInt("index", index)
                arg.putBrokerId(brokerId)
                arguments = arg
            }
    }

    /**
     * Does nothing if the host is not a BaseActivity; context!! throws if the fragment is
     * detached.
     */
    private fun hideKeyboard() {
        (activity as? BaseActivity)?.hideIputKeyboard(context!!)
    }

    /**
     * Needs initView to have run, since viewPager is lateinit.
     */
    override fun onPositionClick(position: Int) {
        viewPager.setCurrentItem(position, true)
    }

    override fun initView(rootView: View?) {
        rootView ?: return
        tabLayout = rootView.findViewById(R.id.tabLayout)
        viewPager = rootView.findViewById(R.id.viewPager)
        viewPager.adapter = SimpleFragmentPagerAdapter(
            childFragmentManager,
            listOf<BaseLazyLoadFragment>(
                TradeNewStockPurchaseFragment.create(getBrokerId(), isStockType = true),
                NewStockCalendarFragment.create(getBrokerId(), isStockType = true),
                NewStockPurchaseRecordFragment.newInstance(getBrokerId(), isStockType = true)
            ),
            arrayOf(
                "新股申购",
                "新股日历",
                "申购记录"
            )
        )
        // A limit of 4 exceeds the three pages, so every page stays alive once created.
        viewPager.offscreenPageLimit = 4
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                hideKeyboard()
            }
        })
        tabLayout.setIndicatorDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.trade_sale_indicator_drawable_16
            )
        )
        tabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
        // Runs after the adapter is set so the tabs can take its three titles.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setCurrentItem(pageIndex, true)

        hideKeyboard()
    }

    override fun restoreArguments(arguments: Bundle?) {
        // A null bundle or a missing "index" key both give page 0.
        pageIndex = arguments?.getInt("index") ?: 0
    }
}
