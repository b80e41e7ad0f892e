/*
 * Hosts a two-page trading screen: a ViewPager whose first page is ChooseBrokerFragment and whose
 * second is TradeFiniancingHomeFragment built from getBrokerId(), with a RadioGroup acting as the
 * tabs. The radio group and the pager drive each other. A checked button moves the pager. A page
 * swipe checks the matching button, and that button's listener then finds currentTab already equal
 * and stops. launch is the entry point and puts the broker id into the intent under "broker_id".
 */
package com.talrevel.trade.co.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.fragment.ChooseBrokerFragment
import com.talrevel.trade.df.fragment.TradeFiniancingHomeFragment
import com.talrevel.trade.normal.util.getBrokerId

/**
 * Description: 支持多券商的交易模块
 */
class MultipleTradeActivity : BaseActivity() {

    private val layoutId = R.layout.trade_activity_multiple
    /**
     * Starts at -1 so the first check in initView always counts as a change; after that it holds
     * the page index last pushed to the pager, which breaks the check/page feedback loop.
     */
    private var currentTab = -1

    //<editor-fold default="collapsed" desc=" Overrides">
    override fun canFinish(): Boolean = false


    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {

        // 初始化 View
        val titleLayout = findViewById<View>(R.id.multiple_title_layout)
        val backBtn = findViewById<ImageView>(R.id.multiple_back_btn)
        val group = findViewById<RadioGroup>(R.id.multiple_rg)
        val viewPager = findViewById<ViewPager>(R.id.content_layout)


        // 设置基础信息
        titleLayout.setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)
        backBtn.setImageResource(R.drawable.t0_navbar_icon_back_white)

        backBtn.setOnClickListener { finish() }
        // Any checked id other than tab_1_rb maps to page 1, so for example tab_2_rb gives 1.
        group.setOnCheckedChangeListener { _, checkId ->

            val tab = if (checkId == R.id.tab_1_rb) 0 else 1
            if (currentTab != tab) {
                currentTab = tab
                viewPager.currentItem = currentTab
            }

        }
        // Runs before the adapter is set, so currentTab is already 0 by the time the pager gets
        // its pages.
        group.check(R.id.tab_1_rb)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Checking the button that is already checked does not change the group, and a new
                // check returns to the listener above, where the equal currentTab stops it.
                group.check(if (position == 0) R.id.tab_1_rb else R.id.tab_2_rb)
            }

        })

        val fragments = mutableListOf<Fragment>()
        fragments.add(ChooseBrokerFragment())
        // The page order must match the tab mapping above: index 0 is the broker list and index 1
        // is the broker's trade home.
        fragments.add(TradeFiniancingHomeFragment.newInstance(getBrokerId(), true))

        viewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments)

    }

    override fun requestData() {
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.multiple_title_layout))
    }
    //</editor-fold>


    /**
     *
     * 发起方法
     *
     */
    companion object {
        fun launch(context: Context, brokerId: Int) {
            val intent = Intent(context, MultipleTradeActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            context.startActivity(intent)
        }
    }

}
