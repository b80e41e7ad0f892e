package com.talrevel.trade.df.contract

import com.talrevel.trade.df.fragment.TradeDfListEnum

/**
 * Implemented by a trade page that holds df list pages: a tap on a list row may load that security
 * into the trade form.
 */
interface TradeDfParentCallback {
    /** Whether rows of this list type may be picked into the trade form. */
    fun isListTypeVisible(listType: TradeDfListEnum?): Boolean

    fun onSecurityIdSelected(securityId: String?)
}
