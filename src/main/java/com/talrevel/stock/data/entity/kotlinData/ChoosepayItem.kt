package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

/**
 * 支付实体类
 */
data class ChoosepayItem(@SerializedName("btntxt") val btntxt: String = "",
                         @SerializedName("payimg") val payimg: String = "",
                         @SerializedName("yetext") val yetext: String = "",
                         @SerializedName("paytext") val paytext: String = "",
                         @SerializedName("type") val type: String = "")
