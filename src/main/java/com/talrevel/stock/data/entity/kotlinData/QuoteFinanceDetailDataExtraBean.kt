package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 财务数据列表子项
 */
data class QuoteFinanceDetailDataExtraBean(@SerializedName("Value") val value:String = "--",@SerializedName("Value2") val value2:String = "--",@SerializedName("Rate") val rate:String = "--",val Rate2:String = "--",val Rate3:String = "--",@SerializedName("Rate4") val rate4:String = "--",@SerializedName("IsTitle") val isTitle:Int = 0):MultiItemEntity {
    /**
     * isTitle is returned as the adapter view type, so its values must match registered layouts.
     */
    override fun getItemType() =isTitle
}
