/*
 * RxJava BiFunction that copies highLimit and lowLimit from the ResWrapper onto the stock detail.
 * It mutates the incoming entity and returns that same instance rather than a copy.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import io.reactivex.functions.BiFunction

object StrategyLimitMerger :BiFunction<TradeNormalStockDetail,ResWrapper<String>,TradeNormalStockDetail>{
    override fun apply(
        entity: TradeNormalStockDetail,
        res: ResWrapper<String>
    ): TradeNormalStockDetail {
        entity.strategyHighLimitInfo = res.highLimit
        entity.strategyLowLimitInfo = res.lowLimit
        return entity
    }
}
