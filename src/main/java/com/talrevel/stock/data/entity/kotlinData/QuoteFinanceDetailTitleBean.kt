/*
 * Describes one financial column or title entry read by Gson, with name, optional first name and
 * its show flag, level, optional chart type and H5 url; isTitle doubles as the list view type.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * FiledName has no SerializedName, so Gson matches it by its field name as written.
 */
data class QuoteFinanceDetailTitleBean(@SerializedName("Name") val name: String, val FiledName: String, @SerializedName("FirstName") val firstName: String?,@SerializedName("IfShowFirstName") val ifShowFirstName: Boolean,@SerializedName("IsTitle") val isTitle:Int , @SerializedName("Level") val level:Int, @SerializedName("ChartType") val chartType: Int?, @SerializedName("H5Url") val h5Url: String?) :
    MultiItemEntity {
    /**
     * View type comes straight from isTitle, shared with the data item bean.
     */
    override fun getItemType() = isTitle
}
