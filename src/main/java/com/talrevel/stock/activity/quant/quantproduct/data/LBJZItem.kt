/*
 * Holds one stock entry with display fields and identifiers, so it can serve as a row in a
 * multi-type adapter.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import com.chad.library.adapter.base.entity.MultiItemEntity

data class LBJZItem(
    var type: Int,
    var bgColor: String,
    var stockname: String,
    val eveboard: String,
    val stockcode: String,
    val innercode: String,
    val market: String
) : MultiItemEntity {
    /**
     * The adapter's view type is the mutable type field.
     */
    override fun getItemType(): Int {
        return type
    }
}
