package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * Every amount and ratio is kept as a String, so callers must parse before doing arithmetic or
 * comparing values.
 */
data class MarginStock(
    //netpurchaseratio: 净买率
    //netpurchaseratiostr: 净买率str
    //netpurchases: 净买额
    //netpurchasesstr: 净买额str
    //rate: 交易额比率
    //purchaseratio: 买入额比例
    //purchases: 买入金额
    //netsell: 净卖出金额
    //netsellratio: 净卖出额比例
    //ratestr: 交易金额比例str
    //innercode: 股票jyinnercode
    //stockname: 股票名称
    //stockcode: 股票代码

    var netpurchaseratio: String,
    var netpurchaseratiostr: String,
    var netpurchases: String,
    var netpurchasesstr: String,
    var rate: String,
    var purchaseratio: String,
    var purchases: String,
    var netsell: String,
    var netsellratio: String,
    var ratestr: String,
    var innercode: String,
    var stockname: String,
    var stockcode: String,

    //market: 市场
    //ratioup: 股票涨跌颜色
    //line: 近期涨跌幅
    //lines: 近期成交金额

    var market: String,
    var ratioup: String,
    var line: ArrayList<MarginTwoStockLineData>,
    var lines: ArrayList<MarginTwoStockLineData>,

    //buy: "",         买入额
    //sale: "",        卖出额
    //netinflow: "",   净流入额
    //netinrate: "",   净流入额比例
    //periodupdownrate: "",    涨跌幅
    //jumprate: "",    振幅
    //mainnetinflow: "",       主力净流入额
    //mainnetinflowrate: "",   主力净流入额比例
    //holdratio: "",   持有额比例
    //ratio: "",       席位占总成交
    var buy: String,
    var sale: String,
    var netinflow: String,
    var netinrate: String,
    var periodupdownrate: String,
    var jumprate: String,
    var mainnetinflow: String,
    var mainnetinflowrate: String,
    var holdratio: String,
    var ratio: String,

    //buy_label: 买方标签
    //sell_label: 卖方标签
    //label: 描述
    //summary: 每个卡片的统计数据
    //netcash: 净买入
    //flow: 红灯数量
    var buy_label: ArrayList<String>,
    var sell_label: ArrayList<String>,
    var label: String,
    var summary: String,
    var netcash: String,
    var summarytext: String,
    var netcashtext: String,
    var flow: String,
    var historynetcashtext: String,
    var todaynetcashtext: String,
    var tradedate: String,

    var datetext: String,

    //标签
    val tags: List<MarginStockTag>,
    /**
     * 买方席位数
     */
    val seatbuynum: Int,
    /**
     * 卖方席位数
     */
    val seatsalenum: Int,
    /**
     * 席位涨跌幅
     */
    val updownrate: String,
    /**
     * 成交汇总
     */
    val netbuy: String,
    /**
     * 席位属性
     */
    val seatproperty: String,
    /**
     * 席位成交（净买额）数量
     */
    val seatnetnum: String,
    /**
     * 流通比例
     */
    val circulate: String,
    /**
     * 流通市值
     */
    val circulateval: String,
    /**
     * 近期该席位出现的策略模型历史
     */
    val strategymodel: List<String>,
    /**
     * 所属行业
     */
    val industry: String,
    /**
     * 股票内部代码
     */
    val jyinnercode: String,
) {
    // Declared in the body, not the constructor, so this cache is left out of equals, hashCode,
    // toString and copy; a copy starts with an empty cache.
    private var mStrategyModelValue: String? = null

    /**
     * 策略模型按换行拼接，结果缓存
     */
    val strategyModelValue: String?
        get() {
            // An empty cached value counts as not cached, so an empty strategymodel list is joined
            // again on every read.
            if (!mStrategyModelValue.isNullOrEmpty()) {
                return mStrategyModelValue
            }
            // For example, ["A", "B"] becomes "A\nB", and an empty list gives "".
            val value = if (!strategymodel.isNullOrEmpty()) strategymodel.joinToString("\n") else ""
            mStrategyModelValue = value
            // Never returns null, even though the type is nullable.
            return value
        }
}
