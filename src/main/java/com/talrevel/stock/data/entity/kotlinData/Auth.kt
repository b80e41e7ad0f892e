/*
 * Pairs a non-null authorization flag with a non-null h5url string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Auth(val isAuth : Boolean, val h5url : String)
