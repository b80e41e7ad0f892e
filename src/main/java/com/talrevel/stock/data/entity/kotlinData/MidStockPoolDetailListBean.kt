package com.talrevel.stock.data.entity.kotlinData

/**
 * @Description: 中间股票池 股票基本信息
 */
data class MidStockPoolDetailListBean(
        var id: String,
        var stockname: String,  //股票名字
        var stockcode: String,  //股票代码
        var attentiontime: String,  //关注时间
        var currentchange: String,  //今日涨幅
        var investmentlogic: String //股票介绍
)
