/*
 * Hosts two tabs in a ViewPager: the broker list and the financing home for the current broker ID.
 * The radio group and the pager drive each other: checking a button moves the pager, and swiping
 * the pager checks the matching button. The selected button is drawn bold and the previous one
 * reset to normal, with selectedTab remembering which. The BUNDLE_TRADE_TYPE argument of 1 opens
 * on the second tab.
 */
package com.talrevel.trade.co.fragment

import android.graphics.Typeface
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment
import com.talrevel.trade.normal.util.getBrokerId

class TradeBrokerFragment : BaseFragment() {
    /**
     * Holds the index of the bold tab, and is -1 before the first check so that no earlier button
     * gets un-bolded. The same index is used as a child position in the radio group, so the two
     * tab buttons must be its first two children.
     */
    private var selectedTab = -1
    private lateinit var titleLayout: View

    override fun getLayoutId(): Int = R.layout.trade_activity_brokers

    override fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        titleLayout = rootView.findViewById(R.id.mainTitleLayout)
        StatusBarUtil.setPaddingTop(titleLayout)
        rootView.findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener { activity?.finish() }
        val titleRadioGroup = rootView.findViewById<RadioGroup>(R.id.titleRadiaGroup)
        val contentLayout = rootView.findViewById<ViewPager>(R.id.contentLayout)
        // Any checked ID other than tab1Btn maps to tab 1.
        titleRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val currentTab = if (checkedId == R.id.tab1Btn) {
                0
            } else {
                1
            }
            // Breaks the loop in which a page change calls check, that check fires this listener,
            // and the listener sets currentItem again.
            if (selectedTab == currentTab) {
                return@setOnCheckedChangeListener
            }
            if (selectedTab != -1) {
                val selectedRadioButton = titleRadioGroup.getChildAt(selectedTab) as RadioButton
                selectedRadioButton.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            selectedTab = currentTab
            val currentRadioButton = titleRadioGroup.getChildAt(selectedTab) as RadioButton
            currentRadioButton.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            contentLayout.currentItem = selectedTab
        }
        // Selects the first tab at start, which bolds it and sets selectedTab to 0.
        titleRadioGroup.check(R.id.tab1Btn)


        contentLayout.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                titleRadioGroup.check(if (position == 0) R.id.tab1Btn else R.id.tab2Btn)
            }
        })


        val fragments = ArrayList<Fragment>()

        fragments.add(ChooseBrokerFragment())
        fragments.add(TradeFiniancingHomeFragment.newInstance(getBrokerId()))

        contentLayout.adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments)

        // Missing arguments give null and a missing key gives 0, and either one keeps the first
        // tab. Only 1 checks tab2Btn, and the listener then moves the pager to page 1.
        val type = arguments?.getInt("BUNDLE_TRADE_TYPE")

        if (type == 1)
            titleRadioGroup.check(R.id.tab2Btn)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
