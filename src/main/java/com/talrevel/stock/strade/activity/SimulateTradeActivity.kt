/*
 * Hosts the simulated-trading screen: a tab strip above a pager holding an A-share page and a Hong
 * Kong/US page. Callers open it through the companion launchers, either with string extras or with
 * a ready-made Hong Kong/US fragment. That fragment waits in a companion field until initView
 * builds the pager, and onDestroy clears it. The strip and the pager drive each other: a tab tap
 * moves the pager, and a page change highlights the tab without firing the tab listener again.
 */
package com.talrevel.stock.strade.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.adapter.CommonPagerAdapter
import com.talrevel.stock.strade.base.activity.BaseToolbarActivity
import com.talrevel.stock.strade.base.util.StatusBarUtil
import com.talrevel.stock.strade.base.widget.tablayout.StrongTabLayout
import com.talrevel.stock.strade.fragment.AStockSimulateFragment
import com.talrevel.stock.strade.fragment.HKUSStockSimulateFragment

import kotlinx.android.synthetic.main.strade_activity_simulate_trade.*

class SimulateTradeActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.strade_activity_simulate_trade
    }

    companion object {
        /*外部传入的港美股页面，为空时使用默认页面*/
        private var hkusFragment: Fragment? = null

        @JvmStatic
        fun start(activity: AppCompatActivity, map: Map<String, String>?) {
            launch(activity, map)
        }

        @JvmStatic
        fun startWithHKUSStrade(activity: AppCompatActivity, fragment: Fragment) {
            launchWithFragment(activity, fragment)
        }

        fun launch(activity: AppCompatActivity, map: Map<String, String>? = null) {
            val intent = Intent(activity, SimulateTradeActivity::class.java)
            // A null or empty map starts the screen with no extras; each entry becomes a string
            // extra under its own key.
            map?.entries?.forEach {
                intent.putExtra(it.key, it.value)
            }
            activity.startActivity(intent)
        }

        fun launchWithFragment(activity: AppCompatActivity, fragment: Fragment) {
            val intent = Intent(activity, SimulateTradeActivity::class.java)
            hkusFragment = fragment
            activity.startActivity(intent)
        }


    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val titles = getStringArray(R.array.strade_sim_tab_titles).asList()
        strade_tab_layout.setTabData(titles)
        strade_tab_layout.setOnTabListener(object : StrongTabLayout.OnTabListener {
            override fun onTabSelected(position: Int) {
                strade_hvp.setCurrentItem(position, false)
            }
        })
        val fragments = mutableListOf<Fragment>()
        fragments.add(AStockSimulateFragment.newInstance())
        // Order must match the titles array: position 0 is the A-share page and position 1 the
        // Hong Kong/US page, which falls back to a new default instance when no fragment was
        // handed in.
        fragments.add(hkusFragment ?: HKUSStockSimulateFragment.newInstance())
        val pagerAdapter = CommonPagerAdapter(
                supportFragmentManager, fragments, titles)
        strade_hvp.setIsAnimation(true)
        strade_hvp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // clickTabNoEvent only moves the highlight and does not call onTabSelected, so the
                // pager is not moved a second time.
                strade_tab_layout.clickTabNoEvent(position)
            }
        })
        // The limit equals the page count, 2 here, so neither page is torn down while off screen.
        strade_hvp.offscreenPageLimit = fragments.size
        strade_hvp.adapter = pagerAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        hkusFragment = null
    }

    override fun toolbarSetImmersive() {
        StatusBarUtil.setTransparentForView(requireContext(), null)
        toolbar?.let {
            StatusBarUtil.fitStatusBarPadding(requireContext(), it)
            it.setBackgroundResource(R.drawable.strade_toolbar_bg_fade_read)
        }
    }

    override fun whiteBackIcon(): Int {
        return R.mipmap.strade_icon_back_white
    }

    override fun isImmersiveStyle(): Boolean {
        return true
    }

}
