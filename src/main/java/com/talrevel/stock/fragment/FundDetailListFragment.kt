/*
 * Loads a list of fund types for one fund category, then builds one tab and one
 * FundDetailListContentFragment per type inside a nested ViewPager. The request is sent from
 * onViewCreated and its result drives setupTabs. fundType and innerIndex are read from the
 * arguments in onCreate. Tab selection moves the pager, and the page listener selects the matching
 * tab, so the two stay in step both ways. Finally the tab at innerIndex is selected.
 */
package com.talrevel.stock.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FundTypeBean
import com.talrevel.stock.data.entity.kotlinData.FundTypeListBean
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom
import kotlinx.android.synthetic.main.fragment_fund_inside.*

class FundDetailListFragment : BaseLazyLoadFragment() {

    private var fundType = TYPE_FIRST

    private var innerIndex = 0

    private val fragments = ArrayList<Fragment>()

    // Holds the numeric tag of the last selected tab, or 0 when the tag is missing or not numeric;
    // the shown code only writes it.
    private var selectedTab = 0


    private fun setupTabs(data: List<FundTypeBean>) {

        tbFund.addOnTabSelectedListener(object : TabLayoutIndicatorWidthCustom.TabSelectedListener {
            override fun onTabReselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayoutIndicatorWidthCustom.Tab?) {
            }

            override fun onTabSelected(tab: TabLayoutIndicatorWidthCustom.Tab) {
                var tabId = 0
                try {
                    val cursor = tab.view
                    // The tag is the type string stored in setupTabs; a null or non-numeric tag
                    // throws, the exception is swallowed, and tabId stays 0.
                    tabId = Integer.parseInt(cursor?.tag?.toString())
                } catch (e: Exception) {

                }

                selectedTab = tabId

                // Paging and tabs call each other, but the cycle ends because reselecting a
                // selected tab only fires onTabReselected, and setting the current page again
                // changes nothing.
                vpContent.setCurrentItem(tab.position)
            }
        })

        // Up to five types fit as fixed tabs: five gives MODE_FIXED, six gives MODE_SCROLLABLE.
        if (data.size <= 5) {
            tbFund.tabMode = TabLayout.MODE_FIXED
        } else {
            tbFund.tabMode = TabLayout.MODE_SCROLLABLE
        }
        data.forEach {
            val tabLayout = tbFund.newTab()
            tabLayout.text = it.typename
            tabLayout.view.tag = it.type
            tbFund.addTab(tabLayout)
            // A TYPE_FIRST category always gives content type 0. Otherwise type "8" gives 2 and
            // any other type gives 1.
            val innerType = when {
                fundType == TYPE_FIRST -> 0
                it.type == "8" -> 2
                else -> 1
            }
            fragments.add(FundDetailListContentFragment.newInstance(it.type, innerType))
        }
        with(vpContent) {
            // The limit equals the page count, so every content fragment stays alive and is not
            // rebuilt when switching tabs.
            offscreenPageLimit = fragments.size
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount() = fragments.size

                override fun getItem(p: Int) = fragments[p]
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    tbFund.getTabAt(position)?.select()
                }
            })
        }

        // This runs after all tabs are added; an out-of-range innerIndex gives null and leaves the
        // default selection.
        tbFund.getTabAt(innerIndex)?.select()
    }

    private fun loadFundTypes() {
        // TYPE_FIRST uses request id 952, and every other type, TYPE_SECOND and TYPE_THIRD alike,
        // uses 949.
        val id = if (fundType == TYPE_FIRST) 952 else 949
        // The subscription is kept in mDisposables. Tabs are built only when the response reports
        // success and has data, so a failed request leaves the screen without tabs.
        mDisposables.add(RxHttpRequest.requestTyped(
                id,
                ArrayList<KeyValueData>(),
                FundTypeListBean::class.java,
                object : RxHttpRequest.ResultCallback<FundTypeListBean> {
                    override fun onResult(bean: FundTypeListBean) {
                        if (bean.success && bean.data != null) {
                            setupTabs(bean.data)
                        }
                    }
                })
        )
    }


    override fun getLayoutId() = R.layout.fragment_fund_inside

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0, which is TYPE_FIRST and the first inner tab.
        fundType = arguments?.getInt(TYPE_KEY) ?: 0
        innerIndex = arguments?.getInt(INNER_INDEX) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts only after the view exists, because setupTabs touches tbFund and
        // vpContent.
        loadFundTypes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
        const val TYPE_THIRD = 2

        /**
         * Positions match the page order in FundDetailListActivity, where page 0 holds
         * TYPE_SECOND.
         */
        val TITLES = arrayListOf("场外基金", "场内基金")

        private const val TYPE_KEY = "type"

        private const val INNER_INDEX = "innerIndex"

        @JvmStatic
        fun newInstance(type: Int, innerIndex: Int = 0): FundDetailListFragment {
            // The values go in the arguments Bundle rather than fields, so onCreate can read them
            // again when the fragment is recreated.
            val args = Bundle()
            val fragment = FundDetailListFragment()
            args.putInt(TYPE_KEY, type)
            args.putInt(INNER_INDEX, innerIndex)
            fragment.arguments = args
            return fragment
        }
    }
}
