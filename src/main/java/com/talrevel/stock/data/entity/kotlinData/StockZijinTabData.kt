package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

/**
 * 资金流向Tab总数据
 */
data class StockZijinTabData(
        val code: String,
        val innercode: String,
        val date: String,
        val name: String,
        val bxzj: ChartData,
        val rzrq: ChartData,
        val zjlx: ChartData,
        var xlhb: ArrayList<LonghuBangData>
)
