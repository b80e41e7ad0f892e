/*
 * One smart order choice: a display title and description, with an integer type code.
 */
package com.talrevel.trade.normal.entity

data class SmartOrderType(

    val title: String,
    val description: String,
    val smartOrderType: Int

)
