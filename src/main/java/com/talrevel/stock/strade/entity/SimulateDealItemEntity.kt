package com.talrevel.stock.strade.entity

import java.io.Serializable

data class SimulateDealItemEntity(
    var dealDate: String = "",
    var dealTime: String = "",
    var stockName: String = "",
    var stockCode: String = "",
    var unitPrice: String = "",
    var amount: String = "",
    var type: Int = 0,
    var price: String = "",
    var innerCode: String = "",
    var market: Int = 0,
    var listID: String = ""
) : Serializable
