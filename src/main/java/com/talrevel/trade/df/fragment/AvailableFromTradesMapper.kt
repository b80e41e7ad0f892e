/*
 * Reads the available amount from the first trade entity; a null or empty array yields an empty
 * string, while a null available field yields null.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.df.entity.TradeDfTradeEntity

import io.reactivex.functions.Function

object AvailableFromTradesMapper : Function<ResWrapper<Array<TradeDfTradeEntity>>, String?> {
    override fun apply(res: ResWrapper<Array<TradeDfTradeEntity>>)
        = res.data.let { if (it == null || it.isEmpty()) "" else it[0]?.available }
}
