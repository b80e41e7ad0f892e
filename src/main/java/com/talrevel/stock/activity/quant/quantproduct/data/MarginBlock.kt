/*
 * Holds one sector's margin-trading figures as mutable fields, most of them strings, together with
 * the list of MarginStock entries behind it. Data-class equality, hashCode and copy cover every
 * field, including that list.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * Only rate may be null; every other field, stocks included, must be non-null when constructed.
 */
data class MarginBlock (
        //净买入占比
        var netpurchaseratio: String,
        //净买入占比str
        var netpurchaseratiostr: String,
        //净买额
        var netpurchases: String,
        //净买额
        var netpurchasesstr: String,
        //涨跌幅
        var rate: String?,
        var ratestr: String,
        var innercode: String,
        var platename: String,
        var platecode: String,
        var updownrate: String,
        //交易市场代码
        var market: String,
        //板块分类
        var platetype: Int,
        var count: Int,
        var ratio: String,
        var netinflow: String,
        var netinrate: String,
        //周期内涨跌幅
        var periodupdownrate: String,
        var netsell: String,
        //净卖占比
        var netsellratio: String,
        //持股占比
        var holdratio: String,
        //板块接口 返回数据
        var stocks: ArrayList<MarginStock>
)
