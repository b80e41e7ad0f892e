/*
 * Pairs a mutable authorization flag with an h5url string.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class LhbGoldMember(var isAuth: Boolean, val h5url: String)
