package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

data class QuoteFinanceDetailTitleBean(val Name: String, val FiledName: String, val FirstName: String?,val IfShowFirstName: Boolean,val IsTitle:Int , val Level:Int, val ChartType: Int?, val H5Url: String?) :
    MultiItemEntity {
    /**
     * View type comes straight from IsTitle, shared with the data item bean.
     */
    override fun getItemType() = IsTitle
}
