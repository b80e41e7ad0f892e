/*
 * Hosts three new-stock tabs in a ViewPager: subscription intro, stock calendar and subscription
 * records. The starting tab travels through the "index" argument into pageIndex, and initView
 * creates the pages, binds the tab strip and moves to that tab. Tab switches and the end of setup
 * both dismiss the soft keyboard.
 */
package com.talrevel.stock.trade.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.R
import com.talrevel.stock.data.manager.RequestManager
import com.talrevel.stock.trade.ReverseListIntroActivity
import com.talrevel.trade.TradeManager

class NewStockFragment : BaseLazyLoadFragment  () {

    companion object Factory {
        fun newInstance(index: Int = 0) = NewStockFragment().apply {
            arguments = Bundle().apply {
                putInt("index", index)
            }
        }
    }

    private val layoutId = R.layout.trade_fragment_new_stock
    private var pageIndex: Int = 0

    override fun getLayoutId(): Int {
        return layoutId
    }

    private lateinit var tabSegment: TabSegment
    private lateinit var viewPager: ViewPager

    override fun initView(view: View?) {
        view?.apply {

            tabSegment = findViewById(R.id.tabLayout)
            viewPager = findViewById(R.id.viewPager)

            val fragments = listOf<Fragment>(
                    NewStockIntroTradeFragment.newInstance(true),
                    TradeManager.newInstanceIntroNewStockCalendar {
                        // When login and trade permission are confirmed, the calendar callback
                        // opens the auto-make stock page at 0 and finishes the activity; the
                        // lambda itself returns false.
                        ReverseListIntroActivity.checkLoginAndGetTradePermission(RequestManager.activity) {
                            activity?.apply {
                                TradeManager.startHuaxinAutoMakeNewStockPage(this,0)
                            }
                            activity?.finish()

                        }
                        false

                    },
                    NewStockMyFragment()
            )
            val titles = arrayOf("新股申购","新股日历","申购记录")

            viewPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, titles)
            // With a limit of 4 and only three pages, every visited page stays alive.
            viewPager.offscreenPageLimit = 4

            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    hideKeyboard()
                }
            })

            tabSegment.setupWithViewPager(viewPager)

            viewPager.setCurrentItem(pageIndex, true)

            hideKeyboard()
        }
    }
    /**
     * context!! throws if the fragment is not attached when this runs.
     */
    private  fun hideKeyboard() {
        (activity as? BaseActivity)?.hideIputKeyboard(context!!)
    }

    override fun restoreArguments(args: Bundle?) {
        // No arguments or no key both leave pageIndex at 0.
        pageIndex = args?.getInt("index") ?: 0
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
