/*
 * A heading row that reports item type 1 to a multi-type adapter list.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchHead(
    val titleName :String
):MultiItemEntity{
    override fun getItemType(): Int = 1
}
