package com.talrevel.stock.data.entity.kotlinData

// 大数据商场入口数据
data class TSystemRequestData(val data: TSystemRequestDataInfo?, val strategySecurityPoolH5Url: String)
