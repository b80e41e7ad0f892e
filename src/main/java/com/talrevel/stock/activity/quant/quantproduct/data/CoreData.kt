/*
 * Holds one trading day's statistics as immutable values: up and down counts, several rates kept
 * as strings, most paired with an Int tip field.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

/**
 * Every property is a non-null val, so a changed instance needs copy().
 */
data class CoreData(
    val tradingday: String,
    val upnum: Int,
    val downnum: Int,
    val rateupdowntip: Int,
    val ratesealplate: String,
    val ratesealplatetip: Int,
    val rateonetotwo: String,
    val rateonetotwotip: Int,
    val ratetwotothree: String,
    val ratetwotothreetip: Int,
    val avgchangeptc: String,
    val avgchangeptctip: Int,
    val maxeveplate: Int,
    val maxeveplatestr: String,
    val maxeveplatetip: Int,
    val oneplatenum: Int,
    val twoeveplatenum: Int,
    val threeeveplatenum: Int,
    val ratehighplate: String
)
