package com.talrevel.trade.df.contract

import com.talrevel.trade.df.fragment.TradeDfListFragment

/**
 * An adapter of a df list page; the page hands itself over before the list is shown.
 */
interface TradeDfAdapter {
    fun setDelegate(listFragment: TradeDfListFragment)
}
