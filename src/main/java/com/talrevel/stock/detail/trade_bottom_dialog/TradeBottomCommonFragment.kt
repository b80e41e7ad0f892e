package com.talrevel.stock.detail.trade_bottom_dialog

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talrevel.stock.R

/**
 * A 股交易底部弹窗的首页：【买入】【卖出】交给 actionCallBack，【实盘交易】在弹窗里换成实盘交易页，【取消】关闭弹窗。
 * 弹窗（parentDialog）负责切换显示哪一页，本页把 FragmentShower 的请求转给它。
 */
class TradeBottomCommonFragment : TradeBottomBaseFragment(), FragmentShower {

    /** 买入、卖出按钮的回调；未设置时点击只关闭弹窗 */
    var actionCallBack: TradeBottomFragmentDialog.TradeActionCallBack? = null

    private var stockCode = ""
    private var stockName = ""
    private var stockMarket = ""
    private var innerCode = ""

    companion object {

        /** 参数键与 onCreate 读取的一致 */
        @JvmStatic
        fun create(stockCode: String, stockName: String, stockMarket: String, innerCode: String, isAGT: Boolean,
                   buyBtnText: String, sellBtnText: String, tjzBuyBtnText: String, tjzSellBtnText: String): TradeBottomCommonFragment {
            val fragment = TradeBottomCommonFragment()
            fragment.arguments = Bundle().apply {
                putString("stockCode", stockCode)
                putString("stockName", stockName)
                putString("stockMarket", stockMarket)
                putString("innerCode", innerCode)
                putBoolean("isAGT", isAGT)
                putString("buyBtnText", buyBtnText)
                putString("sellBtnText", sellBtnText)
                putString("tjzBuyBtnText", tjzBuyBtnText)
                putString("tjzSellBtnText", tjzSellBtnText)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stockCode = arguments?.getString("stockCode") ?: ""
        stockName = arguments?.getString("stockName") ?: ""
        stockMarket = arguments?.getString("stockMarket") ?: ""
        innerCode = arguments?.getString("innerCode") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_trade_bottom_common
    }

    override fun initView(view: View?) {
        super.initView(view)
        if (view == null) return
        val buyView = view.findViewById<TextView>(R.id.tvCommonBuy)
        val sellView = view.findViewById<TextView>(R.id.tvCommonSell)
        // 服务端给了按钮文字就用它，否则保留默认的「买入」「卖出」
        arguments?.getString("buyBtnText")?.let { if (!TextUtils.isEmpty(it)) buyView.text = it }
        arguments?.getString("sellBtnText")?.let { if (!TextUtils.isEmpty(it)) sellView.text = it }
        buyView.setOnClickListener {
            dismiss()
            actionCallBack?.onBuy()
        }
        sellView.setOnClickListener {
            dismiss()
            actionCallBack?.onSell()
        }
        view.findViewById<View>(R.id.tvCommonRealTrade).setOnClickListener {
            showFragment("RealTradeFragment") {
                RealTradeFragment.newInstance(stockCode, stockName, stockMarket, innerCode).also {
                    it.parentDialog = parentDialog
                }
            }
        }
        view.findViewById<View>(R.id.tvCommonCancel).setOnClickListener { dismiss() }
    }

    /** 交给外层弹窗切换页面；外层不是 FragmentShower 时不显示 */
    override fun showFragment(tag: String, newInstanceCallback: (() -> Fragment)?): Fragment? {
        return (parentDialog as? FragmentShower)?.showFragment(tag, newInstanceCallback)
    }
}
