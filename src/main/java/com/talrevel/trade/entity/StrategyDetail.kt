/*
 * Describes a strategy by numeric id, name, version, vender, integer status and sender id.
 */
package com.talrevel.trade.entity

data class StrategyDetail(
        var strategyId: Long,
        var name: String,
        var version: String,
        var vender: String,
        var status: Int,
        var senderId: String
) {
    /**
     * Output is labelled StategyDetail and lists all six fields.
     */
    override fun toString(): String {
        return "StategyDetail(strategyId=$strategyId, name=$name, version=$version, vender=$vender, status=$status, senderId=$senderId)"
    }
}
