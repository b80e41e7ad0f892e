/*
 * Holds status and info strings plus a nullable list of per-stock alert entries, all fields
 * strings.
 */
package com.talrevel.stock.data.entity.kotlinData

data class UserListAlertData(val status: String, val info: String, val list: List<AlertData>?) {
    data class AlertData(val name: String, val stockcode: String, val nowprice: String, val updownrate: String, val updown: String, val code: String, val market: String)
}
