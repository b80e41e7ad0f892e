/*
 * Immutable holder of trigger, stop-profit and stop-loss settings, keeping prices, dates and
 * changes as Strings and types, flags and direction as Ints.
 */
package com.talrevel.trade.normal.entity

import java.io.Serializable

/**
 * Serializable requires every field type to be serializable as well.
 */
data class SpeicalData (

        val triggerTime: String,
        val triggerPrice: String,
        val startDay: String,
        val stopDay: String,
        val  orderTime: String,
        val stopFlag: Int,
        val stopProfitPrice: String,
        val stopChangeType: Int,
        val stopChangeValue: String,
        val initStopLosePrice: String,
        val percentChange: String,
        val monitorDirection: Int,
        val lowerLimitPriceType: Int,
        val upperLimitPriceType: Int,
        val stopLosePrice: String
) : Serializable
