/*
 * Generic response wrapper pairing a nullable payload of type T with non-null error_no and
 * error_info.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BaseFuturesBean<T>(val data : T?, val error_no : Int, val error_info : String)
