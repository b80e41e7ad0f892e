/*
 * Wraps one search response: status, query, market and a non-null list of SimulateSearchItemEntity
 * results.
 */
package com.talrevel.stock.strade.entity

import java.util.ArrayList

data class SimulateSearchEntity(
    var status: String,
    var q: String,
    var market: String,
    var list: ArrayList<SimulateSearchItemEntity>
)
