package com.talrevel.stock.strade.entity

import java.io.Serializable

data class SimulateAdjustItemEntity(
    var dealType: String = "",
    var stockName: String = "",
    var stockCode: String = "",
    var dealDate: String = "",
    var price: String = "",
    var amount: String = "",
    var innerCode: String = "",
    var market: Int = 0,
    var listID: String = ""
) : Serializable
