/*
 * Models a large-order net inflow ranking: an outer wrapper holds Data, which carries a list of
 * MainStock rows and a record count.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * 主力动向-大单流入下
 */
data class MainBuyData(
    val data: Data
) {
    /**
     * totalrecord is set separately rather than taken from stocks.size, so the two can differ.
     */
    data class Data(
        val stocks: ArrayList<MainStock>,
        val totalrecord: Int
    )

    /**
     * Except sequence, every field is a String, including prices and rates, so callers must parse
     * them before doing arithmetic.
     */
    data class MainStock(
            val innercode: String,//股票内码
            val stockcode: String,//代码
            val stockname: String,//名称
            val market: String,//市场代码
            val nowprice: String,//现价
            val updownrate: String,
            val updownrateval: String,
            val addingmoney: String,//净买额 流入资金
            val addingmoneyvalue: String,//净买额显示值
            val sequence: Int//排列序号
    )

}
