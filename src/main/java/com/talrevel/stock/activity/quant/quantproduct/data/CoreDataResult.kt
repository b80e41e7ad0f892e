/*
 * Wraps one CoreData with a success flag, message and Int code.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class CoreDataResult(
    val success: Boolean,
    val data: CoreData,
    val message: String,
    val code: Int
)
