package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * Every field is a non-null String, so prices, rates and counts stay as text for callers to parse,
 * and equals/hashCode compare all twenty-five fields.
 */
data class StockDetailsData (
     var code: String,//股票code
     var five_roc: String,//五日涨幅

     var name: String,//公司名称
     var now_p: String,//当日价格

     var now_roc: String,//当日涨幅

     var turnoverrate: String,//换手率
     var jingjia_roc: String,//竞价涨幅

     var jiban: String,//几板
     var jitian: String,//几天几板

     var lianshu_nums: String,//几连扳
     var fengbanlv: String,//封板率

     var tag: String,//概念标签
     var zuori_roc: String,//昨日涨幅

     var fengbanlv_grade: String, //封板率评分

     var stockname: String,

     var stockcode: String,

     var innercode: String,

     var market: String,//市场所在地

     var price: String,//价格

     var updownrate: String,//今日涨幅

     var intensity: String,//换手率排名

     var boardfordays: String,//连板天数

     var industryname: String,//行业

     var speed: String,//上板速度

     var evenboard: String//连上一字板数
)
