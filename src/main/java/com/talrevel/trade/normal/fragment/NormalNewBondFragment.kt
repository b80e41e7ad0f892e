/*
 * Shows three tabs in a ViewPager linked to a TabSegment: new-bond purchase, a calendar and
 * purchase records. create puts the starting tab index and broker id into the arguments.
 * restoreArguments reads the index back, and initView builds the pager and selects that tab.
 * onPositionClick lets other code switch tabs. Every page change hides the soft keyboard.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.normal.logic.PositionClickListener
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback

/**
 * 类描述：可转债界面
 */
class NormalNewBondFragment : BaseLazyLoadFragment(), PositionClickListener {
    /**
     * viewPager is lateinit, so calling this before initView has assigned it throws.
     */
    override fun onPositionClick(position: Int) {
        viewPager.setCurrentItem(position, true)
    }

    companion object Factory {
        fun create(brokerId: Int, initialIndex: Int = 0): NormalNewBondFragment {
            val fragment = NormalNewBondFragment()
            val args = Bundle()
            args.putInt("index", initialIndex)
            args.putBrokerId(brokerId)
            fragment.arguments = args
            return fragment
        }
    }

    private val layoutResId = R.layout.trade_fragment_new_stock

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabSegment


    private var initialIndex: Int = 0

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initView(view: View?) {
        // Returning early leaves both lateinit views unassigned.
        if (view == null) {
            return
        }
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        // The titles are matched to the fragments by position, so both lists must stay in the same
        // order.
        viewPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager,
                listOf(TradeNewStockPurchaseFragment.create(brokerId, false),
                        NewStockCalendarFragment.create(brokerId, false),
                        NewStockPurchaseRecordFragment.newInstance(brokerId, false)),
                arrayOf("新债申购", "新债日历", "申购记录"))
        // With three pages, a limit of 4 keeps every page alive, so none is destroyed and
        // recreated on swipe.
        viewPager.offscreenPageLimit = 4
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                hideKeyboard()
            }
        })
        tabLayout.setTypefaceProvider(DefaultTabSegmentCallback())
        tabLayout.setupWithViewPager(viewPager)
        // initView selects whatever initialIndex holds at this point, so the stored index only
        // takes effect if restoreArguments ran first.
        viewPager.setCurrentItem(initialIndex, true)
        hideKeyboard()

    }

    override fun restoreArguments(args: Bundle?) {
        // A missing key also gives 0, so both null arguments and an absent index open the first
        // tab.
        this.initialIndex = args?.getInt("index") ?: 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This does nothing if the host activity is not a BaseActivity.
     */
    private fun hideKeyboard() {
        (activity as? BaseActivity)?.hideIputKeyboard(context!!)
    }

}
