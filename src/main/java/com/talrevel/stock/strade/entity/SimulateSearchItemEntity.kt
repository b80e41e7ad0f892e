/*
 * Describes one search result; implementing Serializable lets instances pass through Java object
 * serialization.
 */
package com.talrevel.stock.strade.entity

import java.io.Serializable

data class SimulateSearchItemEntity(
    var innercode: String,
    var stockcode: String,
    var stockname: String,
    var market: String,
    var stocktype: String,
    var beforetradingstatus: Int
) : Serializable
