/*
 * Pairs a success flag with one MarginStatistics record under data.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class MarginStatisticsBean (var success :Boolean, var data: MarginStatistics)
