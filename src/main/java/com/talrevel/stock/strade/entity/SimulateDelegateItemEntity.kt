package com.talrevel.stock.strade.entity

//模拟实盘成交委托对象
data class SimulateDelegateItemEntity(
        var stockCode: String,
        var stockName: String,
        var innerCode: String,
        var delegateAmount: String, //委托数量
        var delegateID:  Int,  //委托ID
        var delegateState:  Int,  //委托状态
        var delegateTime: String,  //委托时间
        var delegateType:  Int,     //委托类型
        var dealNumber:  String, //成交数量
        var delegateUnitPrice: String, //委托价格
        var avgPrice: String,
        var dgTime: String, //委托时间
        var market:  Int       //市场类型

)
