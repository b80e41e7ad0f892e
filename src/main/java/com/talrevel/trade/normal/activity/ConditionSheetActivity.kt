/*
 * Shows a condition-order monitoring screen whose ViewPager hosts three ConditionSheetFragment
 * pages. Each page is built with the broker id and a page index from 0 to 2, and is titled by the
 * matching entry in the tab label array. The starting tab comes from the BUNDLE_TRADE_TYPE extra
 * that start() puts in the intent, which handleArguments reads. initView builds the pages and then
 * calls requestData, which loads the smart-order config into configInfo, and skipWebView later
 * reads that config to open one of two help pages.
 */
package com.talrevel.trade.normal.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IntRange
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.entity.SmartOrderConfigInfo
import com.talrevel.trade.normal.fragment.ConditionSheetFragment
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.util.DefaultTabSegmentCallback
import com.talrevel.trade.util.TradeUtil

//━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
//Description: 条件单
//━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
//
class ConditionSheetActivity : BaseActivity() {

    /**
     * Holds the requested starting tab, which initView clamps to 0 or 1, so a value of 2 still
     * opens the second tab rather than the third.
     */
    private var tradeType = 0

    override fun getLayoutId(): Int = R.layout.activity_trade_condition_sheet

    private lateinit var mBottomPager: ViewPager

    /** 配置数据 */
    private var configInfo: SmartOrderConfigInfo? = null

    override fun initView(savedInstanceState: Bundle?) {
        //退出
        findViewById<View>(R.id.tradeTopTitleBackBtn).setOnClickListener { finish() }

        findViewById<View>(R.id.tv_account).visibility = View.GONE
        (findViewById(R.id.tv_tradeTopTitle) as TextView).text = "条件单监控"


        mBottomPager = findViewById(R.id.viewPager) as ViewPager
        val fragments = arrayOf(
                ConditionSheetFragment.newInstance(getBrokerId(),0),
                ConditionSheetFragment.newInstance(getBrokerId(),1),
                ConditionSheetFragment.newInstance(getBrokerId(),2)
        )
        val arrays = arrayOf("监控中", "已委托", "触发记录")
        mBottomPager.adapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments.asList(), arrays)
        // With a limit equal to the page count of 3, every page stays created while the user
        // swipes between tabs.
        mBottomPager.offscreenPageLimit = fragments.size

        val mTabLayout = findViewById<TabSegment>(R.id.tabLayout)
        mTabLayout.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.trade_sale_indicator_drawable_16))
        mTabLayout.setMode(1)
        /*设置typeface*/
        mTabLayout.setTypefaceProvider(DefaultTabSegmentCallback())

        mTabLayout.setupWithViewPager(mBottomPager)
        /*初始化当前item*/
        mBottomPager.currentItem = when {
            tradeType < 0 -> {
                0
            }
            tradeType > 1 -> {
                1
            }
            else -> {
                tradeType
            }
        }
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById<View>(R.id.tradeTopTitleLayout))
    }

    override fun handleArguments(args: Bundle?) {
        // Missing arguments and a missing key both fall back to 0, the first tab.
        tradeType = args?.getInt("BUNDLE_TRADE_TYPE", 0) ?: 0
    }

    override fun getBusinessType(): String {
        return "tag_1"
    }

    override fun requestData() {
        BrokerManager.getInstance().getNormalApi(getBrokerId())
                .getSmartOrderConfig(TradeSdkInfo.getVersionCode(), 2, TradeSdkInfo.getVersionName())
                .compose(ioMain(this))
                .subscribeResult({
                    // configInfo stays null until this call succeeds, and errors show no dialog or
                    // toast, so until then the help links simply have no URL.
                    configInfo = it.data
                }, showDialog = false, showToast = false)
    }

    fun skipWebView(index: Int) {
        // Index 0 picks the problem URL and any other index picks the instructions URL, and the
        // page title is chosen by the same test.
        val url = if (index == 0) { //常见问题
            configInfo?.problemUrl
        } else {//使用说明
            configInfo?.instructionsUrl
        }
        TradeUtil.openWebPage(this, url, if (index == 0) "智能条件单常见问题" else "智能条件单使用说明")
    }

    companion object {
        /**
         * 启动页面
         */
        fun start(
            context: Context,
            brokerId: Int,
            @IntRange(from = 0, to = 1) type: Int = 0
        ) {
            val intent = Intent(context, ConditionSheetActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            intent.putExtra("BUNDLE_TRADE_TYPE", type)
            context.startActivity(intent)
        }
    }
}
