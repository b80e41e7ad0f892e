/*
 * Single-field wrapper holding an OpenTopData in its data property.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class OpenTopBean(
    var data: OpenTopData
)
