/*
 * Wraps a replaceable list of ScrollbarZSDataInfo.IndexinfoBean items with a boolean flag.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.ScrollbarZSDataInfo

data class ScrollIndexData(
    val data: Data,
    val hashklevel2: Boolean
) {

    data class Data(
        var indexes : List<ScrollbarZSDataInfo.IndexinfoBean>
    )

}
