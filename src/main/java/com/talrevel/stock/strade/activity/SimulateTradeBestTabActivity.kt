/*
 * Shows ranked simulated-trading lists, one per tab, with a RecyclerView tab strip above a pager
 * of six list fragments. The strip's adapter holds the selected index. A tap, handled by
 * ItemChildClickListener, moves the pager, and a swipe's onPageSelected writes the new index back
 * and rebinds the strip, which keeps the two in step. Tab titles, strip rows and pager pages share
 * one index, so the titles array and the fragment list must keep the same length and order.
 */
package com.talrevel.stock.strade.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.adapter.CommonPagerAdapter
import com.talrevel.stock.strade.adapter.SimulateTradeBestTabAdapter
import com.talrevel.stock.strade.base.activity.BaseToolbarActivity
import com.talrevel.stock.strade.base.util.StatusBarUtil
import com.talrevel.stock.strade.fragment.SimulateTradeBestListFragment

import kotlinx.android.synthetic.main.strade_activity_simulate_trade_best_tab.*

class SimulateTradeBestTabActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.strade_activity_simulate_trade_best_tab
    }

    // Assigned in initView before it is passed to the click listener, which also reads it back
    // through the activity.
    lateinit internal var simulateTradeBestTabAdapter: SimulateTradeBestTabAdapter

    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity, map: Map<String, String>?) {
            launch(activity, map)
        }

        fun launch(activity: AppCompatActivity, map: Map<String, String>? = null) {
            val intent = Intent(activity, SimulateTradeBestTabActivity::class.java)
            map?.entries?.forEach {
                intent.putExtra(it.key, it.value)
            }
            activity.startActivity(intent)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val titles = getStringArray(R.array.strade_simulate_trade_best_tab_titles).asList()
        simulateTradeBestTabAdapter = SimulateTradeBestTabAdapter(titles)
        simulateTradeBestTabAdapter.setOnItemChildClickListener(ItemChildClickListener(simulateTradeBestTabAdapter, this))
        strade_tab_rv.apply {
            itemAnimator = DefaultItemAnimator().apply {
                // Rows that are rebound to show a new selection change in place, with no
                // cross-fade.
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            adapter = simulateTradeBestTabAdapter
        }
        val fragments = mutableListOf<Fragment>()
        // Pager position follows list order, not the argument: position 0 builds newInstance(2),
        // position 2 builds newInstance(0) and position 5 builds newInstance(5).
        fragments += SimulateTradeBestListFragment.newInstance(2)
        fragments += SimulateTradeBestListFragment.newInstance(1)
        fragments += SimulateTradeBestListFragment.newInstance(0)
        fragments += SimulateTradeBestListFragment.newInstance(4)
        fragments += SimulateTradeBestListFragment.newInstance(3)
        fragments += SimulateTradeBestListFragment.newInstance(5)
        val pagerAdapter = CommonPagerAdapter(supportFragmentManager, fragments, titles)
        strade_hvp.run {
            // Keeps all six pages alive off screen, so swiping back to one does not rebuild its
            // list.
            offscreenPageLimit = fragments.size
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {

                    // Runs for swipes and for setCurrentItem calls alike, so the highlight follows
                    // every page change, whichever side started it.
                    simulateTradeBestTabAdapter.selectedPosition = position
                    simulateTradeBestTabAdapter.notifyDataSetChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            offscreenPageLimit = fragments.size
            adapter = pagerAdapter
        }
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
