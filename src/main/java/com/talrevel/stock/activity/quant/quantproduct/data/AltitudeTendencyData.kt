/*
 * Carries a remark, a maxeveboard string and a list of Line entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class AltitudeTendencyData(
    val remark: String,
    val dailylimitstatistics: ArrayList<Line>,
    val maxeveboard: String
)
