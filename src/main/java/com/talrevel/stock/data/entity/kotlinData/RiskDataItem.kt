package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

// 风险数据
data class RiskDataItem(
    @SerializedName("riskName")
    val riskName: String = "",
    @SerializedName("riskText")
    val riskText: String = "",
    @SerializedName("riskType")
    val riskType: String = ""
)
