/*
 * Wraps a list of Pool entries, which is empty when no list is given.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DKHuntStockPoolkBean(

        val data: List<Pool>  = ArrayList<Pool>()

)
