package com.talrevel.trade.normal.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.ui.SimpleFragmentPagerAdapter
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.normal.fragment.TradeNewStockPurchaseFragment
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil

/**
 * 打新申购: one tab for new stocks and one for new bonds. Each tab's page reports the URL of its
 * subscription steps back here (stockNodeUrl / bondNodeUrl).
 */
class NewStockPurchaseActivity : BaseActivity() {

    var stockNodeUrl: String? = null
    var bondNodeUrl: String? = null

    override fun getLayoutId(): Int = R.layout.trade_activity_trade_bank_transfer

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_tradeTopTitle)?.text = "打新申购"
        findViewById<TextView>(R.id.tv_account)?.text =
                TradeUtil.maskAccountId(TradeBrokerManager.getInstance().getBrokerSession(brokerId).tradeNormalUserId)
        findViewById<View>(R.id.tradeTopTitleBackBtn)?.setOnClickListener { finish() }
        findViewById<View>(R.id.divider)?.visibility = View.VISIBLE
        val tabSegment = findViewById<TabSegment>(R.id.tabLayout)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        tabSegment?.visibility = View.VISIBLE
        viewPager?.adapter = SimpleFragmentPagerAdapter(supportFragmentManager,
                listOf(TradeNewStockPurchaseFragment.create(brokerId, true),
                        TradeNewStockPurchaseFragment.create(brokerId, false)),
                arrayOf("新股申购", "新债申购"))
        tabSegment?.setupWithViewPager(viewPager)
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setPaddingTop(findViewById<View?>(R.id.tradeTopTitleLayout))
    }

    override fun requestData() {
    }
}
