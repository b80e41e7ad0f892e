/*
 * Hosts a two-page stock-picking screen: a view pager holding two StockPickWrapperFragment
 * instances, created with 1 and 2, whose page is chosen through a segmented tab control. Nothing
 * is wired until the fragment is first shown, when status bar insets are applied and the pager,
 * tabs, search and back buttons are set up. Between onStart and onStop the fragment is registered
 * on the default EventBus, and a TypeHolder event returns both pager and tab to the first page.
 */
package com.talrevel.stock.pick.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import android.widget.RelativeLayout
import com.talrevel.stock.LocalSearchActivity
import com.talrevel.stock.R
import com.talrevel.stock.event.TypeHolder
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.LogoutEvent
import com.talrevel.stock.ui.component.NoTransViewPager
import com.talrevel.stock.ui.component.segment.SegmentedTab
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import com.talrevel.stock.util.StatusBarUtil
import viewbinder.bindView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PickStockHomeFragment : BaseLazyLoadFragment() {
    private val statusBarInsert by bindView<View>(R.id.statusBarInsert)
    private val titleBackBtn by bindView<RelativeLayout>(R.id.titleBackBtn)
    private val innerTabLayout by bindView<SegmentedTab>(R.id.innerTabLayout)
    private val titleSearchBtn by bindView<RelativeLayout>(R.id.titleSearchBtn) //搜索
    private val viewPager by bindView<NoTransViewPager>(R.id.viewpager)


    /**
     * Page count comes from titles while getItem indexes fragments, so both lists must be the same
     * length; getItem returns the stored instance instead of building a new one.
     */
    private inner class FragmentTitlesAdapter(fm: FragmentManager, var titles: List<String>, var fragments: List<BaseLazyLoadFragment>) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }


    }


    private fun setupPager() {
        val fragments: MutableList<BaseLazyLoadFragment> = ArrayList()
        fragments.add(StockPickWrapperFragment.newInstance(1))
        fragments.add(StockPickWrapperFragment.newInstance(2))

        // These titles and the list passed to setup below are separate copies, so the pager titles
        // and tab labels stay matched only if both are edited together.
        val fragmentTitlesAdapter = FragmentTitlesAdapter(childFragmentManager, arrayListOf("智能选股", "我的牛股"), fragments)
        viewPager.adapter = fragmentTitlesAdapter
        viewPager.setNoScroll(true)


        innerTabLayout.apply {
            this.setup(arrayListOf("智能选股", "我的牛股"))
            this.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                    // Tab index i selects fragments[i], so tab order must follow the order
                    // fragments were added.
                    viewPager.currentItem = tab.position
                }

                override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab) {

                }

                override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {

                }
            })
        }
    }


    private fun bindListeners() {
        setupPager()
        titleSearchBtn.setOnClickListener {
            openLocalSearch()
        }
        titleBackBtn.setOnClickListener {
            baseActivity.finish()
        }
    }

    private fun openLocalSearch() {
        baseActivity.moveNextActivity(LocalSearchActivity::class.java, null)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        StatusBarUtil.initStatusBar(baseActivity)
        StatusBarUtil.setStatusBarInsert(statusBarInsert, baseActivity)
        // Because this runs from onFirstVisible, the pager and click listeners are not created
        // until the fragment first becomes visible.
        bindListeners()
    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        // Reapplies the status bar on every resume, after the one-time init in onFirstVisible.
        StatusBarUtil.refreshStatusBar(baseActivity)
    }

    companion object {
        fun createInstance(): PickStockHomeFragment {
            return PickStockHomeFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events posted while stopped are not delivered here;
        // a posted sticky LogoutEvent is delivered on registration.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSubscribeStrategy(eventType: TypeHolder) {
        // The event's contents are ignored; pager and tab are both set so they show the same page.
        viewPager.currentItem = 0
        innerTabLayout.getTabAt(0)?.select()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_pick_home
    }


    /**
     * The empty body means a sticky logout event received here changes nothing on this screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserLogOut(event: LogoutEvent) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
