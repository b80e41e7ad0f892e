/*
 * Describes one picked stock: prices, rates, dates and list labels, all as strings except the two
 * integer fields.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When Gson reads this class, it fills stockmarket from "market", nowprice from "price" or
 * "nowpx", and settledate from "selecetdate" if those keys appear. Gson always writes the main
 * names. Serializable lets the object go through Java serialization.
 */
data class HuntStock(

        val stockname: String,
        val stockcode: String,
        val innercode: String,
        @SerializedName(value = "stockmarket", alternate = ["market"])
        val stockmarket: String,
        val updownprice: String,
        val joindate: String,
        val followprice: String,
        val pressionprice: String,
        val supportprice: String,
        val reason: String,
        @SerializedName(value = "nowprice", alternate = ["price", "nowpx"])
        val nowprice: String,
        val updownrate: String,
        val maxrate: String,
        val isuserstock: Int,
        val joinprice:String,
        val selectedprice: String,///选入价
        val openp: String,///开盘价
        val profit: String,
        @SerializedName(value = "settledate" , alternate = ["selecetdate"])
        val settledate: String,///选入日期

        val type: Int,///个股类型
        val typename: String,///榜单分类名称
        val tagname: String///标注


) : Serializable {


}
