package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One section of the finance page. type is the section slot (0 key indicators, 1 income,
 * 2 its "更多数据", 3 balance sheet, 4 its "更多数据", 5 cash flow, 6 its "更多数据") and
 * currentContentType the indicator shown (16 income, 22 balance sheet, 34 cash flow ...).
 * data holds the report rows, newest first.
 */
class QuoteFinanceBean(val type: Int,
                       val title: String,
                       var currentShowType: Int,
                       var currentContentType: Int,
                       val data: List<QuoteFinanceDataBean>) : MultiItemEntity {

    var checked: Boolean = false
    var showInfo: Boolean = false

    /**
     * The "更多数据" slots use the "more" layout (2) and the balance sheet the double graph (1);
     * the other slots use the single graph (0).
     */
    override fun getItemType(): Int {
        return when (type) {
            2, 4, 6 -> 2
            3 -> 1
            else -> 0
        }
    }

    /**
     * The rows of the given report type (QuoteFinanceDataBean.getType codes), as one group; type 0
     * ("最新") keeps every row.
     */
    fun getQuarterData(showType: Int): List<List<QuoteFinanceDataBean>> {
        val rows = if (showType == 0) data else data.filter { it.types == showType }
        return listOf(rows)
    }
}
