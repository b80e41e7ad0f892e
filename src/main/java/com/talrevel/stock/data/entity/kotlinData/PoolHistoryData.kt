/*
 * Immutable holder of history dates, TypeTag entries and HuntStock entries; the generated equals
 * compares hisdates by reference.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PoolHistoryData(

        val rankname:String,
        val hisdesc: String,
        val defaulthisdate:String,
        val hisdates: Array<String>,
        val taginfos: ArrayList<TypeTag>,
        val pooldata: ArrayList<HuntStock>

)
