/*
 * Maps financial detail JSON through Gson: column descriptors from ColumnInfo and value rows from
 * ValueInfo, which getIndexData filters by period type.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * 财务数据明细
 */
data class QuoteFinanceDetailBean(@SerializedName("ColumnInfo") val columnInfo:List<QuoteFinanceDetailTitleBean>,val ValueInfo:List<QuoteFinanceDetailDataBean>) {

    /**
     * 根据类型显示
     */
    fun getIndexData(index: Int):List<QuoteFinanceDetailDataBean> {
        // Index 0 returns every row; for example index 2 keeps only rows whose types is 2.
        return if (index != 0) ValueInfo.filter {
            it.types == index
        } else ValueInfo
    }
}
