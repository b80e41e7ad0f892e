/*
 * Holds one product's subscription details; every time and date field is kept as an unparsed
 * String.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class AuthorityData(
        val note: String,
        val payid: String,
        val productid: String,
        val productmisc: Productmisc,
        val quotetime: String,
        val subscribed: Boolean,
        val expirytime: String,
        val url: String,
        val latelytradedate: String
)
