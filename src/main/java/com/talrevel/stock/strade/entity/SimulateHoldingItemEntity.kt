package com.talrevel.stock.strade.entity

//模拟实盘持仓对象
data class SimulateHoldingItemEntity(
        var stockCode: String,
        var stockName: String,
        var innerCode: String,
        var stockMarketPrice: String,  //股票价格
        var holdingAmount: String,  //持仓数量
        var tradeable:String,       //可卖量
        var currentUnitPrice: String,  //成本价格
        var unitPrice: String,      //股票单价
        var stockProfitAndLoss:String,   //浮动盈亏
        var stockProfitAndLossRate:String,   //收益率
        var position: String, //买入仓位
        var listID: String, //买入记录ID
        var market:Int //交易所

)
