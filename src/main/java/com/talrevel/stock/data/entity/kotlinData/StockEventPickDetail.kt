/*
 * Holds a response made of a success flag, an error message of any type and a list of items, each
 * with plate fields and an optional list of stocks.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockEventPickDetail(
        val success: Boolean,
        val errormsg: Any,
        val data: List<StockEventPickDetailItem>
) {
    /**
     * Since stocks is nullable, readers must handle an item that has no stock list.
     */
    data class StockEventPickDetailItem(
            val platename: String,
            val updownrate: String,
            val platetype: Int,
            val plateid: String,
            val selectionreason: String,
            val stockselectionreason: String,
            val createtime: String,
            val stocks: List<Stock>?,
            val createtimeformate: String,
            val stockcode: String,
            val innercode: String,
            val market: String
    ) {

        /**
         * Rates are kept as strings here too.
         */
        data class Stock(
                val stockname: String,
                val stockcode: String,
                val updownrate: String
        )

        companion object {
            const val BLOCK_LIST = 0  //板块的个股
            const val CONCEPT_LIST = 1  //概念的个股
        }
    }
}
