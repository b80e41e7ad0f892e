/*
 * Gson fills StockPickTotal from JSON: annotated properties read capitalized keys, the rest their
 * own names, and all are nullable. hasBanner() is true only when hasbanner is 1; null or any other
 * value gives false.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * Event-name keys; the second is the first plus a "_find" suffix.
 */
const val STOCK_PICK_GUIDE_EVENT = "stock_pick_guide_event"
const val STOCK_PICK_GUIDE_EVENT_FIND = "stock_pick_guide_event_find"

/**
 * 智能选股模块列表
 */
data class StockPickTotal(
    @SerializedName("TodaySelect") val todaySelect: List<TodaySelectItem>?,
    val EventSelectionIndex: StockEventPickDetail.StockEventPickDetailItem?,
    val RiseLimitAnalyzeStockIndex: List<LimitUpStockPick.LimitUpStockPickItem>?,
    @SerializedName("StrategySelectionIndex") val strategySelectionIndex: List<IndexStockPickItem>?,
    @SerializedName("QuantitySelectionIndexVm") val quantitySelectionIndexVm: List<QuantitySelectionItem>?,
    val IndexBanner: IndexBanner?,
    val risktext: String?,
    val hasbanner: Int?
){
    /**
     * 是否有智能选股 banner
     */
    fun hasBanner() = null != hasbanner && 1 == hasbanner
}
