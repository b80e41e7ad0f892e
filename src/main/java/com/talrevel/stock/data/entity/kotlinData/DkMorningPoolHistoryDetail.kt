/*
 * Holds one dated entry and its list of stocks; hide defaults to false when not given.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DkMorningPoolHistoryDetail (
    var date: String,
    var hide: Boolean = false,
    var stocks: List<DkMorningPoolDetail>
)
