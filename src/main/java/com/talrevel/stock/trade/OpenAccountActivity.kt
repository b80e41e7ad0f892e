/*
 * Shows five account-opening and trade pages in a ViewPager, kept in step with a RadioGroup tab
 * bar above it. Swiping a page calls selectTab, which checks the matching radio button and
 * restyles the tabs. Checking a tab moves the pager, and the pager then reports the page back
 * through selectTab. currentSelectIndex is the state both directions share. onCreate builds the
 * pager and the tab listener before it selects tab 0.
 */
package com.talrevel.stock.trade

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.TradeTabWrapperFragment
import com.talrevel.stock.util.RadioGroupHelper
import kotlinx.android.synthetic.main.activity_open_account.*

class OpenAccountActivity : SystemBasicSubActivity() {

    private val fragments = ArrayList<Fragment>()
    // Index of the bold tab, kept in step with the pager page; -1 means no tab has been styled
    // yet.
    private var currentSelectIndex = -1


    companion object {

        @JvmStatic
        fun intentStart(context: Context) {
            val intent = Intent(context, OpenAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 更新选中Tab的字体样式
     */
    private fun updateTabStyle( index : Int) {
        // Repeat calls for the tab already shown leave the styling untouched.
        if (index == currentSelectIndex) return

        // On the first call the index is -1, so there is no previous tab to reset.
        if (currentSelectIndex != -1) {
            (rgTabLayout.getChildAt(currentSelectIndex) as RadioButton).apply {
                setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                setTextSize(16f)
            }
        }
        currentSelectIndex = index
        (rgTabLayout.getChildAt(currentSelectIndex) as RadioButton).apply {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextSize(20f)
        }
    }

    /**
     * 选中indexTab
     * @param index 下表位置
     */
    private fun selectTab(index: Int) {
        if (rgTabLayout == null) return
        if (index == currentSelectIndex) return
        // Page positions 0–3 map to fixed button ids, and any other index falls to the fund tab.
        // This order must match the fragment order in initViewPager and the mapping in
        // initTabListener.
        val tabId: Int = when (index) {
            0 -> R.id.rd_hk_tab
            1 -> R.id.rd_hk_df
            2 -> R.id.rd_hkus_tab
            3 -> R.id.rd_futures_tab
            else -> R.id.rd_fund_tab
        }
        rgTabLayout.check(tabId)
        // Styling runs after check(), so the checked listener still sees the old index and moves
        // the pager. For example, selectTab(0) at startup sets currentItem to 0 while the index is
        // still -1.
        updateTabStyle(index)
    }

    /**
     * ViewPager
     */
    private fun initViewPager() {
        fragments.add(OpenAccountFragment.newInstance())
        fragments.add(TradeTabWrapperFragment.newInstance(7))
        fragments.add(TradeTabWrapperFragment.newInstance(4))
        fragments.add(TradeTabWrapperFragment.newInstance(5))
        fragments.add(TradeTabWrapperFragment.newInstance(6))


        // With a limit of 5, every one of the five pages stays alive offscreen.
        vpContent.offscreenPageLimit = 5
        vpContent.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // A swipe to page 2 calls selectTab(2), which checks rd_hkus_tab and bolds it.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }


    /**
     * Tab切换
     */
    private fun initTabListener() {
        rgTabLayout.setOnCheckedChangeListener { _, checkedId ->
            RadioGroupHelper.updateCheckedStyle(rgTabLayout)
            // This is the reverse of selectTab's mapping, so unknown ids land on page 4.
            val pager = when(checkedId) {
                R.id.rd_hk_tab -> 0
                R.id.rd_hk_df -> 1
                R.id.rd_hkus_tab -> 2
                R.id.rd_futures_tab -> 3
                else -> 4
            }
            // If the checked tab is already the current page, the pager is not moved again.
            if (currentSelectIndex == pager) {
                return@setOnCheckedChangeListener
            }
            vpContent.currentItem = pager
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivBack.setOnClickListener { finish() }

        initViewPager()
        initTabListener()
        //默认显示港股tab
        selectTab(0)
    }


    override fun refreshData() {

    }

    // Sets the content view before the status bar padding is applied to ll_title_area.
    override fun setLayout() {
        this.setContentView(R.layout.activity_open_account)
        this.translatedStatusBar()
        this.setStatusBarPaddingAndHeight(ll_title_area)
    }


}
