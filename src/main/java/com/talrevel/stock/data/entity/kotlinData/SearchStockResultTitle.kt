package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Top level of the expandable seat list: one trading day with its buy total. Its sub items are
 * the buy and sell subtitles. The item type matches SearchStockDetailAdapter.TYPE_TITLE.
 */
class SearchStockResultTitle(val title: String?, val subTitle: String?) :
    AbstractExpandableItem<SearchStockSubTitle>(), MultiItemEntity {

    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0
}
