package com.talrevel.trade.t0.entity

/**
 * YearRate is a String, so parse it before doing any arithmetic.
 */
data class T0InfoEntity(

    val YearRate: String,
    val isPause: Boolean
)
