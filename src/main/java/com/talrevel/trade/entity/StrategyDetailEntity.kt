/*
 * Pairs a strategy's statistical data with its detail record.
 */
package com.talrevel.trade.entity

/**
 * 策略详情
 */
data class StrategyDetailEntity(
    var statisticalData: StatisticalData,
    var stategyDetail: StrategyDetail
){
    /**
     * Prints both parts under a "T1"-prefixed name.
     */
    override fun toString(): String {
        return "T1StrategyDetailEntity(statisticalData=${statisticalData}, stategyDetail=${stategyDetail})"
    }
}
