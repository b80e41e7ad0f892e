package com.talrevel.stock.data.entity.kotlinData

/**
 * Prices are kept as text. Parse them before comparing, since as strings "10" sorts before "9".
 */
data class DkMorningPoolDetail(
        var date: String,               //入池时间
        var buypricedesc: String,      //建仓区间
        var losspricedesc: String,    //止损文案
        var profitpricedesc: String,  //止盈文案
        var stockrate: String,   //股票赔率
        var stockcode: String,   //股票code
        var stockname: String,   //股票名称
        var market: String,       //市场
        var innercode: String,    //innercode
        var pushcontent: String,   // 推送文案
        var buypricemin: String,  //建仓最小区间价格
        var profitpricemin: String,//止盈最小价格
        var losspricemax: String,//止损最大价格
        var addtimedesc: String,//入池日期
        var reason: String,//解读
        var editor: String,//编辑
        var addtime: String//入池时间
)
