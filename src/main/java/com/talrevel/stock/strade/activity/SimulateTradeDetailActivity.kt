package com.talrevel.stock.strade.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager.KEY_INNER_CODE
import com.talrevel.stock.strade.SimTradeManager.KEY_POSITION
import com.talrevel.stock.strade.SimTradeManager.KEY_STOCK_CODE
import com.talrevel.stock.strade.SimTradeManager.KEY_STOCK_NAME
import com.talrevel.stock.strade.adapter.CommonPagerAdapter
import com.talrevel.stock.strade.base.activity.BaseToolbarActivity
import com.talrevel.stock.strade.base.util.StatusBarUtil
import com.talrevel.stock.strade.base.widget.tablayout.StrongTabLayout
import com.talrevel.stock.strade.fragment.SimulateBuySellFragment
import com.talrevel.stock.strade.fragment.SimulateCancelOrderFragment
import com.talrevel.stock.strade.fragment.SimulateInquireFragment
import com.talrevel.stock.strade.fragment.SimulatePositionFragment

import kotlinx.android.synthetic.main.strade_activity_simulate_trade.*

/**
 * The paper-trading desk: buy, sell, cancel order, position and inquire pages under one tab row.
 * Extras (all strings): "position" picks the first page ("0" buy to "4" inquire); stockName,
 * stockCode and innerCode pre-select a stock on the buy or sell page it opens on.
 */
class SimulateTradeDetailActivity : BaseToolbarActivity() {

    companion object {
        private const val PAGE_BUY = 0
        private const val PAGE_SELL = 1

        @JvmStatic
        fun start(activity: AppCompatActivity, map: Map<String, String>?) {
            launch(activity, map)
        }

        /**
         * Each map entry becomes a String extra under its own key.
         */
        @JvmStatic
        fun launch(activity: AppCompatActivity, map: Map<String, String>? = null) {
            val intent = Intent(activity, SimulateTradeDetailActivity::class.java)
            map?.entries?.forEach {
                intent.putExtra(it.key, it.value)
            }
            activity.startActivity(intent)
        }
    }

    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.strade_activity_simulate_trade
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val titles = getStringArray(R.array.strade_sim_detail_tab_titles).asList()
        val position = (intent.getStringExtra(KEY_POSITION)?.toIntOrNull() ?: PAGE_BUY)
            .coerceIn(0, titles.size - 1)
        val stockName = intent.getStringExtra(KEY_STOCK_NAME) ?: ""
        val stockCode = intent.getStringExtra(KEY_STOCK_CODE) ?: ""
        val innerCode = intent.getStringExtra(KEY_INNER_CODE) ?: ""

        // Only the page the screen opens on gets the passed stock.
        fragments.add(
            if (position == PAGE_BUY) SimulateBuySellFragment.newInstance(1, stockName, stockCode, innerCode)
            else SimulateBuySellFragment.newInstance(1)
        )
        fragments.add(
            if (position == PAGE_SELL) SimulateBuySellFragment.newInstance(2, stockName, stockCode, innerCode)
            else SimulateBuySellFragment.newInstance(2)
        )
        fragments.add(SimulateCancelOrderFragment.newInstance())
        fragments.add(SimulatePositionFragment.newInstance())
        fragments.add(SimulateInquireFragment.newInstance())

        strade_tab_layout.setTabData(titles)
        strade_tab_layout.setOnTabListener(object : StrongTabLayout.OnTabListener {
            override fun onTabSelected(position: Int) {
                strade_hvp.setCurrentItem(position, false)
            }
        })
        strade_hvp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                strade_tab_layout.clickTabNoEvent(position)
            }
        })
        strade_hvp.offscreenPageLimit = fragments.size
        strade_hvp.adapter = CommonPagerAdapter(supportFragmentManager, fragments, titles)
        strade_hvp.setCurrentItem(position, false)
        strade_tab_layout.clickTabNoEvent(position)
    }

    /**
     * Opens the buy (type 1) or sell (type 2) page with the given stock selected.
     */
    fun jumpToTradePage(type: Int, stockName: String, stockCode: String, innerCode: String) {
        val page = if (type == 2) PAGE_SELL else PAGE_BUY
        strade_hvp.setCurrentItem(page, false)
        strade_tab_layout.clickTabNoEvent(page)
        (fragments[page] as SimulateBuySellFragment).selectStock(stockName, stockCode, innerCode, true)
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
