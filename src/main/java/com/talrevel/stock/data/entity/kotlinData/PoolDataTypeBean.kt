/*
 * Holds a pool's HuntStock list and joins their innercode values into one comma-separated string.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class PoolDataTypeBean(
        val data: ArrayList<HuntStock>
) {
    //获取股票代码集合
    fun getCodes(): String {
        // An empty list returns an empty string without building anything.
        return if (data.isNotEmpty()) {
            val builder = StringBuilder()
            for ((index,value ) in data.withIndex()){
                builder.append(value.innercode)
                // The comma goes only between items, so three stocks give two commas and no
                // trailing one.
                if (index != data.size -1 ) builder.append(",")
            }
            builder.toString()
        } else ""
    }

}
