package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 财务数据列表子项
 */
data class QuoteFinanceDetailDataExtraBean(val Value:String = "--",val Value2:String = "--",val Rate:String = "--",val Rate2:String = "--",val Rate3:String = "--",val Rate4:String = "--",val IsTitle:Int = 0):MultiItemEntity {
    /**
     * IsTitle is returned as the adapter view type, so its values must match registered layouts.
     */
    override fun getItemType() =IsTitle
}
