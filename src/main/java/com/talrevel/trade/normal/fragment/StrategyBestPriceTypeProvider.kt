/*
 * Returns a new strategy best-price sale type entity, built from the same fixed arguments on each
 * call.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.normal.entity.TradeNormalSaleTypeEntity

object StrategyBestPriceTypeProvider : () -> TradeNormalSaleTypeEntity{
    override fun invoke(): TradeNormalSaleTypeEntity = TradeNormalSaleTypeEntity("策略最优价", 7, 0, 0, "")
}
