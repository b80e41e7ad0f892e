/*
 * Holds tips text with its color and date, plus a list of LhbEffectItem entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LhbEffectInfo(
    val tips: String,
    val date: String,
    val tipscolor: String,
    val effectitems: List<LhbEffectItem>
)
