/*
 * Hosts a two-page ViewPager under a tab strip and picks the child fragments from the pager type
 * stored in its arguments. The pages are built only when the fragment first becomes visible. In
 * my-picked mode, selecting any tab but the first calls UserSessionManager.toLoginAfterPrivacy; if
 * that returns true, the pager moves back to page 0 after one second. The fragment listens on the
 * default EventBus only between onStart and onStop. A sticky EmptyTypeThree event repeats that
 * check for logged-out users, and a TypeHolder event selects a page in stock-pick mode.
 */
package com.talrevel.stock.pick.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import com.talrevel.stock.R
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.EmptyTypeThree
import com.talrevel.stock.event.TypeHolder
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import viewbinding.ViewBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockPickWrapperFragment : BaseLazyLoadFragment() {
    private val topTabLayout: TabSegment by ViewBinder.bindView(this, R.id.topTabLayout)
    private val vpLayout: ViewPager by ViewBinder.bindView(this, R.id.vpLayout)
    /**
     * Holds the stock-pick default until onFirstVisible reads the argument, and both event
     * handlers branch on it.
     */
    private var pagerType = TYPE_STOCK_PICK

    override fun onFirstVisible() {
        super.onFirstVisible()
        val fragments = ArrayList<BaseLazyLoadFragment>()
        // Arguments must be set, as newInstance does, or the !! throws; a bundle without the key
        // falls back to stock-pick.
        pagerType = arguments!!.getInt(PAGER_TYPE_KEY, TYPE_STOCK_PICK)
        when (pagerType) {
            TYPE_STOCK_PICK -> {
                fragments.add(StockPickFragment.createInstance())
                fragments.add(DiscoveryHKUSSmartStockFragment.newInstance())
            }
            TYPE_MY_PICKED -> {
                fragments.add(MyPickedStockFragment.newInstance())
                fragments.add(MineChooseStockFragment.newInstance())
            }
            else -> {
                fragments.clear()
            }
        }

        // Both modes share the same two titles, and getCount returns the title count, so each
        // mode's list must supply pages 0 and 1 in that order.
        vpLayout.adapter = PickPagerAdapter(childFragmentManager, listOf("沪深", "港美股"), fragments)
        topTabLayout.setupWithViewPager(vpLayout, true)
        topTabLayout.addOnTabSelectedListener(object : com.talrevel.stock.ui.component.tabIndicator.TabSegment.OnTabSelectedListener {
            override fun onTabSelected(index: Int) {
                // Only a non-first tab in my-picked mode triggers the check, so page 0 can always
                // be selected.
                if (pagerType == TYPE_MY_PICKED && index != 0) {
                    if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                        Log.i("testqq", "onTabSelected")

                        // After 1000 ms the pager is set back to page 0, and refreshTabs redraws
                        // the strip to match.
                        Handler().postDelayed({
                            vpLayout.currentItem = 0
                            topTabLayout.refreshTabs()
                        }, 1000)
                    }

                }
            }

            override fun onTabReselected(index: Int) {

            }

            override fun onDoubleTap(index: Int) {

            }

            override fun onTabUnselected(index: Int) {

            }

        })
    }

    companion object {
        const val TYPE_STOCK_PICK = 1
        const val TYPE_MY_PICKED = 2
        private const val PAGER_TYPE_KEY = "PAGER_TYPE"
        fun newInstance(type: Int): StockPickWrapperFragment {
            val args = Bundle()
            args.putInt(PAGER_TYPE_KEY, type)
            val fragment = StockPickWrapperFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.layout_stock_pick_wrapper

    /**
     * getItem only returns the prebuilt instances by position; the adapter's count comes from
     * titles, not fragments.
     */
    private inner class PickPagerAdapter(fm: FragmentManager, internal var titles: List<String>, var fragments: ArrayList<BaseLazyLoadFragment>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getCount() = titles.size

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Register here and unregister in onStop, so events are handled only while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun toChangeStockPickItemEvent(event: EmptyTypeThree) {
        // Removing the sticky copy stops the next registration in onStart from delivering the same
        // event again.
        EventBus.getDefault().removeStickyEvent(event)
        Log.i("test11","event")
        // Unlike tab selection, this path also requires the user to be logged out and a page other
        // than the first to be showing.
        if (pagerType == TYPE_MY_PICKED && !UserSessionManager.isLogin() && vpLayout.currentItem != 0) {
            if (UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                Handler().postDelayed({
                    vpLayout.currentItem = 0
                    topTabLayout.refreshTabs()
                }, 1000)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSubscribeStrategy(event: TypeHolder) {
        if (pagerType == TYPE_STOCK_PICK) {
            // event.type is used directly as the page index; in stock-pick mode, 0 is
            // StockPickFragment and 1 is DiscoveryHKUSSmartStockFragment.
            vpLayout.currentItem = event.type
        }
    }

}
