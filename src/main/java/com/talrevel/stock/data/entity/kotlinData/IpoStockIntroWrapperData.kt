package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

// 可打新查询
data class IpoStockIntroWrapperData(
    @SerializedName(value = "ipoInfos", alternate = ["newConvertibleBondInfos"])
    val ipoInfos: List<IpoStockIntroData>,
    val todayDisplay: String
)
