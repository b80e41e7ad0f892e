package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * 适用于当日的资金流向数据实体
 */
data class TodayLines(var lines: ArrayList<FundFlowLines>,
                      var netinflow: String,
                      var shprice: String,
                      var day3netinflow: String,
                      var day5netinflow: String,
                      var day20netinflow: String,
                      var day60netinflow: String,
                      var precloseprice: String)
