package com.talrevel.trade.normal.entity

class TradeNormalStockLimitInfo {

    data class TradeStockLimitEntity(
        val highlimit: String,
        val lowlimit: String,
        val buylimit: String,
        val selllimit: String
    )

    // the stored value is kept, but reads always come from the first list entry
    var data: TradeStockLimitEntity? = null
        get() {
            // A null or empty list reads as null, and assigning data never changes what is read.
            if (null != list) {
                return list?.getOrNull(0)
            } else return null
        }
    var list: List<TradeStockLimitEntity>? = null
}
