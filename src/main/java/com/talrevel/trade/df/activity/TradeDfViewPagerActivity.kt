/*
 * Hosts a back button, a title, an account line and a tab strip over a ViewPager whose pages come
 * from a TradeDfViewPagerEnum chosen by an intent extra. launch writes the extras and initView
 * reads them. initView builds one fragment per tab header through the enum and wires the tab strip
 * to the pager. The header shows either the enum's fixed title or the name of the selected tab.
 */
package com.talrevel.trade.df.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.normal.util.getBrokerId

class TradeDfViewPagerActivity : BaseActivity() {

    companion object {
        const val BUNDLE_POSITION = "BUNDLE_POSITION" //int  默认到第几页
        const val BUNDLE_TYPE = "BUNDLE_TYPE" //int  TradeDfViewPagerEnum.Type

        /**
         * Callers pick the page group and the starting tab. The broker id goes under the literal
         * key "broker_id" rather than a constant of this class.
         */
        fun launch(context: Context, brokerId: Int, pagerEnum: TradeDfViewPagerEnum, position: Int = 0) {
            val intent = Intent(context, TradeDfViewPagerActivity::class.java)
            intent.putExtra(BUNDLE_POSITION, position)
            intent.putExtra("broker_id", brokerId)
            intent.putExtra(BUNDLE_TYPE, pagerEnum.type)
            context.startActivity(intent)
        }
    }

    private lateinit var imBtnBack: View
    private lateinit var tvTitle: TextView
    private lateinit var tvAccount: TextView
    private lateinit var tabLayout: TabSegment
    private lateinit var viewPager: ViewPager

    /**
     * Starting tab index read from the intent; 0 means the first tab.
     */
    private var position = 0
    private lateinit var pagerEnum: TradeDfViewPagerEnum
    override fun getLayoutId(): Int {
        return R.layout.trade_activity_trade_df_all_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        imBtnBack = findViewById(R.id.tradeTopTitleBackBtn)
        tvTitle = findViewById(R.id.tv_tradeTopTitle)
        tvAccount = findViewById(R.id.tv_account)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        // A missing extra and a type that matches no constant both resolve to LIAB_INFO, e.g. type
        // 7 opens the liability tabs.
        pagerEnum = TradeDfViewPagerEnum.values().firstOrNull {
            it.type == intent.getIntExtra(BUNDLE_TYPE, TradeDfViewPagerEnum.LIAB_INFO.type)
        } ?: TradeDfViewPagerEnum.LIAB_INFO  //默认页面--融资负债

        imBtnBack.setOnClickListener {
            finish()
        }
        position = intent?.getIntExtra(BUNDLE_POSITION, 0) ?: 0

        val titles = pagerEnum.tabHeader

        // Fragments and titles are paired by index, so the enum's tabs list and tabHeader must
        // keep the same order and length.
        viewPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, pagerEnum.tabs(this.getBrokerId()), titles)
        // Keeps every page of the group alive once it is created, so switching tabs does not
        // recreate fragments; e.g. the four INSURE_INFO tabs give a limit of 4.
        viewPager.offscreenPageLimit = titles.size
        tabLayout.setMode(1)
        tabLayout.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.trade_red_homepage_indicator_drawable))
        tabLayout.setupWithViewPager(viewPager)

        // Index 0 is already the pager's default. Values at or past the tab count are ignored,
        // e.g. position 5 with two tabs stays on tab 0.
        if (position in 1 until titles.size) {
            viewPager.currentItem = position
        }

        // Only LIAB_INFO has no fixed title, so its header follows the selected tab name; the
        // other groups keep their enum title.
        if (!pagerEnum.title.isNullOrEmpty()) {
            tvTitle.text = pagerEnum.title
        } else {
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    tvTitle.text = titles[position]
                }
            })
            // Sets the header for the starting page, because the listener is added after
            // currentItem is set and only fires on later page changes.
            if (position < titles.size) {
                tvTitle.text = titles[position]
            }
        }

        // Shows the value returned for the session of the broker id resolved by getBrokerId.
        tvAccount.text = TradeDfManager.getAuthToken(TradeBrokerManager.getInstance().getBrokerSession(this.getBrokerId()))
    }


    /**
     * Applies a transparent, light-mode status bar and top padding on the title bar layout.
     */
    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById(R.id.tradeTopTitleLayout))
    }

    override fun requestData() {

    }
}
