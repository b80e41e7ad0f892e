/*
 * Bundles tips, net buy, date and unit strings with chart points.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LhbInflowTrendInfo(val tips: String, val netbuy: String, val date: String, val unit: String, val charts: List<LhbInflowTrendtem>)
