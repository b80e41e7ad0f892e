/*
 * Mutable wrapper of BlockListData with success and message, but no code field.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class BlockData(
        var success: Boolean,
        var message: String,
        var data: BlockListData

)
