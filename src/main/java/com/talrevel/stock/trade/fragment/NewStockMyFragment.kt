/*
 * Supplies its layout id to the base fragment and leaves view initialization empty.
 */
package com.talrevel.stock.trade.fragment

import android.view.View
import com.talrevel.base.base.BaseFragment
import com.talrevel.stock.R

class NewStockMyFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragmet_intro_new_stock_mine

    override fun initView(view: View?) {

    }
}
