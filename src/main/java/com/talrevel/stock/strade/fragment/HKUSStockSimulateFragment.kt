/*
 * A fragment that only supplies the strade_fragment_hkusstock_simulate layout through getLayoutId.
 * It adds no requests or view setup, and onDestroyView only calls the base class.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment

/**
 * 港美股模拟交易页
 */
class HKUSStockSimulateFragment : BaseRequestFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HKUSStockSimulateFragment {
            return HKUSStockSimulateFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.strade_fragment_hkusstock_simulate

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
