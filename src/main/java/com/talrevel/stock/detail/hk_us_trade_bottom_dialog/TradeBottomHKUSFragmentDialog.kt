/*
 * Bottom dialog with two swipeable pages, real trading and simulated trading, under a tab strip.
 * create packs the market, the DT flag and four button labels into arguments. onCreate unpacks
 * them, and onCreateView builds both pages from those values. Buy and sell events from each page
 * are forwarded to the single TradeActionCallBack set on the dialog. onStart stretches the window
 * across the bottom of the screen.
 */
package com.talrevel.stock.detail.hk_us_trade_bottom_dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrevel.stock.R
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomBaseFragment
import kotlinx.android.synthetic.main.layout_trade_hk_us_dialog.view.*

class TradeBottomHKUSFragmentDialog : DialogFragment() {

    companion object Factory {
        @JvmStatic
        fun create(
                hasDTTrade: Boolean,
                stockMarket: String,
                buyBtnText: String,
                sellBtnText: String,
                tjzBuyBtnText: String,
                tjzSellBtnText: String
        ): TradeBottomHKUSFragmentDialog {
            val dialog = TradeBottomHKUSFragmentDialog()
            val bundle = Bundle()
            bundle.putBoolean("hasDTTrade", hasDTTrade)
            bundle.putString("stockMarket", stockMarket)
            bundle.putString("buyBtnText", buyBtnText)
            bundle.putString("sellBtnText", sellBtnText)
            bundle.putString("tjzBuyBtnText", tjzBuyBtnText)
            bundle.putString("tjzSellBtnText", tjzSellBtnText)
            dialog.arguments = bundle
            return dialog
        }
    }

    // Receives the events forwarded from both pages. Real-page events arrive as onRealBuy and
    // onRealSell, and simulated-page events as onSimulationBuy and onSimulationSell.
    interface TradeActionCallBack {
        /// 实盘买入回调
        fun onRealBuy()
        /// 实盘卖出回调
        fun onRealSell()
        /// 模拟买入回调
        fun onSimulationBuy()
        /// 模拟卖出回调
        fun onSimulationSell()
    }

    private var tradeActionCallBack: TradeActionCallBack? = null

    lateinit var customView: ViewGroup

    private lateinit var realTradeFragment: RealTradeHKUSFragment

    private lateinit var simulationTradeFragment: SimulationTradeHKUSFragment

    lateinit var stockCode: String

    var hasDTTrade = false

    private var buyBtnText = ""
    private var sellBtnText = ""
    private var tjzBuyBtnText = ""
    private var tjzSellBtnText = ""

    lateinit var stockName: String
    lateinit var innerCode: String
    lateinit var stockMarket: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        // Missing arguments fall back to false and empty strings, so stockMarket and the label
        // fields are set before onCreateView reads them.
        hasDTTrade = bundle?.getBoolean("hasDTTrade") ?: false
        stockMarket = bundle?.getString("stockMarket") ?: ""
        buyBtnText = bundle?.getString("buyBtnText") ?: ""
        sellBtnText = bundle?.getString("sellBtnText") ?: ""
        tjzBuyBtnText = bundle?.getString("tjzBuyBtnText") ?: ""
        tjzSellBtnText = bundle?.getString("tjzSellBtnText") ?: ""
    }

    fun setTradeActionCallBack(tradeActionCallBack: TradeActionCallBack?) {
        this.tradeActionCallBack = tradeActionCallBack
    }

    fun getBuyBtnText(): String {
        return buyBtnText
    }


    // onCreate overwrites this field from the arguments, so a value set earlier is lost. It only
    // reaches the real-trading page if set after onCreate and before onCreateView calls setupTabs.
    // The same holds for the other three label setters.
    fun setBuyBtnText(buyBtnText: String) {
        this.buyBtnText = buyBtnText
    }


    fun getSellBtnText(): String {
        return sellBtnText
    }


    fun setSellBtnText(sellBtnText: String) {
        this.sellBtnText = sellBtnText
    }


    fun getTjzBuyBtnText(): String {
        return tjzBuyBtnText
    }


    fun setTjzBuyBtnText(tjzBuyBtnText: String) {
        this.tjzBuyBtnText = tjzBuyBtnText
    }


    fun getTjzSellBtnText(): String {
        return tjzSellBtnText
    }


    fun setTjzSellBtnText(tjzSellBtnText: String) {
        this.tjzSellBtnText = tjzSellBtnText
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent. The window's size and position are set in onStart instead.
        customView = inflater.inflate(R.layout.layout_trade_hk_us_dialog, null, false) as ViewGroup

        setupTabs()

        return customView
    }

    private fun setupTabs() {
        // The tab strip is repopulated from the adapter's two page titles when setupWithViewPager
        // runs further down.
        customView.tbTitle.addTab(customView.tbTitle.newTab())
        customView.tbTitle.addTab(customView.tbTitle.newTab())
        customView.tbTitle.addTab(customView.tbTitle.newTab())

        realTradeFragment = RealTradeHKUSFragment.newInstance(hasDTTrade, stockMarket, buyBtnText, sellBtnText, tjzBuyBtnText, tjzSellBtnText)
        realTradeFragment.parentDialog = this
        // The real page's second action becomes onRealBuy and its first action becomes onRealSell.
        realTradeFragment.tradeActionCallBack = object: RealTradeHKUSFragment.TradeActionCallBack {
            override fun onSecondAction() {
                tradeActionCallBack?.onRealBuy()
            }

            override fun onFirstAction() {
                tradeActionCallBack?.onRealSell()
            }
        }
        simulationTradeFragment = SimulationTradeHKUSFragment.create()
        simulationTradeFragment.parentDialog = this
        // Both wrappers read tradeActionCallBack at click time, so a callback set on the dialog
        // after the pages are built is still used.
        simulationTradeFragment.setActionCallBack(object: SimulationTradeHKUSFragment.SimulationTradeActionCallBack {
            override fun onBuy() {
                tradeActionCallBack?.onSimulationBuy()
            }

            override fun onSell() {
                tradeActionCallBack?.onSimulationSell()
            }

        })
        val list = arrayListOf(realTradeFragment, simulationTradeFragment)
        val titles = arrayListOf("实盘交易", "模拟交易")
        // A limit of 2 covers both pages, so neither page's view is torn down while the user
        // swipes between them.
        customView.vpContent.offscreenPageLimit = 2
        // childFragmentManager ties the pages to this dialog. getItem returns the prebuilt
        // instances: position 0 is real trading and position 1 is simulated trading, matching the
        // titles list.
        customView.vpContent.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): TradeBottomBaseFragment {
                return list[position]
            }

            override fun getPageTitle(position: Int): String {
                return titles[position]
            }

            override fun getCount(): Int {
                return list.size
            }

        }

        customView.tbTitle.setupWithViewPager(customView.vpContent)

        // Cancel only closes the dialog and fires no callback.
        customView.tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@TradeBottomHKUSFragmentDialog.dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The !! operators throw if the dialog or its window is missing when onStart runs.
        val window = this.dialog!!.window!!
        val layoutParams = window.attributes
        // Zero decor padding plus MATCH_PARENT width lets the content reach both screen edges. It
        // is pinned to the bottom, with the height fitted to the content.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = layoutParams
        // A ColorDrawable created without a color is transparent, so it replaces the default
        // dialog background.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable())
    }
}
