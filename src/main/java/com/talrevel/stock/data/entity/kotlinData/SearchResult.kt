/*
 * Models a search response whose stocks and entries implement MultiItemEntity, so they can share
 * one adapter list with SearchHead rows, told apart by item type.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchResult(
    val result: Int,
    val code: Int,
    val message: String,
    val searchInfo: SearchInfo
) {

    data class SearchInfo(
        val sellAreas: MutableList<SellArea>,
        val stocks:MutableList<Stock>
    ){
        data class Stock(
            val innercode:String,
            val stockcode:String,
            val stockname:String,
            val market:String

        ):MultiItemEntity{
            override fun getItemType(): Int = 2
        }

        /**
         * tagName is an Array, so the generated equals and hashCode compare it by reference.
         */
        data class SellArea(
            val id: String,
            val name: String,
            val tagName: Array<String>
        ):MultiItemEntity{
            override fun getItemType(): Int  = 3
        }
    }

}
