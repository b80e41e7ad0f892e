/*
 * Bottom-dialog page offering simulated trading for one stock. newInstance packs the stock code,
 * name and inner code into the arguments, onCreate reads them back, and initView attaches one
 * shared click listener to every direct child of the root layout. A click opens the record screen,
 * or the simulated trade screen with "1" for sale and "0" for buy, and then closes the parent
 * dialog.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.talrevel.stock.R
import com.talrevel.stock.fragment.trade.SimulateTradeActivity
import com.talrevel.stock.strade.SimTradeManager

class SimulationTradeFragment : TradeBottomBaseFragment() {

    /**
     * Set only in onCreate when arguments exist; with no arguments they stay uninitialized, and a
     * sale or buy click would throw on access.
     */
    private lateinit var stockCode: String
    private lateinit var stockName: String
    private lateinit var innerCode: String

    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btnRecordQuery, R.id.tvRecordQuery -> {
                SimulateTradeActivity.intentStart(baseActivity)
            }
            R.id.btnSale , R.id.tvSale -> {
                SimTradeManager.toSimulateTradeActivity(baseActivity, "1", stockName, stockCode, innerCode)
            }
            R.id.btnBuy ,R.id.tvBuy-> {
                SimTradeManager.toSimulateTradeActivity(baseActivity, "0", stockName, stockCode, innerCode)
            }
        }
        // Runs after every click, including children whose ids match no branch, so any tap closes
        // the hosting dialog.
        dismiss()
    }

    override fun initView(view: View?) {
        super.initView(view)
        if (view == null) return
        // Casts the root to ViewGroup and covers only its direct children; nested views get no
        // listener.
        val group = view as ViewGroup
        for (index in 0 until group.childCount) {
            group.getChildAt(index).setOnClickListener(clickListener)
        }
    }

    companion object Factory {
        fun newInstance(stockCode: String, stockName: String, innerCode: String): SimulationTradeFragment {
            val fragment = SimulationTradeFragment()
            val bundle = Bundle()
            // Keys must match those read in onCreate.
            bundle.putString("stockCode", stockCode)
            bundle.putString("stockName", stockName)
            bundle.putString("innerCode", innerCode)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_simulation_trade
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields an empty string, not null.
            stockCode = it.getString("stockCode", "")
            stockName = it.getString("stockName", "")
            innerCode = it.getString("innerCode", "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
