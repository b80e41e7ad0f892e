/*
 * Immutable record holding only a date string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class LonghuBangBean(val date:String)
