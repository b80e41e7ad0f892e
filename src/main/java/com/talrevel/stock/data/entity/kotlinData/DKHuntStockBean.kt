/*
 * Wraps a list of HuntStock, which is empty when no list is given.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DKHuntStockBean(

        val data: List<HuntStock> = ArrayList<HuntStock>()

)
