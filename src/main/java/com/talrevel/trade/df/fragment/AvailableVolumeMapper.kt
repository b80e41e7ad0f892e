/*
 * Extracts availableVolume from the response, giving an empty string when either the data or the
 * field is null.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.df.entity.TradeDfLiabRateInfo

import io.reactivex.functions.Function

object AvailableVolumeMapper : Function<ResWrapper<TradeDfLiabRateInfo>, String> {
    override fun apply(res: ResWrapper<TradeDfLiabRateInfo>) = res.data?.availableVolume.orEmpty()
}
