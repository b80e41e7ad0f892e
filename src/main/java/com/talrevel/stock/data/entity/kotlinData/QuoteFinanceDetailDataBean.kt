/*
 * Maps one financial period row from Gson: an end date, a period code in types and its data cells.
 * getName joins the end year with the label that getType picks from types.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * 财务数据列表子项
 */
data class QuoteFinanceDetailDataBean(@SerializedName("EndDate") val endDate:String?,@SerializedName("Types") val types:Int,@SerializedName("Datas") val datas:List<QuoteFinanceDetailDataExtraBean>) {
    /**
     * For example "2023-06-30" yields 2023; a null date or one under four characters yields 0.
     */
    private val EndYear get() = if (endDate == null || endDate.length < 4) 0 else (endDate.substring(0, 4).toInt())

    /**
     * For example endDate "2023-06-30" with types 2 gives "2023二季度" for type 1 and "2023中报"
     * otherwise.
     */
    fun getName(type:Int) = "$EndYear${getType(type)}"

    /**
     * type 1 selects quarter wording, anything else report wording; types outside 1 to 4 gives 最新.
     */
    fun getType(type:Int) = when (types) {
        1 -> if (type == 1) "一季度" else "一季报"
        2 -> if (type == 1) "二季度" else "中报"
        3 -> if (type == 1) "三季度" else "三季报"
        4 -> if (type == 1) "四季度" else "年报"
        else -> "最新"
    }
}
