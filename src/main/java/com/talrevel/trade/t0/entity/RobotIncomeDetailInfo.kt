package com.talrevel.trade.t0.entity

/**
 * All three fields are non-null, but profits may still be an empty list.
 */
data class RobotIncomeDetailInfo(
        val profits: List<ChartItemEntity>,
        val dayAxisTitle: String,        //收益曲线 当日收益 轴标题
        val accumulatedAxisTitle:String  //收益曲线 累计收益 轴标题
)
