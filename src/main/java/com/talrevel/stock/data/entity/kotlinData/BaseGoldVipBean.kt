/*
 * Generic response wrapper with a non-null success flag, nullable code and message, and a nullable
 * payload of type T.
 */
package com.talrevel.stock.data.entity.kotlinData

data class BaseGoldVipBean<T>(val success : Boolean, val code : Int?, val message : String?, val data : T?)
