/*
 * Plain record for one stock pool: id, name, description and open time.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Pool(val id: String,
                val stockpoolname: String,
                val description: String,
                val opentime: String)
