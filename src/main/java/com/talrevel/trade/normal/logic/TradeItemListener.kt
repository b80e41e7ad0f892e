/*
 * Callback that receives the TradeNormalTradeEntity that was selected.
 */
package com.talrevel.trade.normal.logic

import com.talrevel.trade.normal.entity.TradeNormalTradeEntity

interface TradeItemListener {

    fun onItemSelected(item: TradeNormalTradeEntity)
}
