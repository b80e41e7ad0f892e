/*
 * Hosts a three-page pager for auto-subscription: a settings page followed by two record pages.
 * The type argument chooses between the stock set and the convertible-bond set. restoreArguments
 * reads the type and the starting page from the Bundle that newInstance builds. initView then
 * builds the pages from those values. Two listeners keep the radio group and the pager in step,
 * one for each direction.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioGroup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.trade.R
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId

class AutoMakeNewStockFragment : BaseLazyLoadFragment(), TitleBarStyle {

    override fun getLayoutId(): Int = R.layout.trade_hx_auto_new_shares_fragment_scroll

    private lateinit var tabLayout: RadioGroup

    private lateinit var bottomPager: ViewPager

    /**
     * This is the page to open once the view is built. It stays 0 unless the argument falls within
     * 0..2.
     */
    private var targetIndex: Int = 0

    /**
     * 0-股票 1-可转债
     */
    private var fragmentType: Int = 0

    override fun initView(view: View?) {
        if (view != null) {
            tabLayout = view.findViewById(R.id.tabLayout)
            bottomPager = view.findViewById(R.id.bottomPager)
            // Type 0 gives the stock settings page with record types 0 and 1. Type 1 gives the
            // bond settings page with record types 2 and 3.
            val fragments = if (fragmentType == 0) {
                listOf(
                        AutoMakeNewStockSettingFragment().also {
                            it.arguments = Bundle().putBrokerId(getBrokerId())
                        },
                        AutoMakeNewRecordFragment.newInstance(getBrokerId(), 0),
                        AutoMakeNewRecordFragment.newInstance(getBrokerId(), 1)
                )
            } else {
                listOf(
                        AutoMakeNewReverseSettingFragment().also {
                            it.arguments = Bundle().putBrokerId(getBrokerId())
                        },
                        AutoMakeNewRecordFragment.newInstance(getBrokerId(), 2),
                        AutoMakeNewRecordFragment.newInstance(getBrokerId(), 3)
                )
            }

            // The limit equals the page count, so all three fragments stay alive while the user
            // switches pages.
            bottomPager.offscreenPageLimit = fragments.size
            bottomPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments, null)
            tabLayout.setOnCheckedChangeListener { _, checkedId ->
                bottomPager.currentItem = when (checkedId) {
                    R.id.raido1 -> 0
                    R.id.raido2 -> 1
                    else -> 2
                }
            }

            bottomPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // This is the reverse of the mapping above; for example, swiping to position 2
                    // checks raido3.
                    tabLayout.check(when (position) {
                        0 -> R.id.raido1
                        1 -> R.id.raido2
                        else -> R.id.raido3
                    })
                }
            })

            if (targetIndex > 0) {
                // The move is posted with a 450 ms delay and animated. A targetIndex of 0 leaves
                // the pager on the settings page.
                bottomPager.postDelayed({
                    bottomPager.setCurrentItem(targetIndex, true)
                }, 450L)
            }
            requestData()
        }
    }

    override fun restoreArguments(args: Bundle?) {
        if (args != null) {
            // getInt returns 0 for a missing key. Out-of-range values such as 5 are ignored and
            // the current value is kept.
            val index = args.getInt("bundle_index")
            if (index in 0..2) {
                targetIndex = index
            }
        }
        if (args != null) {
            // Only 0 or 1 is accepted, so any other type keeps the stock pages.
            val index = args.getInt("BUNDLE_TYPE")
            if (index in 0..1) {
                fragmentType = index
            }
        }
    }

    companion object {
        fun newInstance(brokerId: Int, type: Int, targetIndex: Int = 0): AutoMakeNewStockFragment {
            val fragment = AutoMakeNewStockFragment()
            val bundle = Bundle().putBrokerId(brokerId)
            bundle.putInt("BUNDLE_TYPE", type)
            bundle.putInt("bundle_index", targetIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

}
